/*
 * Runs a two-step password reset for a phone or email account. Every click goes through onClick.
 * While resetToken is empty, the submit button checks the account and code through resetPassword.
 * When that succeeds, it stores the server's token and swaps the code form for the new-password
 * form. The next submit then goes to submitNewPassword, which returns the account to the caller
 * and finishes. sendVerificationCode asks for an SMS or voice code and, on success, starts a
 * shared 60-second CountDownTimer. Requests run on Dispatchers.IO, and view changes run on the
 * main dispatcher.
 */
package com.welderex.account.ui

import android.content.Intent
import android.content.pm.ActivityInfo
import android.os.Bundle
import android.os.CountDownTimer
import android.text.Editable
import android.text.InputType
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import android.widget.ImageView

import com.welderex.framework.api.WelderexAppEnvApi
import com.welderex.framework.api.WelderexAppKeyboardApi
import com.welderex.framework.api.WelderexAppRequestApi
import com.welderex.framework.api.WelderexAppUiApi
import com.welderex.framework.base.AppBaseActivity
import com.welderex.framework.base.AppBaseViewBindingActivity
import com.welderex.log.api.WelderexLogApi

import welderex.hub.AccountRepository
import welderex.hub.AppSetting
import welderex.hub.FormValidator
import welderex.hub.ForgetPasswordBinding
import welderex.hub.R

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.launch

/**
 * 忘记密码(重置密码)页面 支持手机号/邮箱方式
 */
class WelderexForgetPasswordActivity : AppBaseViewBindingActivity<ForgetPasswordBinding>(), View.OnClickListener {
    /**
     * Built on the first successful code send and reused for later sends. onDestroy cancels it so
     * no tick touches a destroyed view.
     */
    private var countDownTimer: CountDownTimer? = null
    // 供创建新密码时使用的验证通过Token
    private var resetToken: String? = null
    /**
     * Left empty: all setup happens in initView.
     */
    override fun initData() {

    }

    /**
     * Registers this activity as the click listener for each control that onClick handles. It also
     * attaches the watcher that shows or hides the account clear icon.
     */
    override fun initView() {
        binding.let {
            it.verifyCodeView.etAccount.addTextChangedListener(clearButtonWatcher)

            it.verifyCodeView.ivClearAccount.setOnClickListener(this)
            it.verifyCodeView.tvGetCode.setOnClickListener(this)
            it.verifyCodeView.voiceCodeView.tvGetVoiceCode.setOnClickListener(this)

            it.updatePwdView.ivShowNewPwd.setOnClickListener(this)
            it.updatePwdView.ivShowNewPwdConfirm.setOnClickListener(this)

            it.tvCodeHelp.setOnClickListener(this)
            it.btnSubmit.setOnClickListener(this)
            // Read through the AppSetting delegate with default 0. The logo is set only when a
            // positive resource id is stored; otherwise it keeps the visibility given by the
            // layout.
            val iconId: Int by AppSetting("0024", 0)
            if (iconId > 0) {
                // logoLayout and ivLogo are nullable in the binding, so the ?. calls skip them
                // when the layout has no logo.
                it.logoLayout?.ivLogo?.visibility = View.VISIBLE
                it.logoLayout?.ivLogo?.setImageResource(iconId)
            }
            it.titleBar.ivBack.setOnClickListener { finish() }
            it.titleBar.tvTitle.text = getString(R.string.s2)

            // When email accounts are allowed, the account field gets another hint and plain text
            // input, so non-digit characters can be typed.
            if (isSupportEmailAccount) {
                it.verifyCodeView.etAccount.hint = getString(R.string.D5)
                it.verifyCodeView.etAccount.inputType = InputType.TYPE_CLASS_TEXT
            }
            it.verifyCodeView.etAccount.requestFocus()
        }
    }

