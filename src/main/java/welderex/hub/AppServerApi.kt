/*
 * Builds, signs and sends the framework's server requests and turns the replies into beans, cached
 * values or callbacks. requestStringApi, requestByteArrayApi, getWordByStrokes and stream build
 * their body with loginBody, sign it with UrlSigner.signBody and send it to a URL that entry makes
 * from a host, a path and the current timestamp. Raw string, byte and file transfers go to
 * WelderexRequestClient, and most of them return null before any network access until the user has
 * agreed to the protocol. Shared state is the per-URL call log used for rate limiting, a
 * SharedPreferences response cache, and the account, auth, config and DNS stores that successful
 * replies update.
 */
package welderex.hub

import android.os.Build
import com.welderex.framework.api.WelderexAppAccountApi
import com.welderex.framework.api.WelderexAppAuthApi
import com.welderex.framework.api.WelderexAppEnvApi
import com.welderex.framework.api.WelderexAppFeedbackApi
import com.welderex.framework.api.WelderexAppFileApi
import com.welderex.framework.api.WelderexAppJsonApi
import com.welderex.framework.api.WelderexAppLearningApi
import com.welderex.framework.api.WelderexAppRequestApi
import com.welderex.framework.api.WelderexAppThreadApi
import com.welderex.framework.base.AppBaseApplication
import com.welderex.framework.constant.AppPushChannel
import com.welderex.framework.repo.db.pojo.AppFeedbackInfo
import com.welderex.framework.repo.network.constant.AppUrlConstant
import com.welderex.framework.repo.network.pojo.AliyunAccessTokenRequestBean
import com.welderex.framework.repo.network.pojo.AppBaseRequestBean
import com.welderex.framework.repo.network.pojo.AppHcrRequestData
import com.welderex.framework.repo.network.pojo.AppPersonalDataInfo
import com.welderex.framework.repo.network.pojo.AppPricePageBean
import com.welderex.framework.repo.network.pojo.AppTranslationInfo
import com.welderex.framework.repo.network.pojo.AppTtsInfo
import com.welderex.framework.repo.network.pojo.AppUpdateBean
import com.welderex.framework.repo.network.pojo.AppVodInfo
import com.welderex.framework.repo.network.pojo.CidRequestBean
import com.welderex.framework.repo.network.pojo.DeviceAuthRequestBean
import com.welderex.framework.repo.network.pojo.DevicesRequestBean
import com.welderex.framework.repo.network.pojo.FeedbackRequestBean
import com.welderex.framework.repo.network.pojo.GenCouponBean
import com.welderex.framework.repo.network.pojo.OrderRequestBean
import com.welderex.framework.repo.network.pojo.PayReceiptNotifyBean
import com.welderex.framework.repo.network.pojo.ReNewBean
import com.welderex.framework.repo.network.pojo.UploadRequestBean
import com.welderex.framework.repo.network.pojo.VerifyRequestBean
import com.welderex.framework.repo.network.pojo.WebSocketWssInfo
import com.welderex.log.api.WelderexLogApi
import com.welderex.request.api.WelderexRequestClient
import com.welderex.request.api.WelderexRequestDns
import com.welderex.request.pojo.WelderexResponseInfo
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.json.JSONArray
import org.json.JSONObject
import java.io.File
import java.nio.ByteBuffer

/**
 * 框架的服务器接口：WelderexAppRequestApi 的各项请求在这里拼装、发送并处理结果
 */
object AppServerApi {

    val logTag: String = "AppServerApi"

    /**
     * With API_CALL_WINDOW this allows at most 60 recorded calls per URL path within any 60,000 ms
     * span; checkApiCallLimit reads the log and recordApiCall feeds it.
     */
    private const val API_CALL_LIMIT = 60
    private const val API_CALL_WINDOW = 60_000L
    /**
     * Name of the SharedPreferences file shared by cacheResponse and getCachedResponseData; every
     * cached key has a companion key_time entry holding its save time in ms.
     */
    private const val RESPONSE_CACHE = "welderex_response_cache"
    private const val LEARNING_DATA_TAG = "learning"

    /**
     * Maps a URL without its query string to the timestamps of its recorded calls, oldest first.
     * Only the two synchronized methods touch it, so access is serialized on this object.
     */
    private val apiCalls = HashMap<String, ArrayDeque<Long>>()

    /**
     * Signed request URL for a host and API path, stamped with the current environment timestamp;
     * cid, requestStringApi, requestByteArrayApi, getWordByStrokes and stream send to such a URL.
     */
    private fun entry(domain: String, api: String): String = UrlSigner.buildUrl(domain, api, WelderexAppEnvApi.getTs())

    /**
     * Base body for signed requests: uid and auth go in only for a real login, meaning a non-empty
     * uid other than "0", so a guest sends no identity; cid is added whenever a client id is
     * stored.
     */
    private fun loginBody(): JSONObject {
        val body = JSONObject()
        val info = WelderexAppAccountApi.loginUserInfo
        if (info != null && !info.uid.isNullOrEmpty() && info.uid != "0") {
            body.put("uid", info.uid)
            body.put("auth", info.auth)
        }
        WelderexAppEnvApi.getClientId()?.let { body.put("cid", it) }
        return body
    }

