/*
 * Hosts promotion, coupon and red-packet pages in a WelderexWebView, driven by Intent extras.
 * initData reads the extras into fields and sets the toolbar from the action and close mode, then
 * setupTitleForAction starts loadPromotionData. loadPromotionData fetches page resources and
 * personal data off the main thread, stores clientData and loads a local page URL. Resource
 * requests for that page come back through onRequest to the JsBridge, and onPageFinished hands
 * clientData and the other extras to the bridge. applyLoadingState switches between the web,
 * loading, reload and empty views, and file-chooser and QR results return to the page through
 * onActivityResult.
 */
package com.welderex.framework.repo.operation.widget

import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.webkit.ValueCallback
import android.webkit.WebChromeClient
import android.webkit.WebView
import android.widget.FrameLayout
import com.welderex.framework.api.WelderexAppAccountApi
import com.welderex.framework.api.WelderexAppEnvApi
import com.welderex.framework.api.WelderexAppRequestApi
import com.welderex.framework.api.WelderexAppThreadApi
import com.welderex.framework.api.WelderexAppUiApi
import com.welderex.framework.base.AppBaseApplication
import com.welderex.framework.base.AppBaseViewBindingActivity
import com.welderex.framework.repo.extension.setVisible
import com.welderex.log.api.WelderexLogApi
import com.welderex.web.listener.OnWelderexWebLoadListener
import com.welderex.web.view.WelderexWebView
import welderex.hub.ActivityBinding
import welderex.hub.AppStrings
import welderex.hub.ConfigRepository
import welderex.hub.JsBridge
import welderex.hub.PromotionRepository
import java.io.InputStream
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.json.JSONObject

class AppPromotionPageActivity : AppBaseViewBindingActivity<ActivityBinding>(), OnWelderexWebLoadListener {

    /**
     * The request codes are matched in onActivityResult. Close modes are strings compared against
     * the EXTRA_CLOSE_MODE extra, so a caller must pass "0" to "5", not an Int.
     */
    companion object {
        // 文件上传
        const val REQUEST_FILE_CHOOSER: Int = 1001
        // 扫码
        const val REQUEST_QR_CODE: Int = 1002

        const val CLOSE_MODE_NORMAL: String = "0"           //隐藏关闭按钮 显示Title 显示返回按钮
        const val CLOSE_MODE_BACK_ALT: String = "1"         //隐藏关闭按钮 显示Title 显示另一种返回按钮图标
        /**
         * Hide the back button; initData has no branch for this mode, so passing "2" leaves all
         * toolbar views as they already are.
         */
        const val CLOSE_MODE_NO_BACK: String = "2"
        const val CLOSE_MODE_NO_TITLE: String = "3"         //隐藏关闭按钮 显示Title 隐藏返回按钮
        const val CLOSE_MODE_CLOSE_ONLY: String = "4"       //显示关闭按钮 隐藏Title 隐藏返回按钮
        const val CLOSE_MODE_HIDDEN: String = "5"           //关闭按钮、Title、返回按钮全部隐藏

        /** 消息Id **/
        const val EXTRA_NOTICE_ID: String = "extra_notice_id"

        /** 动作类型 **/
        const val EXTRA_ACTION: String = "extra_action"

        /** 原价 **/
        const val EXTRA_ORI_PRICE: String = "extra_ori_price"

        /** 用户组 **/
        const val EXTRA_GRANTS: String = "extra_grants"

        /** 代金券的数据 **/
        const val EXTRA_COUPONS_DATA: String = "extra_coupons_data"

        /** @see CLOSE_MODE_NORMAL **/
        const val EXTRA_CLOSE_MODE: String = "extra_close_mode"

        /** Title **/
        const val EXTRA_SHOW_TITLE: String = "extra_show_title"

        // 默认
        const val DEFAULT_FLAG: Int = 1
    }

