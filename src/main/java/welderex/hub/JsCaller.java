/*
 * Runs function(data) in a WebView on the main thread, passing data as raw JSON text. A null data
 * makes a call with no arguments.
 */
package welderex.hub;

import android.os.Handler;
import android.os.Looper;
import android.webkit.WebView;

/**
 * 在页面中调用 js 函数：function(data)，data 为 json 文本，原样作为参数；没有 data 时不带参数
 */
public class JsCaller {

	private static final Handler handler = new Handler(Looper.getMainLooper());

	public static void callJs(final WebView webView, String function, String data) {
		if (webView == null || function == null || function.isEmpty()) {
			return;
		}
		final String script = function + "(" + (data != null ? data : "") + ");";
		Runnable call = new Runnable() {
			@Override
			public void run() {
				webView.evaluateJavascript(script, null);
			}
		};
		// WebView must be driven from the main thread. The call therefore runs at once there and
		// is posted to the main handler from any other thread.
		if (Looper.myLooper() == Looper.getMainLooper()) {
			call.run();
		} else {
			handler.post(call);
		}
	}
}
