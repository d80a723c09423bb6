/*
 * Exposes the app's network operations through one singleton object whose every function forwards
 * its arguments unchanged to RequestManager.instance or, for the two connectivity checks, to
 * NetworkStateHelper.instance. Results, exceptions and callbacks come straight from those
 * delegates. Callback parameters use the imported aliases, so BiCallback<A, B, CallbackResult> is
 * a plain (A, B) -> Unit lambda.
 */
package com.welderex.request.api

import android.content.Context

import com.welderex.request.constant.AppRspMode
import com.welderex.request.pojo.WelderexResponseInfo

import kotlin.Function2 as BiCallback
import kotlin.Function1 as Callback
import kotlin.Unit as CallbackResult
import welderex.hub.NetworkStateHelper
import welderex.hub.RequestHeaders
import welderex.hub.RequestManager

import java.io.IOException

import kotlin.ReplaceWith

import org.json.JSONObject

/**
 * @Description 网络请求客户端
 */
object WelderexRequestClient {
    /**
     * The annotation lets Java callers catch IOException from the delegated release; Kotlin
     * callers are not forced to handle it.
     */
    @Throws(IOException::class)
    fun releaseRequest() = RequestManager.instance.releaseRequest()

    fun isNetworkAvailable(context: Context?) = NetworkStateHelper.instance.isNetworkAvailable(context)

    fun isWifiAvailable(context: Context?) = NetworkStateHelper.instance.isWifiAvailable(context)

    @Deprecated("Not recommended!", ReplaceWith("nothing"))
    fun requestNetData(url: String?, isEncrypt: Boolean, isPost: Boolean, headers: RequestHeaders? = null) = RequestManager.instance.requestData(url, isEncrypt, isPost, headers)

    /**
     * The overload is picked by cdata's type: a String body goes to requestDataWithBody, while the
     * ByteArray overload below takes no isPost or headers.
     */
    fun requestNetData(url: String?, cdata: String, isEncrypt: Boolean, isPost: Boolean, headers: RequestHeaders? = null) = RequestManager.instance.requestDataWithBody(url, cdata, isEncrypt, isPost, headers)

    fun requestNetData(url: String?, cdata: ByteArray, isEncrypt: Boolean) = RequestManager.instance.requestDataWithBytes(url, cdata, isEncrypt)

    /**
     * Returns a WelderexResponseInfo, which can carry the response content type alongside the
     * bytes.
     */
    fun requestNetDataV5(url: String?, cdata: ByteArray?): WelderexResponseInfo? = RequestManager.instance.requestDataV5(url, cdata)

    fun requestNetBuffer(url: String?, cdata: String?, isEncrypt: Boolean, isPost: Boolean, headers: RequestHeaders? = null) = RequestManager.instance.requestBuffer(url, cdata, isEncrypt, isPost, headers)

    /**
     * The listener receives two Long values per update; the overload below adds a target path and
     * calls requestFileToPath instead.
     */
    fun requestNetFile(url: String?, isAloneHost: Boolean = false, updateProgressListener: BiCallback<Long, Long, CallbackResult>? = null) = RequestManager.instance.requestFile(url, isAloneHost, updateProgressListener)

    fun requestNetFile(url: String?, file: String?, isAloneHost: Boolean = false, updateProgressListener: BiCallback<Long, Long, CallbackResult>? = null) = RequestManager.instance.requestFileToPath(url, file, isAloneHost, updateProgressListener)

    fun requestNetFileAsynchronous(url: String, isAloneHost: Boolean = false, downloadCallback: BiCallback<String?, ByteArray?, CallbackResult>) = RequestManager.instance.requestFileAsynchronous(url, isAloneHost, downloadCallback)

    /**
     * Data is delivered to onMessage as ByteArray values and failures to onError; pn is forwarded
     * as the request headers.
     */
    fun streamRequestNetData(url: String, cdata: String, isAloneHost: Boolean, isEncrypt: Boolean, pn: RequestHeaders? = null, onMessage: Callback<ByteArray, CallbackResult>, onError: Callback<Throwable, CallbackResult>) = RequestManager.instance.streamRequestData(url, cdata, isAloneHost, isEncrypt, pn, onMessage, onError)

    fun getAppOkHttpClient() = RequestManager.instance.getOkHttpClient()

    /**
     * responseMode is passed as the enum, whose value is "streaming" or "blocking"; onMessage
     * receives a Boolean and a nullable String.
     */
    fun hdStreamRequest(url: String, apiKey: String, responseMode: AppRspMode, cdata: JSONObject, onMessage: BiCallback<Boolean, String?, CallbackResult>, onError: Callback<Throwable, CallbackResult>) = RequestManager.instance.hdStreamRequest(url, apiKey, responseMode, cdata, onMessage, onError)
}
