/*
 * Removes the mobile number from an account after code verification, then opens the bind-mobile
 * screen. initViews fills the number from the launching intent and registers the click listeners,
 * and onClick checks the input before it calls requestVerifyCode or unbindMobile. Each of those
 * two checks the network first, runs the repository call on the IO dispatcher and updates the
 * views on Main once it is awaited. A successful code request starts the one shared 60-second
 * countdown, which keeps the code button disabled until it ends. A successful unbind starts the
 * bind screen and finishes this one, and finish always reports RESULT_OK.
 */
package com.welderex.account.ui

import android.content.Intent
import android.content.pm.ActivityInfo
import android.os.Bundle
import android.os.CountDownTimer
import android.view.View
import com.welderex.framework.api.WelderexAppEnvApi
import com.welderex.framework.api.WelderexAppRequestApi
import com.welderex.framework.api.WelderexAppUiApi
import com.welderex.framework.base.AppBaseActivity
import com.welderex.framework.base.AppBaseViewBindingActivity
import com.welderex.log.api.WelderexLogApi
import welderex.hub.AccountRepository
import welderex.hub.AppSetting
import welderex.hub.FormValidator
import welderex.hub.R2
import welderex.hub.UnBindMobileBinding
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.launch

class WelderexUnBindMobileActivity : AppBaseViewBindingActivity<UnBindMobileBinding>(), View.OnClickListener {

    override fun initViews() {

        // When the caller passes a non-empty number, the field is filled and locked so that the
        // same number is verified and unbound. A missing or empty extra leaves the field empty and
        // editable.
        oldMobile = intent.getStringExtra(EXTRA_OLD_MOBILE)
        if (!oldMobile.isNullOrEmpty()) {
            getBinding().content.mobileEdit.setText(oldMobile)
            getBinding().content.mobileEdit.isEnabled = false
        }
        getBinding().content.codeEdit.requestFocus()
        getBinding().content.getCodeButton.setOnClickListener(this)
        getBinding().content.voiceLayout.voiceCodeButton.setOnClickListener(this)
        getBinding().confirmButton.setOnClickListener(this)

        // The icon is only changed when the setting holds a positive resource id. With the default
        // of 0, the icon keeps the visibility set in its layout.
        val iconId by AppSetting<Int>("0024", 0)
        if (iconId > 0) {
            getBinding().iconLayout?.icon?.visibility = View.VISIBLE
            getBinding().iconLayout?.icon?.setImageResource(iconId)
        }
        getBinding().toolbar.title.text = getString(R2.string.unbind_mobile_title)
        getBinding().toolbar.back.setOnClickListener { finish() }
    }

    override fun onViewReady() {
    }

    override fun finish() {

        // Every exit reports RESULT_OK, whether it comes from the toolbar back button or from the
        // hand-off after a successful unbind, so the caller cannot tell these apart by result
        // code.
        setResult(RESULT_OK)
        super.finish()
    }

    override fun onActivityResult(reqCode: Int, resCode: Int, data: Intent?) {

        // Any returning result, whatever its request or result code, closes this screen.
        finish()
        super.onActivityResult(reqCode, resCode, data)
    }

    override fun onClick(v: View?) {

        // The branch is chosen by view id, and a null view matches no branch.
        when (v?.id) {
            R2.id.clear_mobile -> getBinding().content.mobileEdit.setText("")
            R2.id.get_sms_code -> {
                getBinding().content.codeEdit.requestFocus()
                (getBinding().content.mobileEdit.text?.toString() ?: "").apply {

                    // If the number fails validation, no request is sent.
                    if (FormValidator.checkMobile(this@WelderexUnBindMobileActivity, this)) {

                        requestVerifyCode(this, false)
                    }
                }
            }
            R2.id.get_voice_code -> {
                getBinding().content.codeEdit.requestFocus()
                (getBinding().content.mobileEdit.text?.toString() ?: "").apply {

                    if (FormValidator.checkMobile(this@WelderexUnBindMobileActivity, this)) {

                        requestVerifyCode(this, true)
                    }
                }
            }
            R2.id.confirm -> {
                val mobile = getBinding().content.mobileEdit.text?.toString() ?: ""
                val code = getBinding().content.codeEdit.text?.toString() ?: ""
                // Because of the short-circuit, the code is only validated after the mobile number
                // passes its own check.
                if (FormValidator.checkMobile(this, mobile) && FormValidator.checkVerifyCode(this, code)) {

                    getBinding().content.codeEdit.clearFocus()
                    unbindMobile(mobile, code)
                }
            }
        }
    }

