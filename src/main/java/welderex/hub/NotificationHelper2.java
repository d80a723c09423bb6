/*
 * Posts app notifications that open StartActivity when tapped, sending them through
 * NotificationSender, and cancels them through the system NotificationManager. Both posting
 * methods use NOTIFY_ID_LESSON, so a progress notification replaces a lesson notification and the
 * other way round.
 */
package welderex.hub;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import cn.telleto.android.digitize.activity.StartActivity;
import cn.telleto.android.digitize.app.DigitizeApplication;

import com.mobile.auth.R;

/**
 * Android 通知发送工具类
 */
public class NotificationHelper2 {
	/**
	 * Log tag used when cancelling fails.
	 */
	public static final String TAG="yc1";

	public static final int NOTIFY_ID_ALT = 100;
	/** 系统通知使用的常量ID  */
	public static final int NOTIFY_ID_LESSON = 101;

	public static void showLessonNotification(Context context) {
		int pendingFlags = PendingIntent.FLAG_MUTABLE;
		Intent intent = new Intent(context, StartActivity.class);
		// Request code 0 with an equal intent in both methods means Android returns the same
		// PendingIntent for each.
		PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intent,pendingFlags);
		// The title comes from the app_name string in com.mobile.auth.R, while the body texts come
		// from the app's own R class.
		String title=context.getString(R.string.app_name);
		String text=context.getString(cn.telleto.android.digitize.hdlg_ryfyrm_12008.R.string.lesson_notify_title);
		NotificationSender.getInstance().showNotification(NOTIFY_ID_LESSON, pendingIntent, title, text, null,
				cn.telleto.android.digitize.hdlg_ryfyrm_12008.R.drawable.app_icon_new,
				cn.telleto.android.digitize.hdlg_ryfyrm_12008.R.drawable.app_icon_new);
	}

	public static void showProgressNotification(int count, Context context) {
		int pendingFlags = PendingIntent.FLAG_MUTABLE;
		// The count sits between a prefix and a suffix string; for example, count 5 gives prefix +
		// "5" + suffix.
		String text = context.getString(cn.telleto.android.digitize.hdlg_ryfyrm_12008.R.string.notify_prefix) + count +
				context.getString(cn.telleto.android.digitize.hdlg_ryfyrm_12008.R.string.notify_refix);
		Intent  intent  = new Intent(context, StartActivity.class);
		PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intent,pendingFlags);

		String title = context.getString(R.string.app_name);
		String tickerText = context.getString(cn.telleto.android.digitize.hdlg_ryfyrm_12008.R.string.notify_tip);
		NotificationSender.getInstance().showNotification(NOTIFY_ID_LESSON, pendingIntent, title, text, tickerText,
				cn.telleto.android.digitize.hdlg_ryfyrm_12008.R.drawable.app_icon_new,
				cn.telleto.android.digitize.hdlg_ryfyrm_12008.R.drawable.app_icon_new) ;
	}

	public static void cancelNotification(int notifyId) {
		// Any exception, such as one raised when no manager is returned, is logged with its
		// message instead of propagating.
		try {
			NotificationManager notificationManager =
					getNotificationManager(DigitizeApplication.getInstance());

			notificationManager.cancel(notifyId);
		} catch (Exception e) {
			Logger.log(TAG, e.getMessage());
		}
	}

	public static NotificationManager getNotificationManager(Context context) {
		return (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
	}
}
