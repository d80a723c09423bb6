package cn.telleto.android.digitize.view;

import android.content.Context;

/**
 * The loading dialog with a message, cancelable until the caller says otherwise. The context must
 * be an Activity, as for BlackLoadingDialog.
 */
public class LoadingDialog extends BlackLoadingDialog {

    public LoadingDialog(Context context, int theme, String msg) {
        super(context, theme, true, msg);
    }

    public void showLoading() {
        showIfActive();
    }

    /**
     * Does exactly what dismissLoading does; both go through dismissIfActive.
     */
    public void hideLoading() {
        dismissIfActive();
    }

    public void dismissLoading() {
        dismissIfActive();
    }
}
