/*
 * A confirmation dialog for account cancellation, built from a plain layout resource. Submitting
 * sends a feedback request on an IO thread while a loading layout is shown and the dialog cannot
 * be cancelled. On state 1 it notifies the listener registered on WelderexUserPolicyApi, then the
 * optional callback from setCallback, and dismisses. Otherwise it hides the loading layout,
 * restores cancelability and shows an error toast.
 */
package com.welderex.policy.ui

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import com.welderex.framework.api.WelderexAppEnvApi
import com.welderex.framework.api.WelderexAppRequestApi
import com.welderex.framework.api.WelderexAppUiApi
import com.welderex.framework.base.AppBaseDialogFragment
import com.welderex.log.api.WelderexLogApi
import com.welderex.policy.api.WelderexUserPolicyApi
import welderex.hub.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class UserAccountCancellationConfirmDialog : AppBaseDialogFragment() {

    interface CancellationCallback {

        fun onCancelled()

    }

    companion object Factory {
        fun create(): UserAccountCancellationConfirmDialog {
            return UserAccountCancellationConfirmDialog().apply {
                arguments = Bundle()
            }
        }
    }

    private var loadingLayout: LinearLayout? = null

    private var callback: CancellationCallback? = null

    /**
     * Wear devices get the full screen width and parent height. Other devices get the screen width
     * less 24dp with wrapped height; for example, 1080 - 72 = 1008 px at density 3.
     */
    override fun getDialogSize(): Triple<Int, Int, Float>? {
        return if (WelderexAppUiApi.isWearDevice) {
            Triple(
                resources.displayMetrics.widthPixels,
                ViewGroup.LayoutParams.MATCH_PARENT,
                1f
            )
        } else {
            Triple(
                resources.displayMetrics.widthPixels - WelderexAppUiApi.dip2px(24f),
                ViewGroup.LayoutParams.WRAP_CONTENT,
                0.7f
            )
        }
    }

    override fun getLayoutRes(): Int {
        return R.layout.dialog_user_account_cancellation_confirm
    }

    override fun initView() {

        val cancel = getRootView().findViewById<Button>(R.id.btn_cancel)
        val confirm = getRootView().findViewById<Button>(R.id.btn_confirm)
        loadingLayout = getRootView().findViewById(R.id.loading_layout)

        cancel.setOnClickListener(::onConfirmClick)
        confirm.setOnClickListener(::onCancelClick)

        isCancelable = true
    }

    override fun onPostViewCreated() {

    }

    private fun submitAccountCancellation2(v: View) {

        // The listener is checked first, so with no listener the request is never sent and the
        // loading layout is never shown.
        val listener = WelderexUserPolicyApi.onWelderexAccountCancellationListener ?: run {
            WelderexLogApi.eLog("submitAccountCancellation() failed onWelderexAccountCancellationListener=null!")
            return
        }

        loadingLayout?.visibility = View.VISIBLE

        // Cancellation stays disabled until a result arrives, so back press cannot close the
        // dialog mid-request; the failure branch turns it back on.
        isCancelable = false

        launch(Dispatchers.Main) {
            val feedbackResult = withContext(Dispatchers.IO) {
                WelderexAppRequestApi.feedback(
                    getString(R.string.account_cancel_reason),
                    WelderexAppEnvApi.getServertime() / 1000
                )
            }

            // Any state other than 1 counts as failure. The toast shows the result's message if it
            // has one, and the generic request-failed string otherwise.
            if (feedbackResult.state == 1) {
                listener.onAccountCancellation()
                // The listener runs before the optional callback, and both run before dismiss.
                callback?.onCancelled()
                dismiss()
            } else {
                loadingLayout?.visibility = View.GONE
                isCancelable = true
                WelderexAppUiApi.showToast(
                    if (feedbackResult.msg.isNullOrEmpty()) {
                        getString(R.string.request_failed)
                    } else {
                        feedbackResult.msg
                    }
                )
            }
        }

    }

    /**
     * Only a callback set before a successful submission is notified; passing null clears it.
     */
    fun setCallback(callback: CancellationCallback?) {
        this.callback = callback
    }

    private fun onConfirmClick(v: View) {
        submitAccountCancellation2(v)
    }

    private fun onCancelClick(v: View) {
        dismiss()
    }
}
