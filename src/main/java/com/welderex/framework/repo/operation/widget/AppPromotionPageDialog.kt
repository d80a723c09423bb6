/*
 * Shows a promotion page in a full-screen dialog with an embedded web view, fed either by
 * promotion data from the request API or by a plain URL. Callers pass arguments through
 * setPromotionArgs or setUrlArgs, initViews builds the bridge and web view, and refresh picks
 * which path to load. On the promotion path, loadPromotion fetches data on the IO dispatcher,
 * keeps it in promotionData, sets the bridge's URL prefix and loads a fixed local page.
 * onPageFinished then pushes the kept data to that page through the bridge. showLoading switches
 * between the web view, the loading view and the reload button, and onRequest hands every resource
 * request to the bridge.
 */
package com.welderex.framework.repo.operation.widget

import android.view.View
import android.view.ViewGroup
import android.webkit.WebViewClient
import android.widget.FrameLayout
import com.welderex.framework.api.WelderexAppRequestApi
import com.welderex.framework.base.AppBaseActivity
import com.welderex.framework.base.AppBaseApplication
import com.welderex.framework.base.AppBaseViewBindingDialogFragment
import com.welderex.framework.base.AppDispatcherActivity
import com.welderex.framework.repo.extension.setVisible
import com.welderex.web.listener.OnWelderexWebLoadListener
import com.welderex.web.view.WelderexWebView
import welderex.hub.ConfigRepository
import welderex.hub.JsBridge
import welderex.hub.PromotionPageBinding
import welderex.hub.PromotionRepository
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.json.JSONObject
import java.io.InputStream