    /**
     * Adds uid and auth as query parameters, choosing & when the URL already has a query; a
     * missing uid or auth becomes an empty value, and with no login info the URL comes back
     * unchanged.
     */
    private fun appendLogin(url: String): String {
        val info = WelderexAppAccountApi.loginUserInfo ?: return url
        return url + (if (url.contains("?")) "&" else "?") + "uid=" + (info.uid ?: "") + "&auth=" + (info.auth ?: "")
    }

    /**
     * Appends client id, atype, version and timestamp as query parameters; for example "host/p"
     * becomes "host/p?cid=...&atype=..." while "host/p?a=1" continues with "&cid=". A missing
     * client id is sent as an empty cid.
     */
    private fun appendClient(url: String): String =
        url + (if (url.contains("?")) "&" else "?") + "cid=" + (WelderexAppEnvApi.getClientId() ?: "") +
            "&atype=" + WelderexAppEnvApi.getAtypeId() + "&ver=" + WelderexAppEnvApi.getVersion() + "&ts=" + WelderexAppEnvApi.getTs()

    // region 基础请求

    /**
     * 服务器分配的客户端编号，本地没有时向服务器申请
     */
    val cid: String?
        get() {
            // A stored client id is returned at once; only when none is stored does the getter
            // request one from the data center, sending the device UUID and model.
            val local = WelderexAppEnvApi.getClientId()
            if (!local.isNullOrEmpty()) return local
            val body = JSONObject()
            body.put("uuid", WelderexAppEnvApi.getWelderexDeviceUUID())
            body.put("mod", Build.MODEL)
            UrlSigner.signBody(body)
            val bean = WelderexAppRequestApi.requestServerData<CidRequestBean>(body.toString(), entry(AppUrlConstant.datacenterHost, AppUrlConstant.getCidPath))
            val cid = bean?.cid
            // The new id is saved only when the reply succeeds with a non-empty cid, so later
            // reads skip the request; any failure returns null and the next read asks again.
            if (bean != null && bean.isSuccess && !cid.isNullOrEmpty()) {
                WelderexAppEnvApi.setClientId(cid)
                return cid
            }
            return null
        }

    /**
     * @param nocode 为 true 时地址原样请求，否则附加客户端参数
     * @param plainText 为 true 时要求明文响应，否则响应经加密传输
     */
    fun request(url: String, nocode: Boolean, plainText: Boolean): String? {
        // Returns null without a request until the user agrees to the protocol; nocode sends the
        // URL as given, otherwise client parameters are appended, and plainText is passed on
        // inverted.
        if (!WelderexAppEnvApi.isAgreeWelderexProtocol()) return null
        return WelderexRequestClient.requestNetData(if (nocode) url else appendClient(url), !plainText, false)
    }

    fun requestStringUrl(url: String, content: String?, compress: Boolean): String? {
        if (!WelderexAppEnvApi.isAgreeWelderexProtocol()) return null
        // A null content is sent as an empty string, so the request body is never null.
        return WelderexRequestClient.requestNetData(url, content ?: "", compress, true)
    }

    /**
     * The callback receives the body after signBody has run and before it is serialized, so its
     * fields are sent together with the login fields.
     */
    fun requestStringUrlCallback(url: String, callback: ((JSONObject) -> Unit)?): String? {
        val body = loginBody()
        UrlSigner.signBody(body)
        callback?.invoke(body)
        return WelderexAppRequestApi.requestServerData<String>(body.toString(), url)
    }

    fun requestStringApi(domain: String, api: String, callback: ((JSONObject) -> Unit)?): String? =
        requestStringUrlCallback(entry(domain, api), callback)

    /**
     * @param compress 请求体压缩加密后提交
     */
    fun requestStringData(entry: String?, cdata: String, utf8: Boolean, compress: Boolean, cover: RequestCallback?): String? =
        requestByteArray(entry, cdata, utf8, compress, cover)?.toString(Charsets.UTF_8)

    fun requestStringBytes(entry: String?, cdata: ByteArray, compress: Boolean): String? {
        if (!WelderexAppEnvApi.isAgreeWelderexProtocol()) return null
        return WelderexRequestClient.requestNetData(entry, cdata, compress)
    }

    /**
     * The callback, when given, is invoked exactly once with the same value that is returned: null
     * for a missing entry or no protocol consent, otherwise whatever requestNetBuffer yields.
     */
    fun requestByteArray(entry: String?, cdata: String?, utf8: Boolean, compress: Boolean, cover: RequestCallback?): ByteArray? {
        if (entry.isNullOrEmpty() || !WelderexAppEnvApi.isAgreeWelderexProtocol()) {
            cover?.onResult(null)
            return null
        }
        // The last argument is true only when there is a body to send.
        val data = WelderexRequestClient.requestNetBuffer(entry, cdata, compress, cdata != null)
        cover?.onResult(data)
        return data
    }

    fun requestByteArrayApi(domain: String, api: String, callback: ((JSONObject) -> Unit)?): ByteArray? =
        requestByteArrayUrl(entry(domain, api), callback)

    /**
     * Same flow as requestStringUrlCallback, but the reply is read as bytes.
     */
    fun requestByteArrayUrl(url: String, callback: ((JSONObject) -> Unit)?): ByteArray? {
        val body = loginBody()
        UrlSigner.signBody(body)
        callback?.invoke(body)
        return WelderexAppRequestApi.requestServerData<ByteArray>(body.toString(), url)
    }