    /**
     * Dispatches on the clicked view's id. A null view or an id with no branch does nothing.
     */
    override fun onClick(v: View?) {
        when (v?.id) {
            // Changes only the help text and its colour. Its visibility stays as
            // sendVerificationCode last set it.
            R.id.Hd -> {
                binding.tvCodeHelp.text = getString(R.string.m1)
                binding.tvCodeHelp.setTextColor(WelderexAppUiApi.getCompatColor(R.color.D))
            }
            R.id.Ld -> {
                WelderexAppKeyboardApi.hideKeyboard(currentFocus)
                val phoneNumber = binding.verifyCodeView.etAccount.text?.toString().orEmpty()
                // A text code is requested only if the validator accepts the account. withVoice is
                // false here.
                if (FormValidator.FormValidatorRules.checkAccountForCode(this, phoneNumber, false)) {
                    sendVerificationCode(phoneNumber, false)
                }
            }
            R.id.Md -> {
                WelderexAppKeyboardApi.hideKeyboard(currentFocus)
                val phone = binding.verifyCodeView.etAccount.text?.toString().orEmpty()
                // The voice request uses checkAccount instead of checkAccountForCode and passes
                // withVoice as true.
                if (FormValidator.FormValidatorRules.checkAccount(this, phone)) {
                    sendVerificationCode(phone, true)
                }
            }
            R.id.V5 -> {
                togglePasswordVisibility(binding.updatePwdView.ivShowNewPwd, binding.updatePwdView.etNewPwd)
            }
            R.id.W5 -> {
                togglePasswordVisibility(binding.updatePwdView.ivShowNewPwdConfirm, binding.updatePwdView.etNewPwdConfirm)
            }
            R.id.I5 -> {
                // Clearing the field fires the watcher, which hides this clear icon again.
                binding.verifyCodeView.etAccount.setText("")
            }
            R.id.J1 -> {
                val account = binding.verifyCodeView.etAccount.text?.toString().orEmpty()
                val code = binding.verifyCodeView.etVerifyCode.text?.toString().orEmpty()
                val newPwd = binding.updatePwdView.etNewPwd.text?.toString().orEmpty()
                val confirmPwd = binding.updatePwdView.etNewPwdConfirm.text?.toString().orEmpty()
                // The token is copied once, so the step chosen and the token passed on come from
                // the same read.
                val token = resetToken
                
                // A null or empty token means the code has not been verified yet.
                if (token.isNullOrEmpty()) {
                    // 第一步：验证并提交验证码
                    if (account.let { FormValidator.FormValidatorRules.checkAccount(this, it) } &&
                        code.let { FormValidator.FormValidatorRules.checkVerifyCode(this, it) }) {
                        // Both checks must pass. The && stops the code check from running when the
                        // account is rejected.
                        resetPassword(account, code)
                    }
                } else {
                    // 第二步：提交新密码
                    if (FormValidator.FormValidatorRules.checkNewPassword(this, newPwd, confirmPwd)) {
                        // The account and code are still read from the verification widgets, which
                        // are hidden by now. They are sent together with the token.
                        submitNewPassword(account, code, token, newPwd)
                    } else {
                        // On a rejected password only the keyboard is hidden, and the form stays
                        // on step two.
                        WelderexAppKeyboardApi.hideKeyboard(currentFocus)
                    }
                }
            }
        }
    }

