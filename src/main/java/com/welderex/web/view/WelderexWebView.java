/*
 * Extends the platform WebView to configure JavaScript, storage and layout settings, register a
 * named JavaScript bridge and send page events to one OnWelderexWebLoadListener. Progress arrives
 * through the embedded WebChromeClient and scroll changes through onScrollChanged, while loading
 * is handled by a WelderexWebViewClient built in init. Each load method first gives that client
 * the error page URL, then calls the matching WebView method. Only the three-argument constructor
 * and initAttr run init, so a view built from layout attributes has no bridge, listener or client
 * until initAttr is called.
 */
package com.welderex.web.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.welderex.log.api.WelderexLogApi;
import com.welderex.web.js.WelderexBaseInterface;
import com.welderex.web.listener.OnWelderexWebLoadListener;

import welderex.hub.WelderexWebViewClient;
import welderex.hub.JsCaller;

import java.util.Map;

import org.json.JSONObject;

public class WelderexWebView extends WebView {

    private static final String TAG = WelderexWebView.class.getSimpleName();

    /**
     * May be null; every callback site checks it, and the same listener is passed to the
     * WebViewClient built in init.
     */
    private OnWelderexWebLoadListener requestListener;
    private WelderexBaseInterface baseInterface;
    /**
     * Created only by init, so it stays null for a view built from attributes until initAttr runs;
     * the load methods check for that.
     */
    private WelderexWebViewClient httpClient;

    /**
     * Negative means keep the IME options WebView chose; any value of zero or more replaces them
     * in onCreateInputConnection.
     */
    public int imeOptions = -1;

