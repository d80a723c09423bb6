/*
 * A lazy singleton that builds and posts one notification per call on NotificationUtils.CHANNEL_ID
 * using the application context.
 */
package welderex.hub;

import android.app.PendingIntent;
import android.content.Context;
import android.graphics.BitmapFactory;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

import com.welderex.framework.base.AppBaseApplication;

/**
 * Posts the app's own notifications (quick search, lesson reminders) on the notice channel.
 */
public class NotificationSender {

	private static NotificationSender instance;

	public static NotificationSender getInstance() {
		if (instance == null)
			instance = new NotificationSender();
		return instance;
	}

	public void showNotification(int id, PendingIntent intent, String title, String text,
								 String ticker, int smallIcon, int largeIcon) {
		Context context = AppBaseApplication.Companion.getApplication();
		// On API 26 and later, a notification on a missing channel is not shown, so the channel is
		// ensured first.
		NotificationUtils.ensureChannel(context);
		// largeIcon is a drawable resource id, decoded to a bitmap on each call; auto-cancel
		// removes the notification when it is tapped.
		NotificationCompat.Builder builder = new NotificationCompat.Builder(context, NotificationUtils.CHANNEL_ID)
				.setSmallIcon(smallIcon)
				.setLargeIcon(BitmapFactory.decodeResource(context.getResources(), largeIcon))
				.setContentTitle(title)
				.setContentText(text)
				.setTicker(ticker)
				.setContentIntent(intent)
				.setAutoCancel(true);
		// Posting again with the same id replaces the earlier notification.
		NotificationManagerCompat.from(context).notify(id, builder.build());
	}
}
