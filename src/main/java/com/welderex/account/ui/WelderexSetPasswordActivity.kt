/*
 * The second screen sets a single password, and the caller chooses through Intent extras whether
 * the user may skip. When skipping is allowed, it either opens a logout confirmation or returns
 * RESULT_OK, depending on a second extra. Submitting checks the input and the network, then calls
 * AccountRepository.setPassword on IO. It returns RESULT_OK and finishes when the state is 1.
 */
package com.welderex.account.ui

import android.app.Activity
import android.content.pm.ActivityInfo
import android.os.Bundle
import android.text.InputType
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import com.welderex.account.api.WelderexAccountModuleApi
import com.welderex.framework.api.WelderexAppEnvApi
import com.welderex.framework.api.WelderexAppRequestApi
import com.welderex.framework.api.WelderexAppUiApi
import com.welderex.framework.base.AppBaseActivity
import com.welderex.framework.base.AppBaseViewBindingActivity
import welderex.hub.ActivitySetPasswordBinding
import welderex.hub.AccountRepository
import welderex.hub.AppSetting
import welderex.hub.FormValidator
import welderex.hub.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.launch

/**
 * 设置密码页面。
 */
class WelderexSetPasswordActivity : AppBaseViewBindingActivity<ActivitySetPasswordBinding>(), View.OnClickListener {

    /**
     * Set once in initView from EXTRA_EXIT_ACCOUNT and read only when the skip button is tapped.
     */
    private var exitAccount = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        applyThemeStyle(AppBaseActivity.ThemeStyle.STYLE_LIGHT_THEME)
        if (WelderexAppEnvApi.isSupportPad()) {
            requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_SENSOR
        }
    }

    override fun releaseResources() {
    }

    override fun initView() {
        binding.titleBar.tvTitle.text = getString(R.string.passport_set_password_title)
        // 强制/可跳过状态由调用方通过 Intent 决定。
        val forceSetting = intent.getBooleanExtra(EXTRA_FORCE_SETTING, true)
        exitAccount = intent.getBooleanExtra(EXTRA_EXIT_ACCOUNT, false)
        if (!forceSetting) {
            // The title bar's skip button is relabelled with the quit text and made visible only
            // in the non-forced case.
            binding.titleBar.tvSkipBtn.visibility = View.VISIBLE
            binding.titleBar.tvSkipBtn.text = getString(R.string.commonquit)
        }
        binding.ivShowPwd.setOnClickListener(this)
        binding.btnFinishSetting.setOnClickListener(this)
        binding.titleBar.tvSkipBtn.setOnClickListener(this)
        // A positive id from AppSetting under MODULE_CODE shows that image as the header icon; the
        // default 0 leaves it alone.
        val iconId by AppSetting(MODULE_CODE, 0)
        if (iconId > 0) {
            binding.iconLayout?.ivIcon?.visibility = View.VISIBLE
            binding.iconLayout?.ivIcon?.setImageResource(iconId)
        }
        binding.titleBar.ivBack.setOnClickListener { finish() }
    }

    override fun onClick(view: View?) {
        when (view?.id) {
            R.id.iv_password_state -> togglePasswordVisibility(binding.ivShowPwd, binding.inputPwd)
            R.id.btn_finish_setting -> {
                // The text may be null here; the !! below runs only after validatePassword returns
                // true for it.
                val password = binding.inputPwd.text?.toString()
                if (FormValidator.validatePassword(this, password, true)) {
                    val safePassword = password!!
                    submitPassword(safePassword)
                }
            }

            // With exitAccount the tap opens the logout confirmation and this page stays open.
            // Otherwise skipping returns RESULT_OK, the same code a successful set returns, so the
            // caller cannot tell the two apart by result code.
            R.id.tv_skip_btn -> {
                if (exitAccount) {
                    WelderexAccountModuleApi.showLoginOutConfirmDialog(this, true)
                } else {
                    setResult(Activity.RESULT_OK)
                    finish()
                }
            }
        }
    }

    // 提交新密码，成功后返回 RESULT_OK 并关闭页面。
    private fun submitPassword(password: String) {
        // No request and no loading dialog when offline, only a snackbar.
        if (!WelderexAppRequestApi.isNetworkAvailable(this)) {
            WelderexAppUiApi.showSnackbar(window, getString(R.string.error_check_network))
            return
        }

        // Loading runs on Main and the repository call on IO. On state 1 the page returns
        // RESULT_OK and finishes; on any other state it stays open with the returned msg.
        launch(Dispatchers.Main) {
            showLoading(R.string.tip_submitting, true)
            val setPasswordBeanResult = async(Dispatchers.IO) {
                AccountRepository.setPassword(password)
            }

            val setPasswordBean = setPasswordBeanResult.await()
            if (setPasswordBean.state == 1) {
                dismissLoading()
                WelderexAppUiApi.showSnackbar(window, getString(R.string.passport_password_set_success))
                setResult(Activity.RESULT_OK)
                finish()
            } else {
                dismissLoading()
                WelderexAppUiApi.showSnackbar(window, setPasswordBean.msg)
            }
        }
    }

    // 切换密码明文/密文显示，并把光标移到末尾。
    private fun togglePasswordVisibility(imageView: ImageView, editText: EditText) {
        // isSelected on the icon tracks the mode: unselected means masked, so the first tap shows
        // the text.
        if (!imageView.isSelected) {
            imageView.isSelected = true
            imageView.setImageResource(R.mipmap.icon_password_show)
            editText.inputType = InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD
        } else {
            imageView.isSelected = false
            imageView.setImageResource(R.mipmap.icon_password_hide)
            editText.inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_PASSWORD
        }
        // Switching inputType can move the cursor, so it is put back after the last character;
        // empty text needs no setSelection.
        val index = editText.text.toString()
        if (index.isNotEmpty()) {
            editText.setSelection(index.length)
        }
    }

    /**
     * Both extras are read in initView with defaults true and false; MODULE_CODE only keys the
     * header icon lookup.
     */
    companion object {
        /** 是否强制设置密码，为 false 时显示跳过入口。 */
        const val EXTRA_FORCE_SETTING = "extra_force_setting"

        /** 跳过时是否弹出退出登录确认框。 */
        const val EXTRA_EXIT_ACCOUNT = "extra_exit_account"
        private const val MODULE_CODE = "0024"
    }
}
