package welderex.hub

import okhttp3.HttpUrl

/**
 * 请求路由配置
 */
object AppRequestConfig {
    /**
     * 服务器主机名的请求实际发往的地址
     */
    fun getAppRequestRouteDatabaseConfig(): HttpUrl = ServerHostProvider.baseUrl
}
