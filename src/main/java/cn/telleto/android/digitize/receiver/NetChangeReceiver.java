/*
 * Handles connectivity broadcasts. With no active network, or when the intent reports no
 * connectivity, it stops all downloads. It then shows the network settings dialog, but only if an
 * activity is current and LoginUtil does not disable that dialog. Otherwise it dismisses the
 * dialog. Nothing happens if the connectivity service is unavailable or the app runs in the
 * educational-devices free mode.
 */
package cn.telleto.android.digitize.receiver;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.welderex.framework.api.WelderexAppEnvApi;

import welderex.hub.CikuDownloadManager;
import welderex.hub.LoginUtil;
import welderex.hub.LoginManager;
import welderex.hub.ActivityStackManager;
import welderex.hub.Logger;

public class NetChangeReceiver extends BroadcastReceiver {
	
	public static final String TAG = BroadcastReceiver.class.getSimpleName();

	@Override
	public void onReceive(Context context, Intent intent) {
		Logger.debug(TAG, "onReceive");
		ConnectivityManager connectivityManager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (connectivityManager == null || WelderexAppEnvApi.Companion.isEducationalDevicesFreeApp())
			return;
		NetworkInfo activeNetwork = connectivityManager.getActiveNetworkInfo();
		// Both checks matter: an active network can be present while the broadcast itself flags no
		// connectivity.
		boolean isConnected = activeNetwork != null
				&& !intent.getBooleanExtra(
						ConnectivityManager.EXTRA_NO_CONNECTIVITY, false);
		if (!isConnected) {
			resetNetworkState();
			Activity activity = ActivityStackManager.getInstance().getCurrentActivity();
			// The dialog needs an activity, so with none current only the downloads are stopped.
			if (activity == null)
				return;
			if (!LoginUtil.isNetworkDialogDisabled()) {
				LoginManager.getInstance().showNetworkSettingDialog(activity);
			}
		} else {
			LoginManager.getInstance().dismissDialog();
		}
	}

	private void resetNetworkState() {
		CikuDownloadManager.getInstance().stopAll(false);
	}
}
