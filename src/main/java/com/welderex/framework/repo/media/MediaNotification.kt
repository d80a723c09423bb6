/*
 * Builds and posts an ongoing media notification with custom collapsed and expanded layouts, and
 * keeps its play/pause icon in step with playback. show cancels any earlier notification and calls
 * buildNotification, which sets up the channel and layouts and wires button broadcasts through
 * bindActions. It then fills both layouts in updateViews and posts the result under the fixed id
 * 2561. showPlayIcon, showPauseIcon and onPause later edit the same RemoteViews and post the
 * stored notification again. They therefore need show or buildNotification to have run first,
 * because the layouts are lateinit.
 */
package com.welderex.framework.repo.media

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationChannelGroup
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.widget.RemoteViews
import androidx.core.app.NotificationCompat
import com.welderex.framework.base.AppBaseApplication
import com.welderex.framework.repo.media.pojo.AppMediaInfo
import welderex.hub.R

/**
 * 通知栏通知，处理通知栏button跳转的action
 */
class MediaNotification(private val context: Context) {
    /**
     * Becomes null if the system service is not a NotificationManager; every use goes through ?.
     * so posting and cancelling then silently do nothing.
     */
    private val notificationManager: NotificationManager? by lazy { context.getSystemService(Context.NOTIFICATION_SERVICE) as? NotificationManager }
    private var notification: Notification? = null
    /**
     * Set only by buildNotification; touching it (or collapseContentView) before then throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var expandContentView: RemoteViews
    private lateinit var collapseContentView: RemoteViews

    private val tag: String by lazy { MediaNotification::class.java.simpleName }
    private var artworkUri: Uri? = null

    /**
     * Reset to false by show and set by onPause, so the pause icon is applied once per shown item.
     */
    private var pausedIconShown: Boolean = false

    /**
     * Writes the same title, subtitle, cover and button state into both layouts; the collapsed and
     * expanded views are filled independently, so a new element must be set on each.
     */
    private fun updateViews(media: AppMediaInfo, prev: AppMediaInfo?, next: AppMediaInfo?) {
        artworkUri = AppMediaClient.obtain().getCoverUri(media)

        collapseContentView.setTextViewText(R.id.collapse_title, media.title)
        collapseContentView.setTextViewText(R.id.collapse_subtitle, media.subTitle)

        // When the client returns no cover URI, the bundled default cover is shown instead.
        if (artworkUri != null) {
            collapseContentView.setImageViewUri(R.id.collapse_cover, artworkUri)
        } else {
            collapseContentView.setImageViewResource(R.id.collapse_cover, R.drawable.media_default_cover)
        }

        // A null neighbour switches that button to its disabled image; its click PendingIntent
        // from bindActions stays attached.
        if (prev != null) {
            collapseContentView.setImageViewResource(R.id.collapse_previous, R.drawable.media_previous)
            collapseContentView.setImageViewResource(R.id.collapse_previous, R.drawable.media_previous)
        } else {
            collapseContentView.setImageViewResource(R.id.collapse_previous, R.drawable.media_previous_disabled)
        }

        if (next != null) {
            collapseContentView.setImageViewResource(R.id.collapse_next, R.drawable.media_next)
        } else {
            collapseContentView.setImageViewResource(R.id.collapse_next, R.drawable.media_next_disabled)
        }

        expandContentView.setTextViewText(R.id.expand_title, media.title)
        expandContentView.setTextViewText(R.id.expand_subtitle, media.subTitle)

        if (artworkUri != null) {
            expandContentView.setImageViewUri(R.id.expand_cover, artworkUri)
        } else {
            expandContentView.setImageViewResource(R.id.expand_cover, R.drawable.media_default_cover)
        }

        if (prev != null) {
            expandContentView.setImageViewResource(R.id.expand_previous, R.drawable.media_previous)
        } else {
            expandContentView.setImageViewResource(R.id.expand_previous, R.drawable.media_previous_disabled)
        }


        if (next != null) {
            expandContentView.setImageViewResource(R.id.expand_next, R.drawable.media_next)
        } else {
            expandContentView.setImageViewResource(R.id.expand_next, R.drawable.media_next_disabled)
        }

        // Video items get a separate play image, while showPlayIcon always uses the plain play
        // image.
        if (media.isVideo) {
            expandContentView.setImageViewResource(R.id.expand_play_pause, R.drawable.media_play_video)
            collapseContentView.setImageViewResource(R.id.collapse_play_pause, R.drawable.media_play_video)
        } else {
            expandContentView.setImageViewResource(R.id.expand_play_pause, R.drawable.media_play)
            collapseContentView.setImageViewResource(R.id.collapse_play_pause, R.drawable.media_play)
        }
    }

