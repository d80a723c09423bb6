/*
 * Shows a URL in a full-screen dialog backed by a WelderexWebView and a WebBridge2 JS bridge.
 * Callers set the URL and cancelability through setUrlAndCancelable before the dialog builds its
 * views. initViews creates and attaches the web view and wires the close, reload and login
 * listeners. initData marks the page as shown for the current user and loads it when the network
 * is available. Requests are routed through WebPageViewModel, each finished page is sent init data
 * through a JS call, the bridge can dismiss the dialog, and the bridge's web view is released when
 * the view is destroyed.
 */
package cn.telleto.android.digitize.survey.ui

import android.view.View
import android.view.WindowManager
import android.webkit.WebViewClient
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import cn.telleto.android.digitize.AppResources
import cn.telleto.android.digitize.activity.BaseActivity
import cn.telleto.android.digitize.app.DigitizeApplication
import cn.telleto.android.digitize.hdlg_ryfyrm_12008.R
import com.github.ybq.android.spinkit.SpinKitView
import com.welderex.framework.api.WelderexAppAccountApi
import com.welderex.framework.api.WelderexAppRequestApi
import com.welderex.framework.base.AppBaseDialogFragment
import com.welderex.log.api.WelderexLogApi
import com.welderex.web.listener.OnWelderexWebLoadListener
import com.welderex.web.view.WelderexWebView
import welderex.hub.PreferenceProperty
import welderex.hub.ViewModelFactory
import welderex.hub.WebBridge2
import welderex.hub.WebPageViewModel
import java.io.InputStream
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class DialogUserSurveyWebShow : AppBaseDialogFragment()
    , OnWelderexWebLoadListener, View.OnClickListener {

    /**
     * Set only through setUrlAndCancelable; a null or empty value makes initData dismiss the
     * dialog at once.
     */
    private var url: String? = null

    private var webView: WelderexWebView? = null

    private var jsBridge: WebBridge2? = null

    private val viewModel by lazy {
        ViewModelProvider(this, ViewModelFactory())[WebPageViewModel::class.java]
    }

    /**
     * Defaults to true, so the dialog stays cancelable unless setUrlAndCancelable changes this
     * before initViews runs.
     */
    private var cancelable = true

    override fun getLayoutRes(): Int {
        return R.layout.layout_dialog_web_user_survey
    }

    override fun initViews() {
        // The cast throws if the host activity is not a BaseActivity.
        jsBridge = WebBridge2.create(requireActivity() as BaseActivity)
        // The web view is built on the application instance rather than the activity, with this
        // dialog as its load listener.
        webView = WelderexWebView(DigitizeApplication.getInstance(), jsBridge!!, this)
        val parent = getRootView().findViewById<FrameLayout>(AppResources.id.web_container)
        parent.addView(webView)
        // addView gave the child the container's default params, so the cast to
        // FrameLayout.LayoutParams holds; both sizes are then forced to match the parent.
        val llp = webView!!.layoutParams as FrameLayout.LayoutParams
        llp.width = FrameLayout.LayoutParams.MATCH_PARENT
        llp.height = FrameLayout.LayoutParams.MATCH_PARENT
        webView!!.layoutParams = llp

        //去除滚动条
        webView!!.setScrollBarSize(0)
        jsBridge?.setWebView(webView)
        // Lets page script close the dialog through the bridge.
        jsBridge?.setActiveDialogCallback {
            dismiss()
        }
        getRootView().findViewById<ImageView>(AppResources.id.close_button).setOnClickListener(this)
        // Applies the value from setUrlAndCancelable; revealWebView later reads it back through
        // isCancelable to decide whether the close button may appear.
        setCancelable(cancelable)
        // Reload reruns initData, which checks the network again and reloads the same URL.
        getRootView().findViewById<TextView>(AppResources.id.tv_reload).setOnClickListener {
            initData()
        }
        (activity as? BaseActivity)?.addUserLoginListener {
            // A login reloads the page while the dialog's view exists. A false value (logout) is
            // ignored.
            if (it && view != null) {
                initData()
            }
        }

        WelderexLogApi.error(logTag, "contetx=${webView?.context}")
    }

    override fun initData() {
        if (url.isNullOrEmpty()) {
            dismiss()
            return
        }
        // The preference key is scoped to the current user, so uid 42 gives "103_42". It is set to
        // true before the network check, so an offline dismissal still counts as shown.
        var surveyShown: Boolean by PreferenceProperty("103_${WelderexAppAccountApi.currentLoginUserUid}", false)
        surveyShown = true
        val netOk = WelderexAppRequestApi.isNetworkAvailable(DigitizeApplication.getInstance())
        if (netOk) {
            // A plain WebViewClient keeps navigation inside this web view.
            webView?.webViewClient = WebViewClient()
            // Hides the loading spinner before the load starts; onPageFinished calls this again
            // once the page is done.
            revealWebView()
            webView?.loadUrl(url.orEmpty())
        } else {
            dismiss()
        }
    }

    override fun getWindowParams(): Triple<Int, Int, Float>? {
        return Triple(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT, 0.7f)
    }

    /**
     * Every web request is handed to the view model together with the bridge's current page URL
     * and a fixed tag.
     */
    override fun onRequest(url: String?): InputStream? {
        return viewModel.interceptRequest(url, jsBridge?.getPageUrl(), "hdlg_ryfyrm")
    }

    override fun onScrollChanged(deltaX: Int, scrollY: Int, l: Int, t: Int) {

    }

    override fun onProgressChanged(process: Int) {
    }

    override fun onPageStarted(url: String?) {

    }

    override fun onPageFinished(url: String?) {
        revealWebView()
        // Each finished page adds an observer, bound to this dialog's lifecycle, that forwards the
        // init data to the page's loadInitData JS function.
        viewModel.getInitData().observe(this) {
            jsBridge?.callJsMethod("loadInitData", it)
        }
    }

    override fun onScaleChanged(oldScale: Float, newScale: Float) {

    }

    override fun onClick(v: View?) {
        when (v?.id) {
            AppResources.id.close_button -> {
                dismiss()
            }
        }
    }

    /**
     * 设置URL 已经是否可以关闭
     */
    fun setUrlAndCancelable(url: String?, cancellable: Boolean) {
        // Must be called before the dialog shows, because initViews reads cancelable and initData
        // reads url.
        this.url = url
        this.cancelable = cancellable
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Detaches the web view from the bridge once the dialog's view is gone.
        jsBridge?.releaseWebView()
    }

    //显示
    private fun revealWebView() {
        // Runs as a coroutine so the close button can appear after a delay without blocking the
        // main thread.
        launch {
            getRootView().findViewById<SpinKitView>(AppResources.id.loading_view).visibility = View.GONE
            webView?.visibility = View.VISIBLE
            // While the button is cancelable, INVISIBLE keeps its layout space during the wait; a
            // non-cancelable dialog never shows the button.
            getRootView().findViewById<ImageView>(AppResources.id.close_button).visibility =
                if (isCancelable) {
                    View.INVISIBLE
                } else {
                    View.GONE
                }
            // Each call hides the close button again for 500 ms, including the second call from
            // onPageFinished.
            delay(500)
            getRootView().findViewById<ImageView>(AppResources.id.close_button).visibility =
                if (isCancelable) {
                    View.VISIBLE
                } else {
                    View.GONE
                }
        }
    }

    companion object {
        /**
         * Returns a bare instance; setUrlAndCancelable must be called before it is shown.
         */
        fun create3(): DialogUserSurveyWebShow {
            return DialogUserSurveyWebShow()
        }
    }
}
