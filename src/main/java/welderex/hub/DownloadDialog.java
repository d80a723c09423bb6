/*
 * Shows a modal confirm dialog before a lesson download and reports the user's choice back through
 * a Handler. Confirming posts MSG_DOWNLOAD_CONFIRM with the list position in arg1, but only while
 * the network is connected. Without a connection it shows a network error and keeps the dialog
 * open. Cancel, or cancelling the dialog, just dismisses it and sends nothing.
 */
package welderex.hub;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import cn.telleto.android.digitize.hdlg_ryfyrm_12008.R;

public class DownloadDialog {
    public static void show(final Activity c, final Handler h, final int position) {
        final Dialog dialog = new Dialog(c, R.style.MyDialog);
        View view = View.inflate(c, R.layout.dialog_text, null);
        TextView content = (TextView) view.findViewById(R.id.dialog_content_text);
        content.setText(c.getString(R.string.lesson_download_info));
        Button sureBtn = (Button) view.findViewById(R.id.sureBtn);
        sureBtn.setText(c.getString(R.string.ciku_down));
        sureBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // No message is sent while offline. The dialog stays up so the user can retry
                // after reconnecting.
                if (NetworkUtil.isConnected()) {
                    dialog.dismiss();
                    Message msg = new Message();
                    msg.what = MSG_DOWNLOAD_CONFIRM;
                    // arg1 carries the position given to show, so the Handler knows which item to
                    // download.
                    msg.arg1 = position;
                    h.sendMessage(msg);
                } else {
                    DialogHelper.getInstance().showNetworkError(c);
                }
            }
        });

        Button cancelBtn = (Button) view.findViewById(R.id.cancelBtn);
        cancelBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

            @Override
            public void onCancel(DialogInterface arg0) {
                dialog.dismiss();
            }
        });
        dialog.show();
        // The content view is set after show() on the same dialog. The views and listeners were
        // wired up before this.
        dialog.setContentView(view);
    }

    /**
     * Receivers compare msg.what against this value (100) to tell a download confirmation apart
     * from their other messages.
     */
    public static final int MSG_DOWNLOAD_CONFIRM = 100;
}
