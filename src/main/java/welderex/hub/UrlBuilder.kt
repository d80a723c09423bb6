package welderex.hub

import android.net.Uri
import com.welderex.framework.api.WelderexAppEnvApi
import com.welderex.framework.repo.network.constant.AppUrlConstant

object UrlBuilder {
    /**
     * 协议页面地址，格式与 AppUrlConstant 中的协议页面相同
     *
     * @param id 应用编号
     * @param host 主机前缀，如 "about."
     * @param path 页面路径，以 "?" 结尾
     */
    fun buildUrl(id: Int, host: String, path: String, clientId: String?): String {
        // A null tag becomes "" so the text "null" never enters the host.
        val tag = WelderexAppEnvApi.getServerTag() ?: ""
        // clientId and channel are URL-encoded; a null clientId gives an empty cid.
        val url = AppUrlConstant.httpsScheme + host + tag + DomainResolver.resolveDomain(host, tag) + path +
            "f=" + id + "&cid=" + Uri.encode(clientId ?: "") + "&chn=" + Uri.encode(WelderexAppEnvApi.getChannel() ?: "")
        // When route gives null, the unrouted url is used.
        return ServerHostProvider.route(url) ?: url
    }
}
