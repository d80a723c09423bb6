/*
 * Two settings screens share this flow; this one changes the password by taking the old one plus a
 * new one typed twice. The eye icons switch each field between masked and plain text. The finish
 * button checks the input locally and then calls AccountRepository.resetPassword off the main
 * thread. The page closes only when the returned state is 1.
 */
package com.welderex.account.ui

import android.content.pm.ActivityInfo
import android.os.Bundle
import android.text.InputType
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import com.welderex.framework.api.WelderexAppEnvApi
import com.welderex.framework.api.WelderexAppRequestApi
import com.welderex.framework.api.WelderexAppUiApi
import com.welderex.framework.base.AppBaseActivity
import com.welderex.framework.base.AppBaseViewBindingActivity
import welderex.hub.ActivityResetPasswordBinding
import welderex.hub.AccountRepository
import welderex.hub.AppSetting
import welderex.hub.FormValidator
import welderex.hub.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.launch

/**
 * 重设密码页面。
 *
 * 负责采集原密码和新密码。
 */
class WelderexResetPasswordActivity : AppBaseViewBindingActivity<ActivityResetPasswordBinding>(), View.OnClickListener {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        applyThemeStyle(AppBaseActivity.ThemeStyle.STYLE_LIGHT_THEME)
        if (WelderexAppEnvApi.isSupportPad()) {
            requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_SENSOR
        }
    }

    override fun releaseResources() {
    }

    /**
     * Each eye icon and the finish button route to onClick, which switches on view id, so every
     * listener set here needs a matching id branch.
     */
    override fun initView() {
        binding.resetPwdView.ivShowOldPwd.setOnClickListener(this)
        binding.resetPwdView.ivShowNewPwd.setOnClickListener(this)
        binding.resetPwdView.ivShowNewPwdConfirm.setOnClickListener(this)
        binding.btnFinishSetting.setOnClickListener(this)

        // iconId is read through AppSetting keyed by MODULE_CODE with default 0; the header icon
        // is changed only for a positive id.
        val iconId by AppSetting(MODULE_CODE, 0)
        if (iconId > 0) {
            binding.iconLayout?.ivIcon?.visibility = View.VISIBLE
            binding.iconLayout?.ivIcon?.setImageResource(iconId)
        }
        binding.titleBar.ivBack.setOnClickListener { finish() }
    }

    override fun onClick(view: View?) {
        when (view?.id) {
            R.id.iv_old_password_state -> {
                togglePasswordVisibility(binding.resetPwdView.ivShowOldPwd, binding.resetPwdView.inputOldPwd)
            }

            R.id.iv_new_password_state -> {
                togglePasswordVisibility(binding.resetPwdView.ivShowNewPwd, binding.resetPwdView.inputNewPwd)
            }

            R.id.iv_repeat_password_state -> {
                togglePasswordVisibility(binding.resetPwdView.ivShowNewPwdConfirm, binding.resetPwdView.inputNewPwdConfirm)
            }

            R.id.btn_finish_setting -> {
                // Null field text becomes an empty string, so an empty old password makes the tap
                // do nothing without any message, while the new and repeat checks and their
                // feedback belong to validateNewPassword.
                val oldPassword = binding.resetPwdView.inputOldPwd.text?.toString() ?: ""
                val newPassword = binding.resetPwdView.inputNewPwd.text?.toString() ?: ""
                val repeatPassword = binding.resetPwdView.inputNewPwdConfirm.text?.toString() ?: ""
                if (oldPassword.isNotEmpty() && FormValidator.validateNewPassword(this, newPassword, repeatPassword)) {
                    resetPassword(oldPassword, newPassword)
                }
            }
        }
    }

    // 切换密码明文/密文显示，并把光标移到末尾。
    private fun togglePasswordVisibility(imageView: ImageView, editText: EditText) {
        // The icon's isSelected flag is the only record of the mode: unselected means masked, so
        // the first tap reveals the text.
        if (!imageView.isSelected) {
            imageView.isSelected = true
            imageView.setImageResource(R.mipmap.icon_password_show)
            editText.inputType = InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD
        } else {
            imageView.isSelected = false
            imageView.setImageResource(R.mipmap.icon_password_hide)
            editText.inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_PASSWORD
        }

        // Changing inputType can move the cursor, so it is put back after the last character;
        // empty text skips setSelection.
        val index = editText.text.toString()
        if (index.isNotEmpty()) {
            editText.setSelection(index.length)
        }
    }

    private fun resetPassword(oldPassword: String, newPassword: String) {
        // The network check comes before any loading UI, so an offline tap only shows a snackbar
        // and starts no request.
        if (!WelderexAppRequestApi.isNetworkAvailable(this)) {
            WelderexAppUiApi.showSnackbar(window, getString(R.string.error_check_network))
            return
        }

        // The loading dialog is shown on Main while the repository call runs on IO; await suspends
        // without blocking the UI thread, and both outcomes call dismissLoading.
        launch(Dispatchers.Main) {
            showLoading(R.string.state_submitting, true)
            val resetPasswordBeanResult = async(Dispatchers.IO) {
                AccountRepository.resetPassword(oldPassword, newPassword)
            }

            val resetPasswordBean = resetPasswordBeanResult.await()
            // State 1 means success. A toast outlives finish(), while any other state leaves the
            // page open with the returned msg so the user can retry.
            if (resetPasswordBean.state == 1) {
                dismissLoading()
                WelderexAppUiApi.showToast(getString(R.string.passport_password_reset_success))
                finish()
            } else {
                dismissLoading()
                WelderexAppUiApi.showSnackbar(window, resetPasswordBean.msg)
            }
        }
    }

    companion object {
        private const val MODULE_CODE = "0024"
    }
}
