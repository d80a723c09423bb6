/*
 * Exposes two methods to JavaScript running in a web view. postRequest reads a JSON envelope
 * holding a url, a request body and the names of success and error callbacks. It sends the body to
 * that url, with environment query parameters added, on the IO dispatcher. The reply is parsed as
 * JSON and passed to the named success function. updateHeadDone marks the hosting activity
 * RESULT_OK and closes it. webView must be assigned for any JavaScript callback to reach the page.
 */
package com.welderex.account.ui

import android.app.Activity
import android.webkit.JavascriptInterface
import com.welderex.framework.api.WelderexAppEnvApi
import com.welderex.framework.api.WelderexAppRequestApi
import com.welderex.framework.api.WelderexAppUiApi
import com.welderex.framework.base.AppBaseActivity
import com.welderex.framework.base.AppBaseApplication
import com.welderex.log.api.WelderexLogApi
import com.welderex.request.api.WelderexRequestClient
import com.welderex.web.js.WelderexBaseInterface
import com.welderex.web.view.WelderexWebView
import welderex.hub.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.json.JSONObject

/**
 * js 协议类
 */
class WelderexUserInfoWebInterface(val context: AppBaseActivity) : WelderexBaseInterface() {

    internal val TAG: String by lazy {
        this@WelderexUserInfoWebInterface::class.java.simpleName
    }

    /**
     * While this is null, requests still run, but neither callback is delivered.
     */
    var webView: WelderexWebView? = null

    @JavascriptInterface
    fun postRequest(cdata: String?) {
        WelderexLogApi.debug(TAG, "$TAG->postRequest() cdata=$cdata")

        if (cdata == null) {
            return
        }

        try {
            context.launch(Dispatchers.Main) {
                val jsonObject = JSONObject(cdata)
                // A missing data field is sent as an empty object, "{}".
                var data = jsonObject.optJSONObject("data")
                if (data == null) {
                    data = JSONObject()
                }
                // A missing callback name comes back from optString as an empty string.
                val successCallback = jsonObject.optString("successCallback")
                val errorCallback = jsonObject.optString("errorCallback")
                val url = jsonObject.optString("url")

                // When offline, the page gets its error callback with an empty object and no
                // request is made.
                if(!WelderexRequestClient.isNetworkAvailable(AppBaseApplication.application)){
                    WelderexAppUiApi.showToast(R.string.network_unavailable)
                    webView?.callJsMethod(errorCallback, JSONObject())
                    return@launch
                }

                val result = withContext(Dispatchers.IO) { // IO
                    // In dict mode, dtype is the atype name and no ver parameter is added.
                    // Otherwise dtype is the numeric atype id, and ver is appended.
                    val dtype =
                        if (WelderexAppEnvApi.isDict()) WelderexAppEnvApi.getAtypeName() else WelderexAppEnvApi.getAtypeId().toString()
                    val isDict = if (WelderexAppEnvApi.isDict()) "" else "&ver=${WelderexAppEnvApi.getVersion()}"
                    // For example, the url "/u" becomes
                    // "/u?dzip=2&atype=<id>&dtype=<dtype>[&ver=<version>]&ts=<ts>".
                    WelderexAppRequestApi.stringRequest(
                        "$url?dzip=2&atype=${WelderexAppEnvApi.getAtypeId()}&dtype=$dtype${isDict}&ts=${WelderexAppEnvApi.getTs()}",
                        data.toString(),
                        true
                    )
                }
                // A null result sends no callback of either kind. A reply that is not a JSON
                // object is logged, and the success callback is not sent.
                result?.let {
                    try {
                        webView?.callJsMethod(successCallback, JSONObject(it))
                    } catch (e: Exception) {
                        WelderexLogApi.exception(TAG,e)
                    }
                }
            }
        } catch (e: Exception) {
            WelderexLogApi.exception(TAG, e)
        }
    }

    @JavascriptInterface
    fun updateHeadDone(cdata: String?) {
        WelderexLogApi.debug(TAG, "$TAG->updateHeadDone() cdata=$cdata")

        try {
            // Lets the activity that opened this page see RESULT_OK once the head update is done.
            context.setResult(Activity.RESULT_OK)
            context.finish()
        } catch (e: Exception) {
            WelderexLogApi.exception(TAG, e)
        }
    }
}
