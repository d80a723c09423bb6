/*
 * Lets the user enter a mobile number and an SMS or voice verification code, then either does a
 * fast login (accountType 4) or binds the number to the passwordless account given by openId.
 * initView reads the intent extras and wires the listeners, and onClick sends taps to
 * requestVerifyCode and bindMobile. Those two run repository calls on Dispatchers.IO and update
 * the views on Main. A successful code request starts the 60 second resend countdown. A successful
 * bind goes through updateUserInfo for non-4 types, then completeBinding, which returns RESULT_OK,
 * refreshes the login state, optionally starts nextIntent and finishes.
 */
package com.welderex.account.ui

import android.app.Activity
import android.content.Intent
import android.content.pm.ActivityInfo
import android.os.Bundle
import android.os.CountDownTimer
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.LinearLayout

import androidx.appcompat.widget.AppCompatCheckBox

import com.welderex.framework.api.WelderexAppAccountApi
import com.welderex.framework.api.WelderexAppEnvApi
import com.welderex.framework.api.WelderexAppKeyboardApi
import com.welderex.framework.api.WelderexAppRequestApi
import com.welderex.framework.api.WelderexAppUiApi
import com.welderex.framework.base.AppBaseActivity
import com.welderex.framework.base.AppBaseViewBindingActivity
import com.welderex.framework.repo.extension.setInteractive
import com.welderex.log.api.WelderexLogApi
import com.welderex.policy.api.WelderexUserPolicyApi

import welderex.hub.AccountRepository
import welderex.hub.AppSetting
import welderex.hub.FormValidator.FormValidatorRules
import welderex.hub.WelderexBindMobileBinding
import welderex.hub.R2
import welderex.hub.WxConfig

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * 免密登录后，绑定手机号
 */
class WelderexBindMobileActivity : AppBaseViewBindingActivity<WelderexBindMobileBinding>(), View.OnClickListener {
    /**
     * Keys for the intent extras read in initView; callers put the bind target, display info and
     * an optional follow-up Intent under these names.
     */
    companion object {
        const val EXTRA_OPENID = "extra_openid"
        const val EXTRA_ACCOUNT_TYPE = "extra_account_type"
        const val EXTRA_ACCOUNT_NAME = "extra_account_name"
        const val EXTRA_ACCOUNT_ICON = "extra_account_icon"
        const val ACTION_NEXT_INTENT = "action_next_intent"
    }

    /**
     * 当前免密登录类型ID
     */
    private var accountType: Int = 0

    /**
     * 当前免密登录唯一标识ID
     */
    private var openId: String? = null

    /**
     * 当前免密登录用户名称
     */
    private var accountName: String? = null

    /**
     * 当前免密登录用户头像
     */
    private var accountIcon: String? = null

    /**
     * 计数器
     */
    private var countDownTimer: CountDownTimer? = null

    /**
     * 登录完成后，直接跳转至指定的Intent
     */
    private var nextIntent: Intent? = null

    /**
     * Registered in initView and removed in onDestroy. It only recolours the get-code button and
     * never changes whether it is clickable.
     */
    private val textWatcher = object : TextWatcher {
        override fun afterTextChanged(editable: Editable?) {}

        override fun beforeTextChanged(sequence: CharSequence?, start: Int, before: Int, count: Int) {}

        override fun onTextChanged(sequence: CharSequence?, start: Int, before: Int, count: Int) {
            // The clear button is shown only while the field has text, so an empty field hides it
            // again.
            binding.inputLayout.clearMobile.visibility = if (sequence.isNullOrEmpty()) View.GONE else View.VISIBLE
            // The length check short-circuits, so isMobileNumber runs only on 11-character input.
            // For example, 10 digits always gets the disabled colour.
            binding.inputLayout.getSmsCode.setTextColor(
                if (sequence?.length == 11 && FormValidatorRules.isMobileNumber(sequence.toString())) {
                    WelderexAppUiApi.getCompatColor(R2.color.text_enabled)
                } else {
                    WelderexAppUiApi.getCompatColor(R2.color.text_disabled)
                }
            )
        }
    }

