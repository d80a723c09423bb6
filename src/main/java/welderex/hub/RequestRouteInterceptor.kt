package welderex.hub

import okhttp3.HttpUrl
import okhttp3.Interceptor
import okhttp3.Response

/**
 * 把发往服务器主机名的请求改发到路由地址，原主机名放在 X-Forwarded-Host 中
 */
class RequestRouteInterceptor(private val route: HttpUrl) : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        val url = request.url
        if (!ServerHostProvider.isServerHost(url.host)) {
            return chain.proceed(request)
        }
        return chain.proceed(
            request.newBuilder()
                .url(ServerHostProvider.route(url, route))
                .header("X-Forwarded-Host", url.host)
                .build()
        )
    }
}
