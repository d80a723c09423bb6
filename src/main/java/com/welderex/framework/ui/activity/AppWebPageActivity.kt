/*
 * Shows one web page in a WelderexWebView under a toolbar, set up from intent extras. setupWebView
 * builds the bridge and view, and initWebContent reads the extras, lays out the toolbar for the
 * close mode and loads showUrl. initWebContent only reaches the view and bridge through safe
 * calls, so it loads nothing until setupWebView has created them. Page requests pass through
 * onRequest, which can serve bytes from the bridge or FloatingPositionHolder, and file-chooser and
 * QR-scan results come back through onActivityResult. The back key is routed to handleBackPress so
 * the web history can be used before closing.
 */
package com.welderex.framework.ui.activity

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.view.KeyEvent
import android.webkit.ValueCallback
import android.webkit.WebChromeClient
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.FrameLayout
import com.welderex.framework.api.WelderexAppAccountApi
import com.welderex.framework.api.WelderexAppAuthApi
import com.welderex.framework.api.WelderexAppEnvApi
import com.welderex.framework.api.WelderexAppLearningApi
import com.welderex.framework.api.WelderexAppRequestApi
import com.welderex.framework.api.WelderexAppThreadApi
import com.welderex.framework.base.AppBaseApplication
import com.welderex.framework.base.AppBaseViewBindingActivity
import com.welderex.framework.repo.extension.setVisible
import com.welderex.log.api.WelderexLogApi
import com.welderex.web.listener.OnWelderexWebLoadListener
import com.welderex.web.view.WelderexWebView
import welderex.hub.ActivityAppWebPageBinding
import welderex.hub.AppWebBridge
import welderex.hub.FloatingPositionHolder
import welderex.hub.R
import welderex.hub.toInt
import org.json.JSONObject
import java.io.ByteArrayInputStream
import java.io.InputStream