    /**
     * Fills the cached login user's nickname and icon only where they are empty, so existing
     * values are kept. It then pushes accountName and iconUrl to the server as passed, whatever
     * happened locally. If loginUserInfo is null, the safe calls skip both assignments and null is
     * passed to saveUserInfo.
     */
    private fun updateUserInfo(accountName: String?, iconUrl: String?) {
        val loginUserInfo = WelderexAppAccountApi.loginUserInfo
        if (!accountName.isNullOrEmpty()) {
            if (loginUserInfo?.nickname.isNullOrEmpty()) {
                loginUserInfo?.nickname = accountName
            }
        }

        if (!iconUrl.isNullOrEmpty()) {
            if (loginUserInfo?.iconUrl.isNullOrEmpty()) {
                loginUserInfo?.iconUrl = iconUrl
            }
        }
        WelderexAppAccountApi.saveUserInfo(loginUserInfo)

        // completeBinding waits until both repository calls have returned. It also hides the
        // loading indicator that bindMobile left showing.
        launch(Dispatchers.Main) {
            withContext(Dispatchers.IO) {
                AccountRepository.updateAccountInfo(null, accountName, iconUrl, null, null, null, null, null, null, null)
                AccountRepository.submitAccountInfo()
            }
            completeBinding()
        }
    }

    /**
     * Without a network it shows a snackbar and sends nothing. Type 4 uses requestFastLogin and
     * ignores openId; other types send openId and accountType to requestBindAccount. A result
     * state of 1 counts as success.
     */
    private fun bindMobile(mobile: String, verifyCode: String) {
        if (!WelderexAppRequestApi.isNetworkAvailable(this)) {
            WelderexAppUiApi.showSnackbar(window, getString(R2.string.network_unavailable))
            return
        }

        launch(Dispatchers.Main) {
            showLoading(R2.string.binding_mobile, true)

            // The coroutine suspends here until the IO result arrives, so the branches below
            // always run on Main with the finished result.
            val result = async(Dispatchers.IO) {
                if (accountType == 4) {
                    AccountRepository.requestFastLogin(mobile, verifyCode)
                } else {
                    AccountRepository.requestBindAccount(mobile, verifyCode, openId, accountType)
                }
            }.await()

            // On success the loading indicator stays up; completeBinding hides it, either directly
            // or after updateUserInfo.
            if (result.state == 1) {
                if (accountType == 4) {
                    completeBinding()
                } else {
                    updateUserInfo(accountName, accountIcon)
                }
            } else {
                hideLoading()
                WelderexAppUiApi.showSnackbar(window, result.msg)
            }
        }
    }

    /**
     * The get-code button is made unclickable before the request, whichever kind of code is asked
     * for. A failed request re-enables it at once; a successful one leaves it disabled until the
     * countdown finishes.
     */
    private fun requestVerifyCode(mobile: String, isVoice: Boolean) {
        if (!WelderexAppRequestApi.isNetworkAvailable(this)) {
            WelderexAppUiApi.showSnackbar(window, getString(R2.string.network_unavailable))
            return
        }

        launch(Dispatchers.Main) {
            binding.inputLayout.getSmsCode.isClickable = false
            if (!isVoice) {
                binding.inputLayout.getSmsCode.text = getString(R2.string.sending_code)
            }
            // The loading text depends on the channel, but both channels use the same result
            // handling.
            showLoading(if (isVoice) R2.string.requesting_voice_code else R2.string.requesting_sms_code, true)

            val result = async(Dispatchers.IO) {
                if (accountType == 4) {
                    AccountRepository.requestFastVerifyCode(mobile, isVoice)
                } else {
                    AccountRepository.requestVerifyCode(mobile, isVoice)
                }
            }.await()
            if (result.state == 1) {
                hideLoading()
                WelderexAppUiApi.showSnackbar(window, getString(R2.string.code_sent_to, mobile))
                // After a voice code is sent, the prompt and button are hidden in favour of the
                // sent tip; they reappear when the countdown finishes.
                if (isVoice) {
                    binding.inputLayout.voiceLayout.voiceSentTip.visibility = View.VISIBLE
                    binding.inputLayout.voiceLayout.voicePrompt.visibility = View.GONE
                    binding.inputLayout.voiceLayout.voiceCodeButton.visibility = View.GONE
                } else {
                    binding.inputLayout.getSmsCode.text = getString(R2.string.get_verify_code)
                }
                // Runs for both SMS and voice success, so either request locks the SMS button for
                // the full countdown.
                startCountdown()
                WelderexLogApi.uLog("bind mob get ${if (isVoice) "voice" else "sms"} code onsuccess.")
            } else {
                hideLoading()
                WelderexAppUiApi.showSnackbar(window, result.msg)
                binding.inputLayout.getSmsCode.isClickable = true
                // Restores the voice controls, so the user can retry the voice request at once
                // after a failure.
                if (isVoice) {
                    binding.inputLayout.voiceLayout.voiceSentTip.visibility = View.GONE
                    binding.inputLayout.voiceLayout.voicePrompt.visibility = View.VISIBLE
                    binding.inputLayout.voiceLayout.voiceCodeButton.visibility = View.VISIBLE
                } else {
                    binding.inputLayout.getSmsCode.text = getString(R2.string.get_verify_code)
                }
                WelderexLogApi.uLog("bind mob get ${if (isVoice) "voice" else "sms"} code ${result.msg}.")
            }
        }
    }

