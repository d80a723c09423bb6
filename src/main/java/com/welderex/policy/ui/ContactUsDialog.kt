/*
 * A contact dialog whose initView binds three actions. One copies the weixin account string from
 * resources to the clipboard, one hands off to the separate customer-service dialog through
 * WelderexUserPolicyApi, and one closes the dialog. The customer-service text is rendered from an
 * HTML-formatted string resource, and the copy action is hidden on educational devices.
 */
package com.welderex.policy.ui

import android.Manifest
import android.graphics.Bitmap
import android.view.View
import android.view.ViewGroup
import com.welderex.framework.api.WelderexAppClipboardApi
import com.welderex.framework.api.WelderexAppEnvApi
import com.welderex.framework.api.WelderexAppPermissionApi
import com.welderex.framework.api.WelderexAppStringApi
import com.welderex.framework.api.WelderexAppUiApi
import com.welderex.framework.base.AppBaseViewBindingDialogFragment
import com.welderex.framework.repo.extension.setVisible
import com.welderex.log.api.WelderexLogApi
import com.welderex.policy.api.WelderexUserPolicyApi
import welderex.hub.ContactUsDialogBinding
import welderex.hub.R

class ContactUsDialog : AppBaseViewBindingDialogFragment<ContactUsDialogBinding>() {

    companion object Factory {
        fun create(): ContactUsDialog {
            return ContactUsDialog()
        }
    }

    private fun copyWeixinAccount(v: View) {
        WelderexAppUiApi.showToast(R.string.copy_success)
        val weixin = getString(R.string.feedback_contact_us_weixin_account)
        WelderexAppClipboardApi.copy(weixin)
    }

    private fun openCustomerService(v: View) {

        // Without an attached activity there is nothing to host the next dialog, so the click is
        // ignored and this dialog stays open.
        if (activity == null) return

        WelderexUserPolicyApi.showContactCustomerServiceDialog(activity)
        // This dialog is dismissed only after the customer-service dialog has been requested, so
        // the user moves straight from one to the other.
        dismiss()

    }

    private fun dismissOnClick(v: View) {
        dismiss()
    }

    /**
     * This uses the same sizing as the customer-service dialog, so the two appear at the same
     * width when one replaces the other.
     */
    override fun getDialogSize(): Triple<Int, Int, Float> {
        // Width: the shorter screen side minus a 24dp margin
        return Triple(
            resources.displayMetrics.heightPixels.coerceAtMost(resources.displayMetrics.widthPixels) - WelderexAppUiApi.dip2px(24f),
            ViewGroup.LayoutParams.WRAP_CONTENT,
            0.7f
        )
    }

    override fun onPostViewCreated() {

    }

    override fun initView() {
        binding.tvSaveWeixinCode.setOnClickListener(::copyWeixinAccount)
        binding.tvCustomerService.text = WelderexAppStringApi.text2Html(getString(R.string.contact_us_content))
        binding.tvCustomerService.setOnClickListener(::openCustomerService)
        binding.btnClose.setOnClickListener(::dismissOnClick)

        // Visibility is set on every initView, so it follows the current device check rather than
        // the layout default.
        binding.tvSaveWeixinCode.setVisible(!WelderexAppEnvApi.isEducationalDevices())
    }

    // Saves the bitmap to the gallery once the storage permission is granted
    private fun saveQrCode(bmp: Bitmap?) {
        if (bmp == null || activity == null) {
            return
        }

        try {
            WelderexAppPermissionApi.doSomethingWithCheckPermissionInDialogFragment(
                this, Manifest.permission.WRITE_EXTERNAL_STORAGE, 1000, {
                    if (WelderexAppUiApi.saveImageToGallery(bmp)) {
                        WelderexAppUiApi.showToast(R.string.save_success)
                    } else {
                        WelderexAppUiApi.showToast(R.string.save_failed)
                    }
                }
            )
        } catch (e: Exception) {
            WelderexLogApi.exception(logTag, e)
        }
    }
}
