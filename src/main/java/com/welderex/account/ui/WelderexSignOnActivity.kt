/*
 * Runs a sign-in screen with two modes: mobile number plus verification code, and account plus
 * password. Both modes share one view binding, and updateLoginMode shows one of the two input
 * panels. onViewReady reads intent extras, prefills fields from a stored user record, picks the
 * starting mode from an intent flag or the remembered last mode, and sends every click through
 * onClick. Sending a code calls sendVerifyCode, which on success starts a 60 second countdown;
 * when it ends, the code button and the voice option come back. The login button validates input
 * and calls login, which runs the request on the IO dispatcher and on success records the mode and
 * hands off to finishLogin, while an embedded OtherLoginView offers further sign-in paths behind
 * the same agreement check.
 */
package com.welderex.account.ui

import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.res.ColorStateList
import android.content.res.Configuration
import android.graphics.Color
import android.graphics.PorterDuff
import android.os.Bundle
import android.os.CountDownTimer
import android.text.Editable
import android.text.InputType
import android.text.TextWatcher
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.LinearLayout

import androidx.appcompat.widget.AppCompatCheckBox
import androidx.core.view.ViewCompat
import androidx.core.view.isVisible
import androidx.core.view.updateLayoutParams

import com.welderex.framework.api.WelderexAppAccountApi
import com.welderex.framework.api.WelderexAppEnvApi
import com.welderex.framework.api.WelderexAppKeyboardApi
import com.welderex.framework.api.WelderexAppRequestApi
import com.welderex.framework.api.WelderexAppStringApi
import com.welderex.framework.api.WelderexAppUiApi
import com.welderex.framework.base.AppBaseActivity
import com.welderex.framework.base.AppBaseViewBindingActivity
import com.welderex.framework.repo.extension.setVisible
import com.welderex.log.api.WelderexLogApi
import com.welderex.policy.api.WelderexUserPolicyApi

import welderex.hub.AccountRepository
import welderex.hub.ActivitySignOnBinding
import welderex.hub.AppSetting
import welderex.hub.FormValidator
import welderex.hub.R
import welderex.hub.WxConfig

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.launch

/**
 * 登录界面
 */
class WelderexSignOnActivity : AppBaseViewBindingActivity<ActivitySignOnBinding>(), View.OnClickListener {
    /**
     * 上一次登录方式. 0=验证码登录, 1=密码登录
     */
    private var lastLoginType by AppSetting("0019", 0)

    /**
     * . 是否支持用户名或昵称登录
     */
    private val isSupportNameAccount by AppSetting("0020", false)

    /**
     * . 是否支持用邮箱作为账号登录
     */
    private var isSupportEmailAccount by AppSetting("0016", false)

    /**
     * . 当前是否是手机验证码登录
     */
    private var isMobileLogin: Boolean = false

    /**
     * Optional intent started after a successful login or a skip. It is read from extras in
     * parseIntentExtras, forwarded to the sign-up screen and passed to OtherLoginView.
     */
    private var nextIntent: Intent? = null
    /**
     * Account id from extras. When it is null or empty, onViewReady prefills from the last
     * logged-in user instead of this account's record.
     */
    private var accountId: String? = null
    /**
     * Title from extras. It replaces the toolbar title only when it is non-empty.
     */
    private var pageTitle: String? = null
    /**
     * Created on the first startCountDown and reused after that. onDestroy cancels it so no later
     * tick writes to the binding.
     */
    private var countDownTimer: CountDownTimer? = null

    /**
     * 登录界面主题色
     */
    private val themeColor by lazy {
        // Parsed once, on first use. Color.parseColor throws IllegalArgumentException for a string
        // it cannot parse, so an unparsable value makes that first access throw.
        Color.parseColor(WelderexAppEnvApi.getAccountThemeColor())
    }

    //region 拓展登录方式
    /**
     * . 其他登录方式的视图
     */
    private var otherLoginView: OtherLoginView? = null

    //endregion