    /**
     * setResult comes before finish so the caller receives RESULT_OK. nextIntent, if present, is
     * launched before this screen closes.
     */
    private fun completeBinding() {
        hideLoading()
        WelderexAppUiApi.showToast(getString(R2.string.bind_success))
        setResult(Activity.RESULT_OK)
        WxConfig.refreshLoginState()

        nextIntent?.let { startActivity(it) }
        finish()
    }

    /**
     * Any Throwable from the environment check or the view lookups is logged rather than stopping
     * initView. The views are looked up by id and may be absent, so the calls are null-safe.
     */
    private fun applyEducationalMode() {
        try {
            //教育版本将复选框默认勾选，且不可交互
            if (WelderexAppEnvApi.isEducationalDevices()) {
                val checkBox = findViewById<AppCompatCheckBox>(R2.id.policy_checkbox)
                val linearLayout = findViewById<LinearLayout>(R2.id.policy_container)
                checkBox?.isChecked = true
                linearLayout?.setInteractive(false)
            }
        } catch (th: Throwable) {
            WelderexLogApi.exception(logTag(), th)
        }
    }

    /**
     * 开始倒计时
     */
    private fun startCountdown() {
        // The first call creates the timer; later calls cancel the running one, and start() then
        // restarts it from the full 60 seconds.
        val timer = countDownTimer
        if (timer != null) {
            timer.cancel()
        } else {
            countDownTimer = object : CountDownTimer(60 * 1000, 1000) {
                // Re-enables SMS sending and makes the voice option visible, including voiceRoot.
                override fun onFinish() {
                    binding.inputLayout.getSmsCode.isClickable = true
                    binding.inputLayout.getSmsCode.text = getString(R2.string.get_verify_code)

                    binding.inputLayout.voiceLayout.voiceRoot.visibility = View.VISIBLE
                    binding.inputLayout.voiceLayout.voiceSentTip.visibility = View.GONE
                    binding.inputLayout.voiceLayout.voicePrompt.visibility = View.VISIBLE
                    binding.inputLayout.voiceLayout.voiceCodeButton.visibility = View.VISIBLE
                }

                // Ticks every 1000 ms and shows whole seconds by integer division; for example,
                // 45500 ms left displays 45.
                override fun onTick(millisUntilFinished: Long) {
                    binding.inputLayout.getSmsCode.text = getString(R2.string.resend_countdown, millisUntilFinished / 1000)
                }
            }
        }
        countDownTimer?.start()
    }

