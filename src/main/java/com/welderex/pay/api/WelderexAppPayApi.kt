/*
 * Takes a purchase request, picks a payment route from payType and reports the outcome through the
 * caller's callback as an AppPurchaseResultInfo of order id and success flag. QR_PAY_TYPE opens
 * DialogQrPay. The two WXPAY types place an order with WelderexAppRequestApi on the IO dispatcher,
 * store the pending order and send a PayReq; the result arrives later through onWeixinPayCallBack,
 * which must be called when the pay response comes in. Every other type, including the two ALIPAY
 * types, ends in notAvailable.
 */
package com.welderex.pay.api

import android.app.Activity
import androidx.fragment.app.FragmentActivity
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.modelpay.PayReq
import com.welderex.framework.api.WelderexAppAuthApi
import com.welderex.framework.api.WelderexAppRequestApi
import com.welderex.framework.api.WelderexAppUiApi
import com.welderex.framework.constant.AppPayConstant
import com.welderex.framework.repo.pay.pojo.AppPurchaseResultInfo
import com.welderex.log.api.WelderexLogApi
import com.welderex.pay.pojo.WxPayContentInfo
import com.welderex.pay.ui.DialogQrPay
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.json.JSONArray
import welderex.hub.PayPlatform
import welderex.hub.R

/**
 * 支付入口: 向支付服务器下单(order.php)后交给对应的支付方式, 支付结果以服务器授权(verify.php)为准
 */
object WelderexAppPayApi {

    private const val TAG = "WelderexAppPayApi"

    private const val ALIPAY_SDK_CLASS = "com.alipay.sdk.app.PayTask"

    /**
     * The Main dispatcher makes callbacks and toasts run on the UI thread; SupervisorJob keeps one
     * failing launch from cancelling the others.
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.Main)

    /**
     * 等待微信支付结果的订单
     */
    private var pendingGrant: String? = null
    /**
     * The three pending fields describe at most one outstanding order. They are set just before
     * sendReq and cleared by the next onWeixinPayCallBack, so a second payment started before the
     * first returns replaces the first's grant and callback.
     */
    private var pendingOrderId: String? = null
    private var pendingCallback: ((AppPurchaseResultInfo) -> Unit)? = null

    /**
     * @param grant 授权码
     * @param payType 支付方式, AppPayConstant 中的 *_PAY_TYPE
     * @param price 显示的金额
     * @param quantity 购买数量
     * @param mobile 下单手机号
     * @param res 订单附带的资源
     * @param lite 精简订单
     * @param payMode 服务器的支付方式参数
     * @param notifyUrl 服务器支付通知地址
     */
    fun startPay(
        activity: Activity,
        grant: String?,
        payType: String?,
        price: String?,
        quantity: String?,
        mobile: String? = null,
        res: JSONArray? = null,
        lite: Boolean = false,
        payMode: String? = null,
        notifyUrl: String? = null,
        callback: (AppPurchaseResultInfo) -> Unit
    ) {
        WelderexLogApi.nLog("$TAG startPay() grant=$grant payType=$payType quantity=$quantity")
        // A missing grant or payType fails at once, with no order id and no toast.
        if (grant.isNullOrEmpty() || payType.isNullOrEmpty()) {
            callback(AppPurchaseResultInfo(null, false))
            return
        }
        when (payType) {
            AppPayConstant.QR_PAY_TYPE -> startQrPay(activity, grant, price, quantity, callback)
            AppPayConstant.WXPAY_TYPE, AppPayConstant.NOW_WXPAY_TYPE -> {
                val api = PayPlatform.getInstance().getWxApi()
                // Checked before ordering, so no server order is created when the API is absent or
                // the app is not installed.
                if (api == null || !api.isWXAppInstalled) {
                    notAvailable(payType, callback)
                    return
                }
                scope.launch {
                    val bean = withContext(Dispatchers.IO) {
                        // The order call blocks, so it runs on IO and the coroutine resumes on
                        // main with the result.
                        WelderexAppRequestApi.order(grant, payType, mobile, null, res, lite, payMode, notifyUrl)
                    }
                    val data = bean.orderData
                    // A failed order shows the server's message, or pay_failed when there is none,
                    // and reports the server's order id if it has one.
                    if (!bean.isSuccess || data == null) {
                        WelderexAppUiApi.showToast(bean.msg ?: activity.getString(R.string.pay_failed))
                        callback(AppPurchaseResultInfo(bean.orderId, false))
                        return@launch
                    }
                    // The orderData JSON keys map one to one onto the request fields; the package
                    // key becomes packagevalue.
                    val content = WxPayContentInfo().apply {
                        appid = data.optString("appid")
                        partnerid = data.optString("partnerid")
                        prepayid = data.optString("prepayid")
                        packagevalue = data.optString("package")
                        noncestr = data.optString("noncestr")
                        timestamp = data.optString("timestamp")
                        sign = data.optString("sign")
                    }
                    // Stored before sendReq so that onWeixinPayCallBack can find the grant, order
                    // id and callback when the response comes back.
                    pendingGrant = grant
                    pendingOrderId = bean.orderId
                    pendingCallback = callback
                    api.sendReq(PayReq().apply {
                        appId = content.appid
                        partnerId = content.partnerid
                        prepayId = content.prepayid
                        packageValue = content.packagevalue
                        nonceStr = content.noncestr
                        timeStamp = content.timestamp
                        sign = content.sign
                    })
                }
            }
            AppPayConstant.ALIPAY_PAY_TYPE, AppPayConstant.VIVO_ALIPAY_TYPE -> {
                // The class probe only feeds the log line; both ALIPAY types then end in
                // notAvailable whatever it finds.
                val hasSdk = try {
                    Class.forName(ALIPAY_SDK_CLASS); true
                } catch (e: ClassNotFoundException) {
                    false
                }
                WelderexLogApi.nLog("$TAG alipay sdk=$hasSdk")
                notAvailable(payType, callback)
            }
            else -> notAvailable(payType, callback)
        }
    }

