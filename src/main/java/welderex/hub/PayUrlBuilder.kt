package welderex.hub

import android.net.Uri
import com.welderex.framework.api.WelderexAppAccountApi
import com.welderex.framework.api.WelderexAppEnvApi
import com.welderex.framework.repo.network.constant.AppUrlConstant

object PayUrlBuilder {
    /**
     * 扫码支付页面的地址
     */
    fun buildQrUrl(grant: String?, quantity: String?): String {
        val tag = WelderexAppEnvApi.getServerTag() ?: ""
        val url = AppUrlConstant.httpsScheme + AppUrlConstant.payHost + tag +
            DomainResolver.resolveDomain(AppUrlConstant.payHost, tag) + AppUrlConstant.qrPayPage +
            "?grant=" + Uri.encode(grant ?: "") + "&quantity=" + Uri.encode(quantity ?: "1") +
            "&uid=" + Uri.encode(WelderexAppAccountApi.currentLoginUserUid) +
            "&cid=" + Uri.encode(WelderexAppEnvApi.getClientId() ?: "") + "&atype=" + WelderexAppEnvApi.getAtypeId()
        return ServerHostProvider.route(url) ?: url
    }
}