    /**
     * A missing account type falls back to 4, the fast-login path. An empty openId switches the
     * hint and button label to the login wording, even though accountType is read separately.
     */
    override fun initView() {
        openId = intent.getStringExtra(EXTRA_OPENID)
        accountName = intent.getStringExtra(EXTRA_ACCOUNT_NAME)
        accountIcon = intent.getStringExtra(EXTRA_ACCOUNT_ICON)
        accountType = intent.getIntExtra(EXTRA_ACCOUNT_TYPE, 4)
        nextIntent = intent.getParcelableExtra(ACTION_NEXT_INTENT)

        binding.inputLayout.mobileInput.requestFocus()
        binding.inputLayout.mobileInput.hint = getString(if (openId.isNullOrEmpty()) R2.string.hint_mobile else R2.string.hint_bind_mobile)
        binding.inputLayout.mobileInput.addTextChangedListener(textWatcher)
        binding.titleBar.titleText.text = getString(R2.string.bind_mobile_title)
        binding.bindButton.setText(if (openId.isNullOrEmpty()) R2.string.login else R2.string.bind_mobile_title)

        binding.inputLayout.clearMobile.setOnClickListener(this)
        binding.inputLayout.getSmsCode.setOnClickListener(this)
        binding.inputLayout.voiceLayout.voiceCodeButton.setOnClickListener(this)
        binding.bindButton.setOnClickListener(this)

        // The logo is shown only when this setting yields a positive drawable resource id; the
        // default 0 leaves it hidden.
        val iconId by AppSetting("0024", 0)
        if (iconId > 0) {
            binding.logoLayout?.logoImage?.visibility = View.VISIBLE
            binding.logoLayout?.logoImage?.setImageResource(iconId)
        }

        binding.titleBar.backButton.setOnClickListener {
            finish()
        }

        // Both policy links pass the environment's atype id as a string.
        binding.policyLayout.userAgreement.setOnClickListener {
            WelderexUserPolicyApi.showUserServicesAgreement(this, WelderexAppEnvApi.getAtypeId().toString())
        }
        binding.policyLayout.privacyPolicy.setOnClickListener {
            WelderexUserPolicyApi.showUserPrivacyPolicy(this, WelderexAppEnvApi.getAtypeId().toString())
        }

        // Runs last, after the policy views and listeners are in place.
        applyEducationalMode()
    }

    override fun initData() {
    }

    /**
     * The mobile number is validated again here, since the text watcher only recolours the button
     * and does not block taps.
     */
    override fun onClick(v: View?) {
        when (v?.id) {
            // Clearing the text triggers the watcher, which hides this button and greys out the
            // get-code button.
            R2.id.clear_mobile -> binding.inputLayout.mobileInput.setText("")
            R2.id.get_sms_code -> {
                //显示发短信获取验证码
                binding.inputLayout.codeInput.requestFocus()
                val mobile = binding.inputLayout.mobileInput.text?.toString() ?: ""
                if (FormValidatorRules.checkMobile(this, mobile)) {
                    requestVerifyCode(mobile, false)
                }
            }
            R2.id.voice_code -> {
                //显示发语音获取验证码
                binding.inputLayout.codeInput.requestFocus()
                val mobile = binding.inputLayout.mobileInput.text?.toString() ?: ""
                if (FormValidatorRules.checkMobile(this, mobile)) {
                    requestVerifyCode(mobile, true)
                }
            }
            R2.id.bind_button -> {
                //隐私协议未勾选阻止操作
                val checkBox = findViewById<AppCompatCheckBox>(R2.id.policy_checkbox)
                if (checkBox?.isChecked == false) {
                    WelderexAppKeyboardApi.hideKeyboard(currentFocus)
                    WelderexAppUiApi.showToast(R2.string.agree_policy_first)
                    return
                }

                val mobile = binding.inputLayout.mobileInput.text?.toString() ?: ""
                val verifyCode = binding.inputLayout.codeInput.text?.toString() ?: ""
                // The code is checked only if the number passes, so at most one validation message
                // appears per tap.
                if (FormValidatorRules.checkMobile(this, mobile) && FormValidatorRules.checkVerifyCode(this, verifyCode)) {
                    binding.inputLayout.mobileInput.clearFocus()
                    binding.inputLayout.codeInput.clearFocus()
                    bindMobile(mobile, verifyCode)
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The light theme is set after super.onCreate. Devices that report pad support rotate with
        // the sensor.
        setThemeStyle(AppBaseActivity.ThemeStyle.STYLE_LIGHT_THEME)
        if (WelderexAppEnvApi.isSupportPad()) {
            requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_SENSOR
        }
    }

    override fun onDestroy() {
        // The watcher and timer are released before super.onDestroy so neither calls back into the
        // views after the screen is gone.
        binding.inputLayout.mobileInput.removeTextChangedListener(textWatcher)
        countDownTimer?.cancel()
        super.onDestroy()
    }
}
