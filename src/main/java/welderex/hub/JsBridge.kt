package welderex.hub

import android.app.Activity
import com.welderex.framework.api.WelderexAppFileApi
import com.welderex.framework.repo.db.pojo.AppPromotionInfo
import org.json.JSONArray
import org.json.JSONObject
import java.io.File
import java.io.FileInputStream
import java.io.InputStream

/**
 * 推广页面(https://localhost/ad_detail.html)的桥: 页面资源来自价格页资源缓存(按 url 前缀),
 * 推广数据在页面加载后交给页面的 setPromotionData 函数。
 */
class JsBridge(activity: Activity?) : WebBridge(activity) {

    private var urlPrefix: String? = null

    private var noticeId: String? = null

    fun setUrlPrefix(prefix: String?) {
        urlPrefix = prefix
    }

    fun getUrlPrefix(): String? = urlPrefix

    fun setNoticeId(nid: String?) {
        noticeId = nid
    }

    fun getQrCodeSuccessCallback(): String? = qrCodeCallback

    fun getWebViewClientConfig(): String? = urlPrefix

    /**
     * Does nothing when no activity is set; the reload is posted to the UI thread.
     */
    fun refresh() {
        activity?.runOnUiThread { webView?.reload() }
    }

    /**
     * 本地页面的资源: 以 url 前缀换成网上地址后, 在已缓存的价格页资源中查找
     */
    fun loadResource(url: String?, prefix: String?, nid: String?): InputStream? {
        // Only local-host URLs with a non-empty prefix are looked up; anything else returns null.
        if (url.isNullOrEmpty() || prefix.isNullOrEmpty() || !url.startsWith(LOCAL_HOST)) return null
        val cacheName = (prefix + url.removePrefix(LOCAL_HOST).substringBefore('?')).toCacheName()
        // Page types are tried in the order ad, hongbao, product, and the first existing file
        // wins. The caller owns the opened stream.
        for (type in PAGE_TYPES) {
            val file = File(WelderexAppFileApi.getFileStoragePath("resource/$type/") + cacheName)
            if (file.exists()) return FileInputStream(file)
        }
        // nid is used only in this log line.
        Logger.info(tag, "loadResource() not cached url=$url nid=$nid")
        return null
    }

    /**
     * nid falls back to calledFrom when null, and only affects logging.
     */
    fun resolveRequest(url: String?, webConfig: String?, calledFrom: String?, nid: String? = null): InputStream? =
        loadResource(url, webConfig, nid ?: calledFrom)

    /**
     * 把业务数据交给页面
     */
    fun sendClientData(dataType: String?, data: JSONObject, spotPrice: String?, grants: List<String>?, couponsData: String?, nid: String) {
        val obj = JSONObject()
        obj.put("actionType", dataType)
        obj.put("clientData", data)
        // Null optional values are left out of the object rather than sent as JSON null; grants
        // become a JSON array of strings.
        spotPrice?.let { obj.put("spotPrice", it) }
        grants?.let { obj.put("grants", JSONArray(it)) }
        couponsData?.let { obj.put("couponsData", it) }
        obj.put("nid", nid)
        callJsMethod("setPromotionData", obj.toString())
    }

    fun setPromotionData(actionType: String?, data: JSONObject, spotPrice: String?, grants: List<String>?, couponsData: String?, nid: String) =
        sendClientData(actionType, data, spotPrice, grants, couponsData, nid)

    companion object {
        private const val LOCAL_HOST = "https://localhost/"

        private val PAGE_TYPES = arrayOf(
            AppPromotionInfo.PAGE_TYPE_AD,
            AppPromotionInfo.PAGE_TYPE_HONGBAO,
            AppPromotionInfo.PAGE_TYPE_PRODUCT
        )
    }
}