class AppWebPageActivity : AppBaseViewBindingActivity<ActivityAppWebPageBinding>(),
    OnWelderexWebLoadListener {
    companion object {
        /**
         * Default close mode, used when the intent has no EXTRA_CLOSE_MODE: back arrow and title
         * shown, close button hidden.
         */
        const val CLOSE_MODE_NORMAL = "0"

        /**
         * 关闭类型: 使用另一种返回图标
         */
        const val CLOSE_MODE_BACK_ICON_ALT = "1"

        /**
         * 关闭类型: 返回不退出,根据历史记录返回
         */
        const val CLOSE_MODE_GO_BACK_WEB = "2"

        /**
         * 关闭类型: 无返回
         */
        const val CLOSE_MODE_TITLE_ONLY = "3"

        /**
         * 关闭类型: 无标题
         */
        const val CLOSE_MODE_CLOSE_ONLY = "4"

        /**
         * 关闭类型: 全隐藏
         */
        const val CLOSE_MODE_HIDDEN = "5"

        /**
         * Intent extra keys read in initWebContent; EXTRA_NEED_INTERCEPT defaults to true when
         * absent.
         */
        const val EXTRA_SHOW_URL = "extra_show_url"
        const val EXTRA_SHOW_TITLE = "extra_show_title"
        var searchKeyExtra = "extra_search_key"
        var webSiteExtra = "extra_web_site"
        const val EXTRA_WEB_NID = "extra_web_nid"
        const val EXTRA_NEED_INTERCEPT = "extra_need_intercept"

        const val EXTRA_CLOSE_MODE = "extra_close_mode"

        const val GOOGLE_TRANSLATE_URL = "https://translate.google.cn/m/translate#en/zh-CN/"
        const val WIKI_URL = "https://en.m.wikipedia.org/wiki/"
        const val DICT_URL = "https://m.dict.cn/hclient/"

        const val ENGINE_HAICI = "haici"
        const val ENGINE_GOOGLE = "google"
        const val ENGINE_WIKI = "wiki"

        /**
         * Request codes that onActivityResult uses to tell a file-chooser result from a QR-scan
         * result.
         */
        const val REQUEST_CODE_FILE_CHOOSER = 1001
        const val REQUEST_CODE_QR_SCAN = 1002
    }

    private var webView: WelderexWebView? = null
    private var mBridge: AppWebBridge? = null
    /**
     * When showTitle is non-empty, the page's own title never replaces it in the toolbar.
     */
    private var showUrl: String? = null
    private var webNid: String? = null
    private var showTitle: String? = null
    /**
     * Holds the WebView's callback between onShowFileChooser and onActivityResult; cleared once
     * answered so a later result cannot reuse it.
     */
    private var fileUploadCallback: ValueCallback<Array<Uri>>? = null
    /**
     * Set when the page containing lwdky/index.html is served and never cleared in this class, so
     * every later onResume reloads showUrl.
     */
    private var pendingReload: Boolean = false
    private var needIntercept = true
    private var closeMode = CLOSE_MODE_NORMAL
    /**
     * Argument order is web view, reload button, loading indicator, which differs from the order
     * of the lines in the body.
     */
    private fun setLoadingViews(webV: Boolean, btn: Boolean, load: Boolean) {
        webView?.setVisible(webV)
        binding.llLoading.setVisible(load)
        binding.tvReload.setVisible(btn)
    }

    /**
     * Also wired to the reload button, so each tap re-reads the extras, resets the toolbar and
     * loads the page again.
     */
    override fun initWebContent() {
        intent?.let {
            closeMode = it.getStringExtra(EXTRA_CLOSE_MODE) ?: CLOSE_MODE_NORMAL
            showUrl = it.getStringExtra(EXTRA_SHOW_URL)
            webNid = it.getStringExtra(EXTRA_WEB_NID)
            showTitle = it.getStringExtra(EXTRA_SHOW_TITLE)
            needIntercept = it.getBooleanExtra(EXTRA_NEED_INTERCEPT, true)
        }
        // Runs only when the caller passes false; the default true leaves the view's existing
        // client in place.
        if (!needIntercept) {
            webView?.webViewClient = WebViewClient()
        }
        if (!showTitle.isNullOrEmpty()) {
            binding.tvToolbarTitle.text = showTitle
        }
        // Modes not listed here, such as CLOSE_MODE_GO_BACK_WEB or an unknown string, leave the
        // toolbar views as they already are.
        when (closeMode) {
            CLOSE_MODE_NORMAL -> {
                binding.ivToolbarClose.setVisible(false)
                binding.tvToolbarTitle.setVisible(true)
                binding.ivToolbarBack.setVisible(true)
                binding.ivToolbarBack.setImageResource(R.drawable.ICON_BACK)
            }
            CLOSE_MODE_BACK_ICON_ALT -> {
                binding.ivToolbarClose.setVisible(false)
                binding.tvToolbarTitle.setVisible(true)
                binding.ivToolbarBack.setVisible(true)
                binding.ivToolbarBack.setImageResource(R.drawable.ICON_BACK_ALT)
            }

            CLOSE_MODE_TITLE_ONLY -> {
                binding.ivToolbarClose.setVisible(false)
                binding.tvToolbarTitle.setVisible(true)
                binding.ivToolbarBack.setVisible(false)
            }

            CLOSE_MODE_CLOSE_ONLY -> {
                binding.ivToolbarClose.setVisible(true)
                binding.tvToolbarTitle.setVisible(false)
                binding.ivToolbarBack.setVisible(false)
            }

            CLOSE_MODE_HIDDEN -> {
                binding.ivToolbarClose.setVisible(false)
                binding.tvToolbarTitle.setVisible(false)
                binding.ivToolbarBack.setVisible(false)
            }
        }
        // Shows the web view and hides both the reload button and the loading indicator before
        // loading starts.
        setLoadingViews(true, false, false)
        webView?.setSupportCache(false)
        webView?.loadUrl(showUrl ?: "")
        // If the permission is granted, only the bridge is reloaded; a refusal leaves the page as
        // loaded.
        requestPermission { granted: Boolean ->
            if (granted) {
                mBridge?.reload()
            }
        }
    }

    override fun setupWebView() {
        // The bridge is created first because the WelderexWebView constructor takes it, and it is
        // given the view later, once the view is in the layout.
        mBridge = AppWebBridge(this)
        webView = WelderexWebView(AppBaseApplication.application, mBridge!!, this)
        webView!!.setWebChromeClient(FileChooserChromeClient())
        // Returning true consumes every long press, so the WebView's own long-press handling never
        // runs.
        webView!!.setOnLongClickListener { true }
        binding.webContainer.apply {
            // Clears earlier children so a repeated setup does not stack a second web view in the
            // container.
            removeAllViews()
            addView(webView)
        }
        // The cast relies on webContainer having given the view FrameLayout params in addView;
        // both sizes are then forced to fill the container.
        val layoutParams = webView!!.layoutParams as FrameLayout.LayoutParams
        layoutParams.width = FrameLayout.LayoutParams.MATCH_PARENT
        layoutParams.height = FrameLayout.LayoutParams.MATCH_PARENT
        webView!!.layoutParams = layoutParams
        mBridge?.setWebView(webView)
        binding.tvReload.setOnClickListener { initWebContent() }
        binding.ivToolbarBack.setOnClickListener { finish() }
        binding.ivToolbarClose.setOnClickListener { finish() }
        binding.statusBar.setBarColor(Color.parseColor(WelderexAppEnvApi.getThemeColor()))
    }

    /**
     * Returns page bytes for a requested URL, or null to leave the request to normal loading. The
     * first branch takes URLs containing both substrings checked here from the bridge, keyed by
     * webNid. URLs containing lwdky/index.html are read from FloatingPositionHolder and have an
     * environment placeholder filled in, and any other URL is served raw from the same holder.
     * Null or empty URLs, missing bytes and any exception in the page branch all end in null.
     */
    override fun onRequest(url: String?): InputStream? {
        WelderexLogApi.debug(logTag, "onRequest() requestUrl=$url")
        if (!url.isNullOrEmpty()) {
            if (url.contains("welderex") && url.contains("php")) {
                return mBridge?.getLocalResource(url, webNid)
            } else {
                if (url.contains("lwdky/index.html")) {
                    // Set before the bytes are read, so even a failed read still makes onResume
                    // reload the page.
                    pendingReload = true
                    try {
                        return FloatingPositionHolder.instance.getBytes(
                            WelderexAppEnvApi.getAtypeId().toString(), url, false
                        )?.let { data ->
                            var str = String(data)
                            val userInfo =
                                WelderexAppAccountApi.loginUserInfo
                            val envJson = JSONObject().apply {
                                // Logged-out users get only nid, cid, atype, dtype and ver; the
                                // user fields below are added only after isLogin passes.
                                if (WelderexAppAccountApi.isLogin(userInfo)) {
                                    put("uid", userInfo!!.uid)
                                    put("auth", userInfo.auth)
                                    put("headimg", userInfo.iconUrl)
                                    put("name", userInfo.nickname)
                                    put(
                                        "mob",
                                        userInfo.mobile ?: userInfo.mobile_binding
                                    )
                                    put(
                                        "vip",
                                        WelderexAppAuthApi.isAuthorize(
                                            WelderexAppEnvApi.getAppMembershipGrant(),
                                            true
                                        ).toInt()
                                    )
                                    // 进度格式为 "今日次数_今日上限"
                                    val progress = WelderexAppLearningApi.getUserCheckinCampProgress()
                                    // Example: "3_5" gives todaytimes 3 and todaymax 5; "3_" gives
                                    // 3 and 0; a null value or text with no underscore gives 0 and
                                    // 0.
                                    val progressArray =
                                        if (progress != null && progress.contains("_")) progress.split("_") else null
                                    val todayTimes = progressArray?.getOrNull(0)?.toIntOrNull() ?: 0
                                    val todayMax = progressArray?.getOrNull(1)?.toIntOrNull() ?: 0
                                    put("todaytimes", todayTimes)
                                    put("todaymax", todayMax)
                                }
                                // org.json drops the key when the value is null, so a missing
                                // webNid leaves "nid" out of the object.
                                put("nid", webNid)
                                put("cid", WelderexAppEnvApi.getClientId())
                                val atypeId = WelderexAppEnvApi.getAtypeId()
                                put("atype", atypeId)
                                // dtype is sent with the same value as atype.
                                put("dtype", atypeId)
                                put("ver", WelderexAppEnvApi.getVersion())
                            }
                            WelderexLogApi.debug(logTag, "##BASEOPTENVPARAM##=$envJson")
                            // 将页面中的占位符替换为用户与环境参数
                            str = str.replace("'##BASEOPTENVPARAM##'", envJson.toString())
                            ByteArrayInputStream(str.toByteArray())
                        }
                    } catch (throwable: Throwable) {
                        // After logging, control falls through to the final return null, and the
                        // page loads without local bytes.
                        WelderexLogApi.exception(logTag, throwable)
                    }
                } else {
                    FloatingPositionHolder.instance.getBytes(
                        WelderexAppEnvApi.getAtypeId().toString(), url, false
                    )?.let { data ->
                        return ByteArrayInputStream(data)
                    }
                }
            }
        }
        return null
    }

    /**
     * These load callbacks are left empty; the toolbar title is set from
     * FileChooserChromeClient.onReceivedTitle instead.
     */
    override fun onProgressChanged(progress: Int) {
    }

    override fun onPageStarted(url: String?) {
    }

    override fun onPageFinished(url: String?) {
    }

    override fun onScrollChanged(x: Int, y: Int, oldX: Int, oldY: Int) {
    }

    override fun onScaleChanged(oldScale: Float, newScale: Float) {
    }

    override fun onResume() {
        super.onResume()
        // Reloads the page on every resume once pendingReload is set, including the first resume
        // after creation.
        if (pendingReload) {
            webView?.loadUrl(showUrl ?: "")
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        WelderexLogApi.nLog("$logTag->onActivityResult() requestCode=$requestCode resultCode=$resultCode data=${data?.dataString}")
        // A scan result is sent to the page only when it has non-empty content; the bridge's
        // qrCodeSuccessCallback names the JavaScript function, called with {"code": content}.
        if (requestCode == REQUEST_CODE_QR_SCAN) {
            val qrCodeContent = data?.getStringExtra(
                "extra_qr_code_content"
            )
            WelderexLogApi.nLog("$logTag->onActivityResult() qrCodeContent=$qrCodeContent qrCodeSuccessCallback=${mBridge?.qrCodeSuccessCallback}")
            if (!qrCodeContent.isNullOrEmpty()) {
                webView?.callJsMethod(
                    mBridge?.qrCodeSuccessCallback,
                    JSONObject().apply {
                        put("code", qrCodeContent)
                    }
                )
            }
        } else if (requestCode == REQUEST_CODE_FILE_CHOOSER) {
            if (fileUploadCallback == null) {
                WelderexLogApi.eLog("$logTag->onActivityResult() failed fileUploadCallback is null")
                return
            }
            // Multiple picks arrive as clipData and become one Uri per item; a single pick arrives
            // as dataString. If neither is present, or the result is not OK, null is sent, which
            // the WebView treats as a cancelled chooser.
            if (Activity.RESULT_OK == resultCode && null != data) {
                (data.clipData?.let { clip -> Array(clip.itemCount) { i -> clip.getItemAt(i).uri } }
                    ?: data.dataString?.let { arrayOf(Uri.parse(it)) })?.let {
                    WelderexLogApi.nLog("$logTag->onActivityResult() onReceiveValue() data size=${it.size}")
                    fileUploadCallback?.onReceiveValue(it)
                } ?: run {
                    WelderexLogApi.nLog("$logTag->onActivityResult() onReceiveValue() data is null")
                    fileUploadCallback?.onReceiveValue(null)
                    fileUploadCallback = null
                    null
                }
            } else {
                WelderexLogApi.nLog("$logTag->onActivityResult() onReceiveValue() data is null")
                fileUploadCallback?.onReceiveValue(null)
                fileUploadCallback = null
            }
            // Clears the callback on every path through this branch, since the WebView expects
            // each chooser callback to be answered only once.
            fileUploadCallback = null
        }
    }

    override fun onDestroy() {
        webView?.release()
        WelderexAppThreadApi.executeTask {
            WelderexAppRequestApi.auth()
        }
        super.onDestroy()
    }

    /**
     * Keeps the toolbar title in step with the page and opens the system file picker for file
     * inputs in the page.
     */
    private inner class FileChooserChromeClient : WebChromeClient() {

        override fun onReceivedTitle(webView: WebView, title: String) {
            super.onReceivedTitle(webView, title)
            // The page's title is used only when the intent gave no title and the page's title is
            // not empty.
            if (showTitle.isNullOrEmpty() && title.isNotEmpty()) binding.tvToolbarTitle.text = title
        }

        override fun onShowFileChooser(
            webView: WebView,
            filePathCallback: ValueCallback<Array<Uri>>,
            fileChooserParams: FileChooserParams
        ): Boolean {
            // Stored before the picker opens so onActivityResult can answer it, and cleared again
            // if the intent cannot be started.
            fileUploadCallback = filePathCallback

            try {
                WelderexLogApi.nLog("onShowFileChooser() onActivityResult onShowFileChooser type==${fileChooserParams.acceptTypes.joinToString(",")}")
                val mIntent = fileChooserParams.createIntent()
                val type = mIntent.type
                if (type != null && !type.contains("/")) {
                    val acceptTypes = fileChooserParams.acceptTypes.joinToString(",")
                    if (acceptTypes.contains("doc")) {
                        mIntent.type = "application/msword"
                    } else if (acceptTypes.contains("video")) {
                        mIntent.type = "video/*"
                    } else {
                        mIntent.type = "application/*"
                    }
                }
                WelderexLogApi.nLog("$logTag onShowFileChooser() type=${mIntent.type}")
                startActivityForResult(mIntent, REQUEST_CODE_FILE_CHOOSER)
            } catch (e: Exception) {
                WelderexLogApi.exception(logTag, e)
                fileUploadCallback = null
                // Returning false tells the WebView no chooser was shown, so it does not wait for
                // this callback.
                return false
            }
            return true
        }

    }

    // CLOSE_MODE_GO_BACK_WEB 时优先在网页历史中后退, 否则关闭页面
    private fun handleBackPress() {
        var needFinish = true
        // An empty closeMode, possible only when the extra was an empty string, goes straight to
        // closing the page.
        if (closeMode.isNotEmpty()) {
            when (closeMode) {
                CLOSE_MODE_GO_BACK_WEB ->{
                   if (webView?.canGoBack() == true) {
                        webView?.goBack()
                        needFinish = false
                    }
                }
                else -> {}
            }
        }
        if (needFinish) {
            super.onBackPressed()
        }
    }

    /**
     * 监听物理back键.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        // Returns true after handling the back key, so the default back handling does not also
        // close the page when the web view goes back instead.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            handleBackPress()
            return true
        }
        return super.onKeyDown(keyCode, event)
    }

}