    /**
     * 0 means no specific notice: it is the default for a missing or empty extra, and initData
     * forces it to 1 for the list actions.
     */
    private var noticeId: Int = 0
    private var actionType: String? = null
    /**
     * Falls back to "0" (CLOSE_MODE_NORMAL) when the extra is absent.
     */
    private var closeMode: String = "0"
    private var webBridge: JsBridge? = null
    private var spotPrice: String? = null
    private var grants: List<String>? = null
    private var couponsData: String? = null
    private var showTitle: String? = null
    private var webView: WelderexWebView? = null
    /**
     * Pending callback from onShowFileChooser; onActivityResult completes it once and then clears
     * it.
     */
    private var fileUploadCallback: ValueCallback<Array<Uri>>? = null
    /** h5:ad_detail界面 -> 业务数据 **/
    private var clientData: JSONObject? = null

    //返回上一个界面刷新状态
    private var pendingRefresh = false

    override fun initData() {
        // 只负责初始化参数的
        intent?.apply {
            // 消息Id
            val noticeIdExtra = getStringExtra(EXTRA_NOTICE_ID)
            // An extra of "12" gives 12, while null or "" fails takeIf and gives
            // DEFAULT_FLAG.dec(), which is 0.
            noticeId = noticeIdExtra?.takeIf {
                // 内容不为空
                it.isNotEmpty()
            }?.toInt() ?: let {
                // 默认为0
                DEFAULT_FLAG.dec()
            }

            // 动作类型
            actionType = getStringExtra(EXTRA_ACTION)

            // 原始价格
            spotPrice = getStringExtra(EXTRA_ORI_PRICE)

            // 用户组
            grants = getStringArrayListExtra(EXTRA_GRANTS)

            // Passed unchanged to the bridge in onPageFinished.
            couponsData = getStringExtra(EXTRA_COUPONS_DATA)

            // Title
            showTitle = getStringExtra(EXTRA_SHOW_TITLE) ?: let {
                // 默认标题
                getString(AppStrings.string.promotion_default_title)
            }

            // 关闭模式
            closeMode = getStringExtra(EXTRA_CLOSE_MODE) ?: "0"

            // 打印参数
            WelderexLogApi.nLog("${logTag()}->nid=$noticeIdExtra action=$actionType spotPrice=$spotPrice " +
                "showTitle=$showTitle closeMode=${closeMode} ")
        }

        //绑定消息Id
        webBridge?.setNoticeId(noticeId.toString())
        // Title
        binding.tvToolbarTitle.text = showTitle
        //设置动作类型
        intent.getStringExtra(EXTRA_ACTION)?.also {
            // These overrides run after the bridge has already received the noticeId from the
            // intent. The 1 set here is what later reaches loadPromotionData, the config lookup,
            // onRequest and the bridge data.
            when (it) {
                "coupon_hongbao_list" -> {
                    //公告id 固定1
                    binding.tvToolbarTitle.text = getString(AppStrings.string.title_coupon_hongbao_list)
                    noticeId = 1
                }

                "hongbao_list" -> {
                    //公告id 固定1
                    noticeId = 1
                    binding.tvToolbarTitle.text = getString(AppStrings.string.title_hongbao_list)
                    //发现红包
                    binding.ivEmptyIcon.setImageResource(AppStrings.drawable.ic_empty_hongbao)
                }

                "coupon_get" -> {
                    binding.tvToolbarTitle.text = getString(AppStrings.string.title_hongbao_list)
                }

                "coupon_list" -> {
                    //公告id 固定1
                    noticeId = 1
                    binding.tvToolbarTitle.text = getString(AppStrings.string.title_coupon_list)
                    //我的卡包
                    binding.ivEmptyIcon.setImageResource(AppStrings.drawable.ic_empty_coupon)
                }
            }

        }
        //设置关闭模式
        when (closeMode) {
            // Each handled mode sets all three toolbar views explicitly. A value without a branch
            // ("2" or anything unknown) changes none of them.
            CLOSE_MODE_NORMAL -> {
                // 隐藏关闭按钮、显示Title、显示返回按钮
                binding.ivToolbarClose.setVisible(false)
                binding.tvToolbarTitle.setVisible(true)
                binding.ivToolbarBack.setVisible(true)
                binding.ivToolbarBack.setImageResource(AppStrings.drawable.ic_back)
            }

            CLOSE_MODE_BACK_ALT -> {
                // 隐藏关闭按钮、显示Title、显示返回按钮(另一种图标)
                binding.ivToolbarClose.setVisible(false)
                binding.tvToolbarTitle.setVisible(true)
                binding.ivToolbarBack.setVisible(true)
                binding.ivToolbarBack.setImageResource(AppStrings.drawable.ic_back_alt)
            }

            CLOSE_MODE_NO_TITLE -> {
                // 隐藏关闭按钮、显示Title、隐藏返回按钮
                binding.ivToolbarClose.setVisible(false)
                binding.tvToolbarTitle.setVisible(true)
                binding.ivToolbarBack.setVisible(false)
            }

            CLOSE_MODE_CLOSE_ONLY -> {
                // 显示关闭按钮、隐藏Title、隐藏返回按钮
                binding.ivToolbarClose.setVisible(true)
                binding.tvToolbarTitle.setVisible(false)
                binding.ivToolbarBack.setVisible(false)
            }

            CLOSE_MODE_HIDDEN -> {
                // 隐藏关闭按钮、隐藏Title、隐藏返回按钮
                binding.ivToolbarClose.setVisible(false)
                binding.tvToolbarTitle.setVisible(false)
                binding.ivToolbarBack.setVisible(false)
            }
        }

        // 初始化标题
        setupTitleForAction()

        // 状态回调
        addUserLoginListener { bridge ->
            // 为true时刷新bridge
            if (bridge) {
                webBridge?.refresh()
            }
        }
    }

