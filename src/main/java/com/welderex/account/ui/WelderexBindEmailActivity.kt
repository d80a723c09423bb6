/*
 * Lets the user bind an email address to their account. The email field's watcher shows a clear
 * button only while the field has text. Tapping bind checks the policy checkbox, then validates
 * the address with FormValidator, then checks the network. It then calls
 * AccountRepository.bindEmail off the main thread while a loading indicator shows. On state 1 it
 * toasts, returns RESULT_OK and finishes; otherwise it shows the server message in a snackbar. The
 * watcher added in initView is removed in onDestroy.
 */
package com.welderex.account.ui

import android.content.pm.ActivityInfo
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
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
import welderex.hub.ActivityBindEmailBinding
import welderex.hub.AppSetting
import welderex.hub.FormValidator
import welderex.hub.R2

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.launch

/**
 * 绑定邮箱
 *
 */
class WelderexBindEmailActivity : AppBaseViewBindingActivity<ActivityBindEmailBinding>(),
    View.OnClickListener {

    /**
     * 表单输入控件的监听器
     */
    private inner class EmailTextWatcher : TextWatcher {

        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
        }

        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            // A null or empty sequence hides the button, so clearing the field through setText("")
            // also hides it again.
            requireBinding().clearEmailButton.visibility = if (s?.isNotEmpty() == true) {
                View.VISIBLE
            } else {
                View.GONE
            }
        }

        override fun afterTextChanged(s: Editable?) {
        }
    }

    /**
     * Kept in a field so onDestroy removes the same instance that initView registered.
     */
    private val emailWatcher: TextWatcher = EmailTextWatcher()   //邮箱的TextWatcher

    /**
     * 绑定邮箱
     *
     * @param email 邮箱
     */
    private fun bindEmail(email: String) {
        //检查联网状态
        if (!WelderexAppRequestApi.isNetworkAvailable(this)) {
            //联网状态不可用
            WelderexAppUiApi.showSnackbar(window, R2.string.network_unavailable)
            // Returning here, before the coroutine starts, means no loading indicator is shown
            // while offline.
            return
        }
        //请求接口
        launch(Dispatchers.Main) {
            //显示加载项
            showLoading(R2.string.loading, true)
            // The repository call runs on the IO dispatcher while the Main coroutine suspends at
            // await, so everything after this runs back on the main thread.
            val responseBean = async(Dispatchers.IO) {
                AccountRepository.bindEmail(email)
            }.await()
            val state = responseBean.state       //状态
            val msg = responseBean.msg           //消息
            // Only state 1 counts as success; any other value shows msg. Both branches hide the
            // loading indicator before acting.
            if (state == 1) {
                //操作成功
                hideLoading()
                //通知完成
                finishWithSuccess()
            } else {
                //操作失败
                hideLoading()
                WelderexAppUiApi.showSnackbar(window, msg)
            }
        }
    }

    /**
     * 通知成功
     */
    private fun finishWithSuccess() {
        WelderexAppUiApi.showToast(getString(R2.string.bind_email_success))
        // The result is set before finish so the calling screen receives RESULT_OK.
        setResult(RESULT_OK)
        finish()
    }

    /**
     * 根据教育版设备调整界面
     */
    private fun applyEducationalDeviceState() {
        // Any throwable from the environment check or view lookups is logged rather than allowed
        // to abort initView, which calls this last.
        try {
            //检查是否为教育版设备
            if (WelderexAppEnvApi.isEducationalDevices()) {
                val checkBox: AppCompatCheckBox? = findViewById(R2.id.agreement_check)
                val container: LinearLayout? = findViewById(R2.id.agreement_layout)
                // Pre-checking the hidden box lets onClick treat the policies as accepted, since
                // the user can no longer reach the checkbox.
                checkBox?.isChecked = true
                container?.setVisible(false)
            }
        } catch (e: Throwable) {
            WelderexLogApi.exception(logTag(), e)
        }
    }

    override fun initData() {
    }

    override fun initView() {
        //初始化
        requireBinding().titleBar.titleText.text = getString(R2.string.bind_email_title)
        //监听邮箱变化
        requireBinding().emailInput.addTextChangedListener(emailWatcher)
        requireBinding().clearEmailButton.setOnClickListener(this)
        requireBinding().bindButton.setOnClickListener(this)
        //获取账号图标的资源ID
        val iconId: Int by AppSetting("0024", 0)
        if (iconId > 0) {
            //显示账号图标
            requireBinding().iconLayout?.iconImage?.visibility = View.VISIBLE
            requireBinding().iconLayout?.iconImage?.setImageResource(iconId)
        }
        requireBinding().titleBar.backButton.setOnClickListener { closeActivity(it) }
        requireBinding().policyBar.userAgreementText.setOnClickListener { showUserAgreement(it) }
        requireBinding().policyBar.privacyPolicyText.setOnClickListener { showPrivacyPolicy(it) }
        // Runs after all listeners are set, so a failure here cannot leave buttons unwired.
        applyEducationalDeviceState()
    }

    override fun onClick(view: View?) {
        when (view?.id) {
            R2.id.clear_email -> {
                //清空邮箱的输入内容
                requireBinding().emailInput.setText("")
            }

            R2.id.bind_email -> {
                val agreeState: AppCompatCheckBox? = findViewById(R2.id.agreement_check)
                // The test is != false, so a layout without the checkbox (null) also proceeds;
                // only an explicitly unchecked box blocks binding.
                if (agreeState?.isChecked != false) {
                    //获取邮箱
                    val email = requireBinding().emailInput.text?.toString() ?: ""
                    //检查邮箱的合法性
                    if (FormValidator.checkEmail(this, email)) {
                        //邮箱合法
                        //请求接口以绑定邮箱
                        bindEmail(email)
                    }
                } else {
                    //未勾选同意状态
                    WelderexAppKeyboardApi.hideKeyboard(currentFocus)
                    // The keyboard is hidden before the toast explains that the policies must be
                    // accepted first.
                    WelderexAppUiApi.showToast(R2.string.agree_policy_first)
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        //强制白色主题
        applyThemeStyle(AppBaseActivity.ThemeStyle.STYLE_LIGHT_THEME)
        // Only pad-capable environments follow the sensor; others keep the orientation the
        // activity already has.
        if (WelderexAppEnvApi.isSupportPad()) {
            //平板设备跟随传感器旋转
            requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_SENSOR
        }
    }

    override fun onDestroy() {
        //取消对邮箱变化的监听
        requireBinding().emailInput.removeTextChangedListener(emailWatcher)
        super.onDestroy()
    }

    companion object {

        /**
         * 关闭活动
         *
         * @param view 视图
         */
        @JvmStatic
        @Suppress("UNUSED_PARAMETER")
        private fun WelderexBindEmailActivity.closeActivity(view: View?) {
            // Finishes without calling setResult, so the caller gets the default canceled result.
            finish()
        }

        /**
         * 显示用户服务协议
         *
         * @param view 视图
         */
        @JvmStatic
        @Suppress("UNUSED_PARAMETER")
        private fun WelderexBindEmailActivity.showUserAgreement(view: View?) {
            // Both policy screens receive the app type ID converted to a string.
            WelderexUserPolicyApi.showUserServicesAgreement(this, WelderexAppEnvApi.getAtypeId().toString())
        }

        /**
         * 显示用户隐私政策
         *
         * @param view 视图
         */
        @JvmStatic
        @Suppress("UNUSED_PARAMETER")
        private fun WelderexBindEmailActivity.showPrivacyPolicy(view: View?) {
            WelderexUserPolicyApi.showUserPrivacyPolicy(this, WelderexAppEnvApi.getAtypeId().toString())
        }
    }
}
