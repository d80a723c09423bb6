package com.welderex.web.listener;

import java.io.InputStream;

/**
 * Callbacks from WelderexWebView; onScrollChanged receives current then previous scroll offsets.
 */
public interface OnWelderexWebLoadListener {

    void onProgressChanged(int progress);

    void onScaleChanged(float oldScale, float newScale);

    void onPageStarted(String url);

    void onPageFinished(final String uri);

    /**
     * Gives a stream for the requested url.
     */
    InputStream onRequest(final String url);

    void onScrollChanged(int l, int t, int oldl, int oldt);
}