    private fun requestVerifyCode(mob: String, voice: Boolean) {

        // When the network is unavailable, the method returns before any loading state or button
        // change, so the UI is left as it was.
        if (!WelderexAppRequestApi.isNetworkAvailable(this)) {

            WelderexAppUiApi.showSnackbar(window, getString(R2.string.network_unavailable))
            return
        }

        launch(Dispatchers.Main) {

            // The button is disabled before the request to block duplicate taps. It becomes
            // clickable again on failure, or when the countdown finishes after a success.
            getBinding().content.getCodeButton.isClickable = false
            if (!voice) {

                getBinding().content.getCodeButton.text = getString(R2.string.sms_code_sending)
            }
            showLoading(R2.string.requesting_code, true)
            // The coroutine suspends on Main while the IO call runs, so the result is handled on
            // Main. A state of 1 is treated as success, and any other value as failure.
            async(Dispatchers.IO) { AccountRepository.getVerifyCode(mob, voice) }.await().apply {

                if (this.state == 1) {

                    hideLoading()
                    WelderexAppUiApi.showSnackbar(window, getString(R2.string.code_sent_to, mob))
                    //waiting 60s
                    if (voice) {

                        // After a voice request succeeds, the prompt and button are replaced by
                        // the sent hint until the countdown's onFinish restores them.
                        getBinding().content.voiceLayout.voiceSentHint.visibility = View.VISIBLE
                        getBinding().content.voiceLayout.voicePrompt.visibility = View.GONE
                        getBinding().content.voiceLayout.voiceCodeButton.visibility = View.GONE
                    } else {

                        getBinding().content.getCodeButton.text = getString(R2.string.get_code)
                    }
                    startCountdown()
                    WelderexLogApi.uLog(
                        if (voice) "unbind mob get voice code onsuccess." else "bind mob get sms code onsuccess."
                    )
                } else {

                    hideLoading()
                    // On failure the message text from the result is shown as it is, and the
                    // button text and voice views are reset so the user can try again.
                    WelderexAppUiApi.showSnackbar(window, this.msg)
                    getBinding().content.getCodeButton.isClickable = true
                    if (voice) {

                        getBinding().content.voiceLayout.voiceSentHint.visibility = View.GONE
                        getBinding().content.voiceLayout.voicePrompt.visibility = View.VISIBLE
                        getBinding().content.voiceLayout.voiceCodeButton.visibility = View.VISIBLE
                    } else {

                        getBinding().content.getCodeButton.text = getString(R2.string.get_code)
                    }
                    WelderexLogApi.uLog(
                        "${if (voice) "unbind mob get voice code" else "bind mob get sms code"} ${msg}."
                    )
                }
            }
        }
    }

    /**
     * This single timer is shared by SMS and voice requests and is created once, on the first
     * success.
     */
    private var countDownTimer: CountDownTimer? = null

    private fun startCountdown() {

        // A second success reuses the existing timer: it is cancelled and started again, so the
        // countdown restarts from 60 seconds.
        if (countDownTimer != null) {
            countDownTimer?.cancel()
        } else {

            countDownTimer = object : CountDownTimer(60000, 1000) {

                override fun onTick(millisUntilFinished: Long) {

                    // Integer division rounds down to whole seconds. For example, 42,700 ms left
                    // shows 42.
                    getBinding().content.getCodeButton.text =
                        getString(R2.string.resend_countdown, (millisUntilFinished / 1000))
                }

                override fun onFinish() {

                    // When the wait ends, the button is clickable again and the voice option is
                    // offered again, including the container that holds it.
                    this@WelderexUnBindMobileActivity.getBinding().content.getCodeButton.isClickable = true
                    this@WelderexUnBindMobileActivity.getBinding().content.getCodeButton.text =
                        getString(R2.string.get_code)
                    this@WelderexUnBindMobileActivity.getBinding().content.voiceLayout.voiceContainer.visibility = View.VISIBLE
                    this@WelderexUnBindMobileActivity.getBinding().content.voiceLayout.voiceSentHint.visibility = View.GONE
                    this@WelderexUnBindMobileActivity.getBinding().content.voiceLayout.voicePrompt.visibility = View.VISIBLE
                    this@WelderexUnBindMobileActivity.getBinding().content.voiceLayout.voiceCodeButton.visibility = View.VISIBLE
                }
            }
        }
        countDownTimer?.start()
    }

    private fun unbindMobile(oldMob: String, code: String) {

        if (!WelderexAppRequestApi.isNetworkAvailable(this)) {

            WelderexAppUiApi.showSnackbar(window, getString(R2.string.network_unavailable))
            return
        }

        launch(Dispatchers.Main) {

            showLoading(R2.string.unbinding, true)
            async(Dispatchers.IO) { AccountRepository.unbindMobile(oldMob, code) }.await().apply {

                if (this.state == 1) {

                    hideLoading()
                    // Success does not restore the form. Control goes on to the bind screen.
                    this@WelderexUnBindMobileActivity.launchBindMobile()
                } else {

                    hideLoading()
                    WelderexAppUiApi.showSnackbar(window, this.msg)
                }
            }
        }
    }

    override fun onCreate(be: Bundle?) {

        super.onCreate(be)
        // The theme is applied after super.onCreate has run.
        setThemeStyle(AppBaseActivity.ThemeStyle.STYLE_LIGHT_THEME)
        if (WelderexAppEnvApi.isSupportPad()) {

            // Only pad devices follow the sensor orientation, and other devices keep the default
            // orientation.
            requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_SENSOR
        }
    }

    override fun onDestroy() {

        // The timer is cancelled so that no tick or finish callback updates views after the
        // activity is destroyed.
        countDownTimer?.cancel()
        super.onDestroy()
    }

    private var oldMobile: String? = null

    private fun launchBindMobile() {

        // The bind screen is started with request code 10001, and this screen then closes with
        // RESULT_OK.
        startActivityForResult(
            Intent(this, WelderexBindMobileActivity::class.java),
            REQUEST_CODE_BIND_MOBILE
        )
        finish()
    }

    companion object {

        /**
         * Callers put the current number under this key so that it is shown and locked.
         */
        const val EXTRA_OLD_MOBILE = "extra_old_mobile"

        private const val REQUEST_CODE_BIND_MOBILE = 10001
    }
}
