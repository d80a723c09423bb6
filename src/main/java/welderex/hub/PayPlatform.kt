package welderex.hub

import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import com.welderex.framework.base.AppBaseApplication

/**
 * 支付与登录共用的微信 SDK 接口
 */
class PayPlatform private constructor() {

    private val api: IWXAPI? by lazy {
        WXAPIFactory.createWXAPI(AppBaseApplication.application, WxConfig.getWxAppId(), true)
    }

    fun getWxApi(): IWXAPI? = api

    companion object {

        private val platform: PayPlatform by lazy { PayPlatform() }

        @JvmStatic
        fun getInstance(): PayPlatform = platform
    }
}
