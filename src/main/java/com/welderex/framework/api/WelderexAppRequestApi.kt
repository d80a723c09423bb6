/*
 * Exposes the app's network operations as static-style functions on one companion object. Most of
 * them forward their arguments unchanged to AppSettings, DownloadManager or WelderexRequestClient.
 * The inline reified jsonBeanRequest and jsonBeanDataUploadRequest overloads do their own work.
 * They build a JSON body from the logged-in user and the cid, sign it, let the caller's callback
 * edit it, send it and parse the reply into T. They share one fallback, a new T with state -17. On
 * state -1 they reset the server time instead of returning the reply. requestServerData is the
 * send-and-parse step behind jsonBeanRequest, gated by a call limit and the privacy consent.
 */
package com.welderex.framework.api

import android.content.Context
import com.welderex.framework.base.AppBaseApplication
import com.welderex.framework.constant.AppPushChannel
import com.welderex.framework.repo.network.constant.AppUrlConstant
import com.welderex.framework.repo.network.pojo.AppBaseRequestBean
import com.welderex.framework.repo.network.pojo.AppHcrRequestData
import com.welderex.framework.repo.network.pojo.AppPersonalDataInfo
import com.welderex.framework.repo.network.pojo.AppTranslationInfo
import com.welderex.framework.repo.network.pojo.AppTtsInfo
import com.welderex.framework.repo.network.pojo.AppVodInfo
import com.welderex.framework.repo.network.pojo.DeviceAuthRequestBean
import com.welderex.framework.repo.network.pojo.DevicesRequestBean
import com.welderex.framework.repo.network.pojo.GenCouponBean
import com.welderex.framework.repo.network.pojo.OrderRequestBean
import com.welderex.framework.repo.network.pojo.PayReceiptNotifyBean
import com.welderex.framework.repo.network.pojo.ReNewBean
import com.welderex.framework.repo.network.pojo.UploadRequestBean
import com.welderex.framework.repo.network.pojo.WebSocketWssInfo
import com.welderex.log.api.WelderexLogApi
import com.welderex.request.api.WelderexRequestClient
import com.welderex.request.pojo.WelderexResponseInfo
import welderex.hub.AppServerApi as AppSettings
import welderex.hub.AppStrings
import welderex.hub.DownloadManager
import welderex.hub.RequestCallback
import welderex.hub.UrlSigner
import org.apache.commons.lang3.ArrayUtils
import org.json.JSONArray
import org.json.JSONObject

/**
 * Holds no instance state. Every member sits in the companion object, so callers use the class
 * name and never construct it.
 */
class WelderexAppRequestApi {