    /**
     * The three list actions load the "hongbaopages" resources. "notice_data" first resolves the
     * toolbar title from PromotionRepository, falling back to showTitle, and then loads "npages".
     * Any other action loads nothing, so the page keeps whatever state the layout gives it.
     */
    private fun setupTitleForAction() {
        actionType?.also { action ->
            when (action) {
                "coupon_list",
                "hongbao_list",
                "coupon_hongbao_list" -> {
                    loadPromotionData(
                        "hongbaopages"
                    )
                }

                "notice_data" -> {
                    //获取标题
                    val item = PromotionRepository.getPromotionInfo(noticeId.toString())
                    //若存在数据
                    if (item != null) {
                        if(item.title.isNullOrEmpty()==false)
                        binding.tvToolbarTitle.text = "${item.title}"
                        else
                        {
                            binding.tvToolbarTitle.text =showTitle
                            WelderexLogApi.wLog("${logTag()}->promotion nid=$noticeId no title!")
                        }
                    } else {
                        binding.tvToolbarTitle.text =showTitle
                        WelderexLogApi.eLog("${logTag()}->promotion nid=$noticeId does not exist!")

                    }
                    loadPromotionData(
                        "npages"
                    )
                    return
                }
            }
        }
    }

    /**
     * The result comes from two requests on Dispatchers.IO: page resources for promotionType, then
     * the personal data whose result decides the outcome. A null result or a state other than 1
     * shows the reload view. For "hongbaopages", a null clientData shows the empty icon. Otherwise
     * the url prefix is set on the bridge and the local page is loaded.
     */
    private fun loadPromotionData(promotionType: String) {
        // 默认0 代表不是查id详情
        var nid = 0
        // Only the notice detail action sends its real id; every other action sends nid 0.
        if (actionType == "notice_data") {
            //优惠信息
            nid = noticeId
        }
        launch {
            applyLoadingState(false, false, false, true)
            //先请求页面资源 再获取个人数据
            val result = withContext(Dispatchers.IO) {
                val data = if (promotionType == "npages") {
                    // For "npages", every known promotion nid is sent as a string, or an empty
                    // list when the repository returns null.
                    PromotionRepository.getAllPromotions()?.map { it.nid.toString() } ?: ArrayList<String>()
                } else if (promotionType == "hongbaopages") {
                    "1".takeIf { true }?.let { listOf(it) }
                } else {
                    null
                }
                // Its return value is not used; the withContext block yields the personal data
                // result from the next call.
                WelderexAppRequestApi.getPricePageResource(promotionType, data)
                WelderexAppRequestApi.getPromotionPersonalData(
                    actionType.toString(),
                    nid.toString()
                )
            }
            if (result == null || result.state != 1) {
                applyLoadingState(false, true, false, false)
                return@launch
            }
            // Kept so that onPageFinished can hand it to the bridge after the page loads.
            clientData = result.clientData
            //红包列表没有业务数据时显示空状态
            if (promotionType == "hongbaopages" && clientData == null) {
                applyLoadingState(false, false, true, false)
                return@launch
            }

            //设置url前缀
            val urlPrefix = withContext(Dispatchers.IO) {
                // The prefix is looked up per noticeId, so the list actions (forced to 1) all
                // share one config entry.
                ConfigRepository.getConfigValue(noticeId.toString(), "url_prefix")
            }
            webBridge?.setUrlPrefix(urlPrefix)

            //显示webView 并且加载本地html
            applyLoadingState(true, false, false, false)
            // This page is served through onRequest, which lets the bridge answer requests using
            // the prefix set just above.
            webView?.loadUrl("https://localhost/ad_detail.html")
        }
    }