    /**
     * @param auth 地址附加当前登录用户
     * @return 下载文件的路径，失败为 null
     */
    fun downloadFile(entry: String?, filename: String?, downloadFunc: ((Long, Long) -> Unit)?, auth: Boolean): String? {
        // With auth set, the entry URL gets the current uid and auth appended before the download;
        // downloadFunc is handed to the client unchanged.
        if (entry.isNullOrEmpty() || !WelderexAppEnvApi.isAgreeWelderexProtocol()) return null
        val url = if (auth) appendLogin(entry) else entry
        return WelderexRequestClient.requestNetFile(url, filename, false, downloadFunc)
    }

    fun downloadFileBytes(url: String?, downloadFunc: ((Long, Long) -> Unit)?, auth: Boolean): ByteArray? {
        if (url.isNullOrEmpty() || !WelderexAppEnvApi.isAgreeWelderexProtocol()) return null
        return WelderexRequestClient.requestNetFile(if (auth) appendLogin(url) else url, false, downloadFunc)
    }

    /**
     * 同一接口一分钟内最多请求 API_CALL_LIMIT 次
     */
    @Synchronized
    fun checkApiCallLimit(url: String): Boolean {
        // Returns true for a URL never recorded; otherwise drops timestamps older than the window
        // and allows the call while fewer than 60 remain. It only checks, so a caller that goes
        // ahead must call recordApiCall afterwards for the call to count.
        val calls = apiCalls[url.substringBefore("?")] ?: return true
        val now = System.currentTimeMillis()
        // Timestamps are appended in time order, so old ones sit at the front; a call logged at
        // 1,000 ms is removed by a check at 61,001 ms because 60,001 > 60,000.
        while (calls.isNotEmpty() && now - calls.first() > API_CALL_WINDOW) calls.removeFirst()
        return calls.size < API_CALL_LIMIT
    }

    @Synchronized
    fun recordApiCall(url: String) {
        // The query string is cut off, so "h/p?a=1" and "h/p?a=2" share one counter under "h/p".
        apiCalls.getOrPut(url.substringBefore("?")) { ArrayDeque() }.addLast(System.currentTimeMillis())
    }

    /**
     * 上传数据的头：随后的 JSON 长度，4 字节大端
     */
    fun buildUploadHeader(length: Int): ByteArray = ByteBuffer.allocate(4).putInt(length).array()

    /**
     * Stores the response and its save time in ms under "<key>_time"; apply writes to disk
     * asynchronously, but a read straight after already sees the new in-memory value.
     */
    fun cacheResponse(requestCacheKey: String, responseData: String) {
        AppBaseApplication.application.getSharedPreferences(RESPONSE_CACHE, 0).edit()
            .putString(requestCacheKey, responseData)
            .putLong("${requestCacheKey}_time", System.currentTimeMillis())
            .apply()
    }

    fun getCachedResponseData(requestCacheKey: String, cacheTime: Long): String? {
        val prefs = AppBaseApplication.application.getSharedPreferences(RESPONSE_CACHE, 0)
        // Entries older than cacheTime ms count as missing: saved at 10,000 and read at 20,000
        // with cacheTime 5,000 gives 10,000 > 5,000 and null. A key never saved has time 0, so it
        // is treated as expired.
        if (System.currentTimeMillis() - prefs.getLong("${requestCacheKey}_time", 0L) > cacheTime) return null
        return prefs.getString(requestCacheKey, null)
    }

    fun cacheResourcesAsync(dtype: String, ih: ((Int, Int, Int, Boolean) -> Unit)?, vararg url: String) {
        // Forwards the varargs as a list; the work still runs on the background task that
        // cacheResourcesList starts.
        cacheResourcesList(dtype, url.toList(), ih)
    }

    /**
     * 后台逐个下载资源到 resource/<dtype>/，每个文件完成后回调 (已下载数, 总数, 失败数, 是否全部完成)
     */
    fun cacheResourcesList(dtype: String, url: List<String>?, ih: ((Int, Int, Int, Boolean) -> Unit)?) {
        // A null or empty list returns at once without starting a task or calling ih.
        if (url.isNullOrEmpty()) return
        WelderexAppThreadApi.executeTask {
            val dir = WelderexAppFileApi.getFileStoragePath("resource/$dtype/")
            var done = 0
            var errors = 0
            for (item in url) {
                val path = dir + item.toCacheName()
                // A file already on disk counts as done without a download; file names come from
                // toCacheName on each URL.
                val ok = File(path).exists() || downloadFile(item, path, null, false) != null
                // ih is called after every item, and its last flag turns true only on the final
                // one; for three URLs where the second fails the calls are (1,3,0,false),
                // (1,3,1,false), (2,3,1,true).
                if (ok) done++ else errors++
                ih?.invoke(done, url.size, errors, done + errors == url.size)
            }
        }
    }

    // endregion

    // region 授权与订单

    fun checkAuth(gfrep: String?): Boolean = checkAuthGrants(listOf(gfrep ?: WelderexAppEnvApi.getAppGrant()))

