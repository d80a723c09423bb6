/*
 * A closable dialog fragment that shows its bound layout at a width taken from the screen size.
 * The close button, wired in initView, dismisses it, and the Factory create method returns a new
 * instance with no arguments.
 */
package com.welderex.policy.ui

import android.view.View
import android.view.ViewGroup
import com.welderex.framework.api.WelderexAppUiApi
import com.welderex.framework.base.AppBaseViewBindingDialogFragment
import welderex.hub.ContactCustomerServiceDialogBinding

class ContactCustomerServiceDialog : AppBaseViewBindingDialogFragment<ContactCustomerServiceDialogBinding>() {

    companion object Factory {
        fun create(): ContactCustomerServiceDialog {
            return ContactCustomerServiceDialog()
        }
    }

    private fun dismissOnClick(v: View) {
        dismiss()
    }

    /**
     * Using the shorter side keeps the width the same in portrait and landscape; for example, a
     * 1080x2340 px screen at density 3 gives 1080 - 72 = 1008 px.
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
        binding.btnClose.setOnClickListener(::dismissOnClick)
    }
}
