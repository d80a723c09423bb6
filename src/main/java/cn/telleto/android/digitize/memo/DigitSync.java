/*
 * Runs one sync HTTP request at a time and reports how it ended to an optional listener, using
 * messages taken from string resources. startSync normalizes its two string arguments. It refuses
 * to start while a request is pending or no network is available, showing a toast instead.
 * Otherwise it calls onSyncStart, sends a request with code 26 and marks itself busy. Both
 * HttpListener callbacks clear the busy flag and the task reference, so the next sync can begin.
 * The sync type, which can be set before a callback, picks which resource each message uses.
 */
package cn.telleto.android.digitize.memo;

import android.app.Activity;

import cn.telleto.android.digitize.hdlg_ryfyrm_12008.R;

import welderex.hub.DialogHelper;
import welderex.hub.HttpConstants;
import welderex.hub.HttpListener;
import welderex.hub.HttpRequest;
import welderex.hub.HttpResponse;
import welderex.hub.Logger;
import welderex.hub.NetworkUtil;

public class DigitSync implements HttpListener {
	private static final String TAG = "DigitSync";

	private HttpRequest task;

	private Activity activity;

	private OnSyncListener listener;

	/**
	 * Set true after sending and back to false in both callbacks; startSync checks it to reject
	 * overlapping requests.
	 */
	private boolean isSyncing;

	/**
	 * Only SYNC_PLAN changes the text resources; SYNC_SCB and any other value use the generic sync
	 * strings.
	 */
	private SyncType syncType;

	public DigitSync(Activity actvivty) {
		this.activity = actvivty;
		isSyncing = false;
		syncType = SyncType.SYNC_SCB;
	}

	/**
	 * A transport error reports the fail text when a listener is set, then resets state the same
	 * way a completed response does.
	 */
	@Override
	public void OnHttpError(int requestCode) {
		if (listener != null) {
			Logger.d(TAG, "OnHttpResponse-->OnSyncFailed");
			listener.OnSyncFailed(activity.getString(getFailText()));
		}
		setSyncing(false);
		this.task = null;
	}

	@Override
	public void OnHttpResponse(int requestCode, HttpResponse response) {
		// The constant is on the left, so a null resultCode or any code other than RESULT_SUCCESS
		// counts as failure.
		if (HttpConstants.RESULT_SUCCESS.equals(response.resultCode)) {
			if (listener != null) {
				Logger.d(TAG, "OnHttpResponse-->onSyncSuccess");
				listener.onSyncSuccess(activity.getString(getSuccessText()));
			}
		} else {
			if (listener != null) {
				Logger.d(TAG, "OnHttpResponse-->OnSyncFailed");
				listener.OnSyncFailed(activity.getString(getFailText()));
			}
		}
		// Cleared whether or not a listener is set, so a sync without a listener does not block
		// later calls.
		setSyncing(false);
		this.task = null;
	}

	public void startSync(String uwids, String auth) {
		Logger.d(TAG, "startSync");
		// The value "0" is treated like null and becomes an empty string.
		if (uwids == null || "0".equals(uwids)) {
			uwids = "";
		}

		if (auth == null) {
			auth = "";
		}
		
		// The busy and network checks come before onSyncStart, so a rejected call only shows a
		// toast and the listener hears nothing.
		if (isSyncing()) {
			DialogHelper.getInstance().showToast(activity, R.string.sync_tip, 1000);
			return;
		}
		if (NetworkUtil.isNetworkAvailable() == false) {
			DialogHelper.getInstance().showToast(activity, R.string.no_network, 1000);
			return;
		}

		if(listener !=null){
			listener.onSyncStart();
		}
		
		// The arguments are sent in the order uwids, auth, and this object receives the result
		// callback.
		task = new HttpRequest(26, new Object[] { uwids, auth }, this);
		task.send("");
		setSyncing(true);
	}

	public int getFailText() {
		int failText = R.string.sync_fail;

		switch (syncType) {
		case SYNC_PLAN:
			failText = R.string.word_plan_sync_fail;
			break;
		default:
			break;
		}

		return failText;
	}

	/**
	 * Not called inside this class; it gives callers a progress message that matches the current
	 * sync type.
	 */
	public int getLoadingText() {
		int loadingText = R.string.syncing;

		switch (syncType) {
		case SYNC_PLAN:
			loadingText = R.string.word_plan_syncing;
			break;
		default:
			break;
		}

		return loadingText;
	}

	public int getSuccessText() {
		int successText = R.string.sync_success;

		switch (syncType) {
		case SYNC_PLAN:
			successText = R.string.word_plan_sync_success;
			break;
		default:
			break;
		}
		return successText;
	}

	public boolean isSyncing() {
		return isSyncing;
	}

	public void setSyncing(boolean isSyncing) {
		this.isSyncing = isSyncing;
	}

	public void setSyncListener(OnSyncListener listener) {
		this.listener = listener;
	}

	public void setSyncType(SyncType syncType) {
		this.syncType = syncType;
	}

	public static enum SyncType {
		SYNC_SCB, SYNC_PLAN
	}

	/**
	 * The success and failure callbacks receive strings already resolved through getSuccessText or
	 * getFailText.
	 */
	public static interface OnSyncListener {
		void onSyncStart();

		public void onSyncSuccess(String msg);

		public void OnSyncFailed(String error);
	}

}