    /**
     * 向服务器校验授权，保存返回的订单
     */
    fun checkAuthGrants(grants: List<String>): Boolean {
        // Sends the grants for verification; on failure nothing local changes and false is
        // returned.
        val bean = WelderexAppRequestApi.jsonBeanRequest<VerifyRequestBean>(AppUrlConstant.grantHost, AppUrlConstant.verifyPath) {
            it.put("grants", JSONArray(grants))
        }
        if (!bean.isSuccess) return false
        // On success the orders from sdata are saved, and each optional cert, sign status, sign
        // type and membership value is stored only when present, so an absent field keeps its old
        // stored value.
        bean.sdata?.values?.let { OrderInfoStore.saveAll(it) }
        bean.unlimitedCert?.let { WelderexAppAuthApi.setUserPaymentUnlimitedCert(it) }
        bean.unlimitedCertlastts?.let { WelderexAppAuthApi.setUserUnlimitedCertLastTs(it) }
        bean.upcouponCert?.let { WelderexAppAuthApi.setUserPaymentUpcouponCert(it) }
        bean.signstatus?.let { WelderexAppAuthApi.setUserPaymentSignStatus(it) }
        bean.signtype?.let { WelderexAppAuthApi.setUserPaymentSignType(it) }
        bean.oneYearMembership?.let { WelderexAppAuthApi.setOneYearMembershipFromBookScan(it) }
        // The purchase quantity list is set even when null, unlike the optional fields above.
        WelderexAppAuthApi.setLimitedPurchaseQuantityList(bean.hadbuyquantityList)
        return true
    }

    fun experience(gtype: Boolean, uname: String?, ikey: String?) {
        val bean = WelderexAppRequestApi.jsonBeanRequest<VerifyRequestBean>(AppUrlConstant.grantHost, AppUrlConstant.experiencePath) {
            // gtype chooses which id is sent: true sends the gtype id, false the atype id.
            it.put("gtype", if (gtype) WelderexAppEnvApi.getGtypeId() else WelderexAppEnvApi.getAtypeId())
            it.put("grant", WelderexAppEnvApi.getAppGrant())
            uname?.let { v -> it.put("uname", v) }
            ikey?.let { v -> it.put("ikey", v) }
        }
        // Returned orders are saved only on success; nothing is reported back to the caller.
        if (bean.isSuccess) bean.sdata?.values?.let { OrderInfoStore.saveAll(it) }
    }

    fun order(grant: String, ctype: String, mobile: String?, paid: Boolean?, res: JSONArray?, lite: Boolean, paytype: String?, callback: String?): OrderRequestBean =
        order(listOf(grant), ctype, mobile, paid, res, lite, paytype, callback)

    /**
     * orderData is an org.json object, which Moshi cannot read, so the bean is filled here
     */
    fun order(grants: List<String>, ctype: String, mobile: String?, paid: Boolean?, res: JSONArray?, lite: Boolean, paytype: String?, callback: String?): OrderRequestBean {
        // Optional arguments left null are not added to the body, while grants, ctype and lite are
        // always sent.
        val data = requestStringApi(AppUrlConstant.payHost, AppUrlConstant.orderPath) {
            it.put("grants", JSONArray(grants))
            it.put("ctype", ctype)
            it.put("lite", lite)
            mobile?.let { v -> it.put("mobile", v) }
            paid?.let { v -> it.put("paid", v) }
            res?.let { v -> it.put("res", v) }
            paytype?.let { v -> it.put("paytype", v) }
            callback?.let { v -> it.put("callback", v) }
        }
        val json = data?.let { runCatching { JSONObject(it) }.getOrNull() }
        return OrderRequestBean().apply {
            // With no reply or a reply that is not valid JSON, the bean gets state -17 and the
            // local request error text; orderId becomes null when missing or empty, and orderData
            // keeps the raw JSON object.
            state = json?.optInt("state", -17) ?: -17
            msg = json?.optString("msg") ?: AppBaseApplication.application.getString(AppStrings.ErrorMessages.requestLocalError)
            servertime = json?.optString("servertime")
            orderId = json?.optString("orderId")?.ifEmpty { null }
            orderData = json?.optJSONObject("orderData")
        }
    }

    fun orderForGoods(goodsId: String, num: Int, addressId: String, ctype: String): OrderRequestBean =
        WelderexAppRequestApi.jsonBeanRequest(AppUrlConstant.mallHost, AppUrlConstant.mallOrderPath) {
            it.put("goods_id", goodsId)
            it.put("num", num)
            it.put("address_id", addressId)
            it.put("ctype", ctype)
        }

    fun cancelOrder(oid: String?): AppBaseRequestBean =
        WelderexAppRequestApi.jsonBeanRequest(AppUrlConstant.payHost, AppUrlConstant.orderPath) {
            it.put("action", AppUrlConstant.cancelAction)
            it.put("order_id", oid)
        }

    fun receiptDataNotify(payCtype: String, errmsg: String?, oid: List<String>?, pid: String?, receiptData: String): PayReceiptNotifyBean? {
        // Any payment type containing "honor", such as "honor_iap", goes to the honor receipt
        // path; every other type goes to the huawei path.
        val path = if (payCtype.contains("honor")) AppUrlConstant.honorReceiptNotifyPath else AppUrlConstant.huaweiReceiptNotifyPath
        return WelderexAppRequestApi.jsonBeanRequest<PayReceiptNotifyBean>(AppUrlConstant.payHost, path) {
            it.put("ctype", payCtype)
            errmsg?.let { v -> it.put("errmsg", v) }
            oid?.let { v -> it.put("order_ids", JSONArray(v)) }
            pid?.let { v -> it.put("pid", v) }
            it.put("receipt", receiptData)
        }
    }