    /**
     * Exactly one state is set per call. For example, (false, false, false, true) shows only the
     * loading overlay, and (false, true, false, false) shows only the reload text. The empty
     * icon's image depends on actionType; other actions keep the current image.
     */
    private fun applyLoadingState(
        isWebVisible: Boolean,
        isWarningVisible: Boolean,
        isMyCoupons: Boolean,
        isShowLoading: Boolean
    ) {
        webView?.setVisible(isWebVisible)
        binding.llLoading.setVisible(isShowLoading)
        binding.tvReload.setVisible(isWarningVisible)
        binding.ivEmptyIcon.setVisible(isMyCoupons)

        if (isMyCoupons) {
            when (actionType) {
                "coupon_hongbao_list" -> {
                    binding.ivEmptyIcon.setImageResource(AppStrings.drawable.ic_empty_coupon)
                }
                "hongbao_list" -> {
                    binding.ivEmptyIcon.setImageResource(AppStrings.drawable.ic_empty_hongbao)
                }
                "coupon_list" -> {
                    binding.ivEmptyIcon.setImageResource(AppStrings.drawable.ic_empty_coupon)
                }
            }
        }
    }

    /**
     * Builds the JsBridge before the WebView because the WebView constructor takes it, and the
     * activity is passed as the load listener. The long-click handler consumes every long press.
     */
    override fun initWebView() {
        val bridge = JsBridge(this)
        webBridge = bridge
        // 用AppBaseApplication的单例instance
        webView = WelderexWebView(AppBaseApplication.application, bridge, this).apply {
            webChromeClient = ChromeClient()
            setOnLongClickListener(::onWebLongClick)
        }

        // Shadows the field with a non-null local for the container setup below.
        val webView = webView!!
        binding.flWebContainer.run {
            // 先移除,再添加
            removeAllViews()
            addView(webView)
            //设置MatchParent
            val params = webView.layoutParams as FrameLayout.LayoutParams
            params.width = ViewGroup.LayoutParams.MATCH_PARENT
            params.height = ViewGroup.LayoutParams.MATCH_PARENT
            webView.layoutParams = params
        }

        //绑定WebView
        webBridge?.setWebView(webView)

        // 重新加载
        binding.tvReload.setOnClickListener(::onReloadClicked)

        // 返回
        binding.ivToolbarBack.setOnClickListener(::onBackClicked)
        // 关闭
        binding.ivToolbarClose.setOnClickListener(::onCloseClicked)

        // getThemeColor must return a string that Color.parseColor accepts, such as "#RRGGBB", or
        // parseColor throws IllegalArgumentException.
        binding.toolbar.setThemeColor(Color.parseColor(WelderexAppEnvApi.getThemeColor()))

    }