    /**
     * All four PendingIntents share request code 0 but carry different actions, so the system
     * keeps them distinct rather than merging them. setPackage limits each broadcast to this app's
     * own receivers.
     */
    private fun bindActions() {
        //previous
        val previousIntent = PendingIntent.getBroadcast(context, 0, Intent("com.welderex.media.action.previous").setPackage(context.packageName), PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT)
        collapseContentView.setOnClickPendingIntent(R.id.collapse_previous, previousIntent)
        expandContentView.setOnClickPendingIntent(R.id.expand_previous, previousIntent)

        //next
        val nextIntent = PendingIntent.getBroadcast(context, 0, Intent("com.welderex.media.action.next").setPackage(context.packageName), PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT)
        collapseContentView.setOnClickPendingIntent(R.id.collapse_next, nextIntent)
        expandContentView.setOnClickPendingIntent(R.id.expand_next, nextIntent)

        val playPauseIntent = PendingIntent.getBroadcast(context, 0, Intent("com.welderex.media.action.play_pause").setPackage(context.packageName), PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT)
        collapseContentView.setOnClickPendingIntent(R.id.collapse_play_pause, playPauseIntent)
        expandContentView.setOnClickPendingIntent(R.id.expand_play_pause, playPauseIntent)

        val stopIntent = PendingIntent.getBroadcast(context, 0, Intent("com.welderex.media.action.stop").setPackage(context.packageName), PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT)
        collapseContentView.setOnClickPendingIntent(R.id.collapse_stop, stopIntent)
        expandContentView.setOnClickPendingIntent(R.id.expand_stop, stopIntent)
    }

    /**
     * Each call makes fresh RemoteViews, so icon changes from showPlayIcon or showPauseIcon are
     * dropped until updateViews runs again.
     */
    fun buildNotification(): Notification? {
        // Channels and channel groups exist only from API 26; creating them again with the same
        // ids updates them rather than adding duplicates.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val groupId = "group_id_media"
            val name = context.getString(R.string.media_channel_name)
            val mediaGroup = NotificationChannelGroup(groupId, name)
            notificationManager?.createNotificationChannelGroup(mediaGroup)
            val mChannel = NotificationChannel(AppMediaService.mediaChannelId, context.getString(R.string.media_channel_name), NotificationManager.IMPORTANCE_DEFAULT).apply {
                group = groupId
                // The channel is silent and hidden on the lock screen.
                lockscreenVisibility = Notification.VISIBILITY_SECRET
                setSound(null, null)
            }
            notificationManager?.createNotificationChannel(mChannel)
        }

        expandContentView = RemoteViews(context.packageName, R.layout.media_notification_expand)
        collapseContentView = RemoteViews(context.packageName, R.layout.media_notification_collapse)

        bindActions()


        // Tapping the notification body starts an activity by implicit action in this app's
        // package. FLAG_ACTIVITY_NEW_TASK is needed because the start does not come from an
        // activity, and the extra lets the target tell this launch apart.
        val resultIntent = Intent().apply {
            `package` = AppBaseApplication.application.packageName
            action = "action.dict.lesson.media.play"
            flags = Intent.FLAG_ACTIVITY_NEW_TASK
            putExtra("extra_from_media_notify", true)
        }
        val resultPendingIntent = PendingIntent.getActivity(context, 0, resultIntent, PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT)

        notification = NotificationCompat.Builder(context, AppMediaService.mediaChannelId).apply {
            setSmallIcon(R.drawable.media_small_icon)
            setContentIntent(resultPendingIntent)
            // An ongoing notification cannot be swiped away by the user; it leaves only through
            // cancel in show.
            setOngoing(true)
            setGroupSummary(false)
            setGroup("group_key_media")
            setCustomContentView(collapseContentView)
            setCustomBigContentView(expandContentView)

        }.build()
        return notification
    }

    fun show(media: AppMediaInfo?, prev: AppMediaInfo?, next: AppMediaInfo?) {
        // Cancelling first means a null media clears the notification and leaves nothing posted.
        notificationManager?.cancel(2561)
        if (media == null) {
            return
        }

        buildNotification()
        updateViews(media, prev, next)
        // The same id 2561 is used here and in the icon methods, so each notify replaces this one
        // entry instead of adding another.
        notificationManager?.notify(2561, notification)
        pausedIconShown = false
    }

    fun showPlayIcon() {
        expandContentView.setImageViewResource(R.id.expand_play_pause, R.drawable.media_play)
        collapseContentView.setImageViewResource(R.id.collapse_play_pause, R.drawable.media_play)

        notificationManager?.notify(2561, notification)
    }

    fun showPauseIcon() {
        expandContentView.setImageViewResource(R.id.expand_play_pause, R.drawable.media_pause)
        collapseContentView.setImageViewResource(R.id.collapse_play_pause, R.drawable.media_pause)
        notificationManager?.notify(2561, notification)
    }

    /**
     * Switches to the pause image only on the first call after show; later calls change nothing
     * until show resets the flag.
     */
    fun onPause(position: Long?, duration: Long?) {
        if (!pausedIconShown) {
            showPauseIcon()
            pausedIconShown = true
        }
    }
}