    fun genCoupon(nid: String, grant: String, mobile: String?, species: List<GenCouponBean>?, shop: Boolean?): GenCouponBean =
        WelderexAppRequestApi.jsonBeanRequest(AppUrlConstant.couponHost, AppUrlConstant.generalPath) {
            it.put("nid", nid)
            it.put("grant", grant)
            mobile?.let { v -> it.put("mobile", v) }
            // Each species entry is reduced to its grant and quantity before being sent.
            species?.let { v -> it.put("species", JSONArray(v.map { s -> JSONObject().put("grant", s.grant).put("quantity", s.quantity) })) }
            shop?.let { v -> it.put("shop", v) }
        }

    fun priceDetails() {
        val data = requestStringApi(AppUrlConstant.mallHost, AppUrlConstant.priceDetailsPath, null)
        // The reply is cached with the price details path as its key, so getCachedResponseData can
        // read it back with that same path.
        if (!data.isNullOrEmpty()) cacheResponse(AppUrlConstant.priceDetailsPath, data)
    }

    /**
     * 取售价页面的配置并缓存页面所需资源
     */
    suspend fun getPricePageResource(clientspecies: String, callback: List<String>?) {
        // The request and all downloads run on the IO dispatcher, and the call returns only after
        // every download has been attempted.
        withContext(Dispatchers.IO) {
            val bean = WelderexAppRequestApi.jsonBeanRequest<AppPricePageBean>(AppUrlConstant.mallHost, AppUrlConstant.pricePagePath) {
                it.put("clientspecies", clientspecies)
                callback?.let { v -> it.put("products", JSONArray(v)) }
            }
            if (bean.isSuccess) {
                // Both page maps are merged by id; when an id appears in both, the notice page
                // entry wins because the right-hand map of + takes precedence.
                val pages = bean.page_feedback.orEmpty() + bean.notice_page_feedback.orEmpty()
                // Each page's url prefix is stored in config under its id before any download
                // starts.
                pages.forEach { (id, info) -> ConfigRepository.setConfigValue(id, AppPricePageBean.AppPageResourceInfo.URL_PREFIX, info.url_prefix) }
                val dir = WelderexAppFileApi.getFileStoragePath("resource/$clientspecies/")
                // Every file URL is the page's url prefix, or nothing when it is null, followed by
                // the html name and then each image name; each is downloaded into
                // resource/<clientspecies>/.
                pages.values.flatMap { info -> (listOfNotNull(info.html) + info.images.orEmpty()).map { (info.url_prefix ?: "") + it } }
                    .forEach { downloadFile(it, dir + it.toCacheName(), null, false) }
            }
        }
    }

    fun getPromotionPersonalData(code: String?, url: String?): AppPersonalDataInfo? {
        val data = requestStringApi(AppUrlConstant.mallHost, AppUrlConstant.personalDataPath) {
            code?.let { v -> it.put("code", v) }
            url?.let { v -> it.put("url", v) }
        } ?: return null
        // A reply that is not valid JSON is logged and turned into null, the same result as no
        // reply.
        return try {
            val json = JSONObject(data)
            AppPersonalDataInfo().apply {
                state = json.optInt("state", -17)
                msg = json.optString("msg")
                servertime = json.optString("servertime")
                clientData = json.optJSONObject("clientData")
            }
        } catch (e: Exception) {
            WelderexLogApi.exception(logTag, e)
            null
        }
    }

    // endregion

    // region 账号与设备

    fun renew(): ReNewBean = WelderexAppRequestApi.jsonBeanRequest(AppUrlConstant.passportHost, AppUrlConstant.renewPath) {
        // With no login or no refresh token the value is null, and org.json's put then removes the
        // key, so the request goes out without refresh.
        it.put("refresh", WelderexAppAccountApi.loginUserInfo?.refresh)
    }

    fun reLoginWithReNew(token: String, uid: String, auth: String): ReNewBean =
        WelderexAppRequestApi.jsonBeanRequest(AppUrlConstant.passportHost, AppUrlConstant.renewPath) {
            it.put("token", token)
            it.put("uid", uid)
            it.put("auth", auth)
        }

    fun devices(ikey: String?): DevicesRequestBean = WelderexAppRequestApi.jsonBeanRequest(AppUrlConstant.ucHost, AppUrlConstant.devicesPath) {
        ikey?.let { v -> it.put("remove", v) }
    }

