/*
 * Shows a web page chosen by intent extras in a WelderexWebView, with either a toolbar or a close
 * button, and on ink-screen devices replaces scrolling with page-by-page flips. initListener
 * builds the web view and bridge and registers the activity itself as the JavaScript interface.
 * initView resolves the URL and loads it, so the view must exist before that load takes effect.
 * Resource requests go through onRequest, which hands them to WebBridge only after the protocol is
 * agreed. After each page finishes on an ink device, a GestureDetector is attached, the view is
 * measured into overlapping pages, and flings move between them with scrollTo.
 */
package com.welderex.policy.ui

import android.annotation.SuppressLint
import android.content.Intent
import android.view.GestureDetector
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.ViewGroup
import android.webkit.JavascriptInterface
import android.webkit.WebView
import android.widget.FrameLayout
import com.welderex.framework.api.WelderexAppEnvApi
import com.welderex.framework.api.WelderexAppRequestApi
import com.welderex.framework.api.WelderexAppUiApi
import com.welderex.framework.base.AppBaseApplication
import com.welderex.framework.base.AppBaseViewBindingActivity
import com.welderex.framework.repo.extension.setVisible
import com.welderex.framework.repo.network.constant.AppUrlConstant
import com.welderex.log.api.WelderexLogApi
import com.welderex.policy.api.WelderexUserPolicyApi
import com.welderex.web.listener.OnWelderexWebLoadListener
import com.welderex.web.view.WelderexWebView
import welderex.hub.ActivityAppWebShowBinding
import welderex.hub.R
import welderex.hub.WebBridge
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import org.json.JSONObject
import java.io.InputStream
import java.util.ArrayList
import kotlin.math.abs

/**
 * Acts as its own load listener and gesture listener. JavaScript calls to reload, jumpCommonModule
 * and viewBigImg arrive through the bridge object, on a WebView background thread rather than the
 * UI thread.
 */
