/*
 * Receives the WeChat SDK's redirect after a payment and passes the incoming intent to the shared
 * IWXAPI, which reports back through onResp. Pay responses are forwarded to
 * WelderexAppPayApi.onWeixinPayCallBack.
 */
package com.welderex.pay.dao.wxapi

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import com.welderex.log.api.WelderexLogApi
import com.welderex.pay.api.WelderexAppPayApi
import com.tencent.mm.opensdk.constants.ConstantsAPI
import com.tencent.mm.opensdk.modelbase.BaseReq
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler
import welderex.hub.PayPlatform
import welderex.hub.R

/**
 * Entry point the WeChat SDK opens after a payment; it hands the result to WelderexAppPayApi and
 * then closes itself.
 */
class WXPayEntryActivity : Activity(), IWXAPIEventHandler {
    /**
     * Resolved lazily on first use and may be null, which both onCreate and onNewIntent treat as
     * nothing to handle.
     */
    private val api: IWXAPI? by lazy { PayPlatform.getInstance().getWxApi() }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_wx_pay_entry)
        try {
            // The activity finishes at once when there is no api or the SDK does not accept the
            // intent. Otherwise it stays open until onResp finishes it.
            if (api == null || !api!!.handleIntent(intent, this)) {
                finish()
            }
        } catch (e: Exception) {
            // Failures are only logged, so the activity is left open in that case.
            WelderexLogApi.exception(tag, e)
        }
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // Replaces the stored intent so getIntent returns the latest redirect.
        setIntent(intent)

        api?.run {
            handleIntent(intent, this@WXPayEntryActivity)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    override fun onReq(mBaseReq: BaseReq) {}
    override fun onResp(resp: BaseResp?) {
        if (resp == null) return
        when (resp.type) {
            // Only pay responses finish the activity; any other response type leaves it open.
            ConstantsAPI.COMMAND_PAY_BY_WX -> {
                WelderexAppPayApi.onWeixinPayCallBack(resp)
                finish()
            }
        }
    }

    companion object {
        private val tag: String by lazy { WXPayEntryActivity::class.java.simpleName }
    }
}
