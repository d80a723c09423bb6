package welderex.hub

import okhttp3.HttpUrl
import okhttp3.HttpUrl.Companion.toHttpUrl
import okhttp3.HttpUrl.Companion.toHttpUrlOrNull

/**
 * 服务器地址。代码中的服务器主机名（*.example）都指向同一个基地址，
 * 基地址取系统属性 welderex.server，未设置时为本机。
 */
object ServerHostProvider {
    const val BASE_URL_PROPERTY = "welderex.server"

    private const val DEFAULT_BASE_URL = "http://127.0.0.1:18090/"

    private const val SERVER_HOST_SUFFIX = ".example"

    @JvmStatic
    val baseUrl: HttpUrl
        get() = (System.getProperty(BASE_URL_PROPERTY)?.takeIf { it.isNotEmpty() } ?: DEFAULT_BASE_URL).toHttpUrl()

    @JvmStatic
    fun isServerHost(host: String?): Boolean = host?.endsWith(SERVER_HOST_SUFFIX) == true

    /**
     * 服务器主机名的地址换成基地址上的同一路径，其他地址不变
     */
    @JvmStatic
    fun route(url: HttpUrl, base: HttpUrl = baseUrl): HttpUrl {
        if (!isServerHost(url.host)) return url
        return url.newBuilder()
            .scheme(base.scheme)
            .host(base.host)
            .port(base.port)
            .encodedPath(base.encodedPath.removeSuffix("/") + url.encodedPath)
            .build()
    }

    @JvmStatic
    fun route(url: String?): String? {
        val httpUrl = url?.toHttpUrlOrNull() ?: return url
        return route(httpUrl).toString()
    }

    /**
     * @param prefix 主机前缀，如 "uc."
     * @param env 服务器环境标记
     * @param domain 域名，为空时按前缀解析
     */
    fun getHost(prefix: String, env: String?, domain: String?): String? {
        val host = prefix + (env ?: "") + (domain ?: DomainResolver.resolveDomain(prefix, env ?: ""))
        return route(UrlConfig.HTTPS_SCHEME + host)
    }
}
