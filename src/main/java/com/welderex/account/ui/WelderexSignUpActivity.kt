/*
 * Shows a sign-up form that takes an e-mail and two password entries, checks them locally with
 * FormValidator, registers the account and then logs in with the same credentials. initViews wires
 * every listener. Leaving the e-mail field for the password field starts a background check of the
 * address. The sign-up click needs the agreement box ticked, if the box exists, and all three
 * validations to pass before registerAccount runs. registerAccount calls register and then login
 * on the IO dispatcher and calls finishRegistration only when both return state 1. The clear-icon
 * watcher is added in initViews and removed in onDestroy.
 */
package com.welderex.account.ui

import android.app.Activity
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.res.Configuration
import android.os.Bundle
import android.text.Editable
import android.text.InputType
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatCheckBox
import com.welderex.framework.api.WelderexAppEnvApi
import com.welderex.framework.api.WelderexAppKeyboardApi
import com.welderex.framework.api.WelderexAppRequestApi
import com.welderex.framework.api.WelderexAppUiApi
import com.welderex.framework.base.AppBaseActivity
import com.welderex.framework.base.AppBaseViewBindingActivity
import com.welderex.framework.repo.extension.setVisible
import com.welderex.log.api.WelderexLogApi
import com.welderex.policy.api.WelderexUserPolicyApi
import welderex.hub.AccountRepository
import welderex.hub.AppSetting
import welderex.hub.FormValidator
import welderex.hub.R
import welderex.hub.SignUpBinding
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.launch

class WelderexSignUpActivity : AppBaseViewBindingActivity<SignUpBinding>(), View.OnClickListener {
    /**
     * Filled from the "action_next_intent" extra in initViews; when it is null, finishRegistration
     * only sets the result and closes.
     */
    private var nextIntent: Intent? = null

    private inner class ClearIconWatcher : TextWatcher {
        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) = Unit
        override fun afterTextChanged(s: Editable?) = Unit

