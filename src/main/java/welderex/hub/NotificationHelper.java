/*
 * Shows or removes one notification that opens QuickSearchActivity, depending on the quickSearch
 * flag. Both branches use notification id 1, so passing false cancels the notification posted by
 * passing true.
 */
package welderex.hub;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import cn.telleto.android.digitize.activity.QuickSearchActivity;

import com.mobile.auth.R;

public class NotificationHelper {

    public static void showQuickSearchNotification(Context context, boolean quickSearch) {
        if (quickSearch) {
            int id = 1;
            NotificationSender sender = NotificationSender.getInstance();
            Intent intent = new Intent(context, QuickSearchActivity.class);
            // Uses request code 0 and FLAG_MUTABLE. The title comes from com.mobile.auth.R and the
            // text from the app's own R, and the same drawable is passed for both icon arguments.
            PendingIntent pendingIntent = PendingIntent.getActivity(
                    context, 0, intent,
                    PendingIntent.FLAG_MUTABLE);
            sender.showNotification(id, pendingIntent,
                    context.getString(R.string.app_name),
                    context.getString(cn.telleto.android.digitize.hdlg_ryfyrm_12008.R.string.notification_quick_search),
                    "",
                    cn.telleto.android.digitize.hdlg_ryfyrm_12008.R.drawable.app_icon_new,
                    cn.telleto.android.digitize.hdlg_ryfyrm_12008.R.drawable.app_icon_new);
        } else {
            NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            nm.cancel(1);// 取消通知
        }

    }
}
