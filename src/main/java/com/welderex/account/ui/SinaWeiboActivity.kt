/*
 * Runs a Sina Weibo sign-in and passes the resulting user identity to the callback held by
 * WxConfig. initData asks the SDK API for authorization. onActivityResult hands the returned
 * intent back to that API, which lets the listener fire. When a valid token arrives, the profile
 * is fetched on the IO dispatcher and parsed on the main one, then passed on as openid, nickname
 * and avatar. If the fetch or the parse fails, only the uid is passed on. The error and cancel
 * paths, and every path that reaches the profile fetch, close the activity.
 */
package com.welderex.account.ui

import android.content.Intent
import android.content.pm.ActivityInfo
import android.text.TextUtils
import com.welderex.framework.api.WelderexAppEnvApi
import com.welderex.framework.api.WelderexAppRequestApi
import com.welderex.framework.api.WelderexAppUiApi
import com.welderex.framework.base.AppBaseActivity
import com.welderex.log.api.WelderexLogApi
import com.sina.weibo.sdk.auth.Oauth2AccessToken
import com.sina.weibo.sdk.auth.WbAuthListener
import com.sina.weibo.sdk.common.UiError
import com.sina.weibo.sdk.openapi.IWBAPI
import welderex.hub.FloatingPositionHolder
import welderex.hub.R
import welderex.hub.WxConfig
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.json.JSONException
import org.json.JSONObject

/**
 * 微博登录
 */
class SinaWeiboActivity : AppBaseActivity() {

    companion object {
        private val simpleNameLazy by lazy { SinaWeiboActivity::class.java.simpleName }
    }

    /**
     * The two placeholders are filled in order by the access token and the uid.
     */
    private val userInfoUrlFormat = "https://api.weibo.com/2/users/show.json?access_token=%s&uid=%s"

    /**
     * Resolved once, on first access, from the holder, and the result is cached by lazy. A null
     * returned here therefore stays null for this activity's lifetime.
     */
    private val wbApiLazy by lazy {
        FloatingPositionHolder.instance.getHolder().getApi()
    }

    /** 获取 IWBAPI，需要初始化才能使用 */
    private val wbApi: IWBAPI? get() = wbApiLazy

    /**
     * Apart from returning the layout, this lets pads follow the sensor orientation before the
     * layout is applied.
     */
    override fun getLayoutId(): Int {
        if (WelderexAppEnvApi.isSupportPad()) {
            requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_SENSOR
        }
        return R.layout.account_activity_sina_weibo
    }

    override fun initView() {

    }

    override fun initData() {
        // Without an API object there is no way to authorize, so the activity reports the failure
        // and closes.
        if (wbApi == null) {
            WelderexLogApi.nLog("signInWithSinaWeibo init failed()")
            WelderexAppUiApi.showToast(R.string.weibo_init_failed)
            finish()
            return
        }
        // The listener below fires only after onActivityResult forwards the SDK's result through
        // authorizeCallback.
        wbApi!!.authorize(this, object : WbAuthListener {
            override fun onComplete(token: Oauth2AccessToken?) {
                val accessToken = token?.accessToken
                // An empty string stands in when the token has no uid. It is what the fallback
                // callbacks pass on if the profile cannot be used.
                val uid = token?.uid ?: ""

                if (accessToken.isNullOrEmpty()) {
                    WelderexLogApi.eLog("signInWithSinaWeibo failed: accessToken is null")
                    WelderexAppUiApi.showToast("signInWithSinaWeibo failed accessToken is null")
                } else {
                    launch(Dispatchers.Main) {
                        WelderexLogApi.nLog("signInWithSinaWeibo auth onSuccess()：isSessionValid=${token?.isSessionValid()}")

                        if (token == null || !token.isSessionValid) {
                            return@launch
                        }
                        WelderexAppUiApi.showToast(R.string.weibo_auth_success)
                        // The network request runs on the IO dispatcher, and the coroutine resumes
                        // on Main with the raw response string.
                        val userInfo = withContext(Dispatchers.IO) {
                            val url = String.format(userInfoUrlFormat, accessToken, uid)
                            WelderexAppRequestApi.request(url, false, false)
                        }
                        // An empty or null response still counts as a login, and the callback gets
                        // the uid with no profile fields.
                        if (userInfo.isNullOrEmpty()) {
                            WxConfig.instance.getCallback()?.invoke(uid, null, null, null)
                            finish()
                        } else {
                            WelderexLogApi.error(logTag, "userInfo: $userInfo")
                            try {
                                if (!TextUtils.isEmpty(userInfo)) {
                                    val jsonObject = JSONObject(userInfo)
                                    val nickname = jsonObject.optString("name")
                                    val pic = jsonObject.optString("profile_image_url")
                                    // optString returns an empty string for a missing key, so a
                                    // response without these fields still reaches the callback
                                    // with empty values.
                                    val openid = jsonObject.optString("idstr")
                                    WxConfig.instance.getCallback()?.invoke(
                                        openid,
                                        null,
                                        nickname,
                                        pic
                                    )
                                }
                            } catch (e: JSONException) {
                                WelderexLogApi.exception(logTag, e)
                                // A body that is not valid JSON falls back to the same uid-only
                                // callback as an empty response.
                                WxConfig.instance.getCallback()?.invoke(uid, null, null, null)
                            }
                            finish()
                        }
                    }
                }
            }

            override fun onError(error: UiError?) {
                WelderexLogApi.nLog("signInWithSinaWeibo onFailure() errorMessage=${error?.errorMessage}")
                WelderexAppUiApi.showToast(error?.errorMessage)
                finish()
            }

            override fun onCancel() {
                WelderexLogApi.nLog("signInWithSinaWeibo cancel()")
                WelderexAppUiApi.showToast(R.string.login_cancelled)
                finish()
            }
        })
    }

    /**
     * 将授权结果交给微博 SDK 处理
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Required for authorization to complete, because the SDK reads its result from this
        // intent and then calls the listener in initData.
        wbApi?.authorizeCallback(this, requestCode, resultCode, data)
    }

}
