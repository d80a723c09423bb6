/*
 * A lazily created singleton whose methods pass each toast and dialog request straight to the
 * LoginManager singleton. Only confirmClearCache adds logic, remapping the clear-cache type before
 * passing it on.
 */
package welderex.hub;

import android.app.Activity;
import android.content.Context;
import android.view.View.OnClickListener;

/**
 * The app's dialogs and toasts, shown by LoginManager.
 */
public class DialogHelper {

	/**
	 * Created on the first getInstance call and reused after that.
	 */
	private static DialogHelper instance;

	public static DialogHelper getInstance() {
		if (instance == null)
			instance = new DialogHelper();
		return instance;
	}

	public void showToast(Context context, int resId, int duration) {
		LoginManager.getInstance().showToast(context, resId, duration);
	}

	public void showToastText(Context context, String text, int duration) {
		LoginManager.getInstance().showToastText(context, text, duration);
	}

	public void confirmClearCache(Context context, int type, int messageId) {
		// With external storage the list has no sound row: positions 0-2 are pictures, history, all.
		if (StorageUtil.hasExternalStorage() && type < 3) {
			// For example, type 0 becomes 1 and type 2 becomes 3. Types 3 and above pass
			// unchanged, as does every type when there is no external storage.
			type++;
		}
		LoginManager.getInstance().showClearCacheDialog(context, type, messageId);
	}

	public void showFollowWeixinDialog(Context context) {
		LoginManager.getInstance().showFollowWeixinDialog(context);
	}

	public void showNetworkSettingDialog(Activity activity) {
		LoginManager.getInstance().showNetworkSettingDialog(activity);
	}

	public void showNetworkError(Activity activity) {
		// Shows the same network settings dialog as showNetworkSettingDialog.
		LoginManager.getInstance().showNetworkSettingDialog(activity);
	}

	public void showTextDialog(Context context, String content, OnClickListener listener) {
		LoginManager.getInstance().showTextDialog(context, content, listener);
	}
}
