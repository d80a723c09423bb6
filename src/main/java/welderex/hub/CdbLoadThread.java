/*
 * Checks on its own thread that both local dictionary loads report success. It posts onLoading
 * first, then exactly one of onStopped, onSuccess or onError, on the main thread. Nothing is
 * posted unless a listener is set when post is called.
 */
package welderex.hub;

import android.os.Handler;
import android.os.Looper;

import cn.telleto.android.digitize.dictionary.LocalDictSearch;

/**
 * 后台加载本地词库，结果在主线程回调
 */
public class CdbLoadThread extends Thread {
	private static final String TAG = "CdbLoadThread";

	public interface Listener {
		void onSuccess();

		void onLoading();

		void onError();

		void onStopped();
	}

	private final Handler handler = new Handler(Looper.getMainLooper());
	private Listener listener;

	public void setListener(Listener listener) {
		this.listener = listener;
	}

	@Override
	public void run() {
		post(new Runnable() {
			@Override
			public void run() {
				listener.onLoading();
			}
		});
		boolean loaded = false;
		try {
			LocalDictSearch search = LocalDictSearch.getInstance();
			// Both calls must return true; an exception is logged and counts as not loaded.
			loaded = search.isLoadedLocalDict(true) && search.isLoadedLocalDict(false);
		} catch (Exception e) {
			Logger.error(TAG, e);
		}
		// Interruption is checked only after the load check, and it takes precedence over that
		// check's result.
		if (isInterrupted()) {
			post(new Runnable() {
				@Override
				public void run() {
					listener.onStopped();
				}
			});
		} else if (loaded) {
			post(new Runnable() {
				@Override
				public void run() {
					listener.onSuccess();
				}
			});
		} else {
			post(new Runnable() {
				@Override
				public void run() {
					listener.onError();
				}
			});
		}
	}

	private void post(Runnable runnable) {
		if (listener != null) {
			handler.post(runnable);
		}
	}
}
