/*
 * Lets a page close a dialog: the owner registers a callback, and closeDialog runs it on the UI
 * thread. Instances come only from create.
 */
package welderex.hub

import android.app.Activity
import android.os.Looper
import android.webkit.JavascriptInterface

/**
 * 问卷弹窗的桥: 页面可以关闭弹窗
 */
class WebBridge2 private constructor(activity: Activity?) : WebBridge(activity) {

    private var activeDialogCallback: (() -> Unit)? = null

    fun setActiveDialogCallback(callback: () -> Unit) {
        activeDialogCallback = callback
    }

    @JavascriptInterface
    fun closeDialog() {
        activity?.runOnUiThread { activeDialogCallback?.invoke() }
    }

    private var pageUrl: String? = null

    /**
     * 当前页面地址; WebView 只能在主线程读取, 其他线程得到最近一次读到的地址
     */
    fun getPageUrl(): String? {
        // A null url leaves the cached address unchanged.
        if (Looper.myLooper() == Looper.getMainLooper()) webView?.url?.let { pageUrl = it }
        return pageUrl
    }

    /**
     * Dropping the callback first makes any later closeDialog a no-op.
     */
    fun releaseWebView() {
        activeDialogCallback = null
        release()
    }

    companion object {
        fun create(activity: Activity?): WebBridge2 = WebBridge2(activity)
    }
}
