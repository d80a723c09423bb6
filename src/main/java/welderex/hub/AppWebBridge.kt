/*
 * Lets a web page's server requests be made by the app, which returns the reply text as a stream.
 * reload posts to the UI thread, where the web view has to be touched.
 */
package welderex.hub

import android.app.Activity
import com.welderex.framework.api.WelderexAppRequestApi
import java.io.ByteArrayInputStream
import java.io.InputStream

/**
 * AppWebPageActivity 的桥: 页面的服务器接口由应用带上登录信息代为请求
 */
class AppWebBridge(activity: Activity?) : WebBridge(activity) {

    val qrCodeSuccessCallback: String?
        get() = qrCodeCallback

    fun reload() {
        activity?.runOnUiThread { webView?.reload() }
    }

    /**
     * @param webNid 打开页面的推广id, 随请求带上
     */
    fun getLocalResource(url: String?, webNid: String?): InputStream? {
        if (url.isNullOrEmpty()) return null
        val result = WelderexAppRequestApi.stringRequest(url) { cdata ->
            webNid?.let { cdata.put("nid", it) }
        } ?: return null
        return ByteArrayInputStream(result.toByteArray())
    }
}