    /**
     * Shows pay_not_installed and fails with no order id.
     */
    private fun notAvailable(payType: String, callback: (AppPurchaseResultInfo) -> Unit) {
        WelderexLogApi.nLog("$TAG payType=$payType not installed")
        WelderexAppUiApi.showToast(R.string.pay_not_installed)
        callback(AppPurchaseResultInfo(null, false))
    }

    private fun startQrPay(activity: Activity, grant: String, price: String?, quantity: String?, callback: (AppPurchaseResultInfo) -> Unit) {
        // DialogQrPay needs a FragmentActivity's fragment manager; any other Activity fails
        // without a toast.
        val fragmentActivity = activity as? FragmentActivity
        if (fragmentActivity == null) {
            callback(AppPurchaseResultInfo(null, false))
            return
        }
        val dialog = DialogQrPay.newInstance(grant, price, quantity)
        // The dialog supplies the order id and paid flag; this only wraps them for the caller.
        dialog.callback = { orderId, paid -> callback(AppPurchaseResultInfo(orderId, paid)) }
        dialog.show(fragmentActivity.supportFragmentManager, DialogQrPay::class.java.simpleName)
    }

    /**
     * 微信支付结果(WXPayEntryActivity); 成功后向服务器确认授权
     */
    fun onWeixinPayCallBack(resp: BaseResp) {
        // Pending state is read and cleared first. A repeated response therefore finds no grant or
        // callback and only shows a toast.
        val grant = pendingGrant
        val orderId = pendingOrderId
        val callback = pendingCallback
        pendingGrant = null
        pendingOrderId = null
        pendingCallback = null
        WelderexLogApi.nLog("$TAG onWeixinPayCallBack() errCode=${resp.errCode} orderId=$orderId")
        // Any non-OK code, or a response with no pending order, fails. A user cancel shows
        // pay_cancelled; every other case shows pay_failed.
        if (resp.errCode != BaseResp.ErrCode.ERR_OK || grant == null) {
            WelderexAppUiApi.showToast(if (resp.errCode == BaseResp.ErrCode.ERR_USER_CANCEL) R.string.pay_cancelled else R.string.pay_failed)
            callback?.invoke(AppPurchaseResultInfo(orderId, false))
            return
        }
        scope.launch {
            // Success is not taken from the errCode: auth(grant) is called first, and the reported
            // flag is whatever isAuthorize(grant, false) then returns.
            val paid = withContext(Dispatchers.IO) {
                WelderexAppRequestApi.auth(grant)
                WelderexAppAuthApi.isAuthorize(grant, false)
            }
            callback?.invoke(AppPurchaseResultInfo(orderId, paid))
        }
    }
}
