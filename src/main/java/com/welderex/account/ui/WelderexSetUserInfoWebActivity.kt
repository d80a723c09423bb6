/*
 * Shows a bundled user-info web page whose content is served from local resources rather than
 * fetched from the network. initViews builds the web view around a WelderexUserInfoWebInterface,
 * links the two and fills the container with the view. loadIndexPage then asks for the index page
 * under the fixed local base URL, and every request the view makes comes back through onRequest.
 * The index page is read as text and has a JSON object of login and environment values put in
 * place of a quoted placeholder. Other paths under the base URL are returned as raw bytes, and
 * URLs outside it get null.
 */
package com.welderex.account.ui

import android.content.pm.ActivityInfo
import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import com.welderex.framework.api.WelderexAppAccountApi
import com.welderex.framework.api.WelderexAppEnvApi
import com.welderex.framework.api.WelderexAppLexiconApi
import com.welderex.framework.base.AppBaseActivity
import com.welderex.framework.base.AppBaseApplication
import com.welderex.framework.base.AppBaseViewBindingActivity
import com.welderex.log.api.WelderexLogApi
import com.welderex.web.listener.OnWelderexWebLoadListener
import com.welderex.web.view.WelderexWebView
import welderex.hub.ActivitySetUserInfoWebBinding
import welderex.hub.AppSetting
import welderex.hub.LuaLexicon
import welderex.hub.R2
import welderex.hub.ServerHostProvider
import java.io.ByteArrayInputStream
import java.io.InputStream
import org.json.JSONObject

class WelderexSetUserInfoWebActivity : AppBaseViewBindingActivity<ActivitySetUserInfoWebBinding>(),
    OnWelderexWebLoadListener {
    private var webInterface: WelderexUserInfoWebInterface? = null
    private var webView: WelderexWebView? = null

    @Suppress("SpellCheckingInspection")
    override fun initViews() {
        binding.toolbar.ivBack.setOnClickListener { v: View ->
            this.onBackClick(v)
        }
        binding.toolbar.tvTitle.text = getString(R2.string.set_user_info_title)

        // The interface is created first because the web view's constructor takes it, and its
        // webView is assigned afterwards so it can call back into this same view.
        webInterface = WelderexUserInfoWebInterface(this)
        val view = WelderexWebView(
            AppBaseApplication.application,
            webInterface,
            this
        )
        webView = view
        webInterface?.webView = view
        // onWebViewLongClick always returns true, so long presses are consumed here and the view
        // does its default long-press handling.
        webView!!.setOnLongClickListener { v: View? ->
            this@WelderexSetUserInfoWebActivity.onWebViewLongClick(
                v
            )
        }

        binding.webContainer.apply {
            // Clearing the container first leaves the web view as its only child.
            removeAllViews()
            addView(webView)
        }
        (webView!!.layoutParams as FrameLayout.LayoutParams).apply {
            // The cast relies on the container being a FrameLayout. Assigning the params back is
            // what makes the view re-layout at full size.
            width = FrameLayout.LayoutParams.MATCH_PARENT
            height = FrameLayout.LayoutParams.MATCH_PARENT
            webView!!.layoutParams = this
        }
    }

    private fun onBackClick(v: View?) {
        finish()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStatusBarStyle(AppBaseActivity.ThemeStyle.STYLE_LIGHT_THEME)
        // Only on pads does the orientation follow the sensor. Other devices keep whatever
        // orientation the activity already has.
        if (WelderexAppEnvApi.isSupportPad()) {
            requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_SENSOR
        }
    }

    override fun onProgressChanged(progress: Int) {}

    override fun onPageStarted(url: String?) {}

    override fun onPageFinished(url: String?) {}

    override fun loadIndexPage() {
        webView?.loadUrl("$baseUrl$indexPage")
    }

    @Suppress("SpellCheckingInspection")
    override fun onRequest(requestUrl: String?): InputStream? {
        WelderexLogApi.debug(logTag, "onRequest() requestUrl=" + requestUrl)
        // A null or empty URL gets no local content.
        if (requestUrl == null || requestUrl.isEmpty()) {
            return null
        }

        val path = requestUrl.replace(baseUrl, "")
        // Any local path ending in "index.html" gets the generated page, not a raw asset read.
        if (requestUrl.startsWith(baseUrl) && path.endsWith(indexPage)) {
            // If the lexicon is missing, html is null and an empty page is served.
            var html = lexicon?.readText("html/userinfo.html")
            try {
                // Environment parameters injected into the bundled page in place of its placeholder
                val baseOptEnvParamObj = JSONObject()
                val appAccountInfo = WelderexAppAccountApi.loginUserInfo
                // The four account fields are added only for a logged-in user. Otherwise the JSON
                // holds just the client and environment values.
                if (WelderexAppAccountApi.isLogin(appAccountInfo)) {
                    baseOptEnvParamObj.put("uid", appAccountInfo!!.uid)
                    baseOptEnvParamObj.put("auth", appAccountInfo.auth)
                    baseOptEnvParamObj.put("headimg", appAccountInfo.iconUrl)
                    baseOptEnvParamObj.put("nickname", appAccountInfo.nickname)
                }
                baseOptEnvParamObj.put("cid", WelderexAppEnvApi.getClientId())
                val atypeId = WelderexAppEnvApi.getAtypeId()
                baseOptEnvParamObj.put("atype", atypeId)
                // dtype receives the same value as atype.
                baseOptEnvParamObj.put(
                    "dtype",
                    atypeId
                )
                baseOptEnvParamObj.put(
                    "ver",
                    WelderexAppEnvApi.getVersion()
                )
                // The env setting defaults to "". A host ending in "/" loses that slash. If
                // getHost returns null, org.json's put with null leaves "host" out.
                val env by AppSetting("0009", "")
                baseOptEnvParamObj.put(
                    "host",
                    ServerHostProvider.getHost(
                        "uc.",
                        env,
                        null
                    )?.removeSuffix("/")
                )
                // The placeholder includes its single quotes, so a quoted string in the page
                // becomes a JSON object literal.
                html = html?.replace(
                    "'##BASEOPTENVPARAM##'",
                    baseOptEnvParamObj.toString()
                )
            } catch (exp: Exception) {
                // The substitution is the last step in the try, so any earlier exception serves
                // the page with the placeholder still in it.
                WelderexLogApi.exception(logTag, exp)
            }
            // A null page becomes an empty stream rather than null.
            val stream = ByteArrayInputStream(html?.toByteArray() ?: ByteArray(0))
            return stream
        } else if (requestUrl.startsWith(baseUrl)) {
            val content = lexicon?.readBytes(
                path
            )

            // A path the lexicon cannot supply is served as an empty body.
            return ByteArrayInputStream(content ?: ByteArray(0))
        }
        return null
    }

    private fun onWebViewLongClick(view: View?): Boolean {
        return true
    }

    override fun onScaleChanged(
        oldScale: Float,
        newScale: Float
    ) {
    }

    override fun onScrollChanged(
        l: Int,
        t: Int,
        oldl: Int,
        oldt: Int
    ) {
    }

    /**
     * The lexicon is looked up lazily on the first request and reused after that.
     */
    private val lexicon: LuaLexicon? by lazy {
        WelderexAppLexiconApi.getBaseUiResLexicon()
    }

    companion object {
        private const val baseUrl = "https://localhost/"

        private const val indexPage = "index.html"
    }
}
