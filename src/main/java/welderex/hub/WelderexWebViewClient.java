/*
 * Forwards WebView page events to an optional listener, and lets the listener answer requests with
 * its own streams. On a main-frame load error it switches once to a configured error page.
 * errorHtmlUrl is set through setErrorHtmlUrl and cleared when used, so it must be set again to
 * cover a later failure.
 */
package welderex.hub;

import android.graphics.Bitmap;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.MimeTypeMap;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.welderex.log.api.WelderexLogApi;
import com.welderex.web.listener.OnWelderexWebLoadListener;

import java.io.InputStream;

/**
 * WelderexWebView 的页面事件：转给 OnWelderexWebLoadListener；页面请求先交给 onRequest，
 * 主页面加载失败时改为加载错误页（errorHtmlUrl）
 */
public class WelderexWebViewClient extends WebViewClient {

	private static final String TAG = WelderexWebViewClient.class.getSimpleName();

	private final OnWelderexWebLoadListener listener;
	private String errorHtmlUrl;

	public WelderexWebViewClient(OnWelderexWebLoadListener listener) {
		this.listener = listener;
	}

	public void setErrorHtmlUrl(String errorHtmlUrl) {
		this.errorHtmlUrl = errorHtmlUrl;
	}

	@Override
	public void onPageStarted(WebView view, String url, Bitmap favicon) {
		super.onPageStarted(view, url, favicon);
		// Every callback checks for a null listener, so the client works without one.
		if (listener != null) {
			listener.onPageStarted(url);
		}
	}

	@Override
	public void onPageFinished(WebView view, String url) {
		super.onPageFinished(view, url);
		if (listener != null) {
			listener.onPageFinished(url);
		}
	}

	@Override
	public void onScaleChanged(WebView view, float oldScale, float newScale) {
		super.onScaleChanged(view, oldScale, newScale);
		if (listener != null) {
			listener.onScaleChanged(oldScale, newScale);
		}
	}

	@Override
	public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
		if (listener != null) {
			String url = request.getUrl().toString();
			// WebView calls this off the main thread. A non-null stream from onRequest becomes the
			// response, typed by the URL's file extension and read as UTF-8; null lets WebView
			// load the URL normally.
			InputStream in = listener.onRequest(url);
			if (in != null) {
				return new WebResourceResponse(getMimeType(url), "UTF-8", in);
			}
		}
		return super.shouldInterceptRequest(view, request);
	}

	@Override
	public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
		super.onReceivedError(view, request, error);
		WelderexLogApi.INSTANCE.eLog(TAG + " onReceivedError() url=" + request.getUrl() + " error=" + error.getDescription());
		String errorUrl = errorHtmlUrl;
		// Sub-resource errors are only logged. The field is cleared before loading, so if the
		// error page itself fails it is not loaded again in a loop.
		if (request.isForMainFrame() && errorUrl != null && !errorUrl.isEmpty()) {
			errorHtmlUrl = null;
			view.loadUrl(errorUrl);
		}
	}

	private static String getMimeType(String url) {
		String extension = MimeTypeMap.getFileExtensionFromUrl(url);
		String type = extension != null ? MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension) : null;
		// A URL whose extension MimeTypeMap doesn't know, or that has none, is served as
		// text/html.
		return type != null ? type : "text/html";
	}
}