class AppWebShowActivity :
    AppBaseViewBindingActivity<ActivityAppWebShowBinding>(),
    OnWelderexWebLoadListener, GestureDetector.OnGestureListener {

    /**
     * Page types are matched in initView. Any other value, including the -1 default when the extra
     * is missing, falls through to the bundled error page path.
     */
    companion object {
        const val EXTRA_APP_DOMAIN = "extra_key_app_domain"
        const val EXTRA_PAGE_TYPE = "extra_key_page"
        const val PAGE_TYPE_CLOSABLE = 1000
        const val PAGE_TYPE_PRIVACY = 1001
        const val PAGE_TYPE_SERVICE = 1002
        const val PAGE_TYPE_ABOUT = 1003
        const val PAGE_TYPE_CUSTOM_URL = 1004

        /* 当且仅当type==1004时有效 */
        const val EXTRA_PAGE_URL = "extra_page_url"

        /* 本地内置的html资源路径 */
        const val EXTRA_BUILD_IN_ASSETS_PATH = "extra_key_build_in_assets_path"

        /* 本地内置的html内容 */
        const val EXTRA_PAGE_BUILD_IN_HTML_DATA = "extra_key_page_build_in_html_data"
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_app_web_show
    }

    /**
     * Created in initListener, not taken from the layout, so it stays null until then and earlier
     * calls through it do nothing.
     */
    private var webView: WelderexWebView? = null
    private var webBridge: WebBridge? = null
    /**
     * Kept so reload can ignore new requests while the previous one is still inside its 800 ms
     * window.
     */
    private var reloadJob: Job? = null
    /**
     * Resolved in initView and reused by reload, and by onRequest when the bridge picks a
     * resource.
     */
    private var currentUrl: String? = null
    private var assetsPath: String? = null
    private var htmlData: String? = null

    /* 手势控制逻辑处理 */
    private var gestureDetector: GestureDetector? = null
    /**
     * Points at webView while ink-screen paging is active. measureGestureView sets it back to null
     * when the content fits on one page, which also ends paging.
     */
    private var scrollContainer: ViewGroup? = null
    private var contentHeight: Int = 0
    private var pageHeight: Int = 0
    private var totalPages = 0
    /**
     * One-based, and measureGestureView resets it to 1 on each page load.
     */
    private var currentPage = 1

    /* 上偏移60px,下偏移60px */
    private val pageOverlap = 60

    /* 协议同意状态,首次读取后缓存 */
    private val protocolAgreed by lazy { WelderexAppEnvApi.isAgreeWelderexProtocol() }

    override fun initView() {
        binding.llToolbar.setVisible(true)
        binding.ivClose.setVisible(false)

        /* 获取应用domain和页面类型 */
        val appDomain = intent.getStringExtra(EXTRA_APP_DOMAIN)
            ?: WelderexAppEnvApi.getAtypeId().toString()
        // -1 marks a missing type and selects the error page below.
        val pageType = intent.getIntExtra(EXTRA_PAGE_TYPE, -1)
        assetsPath = intent.getStringExtra(EXTRA_BUILD_IN_ASSETS_PATH)
        htmlData = intent.getStringExtra(EXTRA_PAGE_BUILD_IN_HTML_DATA)

        /* 根据页面类型加载对应URL */
        currentUrl = when (pageType) {
            // The closable intro page hides the toolbar and shows only the close button.
            PAGE_TYPE_CLOSABLE -> {
                binding.llToolbar.setVisible(false)
                binding.ivClose.setVisible(true)
                AppUrlConstant.appIntroUrl(appDomain)
            }

            PAGE_TYPE_PRIVACY -> {
                AppUrlConstant.privacyUrl(appDomain)
            }

            PAGE_TYPE_SERVICE -> {
                AppUrlConstant.termsUrl(appDomain)
            }

            PAGE_TYPE_ABOUT -> {
                AppUrlConstant.helpUrl(appDomain)
            }

            // Uses the caller's URL unchanged, and it is null when the extra is absent.
            PAGE_TYPE_CUSTOM_URL -> {
                intent.getStringExtra(EXTRA_PAGE_URL)
            }

            else -> {
                "html/welderex_error_html.html"
            }
        }

        /* 加载对应URL */
        WelderexLogApi.uLog("${logTag()}->loadUrl() appId=$appDomain pageType=$pageType url=${currentUrl}")
        // Loads only when initListener has already created webView; the ?. call skips it
        // otherwise.
        webView?.loadUrl(currentUrl!!)
    }

    override fun initListener() {
        binding.ivClose.setOnClickListener {
            finish()
        }

        /* 返回键 */
        binding.ivBack.setOnClickListener {
            finish()
        }

        /* 创建WebView */
        webBridge = WebBridge(this)
        // Built on the application context, with the bridge and this activity as load listener.
        val appWebView = WelderexWebView(
            AppBaseApplication.application,
            webBridge,
            this@AppWebShowActivity
        ).apply {
            // Returning true consumes the long press, so text selection never starts.
            setOnLongClickListener {
                /* 禁止长按文本选中 */
                true
            }

            /* 设置 WebChromeClient 以监听标题变化 */
            webChromeClient = object : android.webkit.WebChromeClient() {
                // Copies each non-empty page title into the toolbar, while null or empty titles
                // keep the previous text.
                override fun onReceivedTitle(view: android.webkit.WebView?, title: String?) {
                    super.onReceivedTitle(view, title)
                    if (!title.isNullOrEmpty()) {
                        binding.tvTitle.text = title
                    }
                }
            }

            // Exposes this activity's @JavascriptInterface methods to page script under the
            // bridge's JS name.
            addJavascriptInterface(this@AppWebShowActivity, webBridge!!.getJsName())
        }

        webView = appWebView
        // Hands the finished view to the bridge, which was created before the view existed.
        webBridge?.setWebView(webView)

        /* 清除占位视图并添加WebView */
        binding.flContainer.apply {
            // Clears the placeholder so the web view is the container's only child.
            removeAllViews()
            addView(appWebView)
            (appWebView.layoutParams as FrameLayout.LayoutParams).apply {
                // addView supplied FrameLayout params. They are widened to fill the container and
                // reassigned so the change is applied.
                width = ViewGroup.LayoutParams.MATCH_PARENT
                height = ViewGroup.LayoutParams.MATCH_PARENT
                appWebView.layoutParams = this
            }
        }
    }

    /**
     * Called from page script to reload currentUrl, or an empty string if none was resolved. The
     * job stays active for 800 ms after loadUrl, so calls in that window return early instead of
     * reloading again.
     */
    @JavascriptInterface
    fun reload() {
        WelderexLogApi.error(logTag(), "reload()")
        if (reloadJob != null && reloadJob!!.isActive) {
            return
        }
        reloadJob = launch {
            webView?.loadUrl(currentUrl ?: "")
            delay(800)
        }
    }

    /**
     * Parses a JSON object and acts only on type "help" by showing the contact dialog. Other types
     * do nothing, and malformed JSON is logged and dropped.
     */
    @JavascriptInterface
    fun jumpCommonModule(data: String?) {
        WelderexLogApi.error(logTag(), "jumpCommonModule() data=$data")
        if (data.isNullOrEmpty()) {
            return
        }
        try {
            val jObj = JSONObject(data)
            when (jObj.optString("type")) {
                "help" -> {
                    /* 联系客户 */
                    WelderexUserPolicyApi.showContactUsDialog(this)
                }
            }
        } catch (e: Exception) {
            WelderexLogApi.exception(logTag(), e)
        }
    }

    /**
     * Expects JSON with a "name" array of image names and a "showName". The list is filled only
     * when both exist, and the start index is the last entry equal to showName: for ["a","b","a"]
     * with showName "a" it is 2. If either is missing, the viewer still opens with an empty list
     * at index 0.
     */
    @JavascriptInterface
    fun viewBigImg(data: String?) {
        WelderexLogApi.error(logTag(), "viewBigImg() data=$data")
        if (data.isNullOrEmpty()) {
            return
        }
        try {
            val jObj = JSONObject(data)
            val jArray = jObj.optJSONArray("name")
            val showName = jObj.optString("showName")
            val imgList = ArrayList<String>()
            var selectIndex = 0
            if (!showName.isNullOrEmpty() && null != jArray) {
                val size = jArray.length()
                for (i in 0 until size) {
                    if (showName == jArray.getString(i)) {
                        selectIndex = i
                    }
                    imgList.add(jArray.getString(i))
                }
            }

            val intent = Intent(this, WebImageShowActivity::class.java).apply {
                putStringArrayListExtra("extra_images", imgList)
                putExtra("extra_postion", selectIndex)
            }
            startActivity(intent)
        } catch (e: Exception) {
            WelderexLogApi.exception(logTag(), e)
        }
    }

    override fun onPageStarted(url: String?) {
        binding.llLoading.setVisible(true)
    }

    /**
     * Hides the loading view and tells the bridge. On ink screens it also sets up paging again, so
     * every finished navigation re-measures and resets to page one.
     */
    override fun onPageFinished(url: String?) {
        binding.llLoading.setVisible(false)
        webBridge?.onPageLoaded()

        if (WelderexAppUiApi.isInkScreenDevice) {
            /* 墨水屏,翻页的处理逻辑 */
            setupGestureListening()
        }
    }

    override fun onScaleChanged(oldSize: Float, newSize: Float) {
    }

    override fun onProgressChanged(progress: Int) {
    }

    override fun onScrollChanged(l: Int, t: Int, oldl: Int, oldt: Int) {
    }

    /**
     * Called for each resource request. Until the protocol is agreed it returns null for
     * everything; after that the bridge decides, using the URL, assets path or inline HTML.
     */
    override fun onRequest(path: String?): InputStream? {
        /* 检查协议状态 */
        return if (isProtocolAgreed()) {
            webBridge?.loadResource(currentUrl, path, assetsPath, htmlData)
        } else {
            null
        }
    }

    /**
     * The back key is always consumed here and routed to handleBack.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        return if ((keyCode == KeyEvent.KEYCODE_BACK)) {
            handleBack()
            true
        } else {
            super.onKeyDown(keyCode, event)
        }
    }

    /**
     * 页面可能离开的逻辑,或者关闭页面,进行内存释放的逻辑
     */
    override fun onDestroy() {
        super.onDestroy()
        // Cancels a pending reload window and lets the bridge release what it holds.
        reloadJob?.cancel()
        webBridge?.release()
    }

    /**
     * Goes back in web history only when there is history and the network is up. Offline, or on
     * the first page, the activity closes.
     */
    private fun handleBack() {
        webView?.let {
            if (it.canGoBack() && WelderexAppRequestApi.isNetworkAvailable(this)) {
                it.goBack()
            } else {
                finish()
            }
        } ?: finish()
    }

    /**
     * The value is read once per activity through lazy, so agreement given elsewhere while this
     * page is open is not seen here.
     */
    private fun isProtocolAgreed(): Boolean {
        return protocolAgreed
    }

    /**
     * Marks the container clickable on each touch down. The false return has no effect here,
     * because the touch listener ignores the detector's result.
     */
    override fun onDown(e: MotionEvent): Boolean {
        WelderexLogApi.error(logTag(), "gesture->onDown()");

        /* 所有点击事件上报 gestureView */
        scrollContainer?.isClickable = true
        return false
    }

    override fun onShowPress(e: MotionEvent) {

    }

    override fun onSingleTapUp(e: MotionEvent): Boolean {
        WelderexLogApi.error(logTag(), "gesture->onSingleTapUp()");
        return false
    }

    override fun onScroll(
        e1: MotionEvent?,
        e2: MotionEvent,
        distanceX: Float,
        distanceY: Float
    ): Boolean {
        WelderexLogApi.error(logTag(), "gesture->onScroll()")
        return false
    }

    override fun onLongPress(e: MotionEvent) {

    }

    /**
     * Only the dominant axis counts: down or right goes back a page, up or left goes forward. Each
     * test needs strict dominance, so at most one fires, and a tie between |velocityX| and
     * |velocityY| turns no page. For example, velocityX=-300 with velocityY=100 is a left fling
     * and turns forward.
     */
    override fun onFling(
        e1: MotionEvent?,
        e2: MotionEvent,
        velocityX: Float,
        velocityY: Float
    ): Boolean {
        WelderexLogApi.error(logTag(), "gesture->onFling()")

        /* 向下滑动 */
        if (velocityY > 0 && velocityY > abs(velocityX)) {
            WelderexLogApi.error(logTag(), "onFling() 向下")
            turnPage(false)
        }

        /* 向上滑动 */
        if (velocityY < 0 && abs(velocityY) > abs(velocityX)) {
            WelderexLogApi.error(logTag(), "onFling() 向上")
            turnPage(true)
        }

        /* 向右滑动 */
        if (velocityX > 0 && velocityX > abs(velocityY)) {
            WelderexLogApi.error(logTag(), "onFling() 向右")
            turnPage(false)
        }

        /* 向左滑动 */
        if (velocityX < 0 && abs(velocityX) > abs(velocityY)) {
            WelderexLogApi.error(logTag(), "onFling() 向左")
            turnPage(true)
        }
        scrollContainer?.isClickable = true
        return true
    }

    @SuppressLint("ClickableViewAccessibility")
    fun setupGestureListening() {
        launch {
            if (null == gestureDetector) {
                gestureDetector = GestureDetector(this@AppWebShowActivity, this@AppWebShowActivity)
                    .apply {
                        setIsLongpressEnabled(false)
                    }
            }
            scrollContainer = webView
            if (null == scrollContainer) {
                /* 滚动容器异常,不做手势监听处理 */
                return@launch
            }
            // Feeds every event to the detector but consumes it only when there is more than one
            // page. The web view's own scrolling therefore works until measuring finds several
            // pages, and is blocked after that.
            scrollContainer?.setOnTouchListener { _, event ->
                gestureDetector?.onTouchEvent(event)
                totalPages > 1
            }

            // Waits 500 ms and then posts to the view's queue, giving the page time to lay out
            // before its height is measured.
            delay(500)
            scrollContainer?.post {
                measureGestureView()
            }
        }
    }

    /**
     * measure(0, 0) passes unspecified specs, so measuredHeight is the height the view asks for
     * and is taken as content height, while height is the visible page height. Paging stays on
     * only if both are positive and there are at least two pages; otherwise the listener and
     * container are dropped.
     */
    private fun measureGestureView() {
        currentPage = 1
        scrollContainer?.measure(0, 0)
        pageHeight = (scrollContainer!! as WebView).height
        contentHeight = (scrollContainer!! as WebView).measuredHeight
        totalPages = computeTotalPages(contentHeight, pageHeight)
        WelderexLogApi.error(
            logTag(),
            "gestureView($scrollContainer) " +
                    "pageHeight($pageHeight) " +
                    "contentHeight(${(scrollContainer as? WebView)?.getContentHeight()}) " +
                    "contentHeight($contentHeight) " +
                    "totalPages($totalPages)"
        )
        if (pageHeight > 0 && contentHeight > 0 && totalPages > 1) {

        } else {
            scrollContainer?.setOnTouchListener(null)
            scrollContainer = null
        }
    }

    /**
     * Pages start every pageHeight - pageOverlap pixels, so with pageHeight 1000 page 2 scrolls to
     * 940 and page 3 to 1880. Forward stops at totalPages, and back also needs scrollY above 0.
     * Each move sets scrollY from the page number, not from the current offset.
     */
    private fun turnPage(isStepForward: Boolean) {
        WelderexLogApi.error(
            logTag(),
            "onTurnPage() " +
                    "from isStepForward=${isStepForward} " +
                    "currentPage=${currentPage} " +
                    "totalPages=${totalPages} " +
                    "contentHeight=${contentHeight} " +
                    "pageHeight=${pageHeight} " +
                    "scrollY=${scrollContainer!!.scrollY}"
        )
        // Skips turning before measuring has run or once paging has been ruled out.
        if (pageHeight <= 0 || contentHeight <= 0 || totalPages <= 1) {
            return
        }
        if (isStepForward) {
            if (currentPage < totalPages) {
                currentPage++
                scrollContainer!!.scrollTo(
                    0,
                    (pageHeight - pageOverlap) * (currentPage - 1)
                )
            }
        } else if (scrollContainer!!.scrollY > 0 && currentPage > 1) {
            currentPage--
            scrollContainer!!.scrollTo(
                0,
                (pageHeight - pageOverlap) * (currentPage - 1),
            )
        }
        WelderexLogApi.error(
            logTag(),
            "onTurnPage() " +
                    "to isStepForward=${isStepForward} " +
                    "currentPage=${currentPage} " +
                    "totalPages=${totalPages} " +
                    "contentHeight=${contentHeight} " +
                    "pageHeight=${pageHeight} " +
                    "scrollY=${scrollContainer!!.scrollY}"
        )
    }

    /**
     * Counts pages by taking pageHeight from the remaining height and adding back pageOverlap
     * after every page but the first. It stops when the remainder plus the overlap is below
     * pageHeight. totalDrawContentHeight keeps the content height, so its test only ends the loop
     * at once when content fits on one page. Example with content 2500 and page 1000: 2500 becomes
     * 1500 on page 1 and 560 on page 2, then 620 < 1000 gives 3. Nonpositive input returns 1.
     */
    private fun computeTotalPages(
        contentHeight: Int,
        pageHeight: Int
    ): Int {
        if (contentHeight <= 0 || pageHeight <= 0) {
            return 1
        }
        /* 可以展现的内容高度 */
        var totalDrawContentHeight = (contentHeight)

        /* 可以画布的剩余高度 */
        var canvasLeftHeight = contentHeight

        /* 计算过程中,从0角标去计数页数 */
        var totalPages = 0
        while (true) {
            /* +1页,先创建画布 */
            totalPages++

            /* 内容高度不超过一页时，则跳出循环 */
            if (totalDrawContentHeight <= pageHeight) {
                break
            }

            /* 当画布的剩余高度大于当前页可绘制高度时 */
            if (canvasLeftHeight + pageOverlap >= pageHeight) {
                /* 画布剩余高度扣除可绘制高度 */
                val tmpCanvasLeftHeight = canvasLeftHeight - pageHeight
                /* 如果时第一页,前面重叠部分不绘制 */
                val x = if (totalPages == 1) {
                    0
                } else {
                    pageOverlap
                }
                /* 画布剩余高度 + min(前重叠,后重叠) */
                canvasLeftHeight = tmpCanvasLeftHeight + x
                WelderexLogApi.error(
                    logTag(),
                    "getTotalPages() left " +
                            "pageHeight=${pageHeight} " +
                            "canvasLeftHeight=${canvasLeftHeight} " +
                            "pages=${totalPages}"
                )
            } else {
                /* 画布剩余高度已无法再创建一页，则跳出循环 */
                break
            }
        }

        // The logged content height includes pageOverlap, but the page count does not.
        WelderexLogApi.error(
            logTag(),
            "getTotalPages() " +
                    "contentHeight=${contentHeight + pageOverlap} " +
                    "pageHeight=${pageHeight} " +
                    "pages=${totalPages}"
        )
        return totalPages
    }
}