    private inner class ChromeClient : WebChromeClient() {
        /**
         * A non-empty page title replaces any toolbar title set by initData or
         * setupTitleForAction.
         */
        override fun onReceivedTitle(view: WebView, title: String) {
            super.onReceivedTitle(view, title)
            if (title.isNotEmpty()) {
                binding.tvToolbarTitle.text = title
            }
        }

        override fun onShowFileChooser(
            webView: WebView,
            filePathCallback: ValueCallback<Array<Uri>>,
            fileChooserParams: FileChooserParams
        ): Boolean {
            // Stored before trying the picker so onActivityResult can answer the page. The catch
            // clears it again when no picker could be started.
            fileUploadCallback = filePathCallback

            return try {
                WelderexLogApi.nLog("onShowFileChooser() onActivityResult onShowFileChooser type==${fileChooserParams.acceptTypes.joinToString(",")}")
                val intent: Intent = fileChooserParams.createIntent()
                // Only a type without a slash is rewritten. For example, accept types ["doc"]
                // become "application/msword". A null type makes the comparison false and is left
                // unchanged.
                if (intent.type?.contains("/") == false) {
                    if (fileChooserParams.acceptTypes.any { it.contains("doc") }) {
                        intent.type = "application/msword"
                    } else if (fileChooserParams.acceptTypes.any { it.contains("video") }) {
                        intent.type = "video/*"
                    } else {
                        intent.type = "application/*"
                    }
                }
                WelderexLogApi.nLog("${logTag()} onShowFileChooser() type=${intent.type}")

                startActivityForResult(intent, REQUEST_FILE_CHOOSER)
                // Returning true tells the WebView that filePathCallback will be invoked later,
                // from onActivityResult.
                true
            } catch (e: Exception) {
                WelderexLogApi.exception(logTag(), e)
                fileUploadCallback = null
                false
            }
        }
    }

    /** 处理WebView加载过程 **/
    override fun onScaleChanged(oldScale: Float, newScale: Float) {
    }

    override fun onScrollChanged(scrollX: Int, scrollY: Int, oldScrollX: Int, oldScrollY: Int) {
    }

    override fun onProgressChanged(progress: Int) {
    }


    /**
     * The web view becomes visible while the loading overlay stays on top until onPageFinished.
     */
    override fun onPageStarted(url: String?) {
        applyLoadingState(true, false, false, true)
    }

    /**
     * The business data is only sent if loadPromotionData stored it. The loading overlay is
     * removed either way.
     */
    override fun onPageFinished(url: String?) {
        launch {
            if (clientData != null) {
                //在IO线程把业务数据交给bridge
                withContext(Dispatchers.IO) {
                    webBridge?.setPromotionData(actionType, clientData!!, spotPrice, grants, couponsData, noticeId.toString())
                }
            }
            applyLoadingState(true, false, false, false)
        }
    }



    /** webView拦截shouldInterceptRequest() **/
    override fun onRequest(url: String?): InputStream? {
        // Returns null when there is no bridge, so the WebView falls back to its own handling for
        // that URL.
        return webBridge?.run { loadResource(url, getUrlPrefix(), noticeId.toString()) }
    }

    /**
     * 返回键优先交给页面处理
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        // The back key is consumed only when interceptBackPress hands it to the page. Otherwise
        // the activity's default back handling runs.
        if (keyCode == KeyEvent.KEYCODE_BACK && webBridge != null) {
            return interceptBackPress() || super.onKeyDown(keyCode, event)
        }

        // 其他keyCode都由Activity处理
        return super.onKeyDown(keyCode, event)
    }

    /**
     * Only "coupon_list" and "hongbao_list" qualify, not "coupon_hongbao_list". They qualify only
     * while the reload view is GONE and a WebView exists. In that case the page receives
     * "clickBackButton" and decides what back does.
     */
    private fun interceptBackPress(): Boolean {
        if (actionType.isNullOrEmpty()) return false

        val isRestrictedAction = actionType in listOf(
            "coupon_list",
            "hongbao_list"
        )

        return if (isRestrictedAction && binding.tvReload.visibility == View.GONE && webView != null) {
            webBridge?.sendEvent("clickBackButton")
            true
        } else {
            false
        }
    }

    override fun onPause() {
        super.onPause()
        webView?.onPause()
    }

    override fun onResume() {
        super.onResume()
        webView?.onResume()
        // The flag is reset before refreshing, so each time it is set it causes exactly one
        // refresh.
        if (pendingRefresh) {
            //标识复位
            pendingRefresh = false
            //重新获取个人信息
            refreshPersonalData()
        }
    }


    override fun onDestroy() {
        // The bridge is released first. The auth request then runs on a background task that does
        // not depend on this activity staying alive.
        webBridge?.release()
        // 执行后台线程
        WelderexAppThreadApi.executeTask {
            WelderexAppRequestApi.auth()
        }
        super.onDestroy()
    }