    /**
     * The companion declares no backing fields. cid, login info, server time and download state
     * are read from or written to the objects it calls.
     */
    companion object {

        /**
         * 在后台通过子线程异步拉取并自动缓存到本地持久化。
         * 用于主动拉取应用工作流程中所需要的各种离线兜底资源。
         * @param dtype 拉取并缓存类型
         * @param ih 每下载一个资源文件后的反馈 入参(下载文件数,总文件数,下载错误数) 为后台线程回调
         * @param url 需要拉取的资源
         * @see AppSettings.cacheResourcesAsync
         */
        fun asynchronousRequestResourcesAndAutoCache(
            dtype: String,
            ih: ((downloadFileCount: Int, totalCount: Int, errCount: Int, echo: Boolean) -> Unit)? = null,
            vararg url: String
        ) {
            // The spread operator hands the vararg array on as a new vararg, so a call with no url
            // forwards an empty array. What an empty array does is left to cacheResourcesAsync.
            AppSettings.cacheResourcesAsync(dtype, ih, *url)
        }

        /**
         * 在后台通过子线程异步拉取并自动缓存到本地持久化。
         * 用于主动拉取应用工作流程中所需要的各种离线兜底资源。
         * @param dtype 拉取并缓存类型
         * @param ih 每下载一个资源文件后的反馈 入参(下载文件数,总文件数,下载错误数) 为后台线程回调
         * @param url 需要拉取的资源列表
         * @see AppSettings.cacheResourcesList
         */
        fun asynchronousRequestResourcesAndAutoCache(
            dtype: String,
            ih: ((downloadFileCount: Int, totalCount: Int, errCount: Int, echo: Boolean) -> Unit)? = null,
            url: List<String>?
        ) {
            // Passes url before ih, the reverse of the vararg overload's order, and forwards a
            // null list unchanged. Kotlin picks this overload when the third argument is a List
            // and the vararg one when plain strings are given.
            AppSettings.cacheResourcesList(dtype, url, ih)
        }

        /**
         * 获取APP内部产生的CID
         * @see AppSettings.cid
         */
        val cid: String?
            get() = AppSettings.cid

        /**
         * @see AppSettings.initAliyunToken
         */
        fun initAliyunToken(refreshToken: Boolean): String? {
            // refreshToken is forwarded as given. The returned token is nullable and callers must
            // handle null.
            return AppSettings.initAliyunToken(refreshToken)
        }

        /**
         * @see AppSettings.uploadUserLabel
         */
        fun uploadUserLabel() {
            // This and appDataSync both return Unit, so callers get no success signal from this
            // layer.
            return AppSettings.uploadUserLabel()
        }

        /**
         * @see AppSettings.appDataSync
         */
        fun appDataSync() {
            return AppSettings.appDataSync()
        }

        /**
         * @see  AppSettings.checkAuth
         */
        fun auth(gfrep: String? = null): Boolean {
            // With no argument gfrep is null. Passing a List<String> instead selects the grants
            // overload below, since Kotlin resolves the two auth functions by parameter type.
            return AppSettings.checkAuth(gfrep)
        }

        /**
         * @see  AppSettings.checkAuthGrants
         */
        fun auth(grants: List<String>): Boolean {
            // Forwards the whole grants list in one call. An empty list is passed through and its
            // meaning is decided by checkAuthGrants.
            return AppSettings.checkAuthGrants(grants)
        }

        /**
         * @see AppSettings.dns
         */
        fun dns() {
            AppSettings.dns()
        }

        /**
         * @see AppSettings.requestStringUrlCallback
         */
        fun stringRequest(url: String, callback: ((JSONObject) -> Unit)? = null): String? {
            // The five stringRequest overloads are told apart by parameters. One String with an
            // optional lambda lands here. Two Strings with an optional lambda go to
            // requestStringApi. A String plus content and a Boolean go to requestStringUrl. The
            // entry forms need two Booleans or a ByteArray. A two-String call without a Boolean
            // always resolves to the domain/api form, never this one.
            return AppSettings.requestStringUrlCallback(url, callback)
        }

        /**
         * @see AppSettings.requestStringUrl
         */
        fun stringRequest(
            url: String,
            content: String?,
            compress: Boolean
        ): String? {
            // content may be null. compress is forwarded untouched.
            return AppSettings.requestStringUrl(url, content, compress)
        }

        /**
         * @see AppSettings.requestStringApi
         */
        fun stringRequest(
            domain: String,
            api: String,
            callback: ((JSONObject) -> Unit)? = null
        ): String? {
            return AppSettings.requestStringApi(domain, api, callback)
        }

        /**
         * @see AppSettings.requestStringData
         */
        fun stringRequest(
            entry: String?,
            cdata: String,
            utf8: Boolean,
            compress: Boolean,
            cover: RequestCallback? = null
        ): String? {
            // cover defaults to null. utf8 and compress are passed in the same order
            // requestStringData takes them.
            return AppSettings.requestStringData(entry, cdata, utf8, compress, cover)
        }

        /**
         * @see AppSettings.requestStringBytes
         */
        fun stringRequest(
            entry: String?,
            cdata: ByteArray,
            compress: Boolean
        ): String? {
            // ByteArray data selects this overload instead of the String one above, and this form
            // takes no callback.
            return AppSettings.requestStringBytes(entry, cdata, compress)
        }

        /**
         * @see AppSettings.request
         */
        @Deprecated(
            message = "ClearText Request Not Recommended!",
            replaceWith = ReplaceWith("nothing"),
            level = DeprecationLevel.WARNING
        )
        /**
         * Deprecated at WARNING level, so existing calls still compile and only raise a warning.
         */
        fun request(
            url: String,
            nocode: Boolean,
            plainText: Boolean
        ): String? {
            return AppSettings.request(url, nocode, plainText)
        }

        /**
         * @see AppSettings.requestByteArray
         * @return null==请求错误
         */
        fun byteArrayRequest(
            entry: String?,
            cdata: String?,
            utf8: Boolean,
            compress: Boolean,
            cover: RequestCallback? = null
        ): ByteArray? {
            // String? data with two Booleans lands here. Two Strings with an optional lambda go to
            // requestByteArrayApi, and one String with an optional lambda goes to
            // requestByteArrayUrl.
            return AppSettings.requestByteArray(entry, cdata, utf8, compress, cover)
        }

        /**
         * @see AppSettings.requestByteArrayApi
         */
        fun byteArrayRequest(
            domain: String,
            api: String,
            callback: ((JSONObject) -> Unit)? = null
        ): ByteArray? {
            return AppSettings.requestByteArrayApi(domain, api, callback)
        }

        /**
         * @see AppSettings.requestByteArrayUrl
         */
        fun byteArrayRequest(
            url: String,
            callback: ((JSONObject) -> Unit)? = null
        ): ByteArray? {
            return AppSettings.requestByteArrayUrl(url, callback)
        }

        /**
         * @see AppSettings.downloadFile
         */
        fun downloadFileRequest(
            entry: String?,
            filename: String?,
            downloadFunc: ((Long, Long) -> Unit)? = null,
            auth: Boolean = false
        ): String? {
            // filename has no default, so this overload is only chosen when a second argument is
            // given. auth defaults to false and downloadFunc to null.
            return AppSettings.downloadFile(entry, filename, downloadFunc, auth)
        }

        /**
         * @see AppSettings.downloadFileBytes
         * @return ByteArray
         */
        fun downloadFileRequest(
            url: String?,
            downloadFunc: ((Long, Long) -> Unit)? = null,
            auth: Boolean = false
        ): ByteArray? {
            // A single-argument call resolves here, because the String-returning overload needs
            // filename. The bytes come back directly instead of a String result.
            return AppSettings.downloadFileBytes(url, downloadFunc, auth)
        }

        /**
         * T must be AppBaseRequestBean or a subclass with a public no-argument constructor. The
         * fallback creates T by reflection and casts it outside the try, so a T that breaks either
         * rule throws to the caller instead of yielding state -17. A parsed bean whose state is
         * not -1 is returned as is. A missing cid, no reply, an exception or state -1 all end in
         * the fallback.
         */
        inline fun <reified T> jsonBeanRequest(
            domain: String,
            api: String,
            noinline callback: ((JSONObject) -> Unit)? = null
        ): T {
            // Built before the try, so an exception from buildUrl or getTs reaches the caller
            // rather than becoming the -17 fallback. If the result is null or empty,
            // requestServerData sends nothing.
            val entry = UrlSigner.buildUrl(domain, api, WelderexAppEnvApi.getTs())
            try {
                // Only logs the requirement on T. Nothing here checks it; the cast after the try
                // does.
                WelderexLogApi.debug(
                    AppSettings.logTag,
                    "jsonBeanRequest() T::class.java=${T::class.java} must be child of [com.welderex.framework.repo.network.pojo.AppBaseRequestBean]"
                )
                // Account fields are added only when loginUserInfo is non-null and uid is neither
                // empty nor "0". For uid "0" the body carries just cid plus whatever signing and
                // the callback add.
                val logininfo = WelderexAppAccountApi.loginUserInfo
                val body = JSONObject()
                logininfo?.run {
                    if (!uid.isNullOrEmpty() && uid != "0") {
                        body.put("uid", uid)
                        body.put("auth", auth)
                        body.put("mob", mobile)
                    }
                }
                // Without a cid nothing is sent and control drops to the fallback, so an empty cid
                // yields state -17 with no network call.
                val cid = AppSettings.cid
                if (!cid.isNullOrEmpty()) {
                    body.put("cid", cid)
                    // Signing runs before the callback, so signBody works on the body without any
                    // fields the callback puts in. Moving the callback above it changes the body
                    // signBody sees.
                    UrlSigner.signBody(body)
                    callback?.invoke(body)
                    val jsonData = body.toString()
                    // The body goes out as one JSON string. requestServerData returns null when
                    // the call limit or consent check blocks it, the reply is empty, or parsing
                    // fails, and each of those reaches the fallback.
                    val obj = requestServerData<T>(jsonData, entry)

                    // Convert to Network Time
                    if (obj != null && obj is AppBaseRequestBean) {
                        // Any state other than -1, other error states included, is returned
                        // unchanged. On -1 the reply's servertime becomes the new server time and
                        // the request is not retried, so the caller gets the -17 fallback. A
                        // servertime of "abc" gives toLongOrNull null, so setServertime receives
                        // 0.
                        if (obj.state != -1) return obj
                        WelderexAppEnvApi.setServertime(obj.servertime?.toLongOrNull() ?: 0L)
                        WelderexLogApi.nLog("abnormal local time and calibrationTime(request() url=$entry).")
                    }
                }
            } catch (e: Exception) {
                // Catches Exception only, so Errors still propagate. The exception is logged and
                // control falls to the fallback.
                WelderexLogApi.exception(AppSettings.logTag, e)
            }
            // A fresh instance per call. Fields other than state and msg keep whatever the
            // no-argument constructor sets.
            val rs = T::class.java.newInstance()
            (rs as AppBaseRequestBean).apply {
                state = -17 // 17=本地错误 -1=系统时间偏差太大
                msg = AppBaseApplication.application.getString(AppStrings.ErrorMessages.requestLocalError)
            }
            return rs
        }

        /**
         * Same flow as the domain/api overload, but url is used as given. There is no buildUrl
         * step, so nothing runs before the try.
         */
        inline fun <reified T> jsonBeanRequest(
            url: String,
            noinline callback: ((JSONObject) -> Unit)? = null
        ): T {
            try {
                WelderexLogApi.debug(
                    AppSettings.logTag,
                    "jsonBeanRequest() T::class.java=${T::class.java} must be child of [com.welderex.framework.repo.network.pojo.AppBaseRequestBean]"
                )
                val logininfo = WelderexAppAccountApi.loginUserInfo
                val body = JSONObject()
                logininfo?.run {
                    if (!uid.isNullOrEmpty() && uid != "0") {
                        body.put("uid", uid)
                        body.put("auth", auth)
                        body.put("mob", mobile)
                    }
                }
                val cid = AppSettings.cid
                if (!cid.isNullOrEmpty()) {
                    body.put("cid", cid)
                    UrlSigner.signBody(body)
                    callback?.invoke(body)
                    val json = body.toString()
                    // url has no null or empty check here. requestServerData returns null for an
                    // empty string, so an empty url ends in the fallback without a request.
                    val obj = requestServerData<T>(json, url)

                    // Convert to Network Time
                    if (obj != null && obj is AppBaseRequestBean) {
                        if (obj.state != -1) return obj
                        WelderexAppEnvApi.setServertime(obj.servertime?.toLongOrNull() ?: 0L)
                        WelderexLogApi.nLog("abnormal local time and calibrationTime(request() url=$url).")
                    }
                }
            } catch (e: Exception) {
                WelderexLogApi.exception(AppSettings.logTag, e)
            }
            val rs = T::class.java.newInstance()
            (rs as AppBaseRequestBean).apply {
                state = -17 // 17=本地错误 -1=系统时间偏差太大
                msg = AppBaseApplication.application.getString(AppStrings.ErrorMessages.requestLocalError)
            }
            return rs
        }

        /**
         * 请求参数与上传数据拼接后一起提交
         */
        inline fun <reified T> jsonBeanDataUploadRequest(
            domain: String,
            api: String,
            dataBuffer: ByteArray?,
            noinline callback: ((JSONObject) -> Unit)? = null
        ): T {
            // Built before the try, as in jsonBeanRequest. This variant sends header, JSON and
            // dataBuffer as one byte array through WelderexRequestClient.requestNetData instead of
            // requestServerData.
            val entry = UrlSigner.buildUrl(domain, api, WelderexAppEnvApi.getTs())
            try {
                WelderexLogApi.debug(
                    AppSettings.logTag,
                    "jsonBeanDataUploadRequest() T::class.java=${T::class.java} must be child of [com.welderex.framework.repo.network.pojo.AppBaseRequestBean]"
                )
                // A null dataBuffer returns before any account or cid work. The reified cast is
                // checked at run time. When T is AppBaseRequestBean itself the bean comes back
                // directly. For a subclass the cast throws, the catch below logs it, and the
                // caller still gets a T with state -17 from the fallback.
                if (dataBuffer == null) {
                    return AppBaseRequestBean(
                        -17,
                        AppBaseApplication.application.getString(AppStrings.ErrorMessages.requestLocalError)
                    ) as T
                }
                // Same account rule as jsonBeanRequest: an empty uid or "0" adds no account
                // fields.
                val logininfo = WelderexAppAccountApi.loginUserInfo
                val body = JSONObject()
                logininfo?.run {
                    if (!uid.isNullOrEmpty() && uid != "0") {
                        body.put("uid", uid)
                        body.put("auth", auth)
                        body.put("mob", mobile)
                    }
                }
                val cid = AppSettings.cid
                // cid is required here too. The callback runs after signBody, so its fields are
                // added to the body after signing.
                if (!cid.isNullOrEmpty()) {
                    body.put("cid", cid)
                    UrlSigner.signBody(body)
                    callback?.invoke(body)
                    // The consent check is repeated here because this path calls
                    // WelderexRequestClient directly. It skips requestServerData, so it also skips
                    // the per-URL call limit and recordApiCall.
                    val obj: T? = if (!WelderexAppEnvApi.isAgreeWelderexProtocol()) {
                        //未同意合规弹框不进行网络请求
                        WelderexLogApi.wLog("[protocol] user has not agreed to the welderex privacy policy. url=$entry")
                        null
                    } else if (entry != null) {
                        val jsonData = body.toString()
                        WelderexLogApi.info(AppSettings.logTag, "content：[$jsonData]")
                        // Body layout is the header from buildUploadHeader, then the JSON bytes,
                        // then dataBuffer. The header is given the byte count of the JSON as
                        // encoded by toByteArray(), which is UTF-8, so the stated length matches
                        // the bytes sent.
                        val header = AppSettings.buildUploadHeader(jsonData.toByteArray().size)
                        // Worked size: a header of h bytes, a 40-byte JSON string and a 1000-byte
                        // dataBuffer give a request of h + 1040 bytes, laid out in that order.
                        // addAll allocates new arrays, so dataBuffer itself is not modified.
                        val requestBuffer = ArrayUtils.addAll(
                            ArrayUtils.addAll(header, *jsonData.toByteArray()),
                            *dataBuffer
                        )
                        // The reply is parsed only when non-empty. A parse failure throws into the
                        // outer catch, whereas requestServerData catches parse errors itself.
                        val jsonStr = WelderexRequestClient.requestNetData(entry, requestBuffer, true)
                        if (jsonStr.isNullOrEmpty()) null
                        else WelderexAppJsonApi.fromJson<T>(jsonStr)
                    } else {
                        null
                    }

                    // Convert to Network Time
                    if (obj != null && obj is AppBaseRequestBean) {
                        // Same -1 rule as jsonBeanRequest: servertime is stored and the caller
                        // still receives the fallback.
                        if (obj.state != -1) return obj
                        WelderexAppEnvApi.setServertime(obj.servertime?.toLongOrNull() ?: 0L)
                        WelderexLogApi.nLog("abnormal local time and calibrationTime(request() url=$entry).")
                    }
                }
            } catch (e: Exception) {
                WelderexLogApi.exception(AppSettings.logTag, e)
            }
            val rs = T::class.java.newInstance()
            (rs as AppBaseRequestBean).apply {
                state = -17 // 17=本地错误 -1=系统时间偏差太大
                msg = AppBaseApplication.application.getString(AppStrings.ErrorMessages.requestLocalError)
            }
            return rs
        }

        /**
         * 请求参数与上传数据拼接后一起提交
         */
        inline fun <reified T> jsonBeanDataUploadRequest(
            url: String,
            dataBuffer: ByteArray?,
            noinline callback: ((JSONObject) -> Unit)? = null
        ): T {
            // Same as the domain/api upload overload without the URL build. url gets no null or
            // empty check of its own. Like that overload, this path skips checkApiCallLimit and
            // recordApiCall.
            try {
                WelderexLogApi.debug(
                    AppSettings.logTag,
                    "jsonBeanDataUploadRequest() T::class.java=${T::class.java} must be child of [com.welderex.framework.repo.network.pojo.AppBaseRequestBean]"
                )
                // As above, the checked reified cast returns the base bean directly only when T is
                // AppBaseRequestBean. Any other T goes through the catch to the fallback.
                if (dataBuffer == null) {
                    return AppBaseRequestBean(
                        -17,
                        AppBaseApplication.application.getString(AppStrings.ErrorMessages.requestLocalError)
                    ) as T
                }
                val logininfo = WelderexAppAccountApi.loginUserInfo
                val body = JSONObject()
                logininfo?.run {
                    if (!uid.isNullOrEmpty() && uid != "0") {
                        body.put("uid", uid)
                        body.put("auth", auth)
                        body.put("mob", mobile)
                    }
                }
                val cid = AppSettings.cid
                if (!cid.isNullOrEmpty()) {
                    body.put("cid", cid)
                    UrlSigner.signBody(body)
                    callback?.invoke(body)
                    // Consent is checked after signing and the callback, so the callback runs even
                    // when nothing is sent.
                    val obj: T? = if (!WelderexAppEnvApi.isAgreeWelderexProtocol()) {
                        //未同意合规弹框不进行网络请求
                        WelderexLogApi.wLog("[protocol] user has not agreed to the welderex privacy policy. url=$url")
                        null
                    } else {
                        val jsonData = body.toString()
                        WelderexLogApi.info(AppSettings.logTag, "content：[$jsonData]")
                        val header = AppSettings.buildUploadHeader(jsonData.toByteArray().size)
                        val requestBuffer = ArrayUtils.addAll(
                            ArrayUtils.addAll(header, *jsonData.toByteArray()),
                            *dataBuffer
                        )
                        val jsonStr = WelderexRequestClient.requestNetData(url, requestBuffer, true)
                        if (jsonStr.isNullOrEmpty()) null
                        else WelderexAppJsonApi.fromJson<T>(jsonStr)
                    }

                    // Convert to Network Time
                    if (obj != null && obj is AppBaseRequestBean) {
                        if (obj.state != -1) return obj
                        WelderexAppEnvApi.setServertime(obj.servertime?.toLongOrNull() ?: 0L)
                        WelderexLogApi.nLog("abnormal local time and calibrationTime(request() url=$url).")
                    }
                }
            } catch (e: Exception) {
                WelderexLogApi.exception(AppSettings.logTag, e)
            }
            val rs = T::class.java.newInstance()
            (rs as AppBaseRequestBean).apply {
                state = -17 // 17=本地错误 -1=系统时间偏差太大
                msg = AppBaseApplication.application.getString(AppStrings.ErrorMessages.requestLocalError)
            }
            return rs
        }

        /**
         * @param url 完整请求地址
         */
        inline fun <reified T> requestServerData(
            cdata: String,
            url: String?,
        ): T? {
            // A null or empty url returns null without logging. The call limit is checked first,
            // then consent, and a request is made only when both pass. A blocked call is logged
            // and not counted. Only a non-null result records the url with recordApiCall, so
            // failed or empty replies do not count towards the limit. The function must stay
            // public because the public inline functions above call it, and a public inline
            // function may only reference public API.
            var obj: T? = null
            if (!url.isNullOrEmpty()) {
                // 【调用限频】
                if (!AppSettings.checkApiCallLimit(url)) {
                    WelderexLogApi.wLog("[free] onApiCallLimitedCheck() failed url=$url")
                } else if (!WelderexAppEnvApi.isAgreeWelderexProtocol()) {
                    //未同意合规弹框不进行网络请求
                    WelderexLogApi.wLog("[protocol] user has not agreed to the welderex privacy policy. url=$url")
                } else {
                    // T selects the path by exact class. ByteArray returns the raw buffer from
                    // requestNetBuffer. String returns the reply text unparsed. Any other type is
                    // parsed from JSON, so requestServerData<String> yields the text while a bean
                    // type goes through fromJson.
                    if (T::class.java == ByteArray::class.java) {
                        // The reified cast is checked. A null buffer stays null, and a non-null
                        // one becomes T directly.
                        obj = WelderexRequestClient.requestNetBuffer(url, cdata, true, true) as T?
                    } else {
                        val json = WelderexRequestClient.requestNetData(url, cdata, true, true)
                        // A null or empty reply leaves obj null, and the call is not recorded.
                        if (!json.isNullOrEmpty()) {
                            if (T::class.java == String::class.java) {
                                obj = json as T?
                            } else {
                                try {
                                    // A parse failure logs url, request and reply, then leaves obj
                                    // null instead of throwing. Callers see the same null as for
                                    // an empty reply.
                                    obj = WelderexAppJsonApi.fromJson<T>(json)
                                } catch (e: Exception) {
                                    WelderexLogApi.eLog("${AppSettings.logTag}->requestServerData() url=$url cdata=$cdata sdata=$json")
                                    WelderexLogApi.exception(AppSettings.logTag, e)
                                }
                            }
                        }
                    }

                    // 【调用限频】
                    if (obj != null) AppSettings.recordApiCall(url)
                }
            }
            return obj
        }

        /**
         * 上传APP内部产生的运行时日志
         */
        internal fun uploadLogData(logFilenames: String?): Boolean {
            // internal, so it can only be called from within this module. The Boolean from
            // uploadLogData is returned unchanged.
            return AppSettings.uploadLogData(logFilenames)
        }

        /**
         * 获取推广页个人信息
         * @return 个人信息
         */
        fun getPromotionPersonalData(
            code: String?,
            url: String?
        ): AppPersonalDataInfo? {
            // code and url may both be null and are forwarded unchanged, as is a null result.
            return AppSettings.getPromotionPersonalData(code, url)
        }

        /**
         * @see AppSettings.uploadClientAttribution
         */
        fun uploadClientAttribution(trackId: String): Boolean {
            return AppSettings.uploadClientAttribution(trackId)
        }

        /**
         * 上报APP内部产生的统计数据
         */
        fun uploadAppStatisticData(
            labelData: JSONArray
        ): Boolean {
            return AppSettings.uploadAppStatisticData(labelData)
        }

        /**
         * 请求网络数据【兼容V5版本请求】
         * @return WelderexResponseInfo
         */
        fun requestNetDataV5(chirVoiceSrc: String?, voice: ByteArray?): WelderexResponseInfo? {
            // voice may be null. A null WelderexResponseInfo result is passed back unchanged.
            return AppSettings.requestNetDataV5(chirVoiceSrc, voice)
        }

        fun asrReq(asrMode: String, filename: ByteArray?, ts: String): WelderexResponseInfo? {
            // The parameter named filename is a ByteArray and is passed to asrRequest in the same
            // position, between asrMode and ts.
            return AppSettings.asrRequest(asrMode, filename, ts)
        }

        fun renew(): ReNewBean {
            // Returns a non-null ReNewBean. reLoginWithReNew below takes token, uid and auth
            // explicitly instead.
            return AppSettings.renew()
        }

        /**
         * @see AppSettings.reLoginWithReNew
         */
        fun reLoginWithReNew(token: String, uid: String, auth: String): ReNewBean {
            return AppSettings.reLoginWithReNew(token, uid, auth)
        }

        /**
         * @see AppSettings.genCoupon
         */
        fun genCoupon(
            nid: String,
            grant: String,
            mobile: String? = null,
            species: List<GenCouponBean>? = null,
            shop: Boolean? = null
        ): GenCouponBean {
            // The optional arguments default to null and are passed in the order genCoupon takes
            // them.
            return AppSettings.genCoupon(nid, grant, mobile, species, shop)
        }

        /**
         * @see AppSettings.devices
         */
        fun devices(ikey: String? = null): DevicesRequestBean {
            return AppSettings.devices(ikey)
        }

        /**
         * @see AppSettings.deviceAuth
         */
        fun deviceAuth(): DeviceAuthRequestBean {
            return AppSettings.deviceAuth()
        }

        /**
         * @see AppSettings.feedback
         */
        fun feedback(content: String? = null, time: Long? = null): AppBaseRequestBean {
            return AppSettings.feedback(content, time)
        }

        /**
         * @see AppSettings.checkInCampClockIn
         */
        fun checkInCampClockIn(campId: String? = null, day: Int): AppBaseRequestBean {
            // campId has a default but comes before the required day. A call that omits campId
            // must name day, e.g. checkInCampClockIn(day = 3).
            return AppSettings.checkInCampClockIn(campId, day)
        }

        /**
         * @see AppSettings.checkInCampRequestRegisterData
         */
        fun checkInCampRequestRegisterData(campId: String? = null): String? {
            return AppSettings.checkInCampRequestRegisterData(campId)
        }

        /**
         * @see AppSettings.checkInCampUpdateGrade
         */
        fun checkInCampUpdateGrade(campId: String? = null, grade: String): String? {
            // Same ordering as above: omitting campId requires passing grade by name.
            return AppSettings.checkInCampUpdateGrade(campId, grade)
        }

        /**
         * @see AppSettings.priceDetails
         */
        fun priceDetails() {
            AppSettings.priceDetails()
        }

        /**
         * 获取售价页面所需离线兜底资源
         * @see AppSettings.getPricePageResource
         */
        suspend fun getPricePageResource(
            clientspecies: String,
            callback: List<String>?
        ) {
            // A suspend function, so it must be called from a coroutine or another suspend
            // function. The list named callback is forwarded unchanged.
            return AppSettings.getPricePageResource(clientspecies, callback)
        }

        /**
         * @see AppSettings.order
         */
        fun order(
            grant: String,
            ctype: String,
            mobile: String? = null,
            paid: Boolean? = null,
            res: JSONArray? = null,
            lite: Boolean = false,
            paytype: String? = null,
            callback: String? = null
        ): OrderRequestBean {
            // The two order overloads differ only in taking one grant or a list of grants. lite
            // defaults to false and the other optional arguments to null, in the same positions in
            // both.
            return AppSettings.order(grant, ctype, mobile, paid, res, lite, paytype, callback)
        }

        /**
         * @see AppSettings.order
         */
        fun order(
            grants: List<String>,
            ctype: String,
            mobile: String? = null,
            paid: Boolean? = null,
            res: JSONArray? = null,
            lite: Boolean = false,
            paytype: String? = null,
            callback: String? = null
        ): OrderRequestBean {
            return AppSettings.order(grants, ctype, mobile, paid, res, lite, paytype, callback)
        }

        fun orderForGoods(
            goodsId: String,
            num: Int,
            addressId: String,
            ctype: String
        ): OrderRequestBean {
            // Unlike order, takes goods, quantity and address identifiers and has no optional
            // arguments.
            return AppSettings.orderForGoods(goodsId, num, addressId, ctype)
        }

        /**
         * @see AppSettings.receiptDataNotify
         */
        fun receiptDataNotify(
            payCtype: String, errmsg: String?, oid: List<String>?, pid: String?, receiptData: String
        ): PayReceiptNotifyBean? {
            // oid is a nullable list, and the notify result itself may be null.
            return AppSettings.receiptDataNotify(payCtype, errmsg, oid, pid, receiptData)
        }


        /**
         * @see AppSettings.cancelOrder
         */
        fun cancelOrder(oid: String?): AppBaseRequestBean {
            // oid may be null and is forwarded as is.
            return AppSettings.cancelOrder(oid)
        }

        /**
         * @see AppSettings.experience
         */
        fun experience(
            gtype: Boolean,
            uname: String? = null,
            ikey: String? = null
        ): Unit {
            return AppSettings.experience(gtype, uname, ikey)
        }

        /**
         * @see AppSettings.update
         */
        fun update() {
            return AppSettings.update()
        }

        /**
         * @see AppSettings.combineUpdate
         */
        fun combineUpdate(
            gtype: String,
            gh: ((String, String, Boolean) -> Unit)?
        ): Boolean {
            // gh takes two Strings and a Boolean and may be null. The Boolean result comes from
            // combineUpdate.
            return AppSettings.combineUpdate(gtype, gh)
        }

        /**
         * @see AppSettings.uploadPushToken
         */
        fun uploadPushToken(token: String?, pushChannel: AppPushChannel): Boolean {
            return AppSettings.uploadPushToken(token, pushChannel)
        }

        /**
         * @see AppSettings.getWebSocketUri
         */
        fun getWebSocketUri(
            areaCode: String? = null,
            ext: HashMap<String, String>? = null
        ): WebSocketWssInfo? {
            // Both arguments default to null. ext must be a HashMap, not any Map.
            return AppSettings.getWebSocketUri(areaCode, ext)
        }

        fun cancleDownload(target: String? = null): Unit {
            // Goes to DownloadManager, not AppSettings. target defaults to null and is forwarded
            // as given.
            return DownloadManager.cancel(target)
        }

        /**
         * @see AppSettings.streamTranslation
         */
        fun streamTranslationRequest(
            autoFoldLine: Boolean = true,
            sentence: String,
            onMessage: (Boolean, String) -> Unit,
            onError: (Throwable) -> Unit
        ) {
            // autoFoldLine defaults to true but comes before required parameters. Callers relying
            // on the default must pass sentence and the lambdas by name.
            return AppSettings.streamTranslation(
                autoFoldLine, sentence, onMessage, onError
            )
        }

        fun grammarPointRequest(
            newSession: Boolean = false,
            sentence: String,
            onMessage: (Boolean, String) -> Unit,
            onError: (Throwable) -> Unit
        ) {
            // Passes newSession where the neighbouring variants pass autoFoldLine. It defaults to
            // false, so sentence must be named when it is left out.
            return AppSettings.grammarPointRequest(
                 newSession, sentence, onMessage, onError
            )
        }

        fun streamGrammarAnalysisRequest(
            autoFoldLine: Boolean = true,
            sentence: String,
            onMessage: (Boolean, String) -> Unit,
            onError: (Throwable) -> Unit
        ) {
            return AppSettings.streamGrammarAnalysis(
                autoFoldLine, sentence, onMessage, onError
            )
        }

        /**
         * @see AppSettings.aiStream
         */
        fun aiStreamRequest(
            newSession: Boolean,
            agent: AppUrlConstant.AppAgentWorkflow,
            prompt: String,
            onMessage: (Boolean, String) -> Unit,
            onError: (Throwable) -> Unit
        ) {
            // newSession has no default here, so every call states it. agent is an
            // AppUrlConstant.AppAgentWorkflow value.
            return AppSettings.aiStream(
                newSession,
                agent,
                prompt,
                onMessage,
                onError,
            )
        }

        /**
         * 缓存响应数据到本地缓存
         * @param requestCacheKey 请求缓存的key
         * @param responseData 请求的响应数据
         */
        fun cacheResponseData(requestCacheKey: String, responseData: String) {
            // getCachedResponseData reads by the same requestCacheKey, with cacheTime defaulting
            // to 1800_000L.
            return AppSettings.cacheResponse(requestCacheKey, responseData)
        }

        /**
         * @see AppSettings.clientAscribe
         */
        fun clientAscribe(oaid: String): Boolean {
            return AppSettings.clientAscribe(oaid)
        }

        /**
         * @param fileBuffer 将要上传的文件内存数组
         * @return 上传返回数据
         * @see AppSettings.uploadFile
         */
        fun uploadFileRequest(
            enc: Boolean,
            fileBuffer: ByteArray,
            dtype: String,
            src: Int
        ): UploadRequestBean {
            // fileBuffer is forwarded in full. enc, dtype and src are passed unchanged.
            return AppSettings.uploadFile(enc, fileBuffer, dtype, src)
        }

        /**
         * @see AppSettings.getCachedResponseData
         */
        fun getCachedResponseData(requestCacheKey: String, cacheTime: Long = 1800_000L): String? {
            // 半个小时的时间戳
            return AppSettings.getCachedResponseData(requestCacheKey, cacheTime)
        }

        fun translateInfo(
            prompt: String?
        ): AppTranslationInfo {
            return AppSettings.translateInfo(prompt)
        }

        fun ttsInfo(
            prompt: String,
            mode: String? = null
        ): AppTtsInfo {
            // mode defaults to null. prompt is required and non-null here, unlike translateInfo's
            // nullable prompt.
            return AppSettings.ttsInfo(prompt, mode)
        }

        /**
         * 注册下载进度更新
         * @param downloadProgressCallback 下载进度更新回调
         * @param installAction 安装回调
         */
        fun registerDownloadProgressUpdate(
            fps: Long = 1000L,
            withSpeedIndicate: Long = 1000L,
            speedUnit: String? = null,
            downloadProgressCallback: (String, Int) -> Unit,
            installAction: (String) -> Boolean
        ) {
            // Arguments are forwarded in declaration order. fps and withSpeedIndicate both default
            // to 1000L and speedUnit to null. unregisterDownloadProgressUpdate calls
            // unregisterProgress with no arguments.
            return DownloadManager.registerProgress(
                fps,
                withSpeedIndicate,
                speedUnit,
                downloadProgressCallback,
                installAction
            )
        }

        /**
         * 反注册下载进度更新
         */
        fun unregisterDownloadProgressUpdate() {
            return DownloadManager.unregisterProgress()
        }

        /**
         * 开始下载
         */
        fun startDownload(
            url: String?,
            startTag: String?,
            regionPaused: Boolean = false,
            redirection: Boolean = false,
            downloadSpeedLimitPerSecond: String? = null,
            downloadSpeedBufferSize: String? = null
        ): Boolean {
            // regionPaused and redirection default to false and the two speed strings to null. The
            // Boolean result comes from DownloadManager.start, and isInDownloadQueue checks by the
            // same startTag.
            return DownloadManager.start(
                url,
                startTag,
                regionPaused,
                redirection,
                downloadSpeedLimitPerSecond,
                downloadSpeedBufferSize
            )
        }

        /**
         * 下载队列中是否存在
         */
        fun isInDownloadQueue(startTag: String?) =
            DownloadManager.isInQueue(startTag)

        /**
         * @see AppSettings.vod
         */
        fun vod(usess: String?, ftype: String?, filename: String?, vd: String?): String? {
            // vod returns a nullable String and vodInfo a non-null AppVodInfo, both from the same
            // four nullable arguments.
            return AppSettings.vod(usess, ftype, filename, vd)
        }

        fun vodInfo(usess: String?, ftype: String?, filename: String?, vd: String?): AppVodInfo {
            return AppSettings.vodInfo(usess, ftype, filename, vd)
        }

        fun getWordByStrokes(strokes: String): AppHcrRequestData {
            return AppSettings.getWordByStrokes(strokes)
        }

        fun isNetworkAvailable(context: Context?): Boolean {
            // context may be null. How null is handled is left to WelderexRequestClient, as in
            // isWifiAvailable.
            return WelderexRequestClient.isNetworkAvailable(context)
        }

        fun isWifiAvailable(context: Context?): Boolean {
            return WelderexRequestClient.isWifiAvailable(context)
        }

    }
}