    /**
     * Forwards loading progress to requestListener after the default handling, only when a
     * listener is set.
     */
    private WebChromeClient webChromeClient = new WebChromeClient() {

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
            if (null != requestListener) {
                requestListener.onProgressChanged(newProgress);
            }
        }
    };

    public WelderexWebView(Context context, WelderexBaseInterface baseInterface, OnWelderexWebLoadListener requestListener) {
        super(context);
        this.requestListener = requestListener;
        this.baseInterface = baseInterface;
        init();
    }

    public WelderexWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public WelderexWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Calling it again, as initAttr allows, reapplies the settings, adds the bridge again and
     * replaces the WebViewClient with a new one holding the current listener.
     */
    @SuppressLint({ "SetJavaScriptEnabled", "JavascriptInterface" })
    private void init() {
        WebSettings webSetting = this.getSettings();
        webSetting.setJavaScriptEnabled(true);
        webSetting.setCacheMode(WebSettings.LOAD_DEFAULT);
        webSetting.setDomStorageEnabled(true);
        webSetting.setDatabaseEnabled(true);
        webSetting.setGeolocationEnabled(false);
        webSetting.setAllowFileAccess(true);
        webSetting.setUseWideViewPort(true);
        webSetting.setLoadWithOverviewMode(true);
        webSetting.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        webSetting.setRenderPriority(WebSettings.RenderPriority.HIGH);
        webSetting.setTextZoom(100);

        if (null != baseInterface) {
            addJavascriptInterface(baseInterface, baseInterface.getJsName());
        } else {
            WelderexLogApi.INSTANCE.wLog("WelderexBaseInterface isEmpty!:");
        }
        setWebChromeClient(webChromeClient);
        httpClient = new WelderexWebViewClient(requestListener);
        setWebViewClient(httpClient);
    }

    @Deprecated
    public void initAttr(WelderexBaseInterface baseInterface, OnWelderexWebLoadListener requestListener) {
        this.requestListener = requestListener;
        this.baseInterface = baseInterface;
        init();
    }

    /**
     * The error page URL is stored on the client before the load starts; if the client is still
     * null it is dropped without notice.
     */
    public void loadData(String data, String errorHtmlUrl, String mimeType, String encoding) {
        if (this.httpClient != null) {
            this.httpClient.setErrorHtmlUrl(errorHtmlUrl);
        }
        super.loadData(data, mimeType, encoding);
        WelderexLogApi.INSTANCE.dLog("loadData: data" + data + " mimeType:" + mimeType + " encoding:" + encoding);
    }

    public void loadDataWithBaseURL(String baseUrl, String data, String errorHtmlUrl, String mimeType, String encoding, String historyUrl) {
        if (this.httpClient != null) {
            this.httpClient.setErrorHtmlUrl(errorHtmlUrl);
        }
        super.loadDataWithBaseURL(baseUrl, data, mimeType, encoding, historyUrl);
        WelderexLogApi.INSTANCE.dLog("loadDataWithBaseURL: baseUrl" + baseUrl + " data:" + data + " mimeType:"
                + mimeType + " encoding:" + encoding);
    }

    @Override
    public void loadUrl(String url) {
        // A plain URL load clears any error page URL left from an earlier call, so the client
        // holds none for this load.
        if (this.httpClient != null) {
            this.httpClient.setErrorHtmlUrl(null);
        }
        super.loadUrl(url);
        WelderexLogApi.INSTANCE.dLog("loadUrl:" + url);
    }

    public void loadUrl(String url, String errorHtmlUrl) {
        if (this.httpClient != null) {
            this.httpClient.setErrorHtmlUrl(errorHtmlUrl);
        }
        super.loadUrl(url);
        WelderexLogApi.INSTANCE.dLog("loadUrl:" + url);
    }

    public void loadUrl(String url, String errorHtmlUrl, Map<String, String> additionalHttpHeaders) {
        if (this.httpClient != null) {
            this.httpClient.setErrorHtmlUrl(errorHtmlUrl);
        }
        super.loadUrl(url, additionalHttpHeaders);
        WelderexLogApi.INSTANCE.dLog("loadUrl:" + url);
    }

    @Override
    public void reload() {
        super.reload();
        WelderexLogApi.INSTANCE.dLog("reload: " + getUrl());
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (null != requestListener) {
            requestListener.onScrollChanged(l, t, oldl, oldt);
        }
    }

    public View getWebView() {
        return this;
    }

    public int getWebWidth() {
        return super.getWidth();
    }

    public int getWebHeight() {
        return super.getHeight();
    }

    public int getWebScrollX() {
        return super.getScrollX();
    }

    public int getWebScrollY() {
        return super.getScrollY();
    }

    /**
     * Null or empty function names are ignored; otherwise the call goes to JsCaller with this view
     * and the raw data string.
     */
    public void callJsMethod(String function, String data) {
        if (TextUtils.isEmpty(function)) {
            return;
        }
        JsCaller.callJs(this, function, data);
    }

    public void callJsMethod(String function) {
        if (TextUtils.isEmpty(function)) {
            return;
        }
        JsCaller.callJs(this, function, null);
    }

    public void callJsMethod(String function, JSONObject data) {
        if (TextUtils.isEmpty(function)) {
            return;
        }
        // A null or empty JSONObject is sent as null rather than as "{}".
        JsCaller.callJs(this, function, (data != null && data.length() > 0) ? data.toString() : null);
    }

    public void callJsMethod(String function, Map<String, String> data) {
        if (TextUtils.isEmpty(function)) {
            return;
        }
        // The map becomes a JSON object string, e.g. {a=1} turns into {"a":"1"}; a null or empty
        // map is sent as null.
        JsCaller.callJs(this, function, (data != null && !data.isEmpty()) ? new JSONObject(data).toString() : null);
    }

    /**
     * The page is replaced and history cleared while the view is still usable, then it is
     * detached, and destroy comes last because the WebView must not be used after it; an exception
     * logs and skips the remaining steps.
     */
    public void release() {
        try {
            // Goes through the overriding loadUrl above, which also clears the client's error page
            // URL and logs the call.
            this.loadUrl(null);
            this.clearHistory();
            // Assumes the parent is a ViewGroup; any other parent type throws ClassCastException,
            // which the catch below logs.
            if (this.getParent() != null) {
                ((ViewGroup) this.getParent()).removeView(this);
            }
            this.destroy();
        } catch (Exception e) {
            WelderexLogApi.INSTANCE.exception(TAG, e, null);
        }
    }

    /**
     * Takes effect the next time an input connection is created, since only
     * onCreateInputConnection reads it.
     */
    public void setImeOptions(int imeOptions) {
        this.imeOptions = imeOptions;
    }

    /**
     * Turns pinch zoom and the built-in zoom controls on or off together, and also sets the
     * default text encoding to UTF-8.
     */
    public void setSupportZoom(boolean supportZoom) {
        final WebSettings webSettings = this.getSettings();
        webSettings.setSupportZoom(supportZoom);
        webSettings.setBuiltInZoomControls(supportZoom);
        webSettings.setDefaultTextEncodingName("UTF-8");
    }


    public void setSupportCache(boolean supportCache) {
        final WebSettings webSettings = this.getSettings();
        if (supportCache) {
            webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
        } else {
            webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        }
    }

    public WelderexWebViewClient getHttpClient() {
        return httpClient;
    }

    @Override
    public InputConnection onCreateInputConnection(EditorInfo outAttrs) {
        // The connection is created first, then imeOptions overwrites the value WebView wrote into
        // outAttrs, e.g. a stored EditorInfo.IME_ACTION_DONE replaces it while -1 keeps it.
        final InputConnection ic = super.onCreateInputConnection(outAttrs);
        if (imeOptions >= 0) {
            outAttrs.imeOptions = imeOptions;
        }
        return ic;
    }
}