    /** 长按WebView事件 **/
    private fun onWebLongClick(v: View): Boolean {
        // 长按不做处理
        return true
    }

    /** url刷新按钮 **/
    private fun onReloadClicked(v: View) {
        // Reruns the whole setup, including re-reading extras, resetting the toolbar and calling
        // loadPromotionData again.
        initData()
    }

    /** 点击返回按钮 **/
    private fun onBackClicked(v: View) {
        finish()
    }

    /** 点击关闭按钮 **/
    private fun onCloseClicked(v: View) {
        finish()
    }

    /**
     * requestCode=请求码
     * resultCode=返回码[-1代表成功]
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        WelderexLogApi.nLog("${logTag()}->onActivityResult() requestCode=$requestCode resultCode=$resultCode data=${data?.dataString}")
        when (requestCode) {
            REQUEST_QR_CODE -> {
                // The scanned text is forwarded only when it is non-empty. It goes to the JS
                // callback name held by the bridge as {"code": content}.
                val qrCodeContent = data?.getStringExtra("extra_qr_code_content")
                WelderexLogApi.nLog("${logTag()}->onActivityResult() qrCodeContent=$qrCodeContent qrCodeSuccessCallback=${webBridge?.getQrCodeSuccessCallback()}")
                if (qrCodeContent.isNullOrEmpty().not()) {
                    webView?.callJsMethod(
                        webBridge?.getQrCodeSuccessCallback(),
                        JSONObject().apply {
                            put("code", qrCodeContent)
                        }
                    )
                }

            }

            REQUEST_FILE_CHOOSER -> {
                // 没有回调时直接返回
                if (fileUploadCallback == null) {
                    WelderexLogApi.eLog("${logTag()}->onActivityResult() failed fileUploadCallback is null")
                    return
                }

                if (resultCode == RESULT_OK && data != null) {
                    val dataString = data.dataString
                    // A picker returning several files puts them in clipData; one file comes as
                    // the dataString URI.
                    val results: Array<Uri>? = data.clipData?.let { clip -> Array(clip.itemCount) { i -> clip.getItemAt(i).uri } }
                        ?: dataString?.let { arrayOf(Uri.parse(it)) }
                    // Records whether a non-null array was delivered, so the fallback below sends
                    // null only when nothing was delivered.
                    var isSI: Boolean = false
                    // 直接进行到onReceive
                    if (results != null) {
                        WelderexLogApi.nLog("${logTag()}->onActivityResult() onReceiveValue() data size=${results.size}")
                        fileUploadCallback?.let {
                            it.onReceiveValue(results)
                            isSI = true
                        }
                    }

                    // Reached when the result carries no URI, so the page still gets null and its
                    // file input is released.
                    if (isSI.not()) {
                        WelderexLogApi.nLog("${logTag()}->onActivityResult() onReceiveValue() data is null")
                        fileUploadCallback?.onReceiveValue(null)
                        fileUploadCallback = null
                    }
                } else {
                    // Cancelling, or any result other than RESULT_OK, still completes the callback
                    // with null.
                    WelderexLogApi.nLog("${logTag()}->onActivityResult() onReceiveValue() data is null")
                    fileUploadCallback?.onReceiveValue(null)
                    fileUploadCallback = null
                }

                // Cleared on every path so that the next onShowFileChooser starts fresh.
                fileUploadCallback = null
            }
        }
    }

    // 刷新
    private fun refreshPersonalData() {
       // Requests the "coupon_get" personal data for the current noticeId. On state 1, initData
       // reruns the full setup and a toast names the logged-in user. A null result or any other
       // state shows the failure toast.
       launch {
            val result = withContext(Dispatchers.IO) {
                WelderexAppRequestApi.getPromotionPersonalData(
                    "coupon_get",
                    noticeId.toString()
                )
            }

            if (result?.state == 1) {
                initData()
                WelderexAppUiApi.showToast(
                    getString(AppStrings.string.toast_refresh_success, WelderexAppAccountApi.loginUserInfo?.username)
                )
            } else {
                WelderexAppUiApi.showToast(getString(AppStrings.string.toast_refresh_failed))
            }
        }
    }
}