    /**
     * Tracks whether the account field is empty. Typing the first character shows the clear icon,
     * and deleting the last one hides it.
     */
    private val clearButtonWatcher = object : TextWatcher {
        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            binding.verifyCodeView.ivClearAccount.visibility = if (s.isNullOrEmpty()) View.GONE else View.VISIBLE
        }
        override fun afterTextChanged(s: Editable?) {}
    }

    /**
     * Checks connectivity first and returns after a snackbar when offline, so no coroutine or
     * dialog is started then. Otherwise it locks the code button, shows a progress dialog, and
     * fetches the code off the main thread.
     */
    private fun sendVerificationCode(account: String, withVoice: Boolean) {
        if (!WelderexAppRequestApi.isNetworkAvailable(this)) {
            WelderexAppUiApi.showSnackbar(window, getString(R.string.l8))
            return
        }

        launch(Dispatchers.Main) {
            binding.let {
                // Blocks repeat taps while the request runs. For voice requests the button label
                // is left as it is.
                it.verifyCodeView.tvGetCode.isClickable = false
                if (!withVoice) {
                    it.verifyCodeView.tvGetCode.text = getString(R.string.lb)
                }
                it.tvEmailTip.visibility = View.GONE
                it.tvCodeHelp.visibility = View.GONE
                it.tvCodeHelp.text = getString(R.string.l1)
                it.tvCodeHelp.setTextColor(WelderexAppUiApi.getCompatColor(R.color.F))
            }
            showProgressDialogWithTip(messageId = if (withVoice) {
                R.string.A9
            } else {
                R.string.z9
            }, cancelable = true)

            // async on IO followed by await suspends this main-thread coroutine without blocking
            // the UI. The view code after it runs back on the main thread.
            val result = async(Dispatchers.IO) {
                AccountRepository.getVerifyCode(account, withVoice)
            }.await()

            // A state of 1 counts as success; any other value takes the failure branch.
            if (result.state == 1) {
                hideProgressDialog()
                // Chooses between the phone and email confirmation strings. The same check later
                // decides whether the email tip is shown.
                val isPhoneNum = FormValidator.FormValidatorRules.isPhoneNumber(account)
                val msg = if (isPhoneNum) {
                    getString(R.string.j2, account)
                } else {
                    getString(R.string.i2, account)
                }
                WelderexAppUiApi.showSnackbar(window, msg)
                binding.let {
                    if (withVoice) {
                        it.verifyCodeView.voiceCodeView.tvVoiceCodeSent.visibility = View.VISIBLE
                        it.verifyCodeView.voiceCodeView.tvVoiceCodeTip.visibility = View.GONE
                        it.verifyCodeView.voiceCodeView.tvGetVoiceCode.visibility = View.GONE
                    } else {
                        it.verifyCodeView.tvGetCode.text = getString(R.string.y9)
                    }
                    if (!isPhoneNum) {
                        it.tvEmailTip.text = getString(R.string.i2, account)
                        it.tvEmailTip.visibility = View.VISIBLE
                    }
                }
                // Restarts the 60-second timer. Its first tick overwrites the label that was just
                // set.
                startCountdown()
                WelderexLogApi.uLog("${if (withVoice) "bind mob get voice code " else "bind mob get sms code "}on" +
                        "success.")
            } else {
                hideProgressDialog()
                // Falls back to the generic string when the server message is null or empty.
                WelderexAppUiApi.showSnackbar(window, result.msg.takeUnless { it.isNullOrEmpty() } ?: getString(R.string.l8))
                binding.let {
                    // Unlocks the button and puts the voice widgets back in their "not sent" state
                    // so the user can retry.
                    it.verifyCodeView.tvGetCode.isClickable = true
                    if (withVoice) {
                        it.verifyCodeView.voiceCodeView.tvVoiceCodeSent.visibility = View.GONE
                        it.verifyCodeView.voiceCodeView.tvVoiceCodeTip.visibility = View.VISIBLE
                        it.verifyCodeView.voiceCodeView.tvGetVoiceCode.visibility = View.VISIBLE
                    } else {
                        it.verifyCodeView.tvGetCode.text = getString(R.string.y9)
                    }
                }
                WelderexLogApi.uLog("${if (withVoice) "bind mob get voice code " else "bind mob get sms code "}" +
                        "${result.msg}.")
                // After a failure, phone accounts get the voice-code row, and other accounts get
                // the help text instead.
                if (FormValidator.FormValidatorRules.isPhoneNumber(account)) {
                    binding.verifyCodeView.voiceCodeView.llVoiceCode.visibility = View.VISIBLE
                } else {
                    binding.let {
                        it.tvCodeHelp.visibility = View.VISIBLE
                    }
                }
            }
        }
    }

    /**
     * First step of the reset. It sends the account and code for checking and, when they are
     * accepted, moves the screen to the new-password form.
     */
    private fun resetPassword(account: String, code: String) {
        if (!WelderexAppRequestApi.isNetworkAvailable(this)) {
            WelderexAppUiApi.showSnackbar(window, getString(R.string.l8))
            return
        }

        launch(Dispatchers.Main) {
            showProgressDialogWithTip(messageId = R.string.jb, cancelable = true)

            val result = async(Dispatchers.IO) {
                AccountRepository.checkResetPwdCode(account, code)
            }.await()

            if (result.state == 1) {
                hideProgressDialog()
                // If the server returns a null token, resetToken stays null and the next submit
                // repeats step one.
                resetToken = result.token
                showNewPasswordStep()
            } else {
                hideProgressDialog()
                WelderexAppUiApi.showSnackbar(window, result.msg)
            }
        }
    }

    /**
     * Second step of the reset. On success it hands the account back as the activity result and
     * closes the screen. On failure the form stays open with the server message.
     */
    private fun submitNewPassword(account: String, code: String, token: String, newPwd: String) {
        if (!WelderexAppRequestApi.isNetworkAvailable(this)) {
            WelderexAppUiApi.showSnackbar(window, getString(R.string.l8))
            return
        }

        launch(Dispatchers.Main) {
            showProgressDialogWithTip(messageId = R.string.p5, cancelable = true)

            val result = async(Dispatchers.IO) {
                AccountRepository.resetPwd(account, newPwd, token, code)
            }.await()

            if (result.state == 1) {
                hideProgressDialog()
                WelderexAppUiApi.showToast(getString(R.string.fa))
                // 回传账号到上一个页面
                val data = Intent().apply {
                    // Lets the calling screen read the account under the key "extra_show_account".
                    putExtra("extra_show_account", account)
                }
                setResult(RESULT_OK, data)
                finish()
            } else {
                hideProgressDialog()
                WelderexAppUiApi.showSnackbar(window, result.msg)
            }
        }
    }

    /**
     * Hides the code section and shows the password section. The button's label changes, but it
     * keeps the same id, so onClick still routes it to the submit branch.
     */
    private fun showNewPasswordStep() {
        binding.let {
            // 隐藏验证码部分
            it.verifyCodeView.llVerifyContent.visibility = View.GONE
            // 显示新密码输入框
            it.updatePwdView.llUpdatePwd.visibility = View.VISIBLE
            it.btnSubmit.setText(R.string.Ia)
            it.updatePwdView.etNewPwd.requestFocus()
        }
    }

    /**
     * Setting read with default false. It is kept as a field so the property below can delegate to
     * it.
     */
    private val supportEmailAccount = AppSetting("0016", false)

    private var isSupportEmailAccount by supportEmailAccount

    /**
     * The first call builds a 60000 ms timer with 1000 ms ticks; later calls cancel the running
     * one and start it again from the full minute. Integer division turns 59400 ms left into a
     * label of 59.
     */
    private fun startCountdown() {
        if (countDownTimer != null) {
            countDownTimer!!.cancel()
        } else {
            countDownTimer = object : CountDownTimer(60000, 1000) {
                override fun onTick(millisUntilFinished: Long) {
                    binding.verifyCodeView.tvGetCode.text = getString(R.string.kb, millisUntilFinished / 1000)
                }
                // Re-enables the code button. It then re-reads the current account, so a phone
                // number brings back the voice option and anything else shows the help text.
                override fun onFinish() {
                    binding.let {
                        it.verifyCodeView.tvGetCode.isClickable = true
                        it.verifyCodeView.tvGetCode.text = getString(R.string.y9)

                        val phoneNumber = it.verifyCodeView.etAccount.text?.toString().orEmpty()
                        if (FormValidator.FormValidatorRules.isPhoneNumber(phoneNumber)) {
                            it.verifyCodeView.voiceCodeView.llVoiceCode.visibility = View.VISIBLE
                            it.verifyCodeView.voiceCodeView.tvVoiceCodeSent.visibility = View.GONE
                            it.verifyCodeView.voiceCodeView.tvVoiceCodeTip.visibility = View.VISIBLE
                            it.verifyCodeView.voiceCodeView.tvGetVoiceCode.visibility = View.VISIBLE
                        } else {
                            it.verifyCodeView.voiceCodeView.llVoiceCode.visibility = View.GONE
                            it.tvCodeHelp.visibility = View.VISIBLE
                        }
                    }
                }
            }
        }
        countDownTimer?.start()
    }

    /**
     * Sets the light theme after super.onCreate. On devices that report pad support, orientation
     * follows the sensor.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setThemeStyle(AppBaseActivity.ThemeStyle.STYLE_LIGHT_THEME)
        if (WelderexAppEnvApi.isSupportPad()) {
            requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_SENSOR
        }
    }

    /**
     * Detaches the watcher and cancels the timer before super.onDestroy, so neither runs against
     * views that are being torn down.
     */
    override fun onDestroy() {
        binding.verifyCodeView.etAccount.removeTextChangedListener(clearButtonWatcher)
        countDownTimer?.cancel()
        super.onDestroy()
    }

    /**
     * The icon's selected state records whether the password is visible, so each call flips it.
     * The input type and drawable change together.
     */
    private fun togglePasswordVisibility(imageView: ImageView, editText: EditText?) {
        val originSelected = imageView.isSelected
        if (!originSelected) {
            imageView.isSelected = true
            imageView.setImageResource(R.drawable.Q3)
            editText?.inputType = InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD // 可见
        } else {
            imageView.isSelected = false
            imageView.setImageResource(R.drawable.P3)
            editText?.inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_PASSWORD // 隐藏
        }
        // 切换后光标移至最后
        val editStr = editText?.text.toString()
        // Changing the input type can move the cursor, so it is put back at the end whenever there
        // is text.
        if (editStr.isNotEmpty()) {
            editText?.setSelection(editStr.length)
        }
    }

    companion object

}
