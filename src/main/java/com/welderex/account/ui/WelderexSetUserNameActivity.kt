/*
 * Lets the user type a new user name and submit it to the account service. A text watcher shows
 * the clear button only while the field has text; it is added in initViews and removed in
 * onDestroy. On confirm, FormValidator checks the name, and submitUserName first checks the
 * network. It then shows a loading dialog and runs AccountRepository.updateUserInfo on the IO
 * dispatcher, with only the name argument filled in. A state of 1 sets RESULT_OK and closes the
 * screen; any other state shows the returned message and keeps the screen open.
 */
package com.welderex.account.ui

import android.content.pm.ActivityInfo
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import com.welderex.framework.api.WelderexAppEnvApi
import com.welderex.framework.api.WelderexAppRequestApi
import com.welderex.framework.api.WelderexAppUiApi
import com.welderex.framework.base.AppBaseActivity
import com.welderex.framework.base.AppBaseViewBindingActivity
import welderex.hub.AccountRepository
import welderex.hub.ActivitySetUserNameBinding
import welderex.hub.AppSetting
import welderex.hub.FormValidator
import welderex.hub.R2
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.launch

class WelderexSetUserNameActivity : AppBaseViewBindingActivity<ActivitySetUserNameBinding>(),
    View.OnClickListener {
    /**
     * A single instance is held in a field so onDestroy can remove the same watcher that initViews
     * added.
     */
    private val textWatcher = ClearButtonTextWatcher()

    private inner class ClearButtonTextWatcher : TextWatcher {
        override fun onTextChanged(
            s: CharSequence?,
            start: Int,
            before: Int,
            count: Int
        ) {
            // For example, typing "a" shows the button, and deleting it back to "" hides it again.
            binding.ivClear.visibility = when {
                !s.isNullOrEmpty() -> {
                    View.VISIBLE
                }

                else -> {
                    View.GONE
                }
            }
        }

        override fun afterTextChanged(s: Editable?) {}

        override fun beforeTextChanged(
            s: CharSequence?,
            start: Int,
            count: Int,
            after: Int
        ) {
        }
    }

    override fun initViews() {
        binding.etUserName.addTextChangedListener(textWatcher)

        binding.toolbar.tvTitle.text = getString(R2.string.set_user_name_title)
        binding.ivClear.setOnClickListener(this)
        binding.btnConfirm.setOnClickListener(this)

        @Suppress("SpellCheckingInspection")
        val iconId by AppSetting("0024", 0)
        if (iconId > 0) {
            binding.headerLayout?.ivIcon?.visibility = View.VISIBLE
            binding.headerLayout?.ivIcon?.setImageResource(iconId)
        }

        binding.toolbar.ivBack.setOnClickListener { v: View ->
            this.onBackClick(v)
        }
    }

    override fun onClick(v: View?) {
        if (v?.id == R2.id.iv_clear) {
            // Clearing the text triggers the watcher, which hides the clear button.
            binding.etUserName.setText("")
        } else if (v?.id == R2.id.btn_confirm) {
            // A null text becomes "", and the validator decides whether that is accepted.
            val userName = binding.etUserName.text?.toString() ?: ""
            if (FormValidator.validator.checkUserName(this, userName)) {
                submitUserName(userName)
            }
        }
    }

    private fun onBackClick(v: View?) {
        finish()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStatusBarStyle(AppBaseActivity.ThemeStyle.STYLE_LIGHT_THEME)
        if (WelderexAppEnvApi.isSupportPad()) {
            requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_SENSOR
        }
    }

    override fun onDestroy() {
        // The watcher is removed before super.onDestroy while the binding is still in use here.
        binding.etUserName.removeTextChangedListener(textWatcher)
        super.onDestroy()
    }

    private fun submitUserName(userName: String) {
        // When offline, a snackbar is shown and nothing is sent, and no loading dialog appears.
        if (!WelderexAppRequestApi.isNetworkAvailable(this)) {
            WelderexAppUiApi.showSnackbar(window, getString(R2.string.network_unavailable))
            return
        }

        launch(Dispatchers.Main) {
            showLoadingDialog(R2.string.loading, true)

            val deferred = async(Dispatchers.IO) {
                AccountRepository.updateUserInfo(
                    userName,
                    null,
                    null,
                    null,
                    null,
                    null,
                    null,
                    null,
                    null,
                    null
                )
            }
            // await suspends the Main coroutine until the IO work finishes, so the UI updates
            // below run on the main thread.
            val baseReqBean = deferred.await()

            // Only state 1 counts as success. The loading dialog is hidden in both branches before
            // the snackbar.
            if (baseReqBean.state == 1) {
                hideLoadingDialog()
                WelderexAppUiApi.showSnackbar(window, R2.string.set_user_name_success)

                // RESULT_OK tells the calling screen that the name changed.
                setResult(RESULT_OK)
                finish()
            } else {
                hideLoadingDialog()
                WelderexAppUiApi.showSnackbar(window, baseReqBean.msg)
            }
        }

    }

    /**
     * This screen loads no web page, so the hook does nothing.
     */
    override fun loadIndexPage() {}
}
