package welderex.hub

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.os.Build
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ProcessLifecycleOwner

/**
 * The app's notices, all on one channel named after the app.
 */
object NotificationUtils {

    const val CHANNEL_ID = "welderex_notice"

    @JvmStatic
    fun ensureChannel(context: Context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val manager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
            if (manager.getNotificationChannel(CHANNEL_ID) == null) {
                val name = context.applicationInfo.loadLabel(context.packageManager)
                manager.createNotificationChannel(NotificationChannel(CHANNEL_ID, name, NotificationManager.IMPORTANCE_DEFAULT))
            }
        }
    }

    /**
     * The default sound plays only when the flag for the app's current state (in front or not) is
     * set.
     */
    fun sendNotification(
        context: Context,
        id: Int,
        title: String,
        msg: String,
        iconResId: Int,
        onTapIntent: PendingIntent?,
        shouldStartPlaySoundForeground: Boolean,
        shouldStartPlaySoundBackground: Boolean
    ) {
        ensureChannel(context)
        val foreground = ProcessLifecycleOwner.get().lifecycle.currentState.isAtLeast(Lifecycle.State.STARTED)
        val sound = if (foreground) shouldStartPlaySoundForeground else shouldStartPlaySoundBackground
        val builder = NotificationCompat.Builder(context, CHANNEL_ID)
            .setSmallIcon(iconResId)
            .setContentTitle(title)
            .setContentText(msg)
            .setAutoCancel(true)
            .setContentIntent(onTapIntent)
        if (sound) {
            builder.setDefaults(NotificationCompat.DEFAULT_SOUND)
        } else {
            builder.setSilent(true)
        }
        NotificationManagerCompat.from(context).notify(id, builder.build())
    }

    fun cancelNotification(context: Context, notificationId: Int) {
        NotificationManagerCompat.from(context).cancel(notificationId)
    }
}