    /**
     * 设备认证，通过后保存认证信息与认证时间
     */
    fun deviceAuth(): DeviceAuthRequestBean {
        val sn = WelderexAppEnvApi.getDeviceSn()
        val bean = WelderexAppRequestApi.jsonBeanRequest<DeviceAuthRequestBean>(AppUrlConstant.grantHost, AppUrlConstant.hwActivatePath) {
            it.put("sn", sn)
            it.put("mod", Build.MODEL)
        }
        // Keys are stored only when the reply succeeds and deviceAuthStatus is set; a missing
        // pubkey or hdbkey is stored as an empty string, and the serial that was sent is stored
        // with them.
        if (bean.isSuccess && bean.deviceAuthStatus) {
            ConfigStore.put(1, "1102", bean.pubkey ?: "")
            ConfigStore.put(1, "1103", bean.hdbkey ?: "")
            ConfigStore.put(1, "1104", bean.deviceAuthTime)
            ConfigStore.put(1, "1105", sn)
            AppSetting.put("00595", WelderexAppEnvApi.getServertime())
        }
        return bean
    }

    fun uploadFile(enc: Boolean, fileBuffer: ByteArray, dtype: String, src: Int): UploadRequestBean =
        WelderexAppRequestApi.jsonBeanDataUploadRequest(AppUrlConstant.imgHost, AppUrlConstant.uploadImgPath, fileBuffer) {
            it.put("enc", enc)
            it.put("dtype", dtype)
            it.put("src", src)
        }

    fun getWebSocketUri(areaCode: String?, ext: HashMap<String, String>?): WebSocketWssInfo? {
        // The path is apiPath filled with getAction; every ext entry is copied into the body as a
        // top-level field, so an area_code key in ext replaces the value set just above.
        val bean = WelderexAppRequestApi.jsonBeanRequest<WebSocketWssInfo>(AppUrlConstant.hducHost, AppUrlConstant.apiPath.format(AppUrlConstant.getAction)) {
            areaCode?.let { v -> it.put("area_code", v) }
            ext?.forEach { (k, v) -> it.put(k, v) }
        }
        // Callers get null instead of an unsuccessful bean.
        return if (bean.isSuccess) bean else null
    }

    fun uploadPushToken(token: String?, pushChannel: AppPushChannel): Boolean =
        WelderexAppRequestApi.jsonBeanRequest<AppBaseRequestBean>(AppUrlConstant.datacenterHost, AppUrlConstant.pushTokenPath) {
            it.put("token", token)
            // The channel is sent as the enum constant's name.
            it.put("channel", pushChannel.name)
        }.isSuccess

    // endregion

    // region 配置、反馈与统计

    fun update() {
        val data = requestStringApi(AppUrlConstant.datacenterHost, AppUrlConstant.updatePath, null) ?: return
        // Stops at the first of no reply, an unparsable reply or an unsuccessful bean; only a full
        // success updates the server time and the cache.
        val bean = WelderexAppJsonApi.fromJson<AppUpdateBean>(data) ?: return
        if (!bean.isSuccess) return
        // A servertime that is not a number is skipped while the reply is still cached.
        bean.servertime?.toLongOrNull()?.let { WelderexAppEnvApi.setServertime(it) }
        cacheResponse(AppUrlConstant.updatePath, data)
    }

    fun combineUpdate(gtype: String, gh: ((String, String, Boolean) -> Unit)?): Boolean {
        val data = requestStringApi(AppUrlConstant.datacenterHost, AppUrlConstant.combineUpdatePath) { it.put("gtype", gtype) } ?: return false
        val json = JSONObject(data)
        // Any state other than 1 is a failure; a success with no app object still returns true
        // without calling gh.
        if (json.optInt("state") != 1) return false
        val app = json.optJSONObject("app") ?: return true
        // gh gets version, download url and the force flag, with missing strings as empty and a
        // missing force as false.
        gh?.invoke(app.optString("version"), app.optString("durl"), app.optBoolean("force"))
        return true
    }

    /**
     * 更新自有 DNS 数据
     */
    fun dns() {
        val context = AppBaseApplication.application
        val data = requestStringApi(AppUrlConstant.datacenterHost, AppUrlConstant.localDnsPath) {
            it.put("ver", WelderexRequestDns.instance.getDnsDataVer(context))
        } ?: return
        // The whole reply goes to the DNS store together with the environment flag and server tag,
        // a null tag being passed as empty.
        WelderexRequestDns.instance.updateWelderexDnsData(data, context, WelderexAppEnvApi.isShangdi(), WelderexAppEnvApi.getServerTag() ?: "")
        // The public ip is read separately from data.ip and set only when non-empty.
        val ip = JSONObject(data).optJSONObject("data")?.optString("ip")
        if (!ip.isNullOrEmpty()) WelderexRequestDns.instance.setPublicIp(ip)
    }

    fun initAliyunToken(refreshToken: Boolean): String? {
        // Without refreshToken a stored non-empty token is returned without a request; an empty
        // stored token falls through to a fresh request.
        if (!refreshToken) {
            val token = WelderexAppEnvApi.getAliyunToken()
            if (!token.isNullOrEmpty()) return token
        }
        val bean = WelderexAppRequestApi.jsonBeanRequest<AliyunAccessTokenRequestBean>(AppUrlConstant.asrHost, AppUrlConstant.nlsPath)
        val token = bean.token ?: return null
        // The token id and its expire time are stored under settings keys; a missing id is stored
        // as empty while null is returned.
        AppSetting.put("00371", token.id ?: "")
        AppSetting.put("0038", token.expireTime)
        return token.id
    }

