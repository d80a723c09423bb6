/*
 * Shows a payment QR code built from the grant and quantity arguments and polls until the grant is
 * authorized, then calls callback(null, true) and dismisses. newInstance fills the argument
 * Bundle, onCreate reads it, initData builds the URL and bitmap, and onResume resets the counters
 * and starts polling. Each round waits pollIntervalMs, checks the authorization, requests it on IO
 * if missing, then launches the next round while stretching the interval as rounds add up. onStop
 * clears polling and cancels the current round; onResume begins a fresh loop.
 */
package com.welderex.pay.ui

import android.graphics.Bitmap
import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import com.welderex.framework.api.WelderexAppAuthApi
import com.welderex.framework.api.WelderexAppEnvApi
import com.welderex.framework.api.WelderexAppRequestApi
import com.welderex.framework.api.WelderexAppUiApi
import com.welderex.framework.base.AppBaseViewBindingDialogFragment
import com.welderex.log.api.WelderexLogApi
import welderex.hub.DialogQrPayBinding
import welderex.hub.NetworkUtils
import welderex.hub.PayUrlBuilder
import welderex.hub.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * 类描述：第三方支付弹窗
 */
internal class DialogQrPay: AppBaseViewBindingDialogFragment<DialogQrPayBinding>() {
    private var grant: String? = null
    private var quantity: String? = null
    private var price: String? = null

    private var qrUrl: String? = null
    private var qrBitmap: Bitmap? = null

    //轮询相关
    private var repeatCount = 0
    /**
     * Delay in ms before each check. It starts at 2000 and is reset by both onResume and initData.
     */
    private var pollIntervalMs: Long = 2000
    /**
     * Checked at the start of each round. onStop clears it and onResume sets it again.
     */
    private var polling = true
    private var pollJob: Job? = null

    /**
     * In this class it is invoked only on successful authorization, with null and true.
     */
    var callback: ((String?, Boolean) -> Unit)? = null

    override fun getLayoutId(): Int = R.layout.dialog_qr_pay

    /**
     * The width is the shorter screen side, so the dialog fits in portrait and in landscape.
     */
    override fun getDialogSize() = Triple(
        if (resources.displayMetrics.widthPixels > resources.displayMetrics.heightPixels) resources.displayMetrics.heightPixels else resources.displayMetrics.widthPixels,
        LinearLayout.LayoutParams.WRAP_CONTENT, 0.7f
    )

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.run {
            grant = getString(EXTRA_PAY_GRANT)
            price = getString(EXTRA_PAY_PRICE)
            quantity = getString(EXTRA_PAY_QUANTITY)
        }
    }

    override fun onDestroy() {
        // Frees the QR bitmap together with the fragment.
        WelderexAppUiApi.recycleBitmap(qrBitmap)
        super.onDestroy()
    }

    override fun onResume() {
        super.onResume()
        // Cancels any earlier round first, so only one polling loop runs after the counters are
        // reset.
        if (pollJob?.isActive == true) pollJob?.cancel()
        pollIntervalMs = 2000
        repeatCount = 0
        polling = true
        startPolling()
    }

    override fun onStop() {
        super.onStop()

        polling = false
        // Cancelling here stops auth requests and view access while the dialog is not visible.
        if (pollJob?.isActive == true) pollJob?.cancel()
    }

    override fun initData() {
        qrUrl = PayUrlBuilder.buildQrUrl(grant, quantity)
        WelderexLogApi.error(logTag(), "qrUrl=$qrUrl")
        qrBitmap = WelderexAppUiApi.createQrCodeBitmap(
            qrUrl!!,
            WelderexAppUiApi.dip2px(150F),
            WelderexAppUiApi.dip2px(150F),
            8
        )
        qrBitmap?.let { bitmap -> binding.qrImage.setImageBitmap(bitmap) }
        // A regenerated code starts with a fresh back-off and a fresh timeout count.
        repeatCount = 0
        pollIntervalMs = 2000
    }

    override fun initView() {
        // Tapping the refresh overlay hides it and rebuilds the QR code through initData.
        binding.refreshLayout.setOnClickListener { v ->
            onCloseClick(v)
        }
        // The price label is set only when a price argument was passed.
        price?.let { str -> binding.priceText.text = getString(R.string.pay_price_format, price) }
    }

    private fun onCloseClick(v: View) {
        binding.refreshLayout.visibility = View.GONE
        initData()
    }

    /**
     * 轮询开始
     */
    private fun startPolling() {
        if (polling) {
            // When there is no network, the dialog only shows a toast; the round is still
            // launched.
            if (!NetworkUtils.isNetworkAvailable(this)) {
                WelderexAppUiApi.showToast(R.string.network_unavailable)
            }
            // Each round ends by calling startPolling, which launches the next round as a new job
            // and stores it here. Because of this, cancelling pollJob reaches the round that is
            // currently running.
            pollJob = launch {
                WelderexLogApi.info(logTag(), "repeatCount=$repeatCount timeGap=$pollIntervalMs time=${WelderexAppEnvApi.getTs()}")
                delay(pollIntervalMs)
                //处理授权
                if (WelderexAppAuthApi.isAuthorize(grant!!, false)) {
                    // On success no further round is scheduled, which ends the loop.
                    invokeCallbackAndDismiss()
                } else {
                    // The request runs off the main thread. Its result is not read here; the next
                    // round's isAuthorize check picks it up.
                    withContext(Dispatchers.IO) {
                        // 在IO线程请求授权
                        WelderexAppRequestApi.auth(grant)
                    }
                    // After 61 failed rounds, the refresh overlay appears so the user can
                    // regenerate the code.
                    if (repeatCount > 60) { binding.refreshLayout.visibility = View.VISIBLE }
                    // The ranges are tested in order, so the boundary values go to the earlier
                    // branch. For example, 180 keeps 4000, 240 gets 6000 and 300 gets 30000. The
                    // timeout therefore first fires when repeatCount is 301. Each new interval
                    // applies from the next round's delay.
                    if (repeatCount in 120..180) {
                        pollIntervalMs = 4000
                    } else if (repeatCount in 180..240) {
                        pollIntervalMs = 6000
                    } else if (repeatCount in 240..300) {
                        pollIntervalMs = 30000
                    } else if (repeatCount >= 300) { //超过轮询次数上限，关闭
                        WelderexAppUiApi.showToast(R.string.pay_qr_timeout)
                        dismiss()
                        // Returning here ends the loop without launching another round.
                        return@launch
                    }
                    repeatCount++
                    startPolling()
                }
            }
        }
    }

    private fun invokeCallbackAndDismiss() {
        callback?.invoke(null, true)
        dismiss()
    }

    companion object {
        internal const val EXTRA_PAY_GRANT = "extra_pay_grant"
        internal const val EXTRA_PAY_PRICE = "extra_pay_price"
        internal const val EXTRA_PAY_QUANTITY = "extra_pay_quantity"

        /**
         * The grant is always put into the Bundle. Price and quantity are added only when
         * non-null, so onCreate reads null for any that were omitted.
         */
        fun newInstance(grant: String?, price: String?, quantity: String?): DialogQrPay {
            val pay = DialogQrPay()
            val bundle = Bundle()
            bundle.putString(EXTRA_PAY_GRANT, grant)
            if (price != null) {
                bundle.putString(EXTRA_PAY_PRICE, price)
            }
            if (quantity != null) {
                bundle.putString(EXTRA_PAY_QUANTITY, quantity)
            }
            pay.arguments = bundle
            return pay
        }
    }

}