class AppPromotionPageDialog : AppBaseViewBindingDialogFragment<PromotionPageBinding>(),
    OnWelderexWebLoadListener {

    /**
     * Set only from the client data of a response whose state is 1; onPageFinished sends it to the
     * page only while it is non-null.
     */
    private var promotionData: JSONObject? = null
    private var dataType: String? = null
    private var promotionId: String? = null
    private var url: String? = null
    private var webView: WelderexWebView? = null
    private var jsBridge: JsBridge? = null
    /**
     * Copied into isCancelable once in initViews, so a change made by the setters after that does
     * not reach isCancelable.
     */
    private var cancelable = true

    companion object {
        fun create(): AppPromotionPageDialog = AppPromotionPageDialog()
    }

    private fun loadPromotion(pageType: String) {
        // For "notice_data" the id must parse as an integer, e.g. "42" sends 42 while "abc"
        // returns before any loading state is shown; every other type sends 0.
        var dataTypeId = 0
        if (dataType == "notice_data") {
            dataTypeId = promotionId?.toIntOrNull() ?: return
        }
        launch {
            setLoadingState(hasData = false, hasError = false, isLoading = true)

            val promotion = withContext(Dispatchers.IO) {
                // "npages" sends the nid of each stored promotion, or an empty list when the
                // repository returns null; "hongbaopages" sends only "1"; any other page type
                // sends null.
                val productIds = when (pageType) {
                    "npages" -> {
                        val s = ArrayList<String>()
                        PromotionRepository.getAllPromotions()?.forEach { item ->
                            s.add(item.nid.toString())
                        }
                        s
                    }

                    "hongbaopages" -> {
                        val s = ArrayList<String>()
                        s.add("1")
                        s
                    }

                    else -> {
                        null
                    }
                }

                WelderexAppRequestApi.getPricePageResource(pageType, productIds)

                // The personal data result is the value of the IO block and becomes promotion.
                WelderexAppRequestApi.getPromotionPersonalData(dataType.toString(), dataTypeId.toString())
            }

            // A null response or any state other than 1 ends in the error state, which shows the
            // reload button.
            if (promotion?.state == 1) {
                setPromotionData(promotion.clientData)
                // For "hongbaopages" with no client data, loading stops with neither the web view
                // nor the reload button shown.
                if (pageType == "hongbaopages" && promotionData == null) {
                    setLoadingState(hasData = false, hasError = false, isLoading = false)
                    return@launch
                }

                val prefix = withContext(Dispatchers.IO) {
                    ConfigRepository.getUrlPrefix(promotionId!!, "url_prefix")
                }
                jsBridge?.setUrlPrefix(prefix)

                setLoadingState(hasData = true, hasError = false, isLoading = false)
                // Only the local page loads here; the promotion data reaches it later, in
                // onPageFinished.
                webView?.loadUrl("https://localhost/ad_detail.html")

            } else {
                setLoadingState(hasData = false, hasError = true, isLoading = false)
            }
        }
    }

    override fun refresh() {
        // A promotion id takes priority over a URL; with neither set, or with only a URL and no
        // network, the dialog dismisses.
        if (promotionId.isNullOrEmpty() && url.isNullOrEmpty()) {
            dismiss()
        } else if (!promotionId.isNullOrEmpty()) {
            // Color 0 makes the web view background transparent before the promotion page draws.
            webView?.setBackgroundColor(0)
            loadPromotion("npages")
        } else if (WelderexAppRequestApi.isNetworkAvailable(AppBaseApplication.application)) {
            // The URL path shows the web view at once, with no loading indicator.
            showLoading(hasData = true, isLoading = false, hasError = false)
            // A plain WebViewClient replaces the view's client for this path.
            webView?.webViewClient = WebViewClient()
            webView?.loadUrl(url ?: "")
        } else {
            dismiss()
        }
    }

    override fun initViews() {
        // 创建JsBridge实例，传入相关组件
        jsBridge = JsBridge(
            activity = activity as? AppDispatcherActivity?
        )

        // 创建HaidiiWebView实例
        webView = WelderexWebView(
            AppBaseApplication.application,
            jsBridge!!,
            this
        )

        // 将WebView添加到布局中
        binding.webContainer.addView(webView)

        // 设置WebView占满容器
        val layoutParams = webView!!.layoutParams as FrameLayout.LayoutParams
        layoutParams.width = FrameLayout.LayoutParams.MATCH_PARENT
        layoutParams.height = FrameLayout.LayoutParams.MATCH_PARENT
        webView!!.layoutParams = layoutParams

        // 设置滚动条样式
        webView!!.setScrollBarSize(0)

        // 将WebView设置给JsBridge
        jsBridge?.setWebView(webView)

        // 设置按钮点击事件监听器
        binding.closeButton.setOnClickListener {
            onCloseClicked(it)
        }

        // Takes the value the setters stored before the views were created.
        isCancelable = cancelable

        binding.tvReload.setOnClickListener {
            onReloadClicked(it)
        }

        (activity as? AppBaseActivity?)?.addUserLoginListener {
            // The activity keeps the listener after the dialog is dismissed; only a dialog whose
            // view still exists reloads.
            if (it && view != null) {
                refresh()
            }
        }
    }

    /**
     * 设置活动参数，用于在创建对话框时传入必要的参数
     */
    fun setPromotionArgs(type: String?, id: String?, canCancel: Boolean) {
        dataType = type
        promotionId = id
        cancelable = canCancel
    }

    fun setUrlArgs(pageUrl: String?, canCancel: Boolean) {
        url = pageUrl
        cancelable = canCancel
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The bridge is released after the base class has torn down the view.
        jsBridge?.release()
    }

    /**
     * 设置活动数据
     */
    private fun setPromotionData(object_: JSONObject?) {
        promotionData = object_
    }

    /**
     * 设置加载状态，显示相应的界面元素
     */
    private fun setLoadingState(hasData: Boolean, hasError: Boolean, isLoading: Boolean) {
        showLoading(hasData, hasError, isLoading)
    }

    /**
     * 关闭按钮点击事件处理
     */
    private fun onCloseClicked(v: View) {
        dismiss()
    }

    /**
     * 重试按钮点击事件处理
     */
    private fun onReloadClicked(v: View) {
        refresh()
    }

    /**
     * 显示指定的加载状态UI元素
     */
    private fun showLoading(hasData: Boolean, hasError: Boolean, isLoading: Boolean) {
        // Runs in a coroutine so the delay does not block; with data shown, a cancelable dialog
        // keeps the close button INVISIBLE, holding its space, for 500 ms and then shows it, while
        // a non-cancelable one keeps it GONE throughout.
        launch {
            webView?.setVisible(hasData)
            binding.llLoading.setVisible(isLoading)
            binding.tvReload.setVisible(hasError)

            if (hasData) {
                binding.closeButton.visibility = if (isCancelable) View.INVISIBLE else View.GONE
                delay(500L)
                binding.closeButton.visibility = if (isCancelable) View.VISIBLE else View.GONE
            }
        }
    }

    /**
     * 获取对话框窗口大小配置
     */
    override fun getWindowSize(): Triple<Int, Int, Float> {
        // Both window dimensions match the parent.
        return Triple(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, 0.7f)
    }

    /**
     * 页面开始加载回调
     */
    override fun onPageStarted(url: String?) {
    }

    /**
     * WebView加载完成回调
     */
    override fun onPageFinished(url: String?) {
        // Runs for every finished page, including the URL path, where promotionData stays null and
        // nothing is sent.
        launch {
            setLoadingState(hasData = true, hasError = false, isLoading = false)
            if (promotionData != null) {
                withContext(Dispatchers.IO) {
                    // promotionId is asserted non-null, which holds on the promotion path because
                    // refresh only calls loadPromotion with a non-empty id.
                    jsBridge?.sendClientData(dataType, promotionData!!, null, null, null, promotionId!!)
                }
            }

        }
    }

    /**
     * 页面滚动变化回调
     */
    override fun onScrollChanged(scrollX: Int, scrollY: Int, oldScrollX: Int, oldScrollY: Int) {
    }

    /**
     * 页面加载进度变化回调
     */
    override fun onProgressChanged(newProgress: Int) {
    }

    /**
     * WebView缩放回调
     */
    override fun onScaleChanged(scale: Float, newScale: Float) {
    }

    /**
     * 资源请求拦截回调
     */
    override fun onRequest(url: String?): InputStream? {
        // When promotionId is null, calledFrom receives the string "null", since toString on a
        // null String? yields it.
        return jsBridge?.resolveRequest(
            url = url,
            webConfig = jsBridge?.getWebViewClientConfig(),
            calledFrom = promotionId.toString(),
        )
    }

}