    fun feedback(content: String?, time: Long?): AppBaseRequestBean {
        // A null time means now, in seconds; the same value is sent and used for the local copy of
        // the message.
        val sendTime = time ?: System.currentTimeMillis() / 1000
        val bean = WelderexAppRequestApi.jsonBeanRequest<FeedbackRequestBean>(AppUrlConstant.ccmsHost, AppUrlConstant.feedbackPath) {
            // With content the request sends a new message; without it the request sends since,
            // the last stored update time, instead.
            if (content != null) {
                it.put("content", content)
                it.put("time", sendTime)
            } else {
                it.put("since", WelderexAppFeedbackApi.findLastUpdateTime())
            }
        }
        if (!bean.isSuccess) return bean
        // The user's own message is stored locally only after the server accepts it.
        if (content != null) {
            WelderexAppFeedbackApi.addUserMessage(AppFeedbackInfo().apply {
                message_type = AppFeedbackInfo.MESSAG_TYPE_FEEDBACK
                message_content = content
                message_time = sendTime
            }, false)
        }
        val replies = bean.messages?.map { (t, text) ->
            AppFeedbackInfo().apply {
                message_type = AppFeedbackInfo.MESSAG_TYPE_REPLY
                message_content = text
                // Reply times are parsed from the map keys; a key that is not a number gives time
                // 0.
                message_time = t.toLongOrNull() ?: 0L
            }
        }
        if (!replies.isNullOrEmpty()) WelderexAppFeedbackApi.addUserMessageList(replies, false)
        return bean
    }

    fun uploadLogData(logFilenames: String?): Boolean {
        if (logFilenames.isNullOrEmpty()) return false
        // The names are split on commas and entries that are not existing files are dropped
        // without notice; uploads run in order and stop at the first failure because all
        // short-circuits. If no listed file exists, nothing is sent and the result is true.
        return logFilenames.split(",").filter { File(it).isFile }.all { path ->
            WelderexAppRequestApi.jsonBeanDataUploadRequest<AppBaseRequestBean>(AppUrlConstant.logHost, AppUrlConstant.clientLogPath, File(path).readBytes()) {
                it.put("name", File(path).name)
            }.isSuccess
        }
    }

    fun uploadUserLabel() {
        val label = WelderexAppEnvApi.getUserTagData()
        if (label.isNullOrEmpty()) return
        WelderexAppRequestApi.jsonBeanRequest<AppBaseRequestBean>(AppUrlConstant.datacenterHost, AppUrlConstant.uiPath) {
            it.put("label", label)
        }
    }

    fun uploadClientAttribution(trackId: String): Boolean =
        WelderexAppRequestApi.jsonBeanRequest<AppBaseRequestBean>(AppUrlConstant.datacenterHost, AppUrlConstant.clientAddIdfaPath) {
            it.put("track_id", trackId)
        }.isSuccess

    fun clientAscribe(oaid: String): Boolean =
        WelderexAppRequestApi.jsonBeanRequest<AppBaseRequestBean>(AppUrlConstant.datacenterHost, AppUrlConstant.clientAscribePath) {
            it.put("oaid", oaid)
        }.isSuccess

    fun uploadAppStatisticData(labelData: JSONArray): Boolean =
        WelderexAppRequestApi.jsonBeanRequest<AppBaseRequestBean>(AppUrlConstant.logHost, AppUrlConstant.appLogPath) {
            it.put("data", labelData)
        }.isSuccess

    /**
     * 学习记录与服务器同步，需登录
     */
    fun appDataSync() {
        // Nothing is sent while logged out.
        if (!WelderexAppAccountApi.isLogin()) return
        val data = requestStringApi(AppUrlConstant.datacenterHost, AppUrlConstant.apiPath.format(AppUrlConstant.syncAction)) {
            it.put("tag", LEARNING_DATA_TAG)
            it.put("data", WelderexAppLearningApi.getLearningDataForSync(LEARNING_DATA_TAG))
        } ?: return
        val json = JSONObject(data)
        // Only a reply with state 1 and an sdata object is handed back to the learning store.
        if (json.optInt("state") != 1) return
        json.optJSONObject("sdata")?.let { WelderexAppLearningApi.handlerLearningDataSyncData(it, LEARNING_DATA_TAG) }
    }

    fun checkInCampClockIn(campId: String?, day: Int): AppBaseRequestBean =
        WelderexAppRequestApi.jsonBeanRequest(AppUrlConstant.datacenterHost, AppUrlConstant.apiPath.format(AppUrlConstant.clockInAction)) {
            campId?.let { v -> it.put("camp_id", v) }
            it.put("day", day)
        }

    fun checkInCampRequestRegisterData(campId: String?): String? =
        requestStringApi(AppUrlConstant.datacenterHost, AppUrlConstant.apiPath.format(AppUrlConstant.getInfoAction)) {
            campId?.let { v -> it.put("camp_id", v) }
        }

    fun checkInCampUpdateGrade(campId: String?, grade: String): String? =
        requestStringApi(AppUrlConstant.datacenterHost, AppUrlConstant.apiPath.format(AppUrlConstant.submitAction)) {
            campId?.let { v -> it.put("camp_id", v) }
            it.put("grade", grade)
        }

    // endregion

    // region 语音、翻译与媒体

    fun requestNetDataV5(chirVoiceSrc: String?, voice: ByteArray?): WelderexResponseInfo? =
        WelderexRequestClient.requestNetDataV5(chirVoiceSrc, voice)