    //region 业务相关
    /**
     * . 手机号输入框文字变化监听器
     */
    private val mobileWatcher: TextWatcher = object : TextWatcher {
        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
        // The clear button tracks whether any text is present. The get-code text takes colour E
        // only for exactly 11 characters that also pass FormValidator.isMobile. For example, 10
        // digits, or 11 that fail the check, keep colour D.
        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            // 有文字时才显示清除图标
            binding.mobileLoginView.btnClear.isVisible = !s.isNullOrEmpty()

            // 手机号合法时高亮获取验证码按钮
            binding.mobileLoginView.tvGetCode.setTextColor(
                if (s != null && s.length == 11 && FormValidator.isMobile(s.toString()))
                    WelderexAppUiApi.getCompatColor(R.color.E)
                else WelderexAppUiApi.getCompatColor(R.color.D)
            )
        }

        override fun afterTextChanged(s: Editable?) {}
    }

    /**
     * . 账号输入框文字变化监听器
     */
    private val accountWatcher: TextWatcher = object : TextWatcher {
        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
        // Only toggles the account panel's clear button; no colour changes happen for the account
        // field.
        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            // 有文字时才显示清除图标
            binding.accountLoginView.btnClear.isVisible = !s.isNullOrEmpty()
        }

        override fun afterTextChanged(s: Editable?) {}
    }
    //endregion

    //region 登录的入口方法
    private fun login(mobile: String?, psw: String?, account: String?, pwd: String?, nickname: String?) {
        // Single entry for both modes: isMobileLogin picks the repository call. The mobile call
        // gets the code as psw, and the account call gets mobile, account, pwd and nickname
        // exactly as onClick built them. Without a network, only a snackbar is shown and no
        // request or loading dialog starts.
        if (!WelderexAppRequestApi.isNetworkAvailable(this)) {
            WelderexAppUiApi.showSnackbar(window, getString(R.string.l8))
            return
        }

        // The coroutine starts on Main so showLoading, hideLoading and the snackbars touch views
        // on the UI thread. The repository call is moved to IO by async and awaited.
        launch(Dispatchers.Main) {
            showLoading(R.string.Z5, true)
            val resp = async(Dispatchers.IO) {
                if (isMobileLogin) AccountRepository.loginByMobile(mobile, psw, null, 5)
                else AccountRepository.loginByAccount(mobile, account, pwd, nickname)
            }.await()
            when (resp.state) {
                // State 1 is the only success case. Any other state hides loading and shows
                // resp.msg.
                1 -> {
                    // 更新上次登录方式
                    lastLoginType = if (psw.isNullOrEmpty()) 1 else 0
                    // lastLoginType was just set from psw. psw is non-empty only in mobile mode,
                    // because onClick passes null psw for account login, so mobile stores 0 and
                    // account stores 1; onViewReady restores that mode next time. Loading is
                    // hidden before finishLogin because that call finishes the activity.
                    hideLoading()
                    finishLogin()
                }
                else -> {
                    hideLoading()
                    WelderexAppUiApi.showSnackbar(window, resp.msg)
                }
            }
        }
    }
    //endregion

    //region 验证码发送
    /**
     * 开始倒计时
     */
    private fun startCountDown() {
        // The first call builds a 60 second timer with 1 second ticks. Any later call only cancels
        // the existing timer, and the start below runs it again from the full 60 seconds, so a
        // repeated code request resets the display.
        if (countDownTimer != null) countDownTimer!!.cancel()
        else {
            countDownTimer = object : CountDownTimer(60 * 1000L, 1000L) {
                override fun onTick(millisUntilFinished: Long) {
                    // Shows whole seconds left by integer division; for example, 45,300 ms left
                    // shows 45.
                    binding.mobileLoginView.tvGetCode.text = getString(R.string.kb, millisUntilFinished / 1000)
                }

                // When time runs out, the code button becomes clickable again and the voice
                // controls return with the hint hidden, so the user can request a voice code next.
                override fun onFinish() {
                    binding.mobileLoginView.tvGetCode.isClickable = true
                    binding.mobileLoginView.tvGetCode.text = getString(R.string.y9)

                    binding.mobileLoginView.voiceLayout.visibility = View.VISIBLE
                    binding.mobileLoginView.voiceHint.visibility = View.GONE
                    binding.mobileLoginView.voiceIcon.visibility = View.VISIBLE
                    binding.mobileLoginView.voiceButton.visibility = View.VISIBLE
                }
            }
        }
        countDownTimer?.start()
    }

    /**
     * 发送短信或语音验证码
     */
    private fun sendVerifyCode(mobile: String, isVoiceSms: Boolean) {
        // Uses the same network guard as login. The code button is made unclickable before the
        // request. On success it stays that way until the countdown's onFinish; on failure it is
        // restored at once.
        if (!WelderexAppRequestApi.isNetworkAvailable(this)) {
            WelderexAppUiApi.showSnackbar(window, getString(R.string.l8))
            return
        }

        launch(Dispatchers.Main) {
            binding.mobileLoginView.tvGetCode.isClickable = false // 禁止点击
            // Only the SMS path changes the button text while waiting; a voice request leaves it
            // as it is.
            if (!isVoiceSms) binding.mobileLoginView.tvGetCode.text = getString(R.string.lb)
            showLoading(
                if (isVoiceSms) R.string.A9 else R.string.z9,
                true
            )
            val resp = async(Dispatchers.IO) {
                AccountRepository.getVerifyCode(mobile, isVoiceSms)
            }.await()
            when (resp.state) {
                1 -> {
                    hideLoading()
                    WelderexAppUiApi.showSnackbar(window, getString(R.string.j2, mobile))
                    // Voice success shows the hint and hides the voice icon and button until the
                    // countdown ends. SMS success resets the button text, which the countdown's
                    // first tick then overwrites.
                    if (isVoiceSms) {
                        binding.mobileLoginView.voiceHint.visibility = View.VISIBLE
                        binding.mobileLoginView.voiceIcon.visibility = View.GONE
                        binding.mobileLoginView.voiceButton.visibility = View.GONE
                        startCountDown()
                    } else {
                        binding.mobileLoginView.tvGetCode.text = getString(R.string.y9)
                        startCountDown()
                    }
                    WelderexLogApi.uLog(if (isVoiceSms) "bind mob get voice code onsuccess." else "bind mob get sms code onsuccess.")
                }
                else -> {
                    hideLoading()
                    WelderexAppUiApi.showSnackbar(window, resp.msg)
                    // The failure path undoes what the request start changed: clickability comes
                    // back, the voice controls are shown again, and the SMS text is reset. The
                    // voice layout is made visible in both cases.
                    binding.mobileLoginView.tvGetCode.isClickable = true // 恢复点击
                    if (isVoiceSms) {
                        binding.mobileLoginView.voiceHint.visibility = View.GONE
                        binding.mobileLoginView.voiceIcon.visibility = View.VISIBLE
                        binding.mobileLoginView.voiceButton.visibility = View.VISIBLE
                    } else binding.mobileLoginView.tvGetCode.text = getString(R.string.y9)
                    WelderexLogApi.uLog("${if (isVoiceSms) "bind mob get voice code " else "bind mob get sms code "}${resp.msg}.")

                    binding.mobileLoginView.voiceLayout.visibility = View.VISIBLE
                }
            }
        }
    }
    //endregion

    //region 初始化
    /**
     * 解析传递过来的参数
     */
    private fun parseIntentExtras(intent: Intent?, isStart: Boolean) {
        // Copies account id, next intent and title from the intent. getStringExtra and
        // getParcelableExtra return null for absent keys, so a later intent without them clears
        // earlier values. With isStart the mode is left to onViewReady; otherwise the switch flag,
        // defaulting to true, picks the mode at once.
        intent?.apply {
            accountId = getStringExtra(EXTRA_ACCOUNT_ID)
            nextIntent = getParcelableExtra(ACTION_NEXT_INTENT)
            pageTitle = getStringExtra(EXTRA_PAGE_TITLE)
            // 初始化时由 onViewReady 决定登录方式
            if (isStart) return@apply
            val isMob = getBooleanExtra(ACTION_SWITCH_MOBILE_LOGIN, true)
            updateLoginMode(isMob)
        }
    }

    /**
     * Applies a mode to the screen, so it needs the binding to exist. It sets isMobileLogin, shows
     * the toolbar switch only in account mode when email accounts are supported, and clears the
     * agreement box except on educational devices. It then swaps the visible panel, retitles and
     * tints the login button, and focuses the matching input.
     */
    private fun updateLoginMode(isMob: Boolean) {
        // 切换登录方式
        isMobileLogin = isMob

        // 显示切换登录方式按钮
        binding.toolbarInclude.tvSwitch.apply {
            val isShow = isSupportEmailAccount && isMobileLogin == false
            text = if (isShow) getString(R.string.t9) else getString(R.string.Ba)
            isVisible = isShow
            setTextColor(themeColor)
            // The listener is attached only when the switch is shown. It opens sign-up with
            // nextIntent forwarded, and onActivityResult finishes this screen if sign-up returns
            // RESULT_OK.
            if (isShow) setOnClickListener {
                // 跳转到注册界面
                startActivityForResult(Intent(this@WelderexSignOnActivity, WelderexSignUpActivity::class.java).apply {
                    nextIntent?.let { intent -> putExtra(ACTION_NEXT_INTENT, intent) }
                }, REQUEST_SIGN_UP)
            }
        }

        // 非教育设备时重置同意勾选
        if (WelderexAppEnvApi.isEducationalDevices().not()) binding.agreementView?.cbAgreement?.isChecked = false

        // 随视图切换
        binding.mobileLoginView.llMobile.isVisible = isMobileLogin
        binding.accountLoginView.llAccount.isVisible = isMobileLogin.not()

        // 更新登录按钮
        binding.loginButton.text = getString(if (isMob) R.string.X5 else R.string.W5)
        // Tint failures are logged and ignored, so the rest of the mode change still runs.
        try {
            ViewCompat.setBackgroundTintList(binding.loginButton, ColorStateList.valueOf(themeColor))
            ViewCompat.setBackgroundTintMode(binding.loginButton, PorterDuff.Mode.DARKEN)
        } catch (e: Throwable) {
            WelderexLogApi.exception(logTag, e)
        }

        // 输入框获得焦点
        if (isMobileLogin) {
            binding.mobileLoginView.etMobile.requestFocus()
        } else {
            binding.accountLoginView.etAccount.requestFocus()
        }
    }

    /**
     * On educational devices, the check box with id je is pre-checked and the layout with id S6 is
     * hidden. It runs at the end of onViewReady, after updateLoginMode, which skips its reset on
     * such devices, so the box stays checked across mode changes. Views that are not found are
     * skipped by the null-safe calls.
     */
    private fun checkEducationalDevice() {
        try {
            if (WelderexAppEnvApi.isEducationalDevices()) {
                findViewById<AppCompatCheckBox>(R.id.je)?.run {
                    isChecked = true
                }
                findViewById<LinearLayout>(R.id.S6)?.run {
                    setVisible(false)
                }
            }
        } catch (e: Throwable) {
            WelderexLogApi.exception(logTag, e)
        }
    }
    //endregion

    override fun onCreate(savedInstanceState: Bundle?) {
        // super runs first. Then the light theme is applied, and orientation follows the sensor
        // when pad support is reported.
        super.onCreate(savedInstanceState)

        applyTheme(AppBaseActivity.ThemeStyle.STYLE_LIGHT_THEME)

        // 是否平板设备
        if (WelderexAppEnvApi.isSupportPad()) requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_SENSOR
    }

    /**
     * Undoes setup: the watchers added in onViewReady are removed and the countdown is cancelled
     * so no tick touches views after destroy. OtherLoginView is detached before super.onDestroy.
     */
    override fun onDestroy() {
        // 移除输入框监听器
        binding.mobileLoginView.etMobile.removeTextChangedListener(mobileWatcher)
        binding.accountLoginView.etAccount.removeTextChangedListener(accountWatcher)

        countDownTimer?.cancel() // 取消验证码倒计时

        // 移除其他登录方式
        otherLoginView?.onDetach()
        super.onDestroy()
    }

    /**
     * Order matters here. Extras are read first so accountId, pageTitle and nextIntent are set
     * before use. Watchers are added before setText, so prefilled text already updates the clear
     * buttons and the code-button colour. OtherLoginView is built after the mode is chosen, so it
     * receives the final isMobileLogin.
     */
    override fun onViewReady() {
        parseIntentExtras(intent, true)

        // 注册手机号输入框变化监听
        binding.mobileLoginView.etMobile.addTextChangedListener(mobileWatcher)
        // 注册账号输入框变化监听
        binding.accountLoginView.etAccount.addTextChangedListener(accountWatcher)
        //region 获取最后一个登录账号
        val userInfo = if (accountId.isNullOrEmpty()) {
            // Prefill comes from the last logged-in user when no account id came in, otherwise
            // from that account's record. When the record is null, both fields get empty text.
            WelderexAppAccountApi.lastLoginUserInfo
        } else {
            WelderexAppAccountApi.getOtherUserInfo(accountId)
        }
        //endregion

        // 设置标题
        if (pageTitle.isNullOrEmpty().not()) binding.toolbarInclude.tvTitle.text = pageTitle

        // 设置返回图标
        binding.toolbarInclude.ivBack.setImageResource(R.drawable.C0)

        // 是否显示下一步跳转按钮
        if (WxConfig.canSkipLogin()) {
            // The skip button appears only when WxConfig.canSkipLogin() allows it. It starts
            // nextIntent if there is one and closes this screen without logging in.
            binding.toolbarInclude.tvToolbarRight2.setVisible(true)
            binding.toolbarInclude.tvToolbarRight2.text = getString(R.string.c0)
            binding.toolbarInclude.tvToolbarRight2.setTextColor(themeColor)
            binding.toolbarInclude.tvToolbarRight2.setOnClickListener {
                // 跳转到下一个界面
                nextIntent?.apply { startActivity(nextIntent) }
                finish()
            }
        } else {
            binding.toolbarInclude.tvToolbarRight2.setVisible(false)
        }

        // 是否显示体验期提示
        if (WelderexAppEnvApi.isSupportAutoGetExperiencePeriod()) {
            // 提示信息
            val getExperiencePeriodHint by AppSetting("00594", getString(R.string.b0))
            // The hint is read from a stored setting, falls back to a string resource, and is
            // rendered as HTML in both panels.
            binding.accountLoginView.textAccountLoginHint.setVisible(true)
            binding.accountLoginView.textAccountLoginHint.text = WelderexAppStringApi.text2Html(getExperiencePeriodHint)
            binding.mobileLoginView.textMobileLoginHint.setVisible(true)
            binding.mobileLoginView.textMobileLoginHint.text = WelderexAppStringApi.text2Html(getExperiencePeriodHint)
        }

        // 切换登录方式设置初始值
        if ((intent.hasExtra(ACTION_SWITCH_MOBILE_LOGIN) && intent.getBooleanExtra(
                ACTION_SWITCH_MOBILE_LOGIN,
                true
            )) || (intent.hasExtra(ACTION_SWITCH_MOBILE_LOGIN) == false && lastLoginType == 0)
        ) {
            // 切换为手机号输入
            binding.mobileLoginView.etMobile.setText(userInfo?.mobile ?: "")
            // Mobile mode starts when the switch extra is present and true, or when it is absent
            // and lastLoginType is 0. An extra of false gives account mode whatever was used last,
            // and so does no extra with lastLoginType 1. The caret is put at the end of the
            // prefilled text, or at 0 when nothing was filled.
            binding.mobileLoginView.etMobile.setSelection(userInfo?.mobile?.length ?: 0)
            binding.accountLoginView.etAccount.setText(userInfo?.username ?: "")
            binding.accountLoginView.etAccount.setSelection(userInfo?.username?.length ?: 0)
            updateLoginMode(true)
        } else {
            // 切换为账号输入
            binding.accountLoginView.etAccount.setText(userInfo?.username ?: "")
            binding.accountLoginView.etAccount.setSelection(userInfo?.username?.length ?: 0)
            binding.mobileLoginView.etMobile.setText(if (userInfo?.mobile.isNullOrEmpty()) "" else userInfo?.mobile)
            binding.mobileLoginView.etMobile.setSelection(userInfo?.mobile?.length ?: 0)

            // Only account mode asks for the soft keyboard to be shown on entry.
            window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE)
            updateLoginMode(false)
        }
        // Name-account support takes priority over email support when choosing the hint; with
        // neither, the third hint is used.
        binding.accountLoginView.etAccount.setHint(if (isSupportNameAccount) R.string.E5 else if (isSupportEmailAccount) R.string.D5 else R.string.C5)

        //region 扩展登录方式
        binding.flContainer.removeAllViews()
        val flashMob = intent?.getStringExtra(ACTION_FLASHMOB)
        val flashTicket = intent?.getStringExtra(ACTION_FLASHTICKET)
        // The trailing lambda is a pre-check. It returns false, after hiding the keyboard and
        // showing a toast, when the agreement box exists and is unchecked. It returns true when
        // the box is checked or not found, since a null box makes the comparison with false fail.
        otherLoginView = OtherLoginView(
            true,
            this@WelderexSignOnActivity, pageTitle, accountId, nextIntent, flashMob, flashTicket, isMobileLogin
        ) {
            // 在此进行登录前的全局检测
            val checkBox = findViewById<AppCompatCheckBox>(R.id.je)
            if (checkBox?.isChecked == false) {
                WelderexAppKeyboardApi.hideKeyboard(currentFocus)
                WelderexAppUiApi.showToast(R.string.e1)
                return@OtherLoginView false
            }
            return@OtherLoginView true
        }
        binding.flContainer.addView(otherLoginView)
        // The added view fills the container's width and wraps its content height. The container
        // was emptied just before, so this is its only child.
        otherLoginView!!.updateLayoutParams<LinearLayout.LayoutParams> {
            width = ViewGroup.LayoutParams.MATCH_PARENT
            height = ViewGroup.LayoutParams.WRAP_CONTENT
        }
        //endregion

        // 注册点击事件
        binding.mobileLoginView.btnClear.setOnClickListener(this)
        binding.accountLoginView.btnClear.setOnClickListener(this)
        binding.mobileLoginView.tvGetCode.setOnClickListener(this)
        binding.mobileLoginView.voiceButton.setOnClickListener(this)
        binding.accountLoginView.tvForgetPassword.setOnClickListener(this)
        binding.accountLoginView.ivEye.setOnClickListener(this)
        binding.loginButton.setOnClickListener(this)
        // The back icon goes through onCloseClick rather than onClick, so it follows the
        // skip-login rule.
        binding.toolbarInclude.ivBack.setOnClickListener {
            onCloseClick()
        }

        // 图标
        val iconId by AppSetting("0024", 0)
        // A stored icon id of 0 or less means no icon. Otherwise the icon view is shown with that
        // resource.
        if (iconId > 0) {
            binding.iconLayout?.ivIcon?.apply {
                isVisible = true
                setImageResource(iconId)
            }
        }

        // 横屏下标题左侧留出间距
        if (resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            // Landscape only: the left padding is a third of the screen width plus 48 dp. For
            // example, a 1920 px width at density 3 gives 640 + 144 = 784 px.
            binding.toolbarInclude.tvTitle.setPadding(
                WelderexAppUiApi.getScreenWidth(this, false) / 3 + WelderexAppUiApi.dip2px(48.0F), 0, 0, 0
            )
        }

        // 用户条款
        binding.agreementView?.tvServiceAgreement?.setOnClickListener { onServiceAgreementClick() }

        // 隐私条款
        binding.agreementView?.tvPrivacyPolicy?.setOnClickListener { onPrivacyPolicyClick() }

        // 教育设备检测
        checkEducationalDevice()
    }

    /**
     * Any true report from the login listener closes this screen; false reports are only logged.
     */
    override fun onViewReady2() {
        addUserLoginListener { isLogin ->
            WelderexLogApi.error(logTag, "isLogin=${isLogin}")
            if (isLogin) {
                finish() // 关闭界面
            }
        }
    }

    /**
     * Only RESULT_OK is handled. Sign-up, login and finish-parent requests close this screen.
     * Forget-password fills the account field with the returned account, when present, and focuses
     * the password field. Every result still reaches super.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (resultCode == RESULT_OK) {
            when (requestCode) {
                REQUEST_SIGN_UP, REQUEST_LOGIN, REQUEST_FINISH_PARENT -> finish()
                REQUEST_FORGET_PASSWORD -> data?.apply {
                    // 忘记密码后, 显示账号
                    val showAccount = getStringExtra(EXTRA_SHOW_ACCOUNT)
                    if (showAccount != null) {
                        binding.accountLoginView.etAccount.setText(showAccount)
                        binding.accountLoginView.etPassword.requestFocus()
                    }
                }
            }
        }
        super.onActivityResult(requestCode, resultCode, data)
    }

    /**
     * Re-reads extras from the new intent and switches mode immediately, since onViewReady does
     * not run again. getIntent() still returns the original intent, because setIntent is not
     * called.
     */
    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        parseIntentExtras(intent, false)
    }

    /**
     * Shared success exit: a toast, then nextIntent if there is one, then finish.
     */
    private fun finishLogin() {
        // 登录成功
        WelderexAppUiApi.showToast(R.string.R5)
        // 跳转到下一个界面
        nextIntent?.apply {
            startActivity(nextIntent)
        }
        finish()
    }

    //region 点击事件处理
    /**
     * 用户服务协议
     */
    private fun onServiceAgreementClick() {
        // Both policy pages receive the app type id as a string.
        WelderexUserPolicyApi.showUserServicesAgreement(
            this@WelderexSignOnActivity, WelderexAppEnvApi.getAtypeId().toString()
        )
    }

    /**
     * 用户隐私协议
     */
    private fun onPrivacyPolicyClick() {
        WelderexUserPolicyApi.showUserPrivacyPolicy(
            this@WelderexSignOnActivity, WelderexAppEnvApi.getAtypeId().toString()
        )
    }

    /**
     * 关闭按钮
     */
    private fun onCloseClick() {
        // 是否需要跳转
        if (WxConfig.canSkipLogin()) {
            // 跳转到下一个界面
            nextIntent?.apply {
                // nextIntent starts only when skipping login is allowed; finish runs in every
                // case.
                startActivity(nextIntent)
            }
        }
        finish()
    }

    /**
     * 密码隐藏显示
     */
    private fun togglePasswordVisible(v: View) {
        // The view's selected flag holds the visible state. Changing inputType can move the caret,
        // so it is put back at the end when there is text.
        if (v.isSelected.not()) {
            // 密码可见
            v.isSelected = true
            binding.accountLoginView.ivEye.setImageResource(R.drawable.Q3)
            binding.accountLoginView.etPassword.inputType =
                InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD
        } else {
            // 密码隐藏
            v.isSelected = false
            binding.accountLoginView.ivEye.setImageResource(R.drawable.P3)
            binding.accountLoginView.etPassword.inputType =
                InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_PASSWORD
        }
        val text = binding.accountLoginView.etPassword.text.toString()
        if (text.isEmpty().not()) {
            binding.accountLoginView.etPassword.setSelection(text.length)
        }
    }

    /**
     * Routes clicks by view id. The two clear branches empty their field and refocus it. The two
     * code branches send an SMS or a voice code only after FormValidator.isMobileValid passes.
     */
    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.I5 -> {
                binding.mobileLoginView.etMobile.setText("")
                binding.mobileLoginView.etMobile.requestFocus()
            }
            R.id.Ld -> {
                // 发送短信验证码
                val mobile = binding.mobileLoginView.etMobile.text?.toString() ?: ""
                if (FormValidator.isMobileValid(this, mobile)) sendVerifyCode(mobile, false)
            }
            R.id.f5 -> {
                binding.accountLoginView.etAccount.setText("")
                binding.accountLoginView.etAccount.requestFocus()
            }
            R.id.Md -> {
                // 发送语音验证码
                val mobile = binding.mobileLoginView.etMobile.text?.toString() ?: ""
                if (FormValidator.isMobileValid(this, mobile)) sendVerifyCode(mobile, true)
            }
            R.id.Jd -> {
                // 忘记密码
                startActivityForResult(Intent(this, WelderexForgetPasswordActivity::class.java), REQUEST_FORGET_PASSWORD)
            }
            R.id.Y5 -> {
                // 隐藏或显示密码
                togglePasswordVisible(v!!)
            }
            R.id.O1 -> {
                // 登录按钮
                // 在此进行登录前的全局检测
                findViewById<AppCompatCheckBox>(R.id.je)?.run {
                    // This return leaves onClick, so an unchecked agreement box blocks both modes.
                    // If the box is not found, the check is skipped.
                    if (isChecked.not()) {
                        WelderexAppKeyboardApi.hideKeyboard(currentFocus)
                        WelderexAppUiApi.showToast(R.string.e1)
                        return
                    }
                }
                if (isMobileLogin) {
                    // 手机号验证码登录
                    val mobile = binding.mobileLoginView.etMobile.text?.toString() ?: ""
                    val psw = binding.mobileLoginView.etPassword.text?.toString() ?: ""
                    // Mobile mode needs both a valid number and a valid code. Null field text
                    // becomes an empty string before validation.
                    if (FormValidator.isMobileValid(this, mobile) && FormValidator.isVerifyCodeValid(this, psw)) {
                        login(mobile, psw, null, null, null)
                    }
                } else {
                    // 账号密码登录
                    val account = binding.accountLoginView.etAccount.text?.toString() ?: ""
                    val pwd = binding.accountLoginView.etPassword.text?.toString() ?: ""
                    if (FormValidator.isAccountValid(this, account, isSupportNameAccount) &&
                        FormValidator.isPasswordValid(this, pwd, false)
                    ) {
                        // An email-form account goes in the mobile slot with account null; any
                        // other input goes in the account slot. nickname always gets the raw
                        // input. For example, user01 gives login(null, null, "user01", pwd,
                        // "user01").
                        val isEmail = FormValidator.isEmail(account)
                        login(if (isEmail) account else null, null, if (isEmail) null else account, pwd, account)
                    }
                }
            }
        }
    }
    //endregion

    companion object {
        /**
         * 当前界面标题
         */
        const val EXTRA_PAGE_TITLE = "extra_page_title"

        /**
         * 传递过来的账号
         */
        const val EXTRA_ACCOUNT_ID = "extra_account_id"

        /**
         * 登录后跳转的意图. Intent?
         */
        const val ACTION_NEXT_INTENT = "action_next_intent"

        /**
         * 是否切换为手机号验证码登录. Boolean, true=手机号验证码登录, false=账号登录
         */
        const val ACTION_SWITCH_MOBILE_LOGIN = "action_switch_mobile_login"

        /**
         * 附带参数, 传给其他登录方式视图. String?
         */
        const val ACTION_FLASHMOB = "action_flashmob"

        /**
         * 附带参数, 传给其他登录方式视图. String?
         */
        const val ACTION_FLASHTICKET = "action_flashticket"

        /**
         * 忘记密码成功后显示的账号. String?
         */
        const val EXTRA_SHOW_ACCOUNT = "extra_show_account"

        //region 请求码

        /**
         * 注册
         */
        private const val REQUEST_SIGN_UP = 10001

        /**
         * onActivityResult handles this code together with sign-up and finish-parent, so a
         * RESULT_OK for it finishes this screen.
         */
        private const val REQUEST_LOGIN = 10002

        /**
         * 忘记密码
         */
        private const val REQUEST_FORGET_PASSWORD = 10003

        /**
         * 结束父界面
         */
        const val REQUEST_FINISH_PARENT = 10004
        //endregion
    }
}
