/*
 * Modal loading dialog built from a fixed layout with an optional message, where an empty message
 * hides the text view. The show and dismiss helpers act only while the owning activity is not
 * finishing, and the back key is handed to that activity.
 */
package cn.telleto.android.digitize.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import cn.telleto.android.digitize.hdlg_ryfyrm_12008.R;

import welderex.hub.StringUtils2;

public class BlackLoadingDialog extends Dialog {

    private Context context;
    private View contentView;

    public BlackLoadingDialog(Context context, int theme, boolean cancelable, String msg) {
        super(context, theme);
        this.context = context;
        // The view is inflated here but attached only in onCreate, which runs the first time the
        // dialog is shown.
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        contentView = inflater.inflate(R.layout.layout_progressdialog, null);
        setCancelable(cancelable);
        // Centers the dialog window on screen.
        getWindow().getAttributes().gravity = Gravity.CENTER;
        TextView tv_message = (TextView) contentView.findViewById(R.id.tv_message);
        if (StringUtils2.isEmpty(msg)) {
            tv_message.setVisibility(View.GONE);
        } else {
            tv_message.setText(msg);
        }
    }

    public void dismissIfActive() {
        // Uses cancel rather than dismiss, so a cancel listener, if one is set, also runs.
        if (isShowing() && context != null && !((Activity) context).isFinishing()) {
            cancel();
        }
    }

    public void showIfActive() {
        if (!isShowing() && context != null && !((Activity) context).isFinishing()) {
            show();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(contentView);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // The back key goes to the host activity's onKeyDown, and that result decides whether
            // the event is consumed.
            return ((Activity) context).onKeyDown(keyCode, event);
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

}
