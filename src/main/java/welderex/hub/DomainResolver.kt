/*
 * With an empty server tag, returns the DNS host recorded for the prefix (one trailing dot
 * removed), made to end in a slash. Otherwise, it returns an AppUrlConstant domain chosen by
 * isShangdi.
 */
package welderex.hub

import com.welderex.framework.api.WelderexAppEnvApi
import com.welderex.framework.repo.network.constant.AppUrlConstant

/**
 * 按主机前缀取域名（以 "/" 结尾）：正式环境优先用 DNS 数据中该接口的域名
 */
object DomainResolver {
    fun resolveDomain(host: String, serverTag: String): String {
        if (serverTag.isEmpty()) {
            val domain = DnsCache.instance.hostOf(host.removeSuffix("."))
            if (!domain.isNullOrEmpty()) return domain.removeSuffix("/") + "/"
        }
        return if (WelderexAppEnvApi.isShangdi()) AppUrlConstant.shangdiiDomain else AppUrlConstant.welderexDomain
    }
}
