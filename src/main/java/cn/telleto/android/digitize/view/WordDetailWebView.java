/*
 * WebView whose reload goes to a listener when one is set, and whose listener setter also switches
 * web contents debugging.
 */
package cn.telleto.android.digitize.view;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

import cn.telleto.android.webview.DictWebView;

/**
 * 词条详情的网页。网页调试时设置 js 监听：页面可远程调试，重新加载交给监听者重新生成页面
 */
public class WordDetailWebView extends WebView {

    private DictWebView.WebViewListener jsListener = null;

    public WordDetailWebView(Context context) {
        super(context);
    }

    public WordDetailWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public WordDetailWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setJsListener(DictWebView.WebViewListener listener) {
        this.jsListener = listener;
        // The switch is static, so it covers every WebView in the process, and clearing the
        // listener turns it off.
        WebView.setWebContentsDebuggingEnabled(listener != null);
    }

    @Override
    public void reload() {
        if (jsListener != null) {
            // The listener rebuilds the page instead of reloading the current URL.
            jsListener.onRefresh();
        } else {
            super.reload();
        }
    }
}