        /**
         * A null text counts as empty, because null?.isEmpty() == false evaluates to false, so the
         * clear icon is hidden.
         */
        override fun onTextChanged(text: CharSequence?, start: Int, before: Int, count: Int) {
            binding.emailRegisteredView.ivClearEmail.setVisibility(if (text?.isEmpty() == false) View.VISIBLE else View.GONE)
        }
    }

    private val clearIconWatcher = ClearIconWatcher()

    override fun initViews() {
        intent?.run { nextIntent = getParcelableExtra<Intent>("action_next_intent") }
        binding.emailRegisteredView.inputUserEmail.addTextChangedListener(clearIconWatcher)
        // Check the e-mail as soon as the user moves on to the password field
        binding.emailRegisteredView.inputUserEmail.setOnFocusChangeListener { v, hasFocus ->
            if (!hasFocus) {
                // Losing focus alone is not enough: the check runs only when the password field
                // now holds focus, so tapping elsewhere sends no request.
                if (binding.emailRegisteredView.inputUserPwd.hasFocus()) {
                    val email = binding.emailRegisteredView.inputUserEmail.text?.toString() ?: ""
                    // The remote check runs only after the local format check passes.
                    if (FormValidator.FormValidatorRules.validateEmail(this, email)) {
                        checkEmailRegistered(email)
                    }
                }
            }
        }
        binding.emailRegisteredView.ivClearEmail.setOnClickListener(this)
        binding.emailRegisteredView.ivShowPwd.setOnClickListener(this)
        binding.emailRegisteredView.ivShowPwdConfirm.setOnClickListener(this)
        binding.btnSignUp.setOnClickListener(this)
        // Read through AppSetting with a default of 0, so an unset value leaves the icon view
        // untouched; the safe calls skip layouts that have no icon view.
        val iconId: Int by AppSetting<Int>("0024", 0)
        if (iconId > 0) {
            binding.appIconView?.ivAppIcon?.visibility = View.VISIBLE
            binding.appIconView?.ivAppIcon?.setImageResource(iconId)
        }
        binding.titleBar.ivBack.setOnClickListener { onBackClicked(it) }
        binding.policyView?.tvUserAgreement?.setOnClickListener { openUserAgreement(it) }
        binding.policyView?.tvPrivacyPolicy?.setOnClickListener { openPrivacyPolicy(it) }
        // On educational devices this ticks the agreement box, which lets the sign-up click pass
        // the agreement gate.
        applyEducationalDeviceDefaults()
        if (resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            // In landscape the title is pushed right by a third of the screen width plus 48 dp;
            // for example, a width of 1800 px gives 600 px, plus 96 px for 48 dp at density 2, so
            // 696 px.
            binding.titleBar.tvTitle.setPadding(WelderexAppUiApi.getScreenWidth(this, false) / 3 + WelderexAppUiApi.dip2px(48f), 0, 0 ,0)
        }
        // Starting focus on the e-mail field lets the focus listener fire when the user moves on
        // to the password field.
        binding.emailRegisteredView.inputUserEmail.requestFocus()
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.ivClearEmail -> {
                binding.emailRegisteredView.inputUserEmail.setText("")
            }
            R.id.ivShowPwd -> {
                togglePasswordVisibility(binding.emailRegisteredView.ivShowPwd, binding.emailRegisteredView.inputUserPwd)
            }
            R.id.ivShowPwdConfirm -> {
                togglePasswordVisibility(binding.emailRegisteredView.ivShowPwdConfirm, binding.emailRegisteredView.inputUserPwdConfirm)
            }
            R.id.btnSignUp -> {
                // If the layout has no cbAgreement, this block is skipped and sign-up goes on; the
                // return leaves onClick entirely.
                findViewById<AppCompatCheckBox>(R.id.cbAgreement)?.run {
                    if (!isChecked) {
                        WelderexAppKeyboardApi.hideKeyboard(currentFocus)
                        WelderexAppUiApi.showToast(R.string.agreement_unchecked_tip)
                        return
                    }
                }
                val email = binding.emailRegisteredView.inputUserEmail.text?.toString() ?: ""
                val password = binding.emailRegisteredView.inputUserPwd.text?.toString() ?: ""
                val passwordConfirm = binding.emailRegisteredView.inputUserPwdConfirm.text?.toString() ?: ""
                // && stops at the first failing validator, so later checks are not run until the
                // earlier ones pass.
                if (FormValidator.FormValidatorRules.validateEmail(this, email)
                    && FormValidator.FormValidatorRules.validatePassword(this, password, true)
                    && FormValidator.FormValidatorRules.validatePasswordConfirm(this, password, passwordConfirm)
                ) {
                    registerAccount(email, password)
                }
            }
        }
    }

    private fun checkEmailRegistered(email: String) {
        // The request runs on IO while the result is handled on Main; a state of 1 shows nothing,
        // and any other state shows its msg.
        launch(Dispatchers.Main) {
            val state = async(Dispatchers.IO) {
                AccountRepository.checkEmail(email, "email")
            }.await()
            if (state.state != 1) {
                WelderexAppUiApi.showSnackbar(window, state.msg)
            }
        }
    }

    private fun registerAccount(email: String, password: String) {
        if (!WelderexAppRequestApi.isNetworkAvailable(this)) {
            WelderexAppUiApi.showSnackbar(window, getString(R.string.network_unavailable))
            return
        }
        // Two requests in a row: the second one only runs if the first succeeded
        launch(Dispatchers.Main) {
            // Every failure path hides the loading indicator before showing the message and
            // returns, so finishRegistration is reached only after both requests return state 1.
            showLoading(R.string.register_loading, true)
            val registerState = async(Dispatchers.IO) {
                AccountRepository.register(avatar = null, email = email, pwd = password, subscribe = null)
            }.await()
            if (registerState.state != 1) {
                hideLoading()
                WelderexAppUiApi.showSnackbar(window, registerState.msg)
                return@launch
            }
            // The indicator is hidden and shown again so its text changes from the register
            // message to the login message.
            hideLoading()
            showLoading(R.string.login_loading, true)
            val loginState = async(Dispatchers.IO) {
                AccountRepository.login(email, password)
            }.await()
            hideLoading()
            if (loginState.state != 1) {
                WelderexAppUiApi.showSnackbar(window, loginState.msg)
                return@launch
            }
            finishRegistration()
        }
    }

    private fun finishRegistration() {
        // The setting is saved before the forwarded intent starts.
        AppSetting.save("0019", 1)
        nextIntent?.let {
            startActivity(it)
        }
        // The result is set before finish so the caller gets RESULT_OK; closing through the back
        // icon sets no result, so the caller gets Android's default RESULT_CANCELED.
        setResult(Activity.RESULT_OK)
        finish()
    }

    /**
     * The eye icon's isSelected flag holds the visibility state: not selected means hidden, so the
     * first tap reveals the password.
     */
    private fun togglePasswordVisibility(eyeImageView: ImageView, passwordEditText: EditText) {
        if (!eyeImageView.isSelected) {
            eyeImageView.isSelected = true
            eyeImageView.setImageResource(R.drawable.ic_password_visible)
            passwordEditText.inputType = InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD
        } else {
            eyeImageView.isSelected = false
            eyeImageView.setImageResource(R.drawable.ic_password_hidden)
            passwordEditText.inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_PASSWORD
        }
        // Keep the cursor at the end after the input type changed
        val text = passwordEditText.text.toString()
        // Changing inputType can move the cursor; an empty field is skipped because there is
        // nothing to place the cursor after.
        if (text.isNotEmpty()) {
            passwordEditText.setSelection(text.length)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setThemeStyle(AppBaseActivity.ThemeStyle.STYLE_LIGHT_THEME)
        // Only pad devices follow the sensor; on other devices the orientation is left unchanged.
        if (WelderexAppEnvApi.isSupportPad()) {
            requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_SENSOR
        }
    }

    /**
     * Left empty; all setup happens in initViews.
     */
    override fun onViewReady() {}

    override fun onDestroy() {
        // The watcher is removed before the base class tears down.
        binding.emailRegisteredView.inputUserEmail.removeTextChangedListener(clearIconWatcher)
        super.onDestroy()
    }

    private fun onBackClicked(view: View) {
        finish()
    }

    private fun openUserAgreement(view: View) {
        // Both policy screens get the atype id as a string.
        WelderexUserPolicyApi.showUserServicesAgreement(this, WelderexAppEnvApi.getAtypeId().toString())
    }

    private fun openPrivacyPolicy(view: View) {
        WelderexUserPolicyApi.showUserPrivacyPolicy(this, WelderexAppEnvApi.getAtypeId().toString())
    }

    private fun applyEducationalDeviceDefaults() {
        // Any Throwable is logged with logTag and the screen carries on; if the error comes before
        // the box is ticked, the agreement stays unticked and visible.
        try {
            if (WelderexAppEnvApi.isEducationalDevices()) {
                val cb = findViewById<AppCompatCheckBox>(R.id.cbAgreement)
                val ll = findViewById<LinearLayout>(R.id.llAgreement)
                cb?.isChecked = true
                ll?.setVisible(false)
            }
        } catch (e: Throwable) {
            WelderexLogApi.exception(logTag, e)
        }
    }
}