    /**
     * The signed ASR URL uses the caller's ts instead of the current one, then gets uid and auth,
     * and finally the mode parameter.
     */
    fun asrRequest(asrMode: String, filename: ByteArray?, ts: String): WelderexResponseInfo? =
        WelderexRequestClient.requestNetDataV5(appendLogin(UrlSigner.buildUrl(AppUrlConstant.asrHost, AppUrlConstant.apiPath.format(AppUrlConstant.asrAction), ts)) + "&mode=" + asrMode, filename)

    fun translateInfo(prompt: String?): AppTranslationInfo =
        WelderexAppRequestApi.jsonBeanRequest(AppUrlConstant.cmsHost, AppUrlConstant.translateGeneralPath) { it.put("prompt", prompt) }

    fun ttsInfo(prompt: String, mode: String?): AppTtsInfo =
        WelderexAppRequestApi.jsonBeanRequest(AppUrlConstant.cmsHost, AppUrlConstant.nlpPath) {
            it.put("prompt", prompt)
            mode?.let { v -> it.put("mode", v) }
        }

    fun getWordByStrokes(strokes: String): AppHcrRequestData {
        // A missing reply becomes a bean with state -17 rather than null, so callers always get an
        // object.
        val body = loginBody().put("strokes", strokes)
        UrlSigner.signBody(body)
        return WelderexAppRequestApi.requestServerData<AppHcrRequestData>(body.toString(), entry(AppUrlConstant.cmsHost, AppUrlConstant.hcrPath))
            ?: AppHcrRequestData(null).apply { state = -17 }
    }

    fun vod(usess: String?, ftype: String?, filename: String?, vd: String?): String? =
        requestStringApi(AppUrlConstant.svideoHost, AppUrlConstant.vodPath) { fillVod(it, usess, ftype, filename, vd) }

    fun vodInfo(usess: String?, ftype: String?, filename: String?, vd: String?): AppVodInfo =
        WelderexAppRequestApi.jsonBeanRequest(AppUrlConstant.svideoHost, AppUrlConstant.vodPath) { fillVod(it, usess, ftype, filename, vd) }

    private fun fillVod(body: JSONObject, usess: String?, ftype: String?, filename: String?, vd: String?) {
        // All four are put even when null; org.json then leaves the key out, so absent values are
        // omitted from the body.
        body.put("usess", usess)
        body.put("ftype", ftype)
        body.put("filename", filename)
        body.put("vd", vd)
    }

    fun streamTranslation(autoFoldLine: Boolean, sentence: String, onMessage: (Boolean, String) -> Unit, onError: (Throwable) -> Unit) {
        stream(AppUrlConstant.AppAgentWorkflow.AGENT_REQ_TRANSLATE_STREAM, onMessage, onError) {
            it.put("prompt", sentence)
            it.put("fold", autoFoldLine)
        }
    }

    fun grammarPointRequest(newSession: Boolean, sentence: String, onMessage: (Boolean, String) -> Unit, onError: (Throwable) -> Unit) {
        aiStream(newSession, AppUrlConstant.AppAgentWorkflow.AGENT_REQ_GRAMMAR_POINTS_STREAM, sentence, onMessage, onError)
    }

    fun streamGrammarAnalysis(autoFoldLine: Boolean, sentence: String, onMessage: (Boolean, String) -> Unit, onError: (Throwable) -> Unit) {
        stream(AppUrlConstant.AppAgentWorkflow.AGENT_REQ_GRAMMAR_ANALYSIS_STREAM, onMessage, onError) {
            it.put("prompt", sentence)
            it.put("fold", autoFoldLine)
        }
    }

    /**
     * newSession is sent as new_session together with the prompt; grammarPointRequest reaches the
     * grammar points agent through here.
     */
    fun aiStream(newSession: Boolean, agent: AppUrlConstant.AppAgentWorkflow, prompt: String, onMessage: (Boolean, String) -> Unit, onError: (Throwable) -> Unit) {
        stream(agent, onMessage, onError) {
            it.put("prompt", prompt)
            it.put("new_session", newSession)
        }
    }

    /**
     * 流式内容逐段回调 (false, 内容)，结束时回调 (true, "")
     */
    private fun stream(agent: AppUrlConstant.AppAgentWorkflow, onMessage: (Boolean, String) -> Unit, onError: (Throwable) -> Unit, fill: (JSONObject) -> Unit) {
        val body = loginBody()
        // fill runs before signBody, so the fields it adds are already in the body when it is
        // signed, whereas requestStringUrlCallback runs its callback after signing.
        fill(body)
        UrlSigner.signBody(body)
        // Set by the error callback so that the closing message is skipped after a failure.
        var failed = false
        // Each received chunk is decoded as UTF-8 and passed on as (false, text).
        WelderexRequestClient.streamRequestNetData(entry(AppUrlConstant.agentifyHost, agent.api), body.toString(), false, false, null,
            { data: ByteArray -> onMessage(false, String(data, Charsets.UTF_8)) },
            { e: Throwable ->
                failed = true
                onError(e)
            })
        // The end marker (true, "") is sent after streamRequestNetData returns, and only if
        // onError was not called by then.
        if (!failed) onMessage(true, "")
    }

    // endregion
}
