/*
 * Handles both directions between a WebView page and the app. @JavascriptInterface methods take
 * calls from the page, while callJsMethod forwards a function name and data string through
 * JsCaller to the webView given by setWebView. onPageLoaded sends the environment, postRequest
 * answers through page callbacks, and loadResource serves built-in HTML or asset files. release
 * clears webView, after which calls reach JsCaller with null.
 */
package welderex.hub

import android.app.Activity
import android.webkit.JavascriptInterface
import com.welderex.framework.api.WelderexAppAccountApi
import com.welderex.framework.api.WelderexAppEnvApi
import com.welderex.framework.api.WelderexAppRequestApi
import com.welderex.framework.base.AppBaseApplication
import com.welderex.log.api.WelderexLogApi
import com.welderex.web.js.WelderexBaseInterface
import com.welderex.web.view.WelderexWebView
import org.json.JSONObject
import java.io.ByteArrayInputStream
import java.io.InputStream

/**
 * 网页与应用之间的桥: 页面通过 [getJsName] 调用 @JavascriptInterface 方法, 应用通过 JsCaller 调用页面函数。
 * 页面加载完成时把应用环境交给页面。
 */
open class WebBridge(protected val activity: Activity?) : WelderexBaseInterface() {

    /**
     * Subclasses log under their own simple name, such as WebBridge2.
     */
    protected val tag: String by lazy { javaClass.simpleName }

    @JvmField
    protected var webView: WelderexWebView? = null

    /**
     * 扫码成功后回调的页面函数, 由页面设置
     */
    @JvmField
    protected var qrCodeCallback: String? = null

    @JavascriptInterface
    fun setQrCodeCallback(function: String?) {
        qrCodeCallback = function
    }

    fun setWebView(webView: WelderexWebView?) {
        this.webView = webView
    }

    /**
     * 页面加载完成: 把应用环境交给页面的 onPageLoaded 函数
     */
    fun onPageLoaded() {
        val env = JSONObject()
        env.put("atype", WelderexAppEnvApi.getAtypeId())
        env.put("ver", WelderexAppEnvApi.getVersion())
        env.put("cid", WelderexAppEnvApi.getClientId())
        val account = WelderexAppAccountApi.loginUserInfo
        if (WelderexAppAccountApi.isLogin(account)) {
            // uid and auth are added only for a logged-in account, so a guest page sees just
            // atype, ver and cid.
            env.put("uid", account!!.uid)
            env.put("auth", account.auth)
        }
        callJsMethod("onPageLoaded", env.toString())
    }

    fun callJsMethod(function: String?, data: String?) {
        // A missing callback name sends nothing, so a request without errorCallback fails
        // silently.
        if (function.isNullOrEmpty()) return
        JsCaller.callJs(webView, function, data)
    }

    fun sendEvent(event: String) = callJsMethod(event, null)

    open fun release() {
        webView = null
    }

    /**
     * 内置页面: 请求的就是当前页面且有内置内容时返回内置内容; 相对路径从 assets 的 [assetsPath] 目录读取
     */
    fun loadResource(currentUrl: String?, path: String?, assetsPath: String?, htmlData: String?): InputStream? {
        if (path.isNullOrEmpty()) return null
        // Built-in HTML wins only for the exact current URL and only when it is non-empty.
        if (path == currentUrl && !htmlData.isNullOrEmpty()) {
            return ByteArrayInputStream(htmlData.toByteArray())
        }
        // Absolute URLs and a missing assets folder fall through to normal loading.
        if (assetsPath.isNullOrEmpty() || path.contains("://")) return null
        return try {
            // Trimming makes exactly one slash: assetsPath web/ and path /index.html open
            // web/index.html. An absent file is logged and yields null.
            AppBaseApplication.application.assets.open(assetsPath.trimEnd('/') + "/" + path.trimStart('/'))
        } catch (e: Exception) {
            WelderexLogApi.exception(tag, e)
            null
        }
    }

    /**
     * 页面的接口请求: {url, data, successCallback, errorCallback}
     */
    @JavascriptInterface
    fun postRequest(cdata: String?) {
        if (cdata.isNullOrEmpty()) return
        // A new thread per call keeps the network request off the thread that called into the
        // bridge.
        Thread {
            try {
                val json = JSONObject(cdata)
                val data = json.optJSONObject("data") ?: JSONObject()
                // The query is appended directly: url u becomes u?atype=A&ts=T. A missing data
                // object is sent as {}.
                val result = WelderexAppRequestApi.stringRequest(
                    json.optString("url") + "?atype=" + WelderexAppEnvApi.getAtypeId() + "&ts=" + WelderexAppEnvApi.getTs(),
                    data.toString(),
                    true
                )
                // An empty or null result calls errorCallback with {}, while any text goes to
                // successCallback unchanged. Malformed cdata is only logged.
                if (result.isNullOrEmpty()) {
                    callJsMethod(json.optString("errorCallback"), JSONObject().toString())
                } else {
                    callJsMethod(json.optString("successCallback"), result)
                }
            } catch (e: Exception) {
                WelderexLogApi.exception(tag, e)
            }
        }.start()
    }

    @JavascriptInterface
    fun closePage() {
        // Finishing runs on the UI thread; with no activity nothing happens.
        activity?.runOnUiThread { activity.finish() }
    }
}
