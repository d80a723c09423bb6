/*
 * Runs a media browser service that owns a MediaSessionCompat and a VodPlayerManager. It loads one
 * item and its playlist from the options a browser client passes to onLoadChildren, then plays
 * either a downloaded local file or a remote stream authorized by fetched AppVodInfo. Session
 * transport controls, broadcasts from the inner receiver, player events and audio focus changes
 * all go through sessionCallback or setMediaPlaybackState, which rewrites the requested state when
 * the item is neither valid online nor downloaded, publishes it, and refreshes the notification in
 * background play mode. onCreate must run before any callback, because the lateinit controller,
 * notification builder and receiver are assigned there.
 */
package com.welderex.framework.repo.media

import android.app.Notification
import android.app.PendingIntent
import android.content.BroadcastReceiver
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.media.AudioManager
import android.os.Build
import android.os.Bundle
import android.os.SystemClock
import android.support.v4.media.MediaBrowserCompat
import android.support.v4.media.MediaMetadataCompat
import android.support.v4.media.session.MediaControllerCompat
import android.support.v4.media.session.MediaSessionCompat
import android.support.v4.media.session.PlaybackStateCompat

import androidx.core.app.NotificationManagerCompat
import androidx.media.MediaBrowserServiceCompat
import androidx.media.session.MediaButtonReceiver

import com.welderex.framework.api.WelderexAppEnvApi
import com.welderex.framework.api.WelderexAppJsonApi
import com.welderex.framework.api.WelderexAppRequestApi
import com.welderex.framework.api.WelderexAppUiApi
import com.welderex.framework.base.AppBaseApplication
import com.welderex.framework.repo.media.pojo.AppMediaInfo
import com.welderex.framework.repo.network.pojo.AppVodInfo
import com.welderex.log.api.WelderexLogApi

import welderex.hub.AppRes
import welderex.hub.AppSetting

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

@Suppress("unused")
open class AppMediaService : MediaBrowserServiceCompat() {

    /**
     * Static helpers take the service as an argument and forward to its private members. The
     * session callback, player listener and receiver reach service state through them.
     */
    companion object {
        /**
         * Key for a Parcelable AppMediaInfo. It is read from onLoadChildren options and from
         * ACTION_DOWNLOAD extras.
         */
        const val EXTRA_MEDIA_INFO = "extra_key_media_info"
        /**
         * Key for the Parcelable list stored in playlist. Positions in that list are matched
         * against AppMediaInfo.mediaIndex.
         */
        const val EXTRA_MEDIA_LIST_INFO = "extra_key_media_list_info"

        /**
         * Metadata key whose value is the Moshi JSON of the current AppMediaInfo.
         */
        const val EXTRA_MEDIA_DATA = "extra_key_media_data"
        /**
         * Playback-state extras key holding the player duration in seconds, which
         * updateNotification reads back for progress ticks.
         */
        const val EXTRA_MEDIA_DURING = "extra_key_media_during"

        /**
         * MediaPlayerReceiver handles these actions as broadcasts. ACTION_STOP and ACTION_OPEN
         * also run as session custom actions. ACTION_DOWNLOAD is not in the receiver filter, so it
         * is handled only as a session custom action.
         */
        const val ACTION_PREVIOUS = "com.welderex.media.action.previous"
        const val ACTION_STOP = "com.welderex.media.action.stop"
        const val ACTION_OPEN = "com.welderex.media.action.open"
        const val ACTION_PLAY_PAUSE = "com.welderex.media.action.play_pause"
        const val ACTION_PAUSE = "com.welderex.media.action.pause"
        const val ACTION_NEXT = "com.welderex.media.action.next"
        const val ACTION_DOWNLOAD = "com.welderex.media.action.download"

        /**
         * The same id is passed to startForeground and to every cancel call, so cancelling removes
         * the foreground notification.
         */
        const val NOTIFICATION_ID = 2561

        const val GROUP_ID_MEDIA = "group_id_media"
        const val GROUP_KEY_MEDIA = "group_key_media"

        /**
         * Built from the app's atype id once, when the companion object is initialised.
         */
        val mediaChannelId: String = "media_${WelderexAppEnvApi.getAtypeId()}"

        /**
         * Forwards to playVideo, which queues a download task for the pair and returns early when
         * either argument is null.
         */
        private fun startPlayback(service: AppMediaService, mediaInfo: AppMediaInfo?, vodInfo: AppVodInfo?) =
            service.playVideo(mediaInfo, vodInfo)

        private fun playbackControllerOf(service: AppMediaService): VodPlayerManager? = service.playbackController

        private fun extrasOf(service: AppMediaService): Bundle = service.getExtrasBundle()

        private fun repoOf(service: AppMediaService): MediaDownloadManager = service.getMediaRepo()

        private fun getNotification(service: AppMediaService): Notification? = service.notification

        private fun getNotificationBuilder(service: AppMediaService): MediaNotification = service.notificationBuilder

        private fun getNotificationManager(service: AppMediaService): NotificationManagerCompat = service.notificationManager

        private fun getMediaInfo(service: AppMediaService): AppMediaInfo? = service.mediaInfo

        private fun getVodInfo(service: AppMediaService): AppVodInfo? = service.vodInfo

        private fun getServiceScope(service: AppMediaService): CoroutineScope = service.serviceScope

        private fun getSessionCallback(service: AppMediaService): MediaSessionCompat.Callback = service.sessionCallback

        private fun getMediaSession(service: AppMediaService): MediaSessionCompat? = service.mediaSession

        private fun getLogTagOf(service: AppMediaService): String = service.getLogTag()

        private fun isMediaPlayPageActiveOf(service: AppMediaService): Boolean = service.isMediaPlayPageActive()

        private fun requestAudioFocus(service: AppMediaService) = service.requestAudioFocusInstance()

        private fun abandonAudioFocus(service: AppMediaService) = service.abandonAudioFocusInstance()

        private fun setPlaylist(service: AppMediaService, list: List<AppMediaInfo>?) {
            service.playlist = list
        }

        /**
         * Lets the inner objects pass named error fields through to setMediaPlaybackState.
         */
        private fun setPlaybackState(
            service: AppMediaService,
            state: Int,
            position: Long? = null,
            extras: Bundle? = null,
            errorCode: Int? = null,
            errorMessage: CharSequence? = null
        ) = service.setMediaPlaybackState(state, position, extras, errorCode, errorMessage)

        private fun setNotification(service: AppMediaService, n: Notification?) {
            service.notification = n
        }

        private fun setMediaInfo(service: AppMediaService, info: AppMediaInfo?) {
            service.mediaInfo = info
        }

        private fun setVodInfo(service: AppMediaService, info: AppVodInfo?) {
            service.vodInfo = info
        }

        private fun setPlaybackSpeed(service: AppMediaService, speed: Float) = service.setPlaybackSpeedValue(speed)

        /**
         * Every focus change other than a gain pauses through the session callback. The flag
         * records whether the player was actually playing, so a later gain resumes only what a
         * focus loss paused. Example: while playing, a transient loss sets the flag and pauses;
         * the next gain calls onPlay and clears the flag. If playback was already paused when the
         * loss came, the flag stays false and the gain does not resume anything.
         */
        private fun onAudioFocusChange(service: AppMediaService, focusChange: Int) {
            when (focusChange) {
                AudioManager.AUDIOFOCUS_GAIN -> {
                    if (service.pausedByFocusLoss) {
                        service.sessionCallback.onPlay()
                    }
                    // Cleared on every gain, so an old loss cannot trigger a resume on a later
                    // gain.
                    service.pausedByFocusLoss = false
                }

                else -> {
                    if (service.playbackController?.isPlaying() == true) {
                        service.pausedByFocusLoss = true
                    }
                    // Runs even when nothing is playing, so STATE_PAUSED is published on any loss.
                    service.sessionCallback.onPause()
                }
            }
        }
    }

    /**
     * Items supplied by the client. The next and previous lookups index it with the current item's
     * mediaIndex.
     */
    private var playlist: List<AppMediaInfo>? = null

    /**
     * Stream info fetched for the current item. It stays null for a downloaded item and after
     * stop, and together with the download check it decides how setMediaPlaybackState maps states.
     */
    private var vodInfo: AppVodInfo? = null

    /**
     * Current item, taken from the onLoadChildren options and cleared by ACTION_STOP.
     */
    private var mediaInfo: AppMediaInfo? = null

    /**
     * True only when a focus loss paused playback that was running.
     */
    private var pausedByFocusLoss = false

    private var playbackController: VodPlayerManager? = null

    private var mediaSession: MediaSessionCompat? = null

    /**
     * Controller on this service's own session. updateNotification reads the published state back
     * through it.
     */
    private lateinit var mediaController: MediaControllerCompat

    private lateinit var notificationBuilder: MediaNotification

    private lateinit var notificationManager: NotificationManagerCompat

    private lateinit var mediaPlayerReceiver: MediaPlayerReceiver

    /**
     * Non-null once startForeground has run for the current item sequence. ACTION_STOP clears it,
     * so the next load starts the foreground notification again.
     */
    private var notification: Notification? = null

    private val logTag by lazy { AppMediaService::class.java.simpleName }

    /**
     * A SupervisorJob keeps one failed child coroutine from cancelling the others. onDestroy
     * cancels it, which cancels all pending loads.
     */
    private val serviceJob = SupervisorJob()

    @Suppress("unused")
    private val serviceScope = CoroutineScope(Dispatchers.Main + serviceJob)

    /**
     * Persisted speed with default 1f. Every published state carries this value as its speed.
     */
    private var playbackSpeed: Float by AppSetting<Float>("00676", 1f)

    /**
     * One Bundle is reused for prepared and progress extras. Each put overwrites the duration key
     * in place.
     */
    private val extrasBundleHolder = lazy { Bundle() }
    private val repoHolder = lazy { MediaDownloadManager.getInstance(AppBaseApplication.application) }

    /**
     * Set in onCreate. The focus helpers fetch it again if it is still null.
     */
    private var audioManager: AudioManager? = null

    /**
     * Receives transport controls from session clients. The focus handler, player listener and
     * broadcast receiver also call it directly.
     */
    private val sessionCallback = object : MediaSessionCompat.Callback() {
        override fun onCustomAction(action: String?, extras: Bundle?) {
            WelderexLogApi.dLog("${getLogTagOf(this@AppMediaService)}->sessionCallback onCustomAction() action=$action")
            when (action) {
                // If the requested item is the one whose stream info is already loaded, the cached
                // vodInfo is reused. Otherwise the info is fetched on IO, and the task is queued
                // only when that info is valid.
                ACTION_DOWNLOAD -> {
                    // The typed getParcelable overload exists from API 33. Older releases use the
                    // deprecated untyped call with a safe cast.
                    val mediaInfo = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                        extras?.getParcelable(EXTRA_MEDIA_INFO, AppMediaInfo::class.java)
                    } else {
                        @Suppress("DEPRECATION")
                        extras?.getParcelable(EXTRA_MEDIA_INFO) as? AppMediaInfo
                    }
                    if (mediaInfo == null) return
                    if (mediaInfo.mediaId == getVodInfo(this@AppMediaService)?.videometa?.VideoId) {
                        startPlayback(this@AppMediaService, mediaInfo, getVodInfo(this@AppMediaService)!!)
                    } else {
                        // Launched on Main with only the request moved to IO, so the validity
                        // check and queueing run on the main thread.
                        getServiceScope(this@AppMediaService).launch(Dispatchers.Main) {
                            val vodInfo = withContext(Dispatchers.IO) {
                                WelderexAppRequestApi.vodInfo(
                                    mediaInfo.dtype,
                                    mediaInfo.grant,
                                    mediaInfo.kcId,
                                    mediaInfo.mediaId
                                )
                            }
                            if (vodInfo.isVideoValid()) {
                                startPlayback(this@AppMediaService, mediaInfo, vodInfo)
                            }
                        }
                    }
                }

                // Asks for STATE_NONE. When the item is valid or downloaded, setMediaPlaybackState
                // opens the play page instead of publishing a state.
                ACTION_OPEN -> {
                    setMediaPlaybackState(PlaybackStateCompat.STATE_NONE)
                }

                // Stop sequence: the session's onStop halts the player and drops focus. Then the
                // notification and foreground status are removed. Finally all per-item state here
                // and in AppMediaClient is cleared, so the next onLoadChildren builds a fresh
                // foreground notification.
                ACTION_STOP -> {
                    onStop()
                    getNotificationManager(this@AppMediaService).cancel(NOTIFICATION_ID)
                    // STOP_FOREGROUND_REMOVE needs API 24. Older releases use the boolean
                    // overload, where true also removes the notification.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        stopForeground(STOP_FOREGROUND_REMOVE)
                    } else {
                        stopForeground(true)
                    }
                    setMediaInfo(this@AppMediaService, null)
                    setVodInfo(this@AppMediaService, null)
                    setPlaylist(this@AppMediaService, null)
                    setNotification(this@AppMediaService, null)
                    AppMediaClient.obtain().duration = null
                    AppMediaClient.obtain().position = null
                    AppMediaClient.obtain().nowMediaInfo = null
                }
            }
        }

        override fun onPause() {
            WelderexLogApi.dLog("${getLogTagOf(this@AppMediaService)}->sessionCallback onPause()")
            // pauseIfPlaying leaves an idle player alone, but the paused state is published either
            // way.
            playbackControllerOf(this@AppMediaService)?.pauseIfPlaying()
            setMediaPlaybackState(PlaybackStateCompat.STATE_PAUSED)
        }

        override fun onPlay() {
            WelderexLogApi.dLog("${getLogTagOf(this@AppMediaService)}->sessionCallback onPlay()")
            // The state is published before focus is requested. The request asks for transient
            // gain on the music stream.
            playbackControllerOf(this@AppMediaService)?.resumeIfPaused()
            setMediaPlaybackState(PlaybackStateCompat.STATE_PLAYING)
            requestAudioFocus(this@AppMediaService)
        }

        override fun onSeekTo(pos: Long) {
            WelderexLogApi.info(getLogTagOf(this@AppMediaService), "sessionCallback onSeekTo() pos=$pos")
            // Only forwards the position to the player; no session state is published here.
            playbackControllerOf(this@AppMediaService)?.seekTo(pos)
        }

        override fun onSetPlaybackSpeed(speed: Float) {
            WelderexLogApi.dLog("${getLogTagOf(this@AppMediaService)}->sessionCallback onSetPlaybackSpeed()")
            // The speed is persisted first so that later states built by setMediaPlaybackState
            // carry it. Then it is applied to the player.
            setPlaybackSpeed(this@AppMediaService, speed)
            playbackControllerOf(this@AppMediaService)?.setSpeed(speed)
        }

        override fun onSkipToNext() {
            WelderexLogApi.dLog("${getLogTagOf(this@AppMediaService)}->sessionCallback onSkipToNext()")
            // Only publishes the skipping state. Nothing here changes mediaInfo or loads another
            // item.
            setMediaPlaybackState(PlaybackStateCompat.STATE_SKIPPING_TO_NEXT)
        }

        override fun onSkipToPrevious() {
            WelderexLogApi.dLog("${getLogTagOf(this@AppMediaService)}->sessionCallback onSkipToPrevious()")
            setMediaPlaybackState(PlaybackStateCompat.STATE_SKIPPING_TO_PREVIOUS)
        }

        override fun onStop() {
            WelderexLogApi.dLog("${getLogTagOf(this@AppMediaService)}->sessionCallback onStop()")
            // The stopped state goes out before the player is stopped and reset, and focus is
            // released last. The notification and stored items are left to the ACTION_STOP path.
            setMediaPlaybackState(PlaybackStateCompat.STATE_STOPPED)
            playbackControllerOf(this@AppMediaService)?.stop()
            playbackControllerOf(this@AppMediaService)?.reset()
            abandonAudioFocus(this@AppMediaService)
        }
    }

    /**
     * Maps player events onto session states. Positions and percentages travel in the state's
     * position field.
     */
    private val playbackListener = object : VodPlayerManager.PlaybackListener {

        override fun onPrepared() {
            // While the video play page is in front, no state is published on prepare.
            if (isMediaPlayPageActiveOf(this@AppMediaService)) return
            extrasOf(this@AppMediaService).putLong(
                EXTRA_MEDIA_DURING, playbackControllerOf(this@AppMediaService)?.getDurationSeconds()?.toLong() ?: 0L
            )
            // Prepared is reported as STATE_PLAYING, with the duration in seconds in the extras,
            // or 0 when there is no player.
            setMediaPlaybackState(PlaybackStateCompat.STATE_PLAYING, extras = extrasOf(this@AppMediaService))
        }

        override fun onCompletion() {
            // Both client listeners are told playback went idle before the skip-to-next state is
            // published.
            AppMediaClient.obtain().primaryListener?.onIdle()
            AppMediaClient.obtain().secondaryListener?.onIdle()

            getSessionCallback(this@AppMediaService).onSkipToNext()
        }

        override fun onError(errorCode: Int, errorDetail: String?) {
            // Only the code is forwarded; errorDetail is not put into the state.
            setPlaybackState(this@AppMediaService, PlaybackStateCompat.STATE_ERROR, errorCode = errorCode)
        }

        // Each tick is published as STATE_CONNECTING, with ms as the position and the duration in
        // extras. Example: ms=30000 on a 120 s item gives position 30000 and EXTRA_MEDIA_DURING
        // 120, which updateNotification passes to the notification builder.
        override fun onProgress(ms: Int, percent: String?) {
            extrasOf(this@AppMediaService).putLong(
                EXTRA_MEDIA_DURING, playbackControllerOf(this@AppMediaService)?.getDurationSeconds()?.toLong() ?: 0L
            )
            setMediaPlaybackState(PlaybackStateCompat.STATE_CONNECTING, ms.toLong(), extras = extrasOf(this@AppMediaService))
        }

        // Buffering puts a percentage in the position field: 0 when loading starts, the reported
        // percent while loading, and 100 when loading ends.
        override fun onLoadingStart() {
            setMediaPlaybackState(PlaybackStateCompat.STATE_BUFFERING)
        }

        override fun onLoadingEnd() {
            setMediaPlaybackState(PlaybackStateCompat.STATE_BUFFERING, 100)
        }

        override fun onLoadingProgress(percent: Int, kbps: Float) {
            setMediaPlaybackState(PlaybackStateCompat.STATE_BUFFERING, percent.toLong())
        }

        override fun onSeekComplete() {
        }
    }

    /**
     * Kept in a field so that request and abandon pass the same listener instance.
     */
    private val audioFocusListener = AudioManager.OnAudioFocusChangeListener {
        onAudioFocusChange(this, it)
    }

    /**
     * With no kcId, it brings the app forward. If a current activity is alive, that activity's
     * class is started again; otherwise the package's launch intent is used. With a kcId, it
     * starts the play page by its action inside this package and marks the intent as coming from
     * the notification. NEW_TASK is needed because each start goes through the application
     * context.
     */
    private fun openMediaPlayPage() {
        WelderexLogApi.uLog("openMediaPlayPage() kcId=${mediaInfo?.kcId}")
        if (mediaInfo?.kcId.isNullOrEmpty()) {
            val currentActivity = AppBaseApplication.application.getCurrentActivity()
            if (currentActivity != null && !currentActivity.isFinishing) {
                AppBaseApplication.application.startActivity(
                    Intent(
                        AppBaseApplication.application, AppBaseApplication.application.getCurrentActivity()!!::class.java
                    ).apply {
                        flags = Intent.FLAG_ACTIVITY_NEW_TASK
                    }
                )
            } else {
                AppBaseApplication.application.packageManager.getLaunchIntentForPackage(
                    AppBaseApplication.application.packageName
                )?.apply {
                    flags = Intent.FLAG_ACTIVITY_NEW_TASK
                    AppBaseApplication.application.startActivity(this@apply)
                }
            }
        } else {
            AppBaseApplication.application.startActivity(
                Intent().apply {
                    setPackage(AppBaseApplication.application.packageName)
                    action = "action.dict.lesson.media.play"
                    flags = Intent.FLAG_ACTIVITY_NEW_TASK
                    putExtra("extra_from_media_notify", true)
                }
            )
        }
    }

    /**
     * Any exception is logged, and playback continues without focus.
     */
    private fun requestAudioFocusInstance() {
        try {
            if (audioManager == null) {
                audioManager = getSystemService(AUDIO_SERVICE) as AudioManager
            }
            audioManager?.requestAudioFocus(
                audioFocusListener, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN_TRANSIENT
            )
        } catch (e: Exception) {
            WelderexLogApi.exception(logTag, e)
        }
    }

    private fun abandonAudioFocusInstance() {
        try {
            if (audioManager == null) {
                audioManager = getSystemService(AUDIO_SERVICE) as AudioManager
            }
            audioManager?.abandonAudioFocus(audioFocusListener)
        } catch (e: Exception) {
            WelderexLogApi.exception(logTag, e)
        }
    }

    /**
     * Central state publisher. When vodInfo is not valid and the item is not downloaded, every
     * state except the two skip states is replaced by STATE_PAUSED with only ACTION_PAUSE, and the
     * notification is cancelled after publishing. Otherwise STATE_NONE opens the play page and
     * publishes nothing, and other states keep their value with one action chosen per state.
     * Example: a downloaded item (vodInfo null) reporting PLAYING takes the second branch and is
     * published as PLAYING with ACTION_PLAY.
     */
    private fun setMediaPlaybackState(
        state: Int, position: Long? = null, extras: Bundle? = null, errorCode: Int? = null, errorMessage: CharSequence? = null
    ) {
        WelderexLogApi.info(logTag, "setMediaPlaybackState() state=$state")

        val playbackStateBuilder = PlaybackStateCompat.Builder()
        if (vodInfo?.isVideoValid() != true && !repoOf(this).isMediaDownloaded2(mediaInfo?.mediaId)) {
            when (state) {
                PlaybackStateCompat.STATE_SKIPPING_TO_PREVIOUS, PlaybackStateCompat.STATE_SKIPPING_TO_NEXT -> {
                    // A missing position becomes 0. The timestamp is elapsedRealtime, so clients
                    // can extrapolate from it.
                    playbackStateBuilder.setState(state, position ?: 0L, playbackSpeed, SystemClock.elapsedRealtime())
                }

                else -> {
                    playbackStateBuilder.setState(PlaybackStateCompat.STATE_PAUSED, position ?: 0L, playbackSpeed, SystemClock.elapsedRealtime())
                    playbackStateBuilder.setActions(
                        PlaybackStateCompat.ACTION_PAUSE
                    )
                }
            }
        } else {
            when (state) {
                PlaybackStateCompat.STATE_NONE -> {
                    openMediaPlayPage()
                    return
                }

                PlaybackStateCompat.STATE_PLAYING -> {
                    playbackStateBuilder.setActions(
                        PlaybackStateCompat.ACTION_PLAY
                    )
                }

                PlaybackStateCompat.STATE_PAUSED, PlaybackStateCompat.STATE_ERROR -> {
                    playbackStateBuilder.setActions(
                        PlaybackStateCompat.ACTION_PAUSE
                    )
                }

                PlaybackStateCompat.STATE_CONNECTING -> {
                    playbackStateBuilder.setActions(
                        PlaybackStateCompat.ACTION_PLAY
                    )
                }
            }
            // States without a case, such as BUFFERING and the skip states, get no actions set
            // here.
            playbackStateBuilder.setState(state, position ?: 0L, playbackSpeed, SystemClock.elapsedRealtime())
        }
        if (extras != null) {
            playbackStateBuilder.setExtras(extras)
        }
        if (errorCode != null) {
            playbackStateBuilder.setErrorMessage(errorCode, errorMessage)
        }

        // Published before the notification checks, so session clients see every state even when
        // the notification is cancelled.
        mediaSession?.setPlaybackState(playbackStateBuilder.build())

        // The same condition is checked again after publishing, because an item that is neither
        // valid nor downloaded keeps no notification.
        if (vodInfo?.isVideoValid() != true && !repoOf(this).isMediaDownloaded2(mediaInfo?.mediaId)) {
            notificationManager.cancel(NOTIFICATION_ID)
            return
        }

        // The notification is updated only in background play mode.
        if (AppMediaClient.obtain().playMode == AppMediaPlayMode.MEDIA_PLAY_MODE_BACKGROUND) {
            updateNotification()
        }
    }

    /**
     * Reads the state back from mediaController rather than taking it from the caller. CONNECTING
     * passes the duration and position to the builder; PLAYING shows the pause icon; PAUSED and
     * ERROR show the play icon; other states leave the notification unchanged. Exceptions are
     * logged, including access to the lateinit fields before onCreate has set them.
     */
    private fun updateNotification() {
        try {
            val state = mediaController.playbackState
            WelderexLogApi.info(logTag, "updateNotification() state=${state?.state}")

            when (state?.state) {
                PlaybackStateCompat.STATE_CONNECTING -> {
                    // getLong returns 0 when the key is absent. The value is null only when the
                    // state has no extras.
                    val during = state.extras?.getLong(EXTRA_MEDIA_DURING)
                    notificationBuilder.onPause(during, state.position)
                }

                PlaybackStateCompat.STATE_PLAYING -> {
                    notificationBuilder.showPauseIcon()
                }

                PlaybackStateCompat.STATE_PAUSED, PlaybackStateCompat.STATE_ERROR -> {
                    notificationBuilder.showPlayIcon()
                }
            }
        } catch (e: Exception) {
            WelderexLogApi.exception(logTag, e)
        }
    }

    /**
     * The next index is mediaIndex + 1, and a missing item counts as index 0, so index 1 is
     * returned. Example: mediaIndex 3 in a five-item list returns item 4. mediaIndex 4 returns
     * null and, when prompts are on, shows a toast. Lists shorter than two items never toast.
     * mediaIndex must be the item's position in playlist.
     */
    fun getNextMediaInfo(showPrompts: Boolean): AppMediaInfo? {
        WelderexLogApi.error(logTag, "getNextMediaInfo() showPrompts=$showPrompts")

        val nextIndex = (mediaInfo?.mediaIndex ?: 0) + 1
        val nextMediaInfo = playlist?.getOrNull(nextIndex)
        if (nextMediaInfo == null) {
            if (showPrompts && (playlist?.size ?: 0) >= 2) {
                WelderexAppUiApi.showToast(AppRes.AppStrings.no_next_media)
            }
            return null
        }
        WelderexLogApi.debug(logTag, "onSkipNextVideo() mediaInfo=$nextMediaInfo")

        return nextMediaInfo
    }

    /**
     * The index is mediaIndex - 1, so mediaIndex 0 asks for -1, and getOrNull returns null. Unlike
     * the next lookup, the toast shows whenever prompts are on, whatever the list size.
     */
    fun getPreviousMediaInfo(showPrompts: Boolean): AppMediaInfo? {
        WelderexLogApi.error(logTag, "getPreviousMediaInfo() showPrompts=$showPrompts")

        val previousIndex = (mediaInfo?.mediaIndex ?: 0) - 1
        val previousMediaInfo = playlist?.getOrNull(previousIndex)
        if (previousMediaInfo == null) {
            if (showPrompts) {
                WelderexAppUiApi.showToast(AppRes.AppStrings.no_previous_media)
            }
            return null
        }
        WelderexLogApi.debug(logTag, "getPreviousMediaInfo() mediaInfo=$previousMediaInfo")

        return previousMediaInfo
    }

    /**
     * True only for a video item while the foreground activity was started with the play page
     * action. Prepare callbacks and play/pause broadcasts are ignored while it holds.
     */
    private fun isMediaPlayPageActive(): Boolean {
        if (mediaInfo?.isVideo == true && AppBaseApplication.application.getCurrentActivity()?.intent?.action == "action.dict.lesson.media.play") {
            return true
        }
        return false
    }

    private fun setPlaybackSpeedValue(speed: Float) {
        playbackSpeed = speed
    }

    /**
     * Builds the session routed to MediaButtonReceiver and sessionCallback, then sets
     * sessionToken, which the browser service needs before clients can connect. The controller is
     * created from that token, so it must come after it. The receiver is registered last, once the
     * callback's dependencies exist.
     */
    override fun onCreate() {
        super.onCreate()
        val mediaButtonReceiver = ComponentName(applicationContext, MediaButtonReceiver::class.java)
        mediaSession = MediaSessionCompat(applicationContext, "WelderexMediaService", mediaButtonReceiver, null).apply {
            setCallback(sessionCallback)
        }
        mediaSession?.setFlags(MediaSessionCompat.FLAG_HANDLES_MEDIA_BUTTONS or MediaSessionCompat.FLAG_HANDLES_TRANSPORT_CONTROLS)
        val mediaButtonIntent = Intent(Intent.ACTION_MEDIA_BUTTON)
        mediaButtonIntent.setClass(this, MediaButtonReceiver::class.java)
        // Immutable, as pending intents must declare mutability when targeting API 31 and later.
        val mediaButtonPendingIntent = PendingIntent.getBroadcast(
            this, 0, mediaButtonIntent, PendingIntent.FLAG_IMMUTABLE
        )
        mediaSession?.setMediaButtonReceiver(mediaButtonPendingIntent)
        sessionToken = mediaSession?.sessionToken

        playbackController = VodPlayerManager()
        playbackController?.setPlaybackListener(playbackListener)
        playbackController?.setLoop(true)

        notificationBuilder = MediaNotification(AppBaseApplication.application)
        notificationManager = NotificationManagerCompat.from(AppBaseApplication.application)

        sessionToken?.run {
            mediaController = MediaControllerCompat(this@AppMediaService, this)
        }

        mediaPlayerReceiver = MediaPlayerReceiver()
        mediaPlayerReceiver.registerActions()

        audioManager = getSystemService(Context.AUDIO_SERVICE) as? AudioManager
    }

    /**
     * Releases the session, cancels pending loads, unregisters the receiver, releases the player
     * and drops focus.
     */
    override fun onDestroy() {
        super.onDestroy()
        mediaSession?.release()
        serviceJob.cancel()
        mediaPlayerReceiver.unregisterActions()
        playbackController?.stopAndRelease()
        audioManager?.abandonAudioFocus(audioFocusListener)
    }

    private fun getExtrasBundle(): Bundle = extrasBundleHolder.value

    private fun getMediaRepo(): MediaDownloadManager = repoHolder.value

    @JvmName("logTagOf")
    private fun getLogTag(): String = logTag

    /**
     * Only clients from this same package get a root; any other caller gets null and cannot
     * browse. The root id is the atype id as a string.
     */
    override fun onGetRoot(clientPackageName: String, clientUid: Int, rootHints: Bundle?): BrowserRoot? {
        WelderexLogApi.info(logTag, "onGetRoot() clientPackageName=$clientPackageName clientUid=$clientUid")
        return if (packageName == clientPackageName) {
            BrowserRoot(WelderexAppEnvApi.getAtypeId().toString(), null)
        } else {
            null
        }
    }

    /**
     * Only logs; items are loaded only in the overload that takes options.
     */
    override fun onLoadChildren(
        parentId: String, result: Result<MutableList<MediaBrowserCompat.MediaItem>>
    ) {
        WelderexLogApi.info(logTag, "onLoadChildren() parentId=$parentId no options")
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        // Passes media button intents delivered to the service on to the session callback.
        MediaButtonReceiver.handleIntent(mediaSession, intent)
        return super.onStartCommand(intent, flags, startId)
    }

    /**
     * Main load path. The item and playlist are read from options on IO. A downloaded item is
     * bound from its local file at once. Otherwise stream info is fetched, and a non-video item
     * without valid info shows its message and stops there. Metadata and one playable item go to
     * the session and the client. In background mode the notification is started once and
     * refreshed. Back on Main, valid info for an item that is not downloaded is bound to the
     * player; invalid info is published as STATE_ERROR.
     */
    override fun onLoadChildren(
        parentId: String, result: Result<List<MediaBrowserCompat.MediaItem>>, options: Bundle
    ) {
        WelderexLogApi.info(logTag, "onLoadChildren() parentId=$parentId has options")

        // Detaching lets sendResult be called later from the coroutine instead of before this
        // method returns.
        result.detach()
        // Cleared before the coroutine starts, so the Main step below cannot bind the previous
        // item's stream.
        vodInfo = null
        serviceScope.launch(Dispatchers.Main) {
            // Everything in this block runs on the IO dispatcher, including the player binding and
            // the session calls.
            withContext(Dispatchers.IO) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    setMediaInfo(this@AppMediaService, options.getParcelable(EXTRA_MEDIA_INFO, AppMediaInfo::class.java))
                    setPlaylist(
                        this@AppMediaService,
                        options.getParcelableArrayList(EXTRA_MEDIA_LIST_INFO, AppMediaInfo::class.java)
                    )
                } else {
                    @Suppress("DEPRECATION")
                    setMediaInfo(this@AppMediaService, options.getParcelable(EXTRA_MEDIA_INFO) as? AppMediaInfo)

                    @Suppress("DEPRECATION")
                    setPlaylist(this@AppMediaService, options.getParcelableArrayList(EXTRA_MEDIA_LIST_INFO))
                }

                getMediaInfo(this@AppMediaService)?.run {
                    if (repoOf(this@AppMediaService).isMediaDownloaded2(mediaId)) {
                        requestAudioFocus(this@AppMediaService)
                        playbackControllerOf(this@AppMediaService)
                            ?.bindUrlSource(
                                repoOf(this@AppMediaService).getMediaFilePath(mediaId!!),
                                getMediaInfo(this@AppMediaService)?.isAudio == true
                            )
                    } else {
                        setVodInfo(this@AppMediaService, WelderexAppRequestApi.vodInfo(dtype, grant, kcId, mediaId))

                        // A video item goes on with invalid info, so its metadata still reaches
                        // the client; the Main step then publishes the error.
                        if (vodInfo?.isVideoValid() != true && !isVideo) {
                            WelderexAppUiApi.showToast(getVodInfo(this@AppMediaService)!!.msg)
                            return@withContext
                        }
                    }

                    val mediaMetadata =
                        MediaMetadataCompat.Builder()
                            .putString(
                                EXTRA_MEDIA_DATA,
                                runCatching {
                                    // A serialization failure is logged, and the load goes on.
                                    WelderexAppJsonApi.moshi.adapter(AppMediaInfo::class.java).nullSafe().toJson(
                                        this@run
                                    )
                                }.onFailure {
                                    WelderexLogApi.exception("WelderexAppJsonApi", it)
                                }.getOrNull() ?: ""
                            ).putString(MediaMetadataCompat.METADATA_KEY_MEDIA_ID, kcId).build()

                    getMediaSession(this@AppMediaService)?.setMetadata(mediaMetadata)

                    // The client receives one playable item built from the same metadata
                    // description.
                    result.sendResult(
                        arrayListOf(
                            MediaBrowserCompat.MediaItem(
                                mediaMetadata.description, MediaBrowserCompat.MediaItem.FLAG_PLAYABLE
                            )
                        )
                    )
                    if (AppMediaClient.obtain().playMode == AppMediaPlayMode.MEDIA_PLAY_MODE_BACKGROUND) {
                        // The foreground notification is built and started once until playback is stopped.
                        // Later loads only refresh its content with the current, previous and next
                        // items.
                        if (getNotification(this@AppMediaService) == null) {
                            setNotification(this@AppMediaService, getNotificationBuilder(this@AppMediaService).buildNotification())
                            startForeground(NOTIFICATION_ID, getNotification(this@AppMediaService))
                        }
                        // Previous and next items are looked up with prompts off, only to fill the
                        // notification.
                        getNotificationBuilder(this@AppMediaService).show(
                            this@run,
                            this@AppMediaService.getPreviousMediaInfo(false),
                            this@AppMediaService.getNextMediaInfo(false)
                        )
                    }
                }
            }
            // Runs on Main after the IO block. vodInfo is non-null only if that block fetched it
            // for an item that was not downloaded.
            getVodInfo(this@AppMediaService)?.run {
                // Downloaded items were already bound from the local file in the IO block.
                if (repoOf(this@AppMediaService).isMediaDownloaded2(getMediaInfo(this@AppMediaService)?.mediaId)) return@run
                if (isVideoValid()) {
                    requestAudioFocus(this@AppMediaService)
                    val activity = AppBaseApplication.application.getCurrentActivity()
                    val isMediaPlayPage = activity?.intent?.action == "action.dict.lesson.media.play"
                    WelderexLogApi.iLog("onLoadChildren() currentActivity=${activity?.javaClass?.simpleName} isMediaPlayPage=${isMediaPlayPage}")
                    // When the info is valid, the non-null assertions require videometa.VideoId
                    // and playauth to be present.
                    playbackControllerOf(this@AppMediaService)
                        ?.bindAuthSource(
                            videometa!!.VideoId!!,
                            playauth!!, region,
                            // 播放页按当前记录是否为音频决定，其他页面均按音频播放
                            if (isMediaPlayPage) getMediaInfo(this@AppMediaService)?.isAudio == true else true
                        )
                } else {
                    // The info's state becomes the error code and msg the error message.
                    setPlaybackState(this@AppMediaService, PlaybackStateCompat.STATE_ERROR, errorCode = state, errorMessage = msg)
                }
            }
        }
    }

    /**
     * Browser-level custom actions are only logged; the handled actions arrive through the session
     * callback.
     */
    override fun onCustomAction(action: String, extras: Bundle?, result: Result<Bundle>) {
        WelderexLogApi.info(logTag, "onCustomAction() action=$action")
    }

    /**
     * Queues a download task for the item with its stream info; nothing is played here.
     */
    private fun playVideo(mediaInfo: AppMediaInfo?, vodInfo: AppVodInfo?) {
        if (mediaInfo == null || vodInfo == null) return
        getMediaRepo().addDownloadTask(mediaInfo, vodInfo)
    }

    /**
     * Registered non-exported on API 26 and later, so its custom actions come only from this app,
     * while the system's becoming-noisy broadcast still arrives.
     */
    inner class MediaPlayerReceiver : BroadcastReceiver() {
        fun registerActions() {
            try {
                val filter = IntentFilter(AudioManager.ACTION_AUDIO_BECOMING_NOISY)
                filter.addAction(ACTION_PREVIOUS)
                filter.addAction(ACTION_NEXT)
                filter.addAction(ACTION_PLAY_PAUSE)
                filter.addAction(ACTION_PAUSE)
                filter.addAction(ACTION_STOP)
                filter.addAction(ACTION_OPEN)
                // The registerReceiver overload that takes flags exists from API 26.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    this@AppMediaService.registerReceiver(this, filter, Context.RECEIVER_NOT_EXPORTED)
                } else {
                    this@AppMediaService.registerReceiver(this, filter)
                }
            } catch (e: Exception) {
                WelderexLogApi.exception(this::class.java.simpleName, e)
            }
        }

        /**
         * Exceptions, such as from unregistering a receiver that never registered, are logged.
         */
        fun unregisterActions() {
            try {
                this@AppMediaService.unregisterReceiver(this)
            } catch (e: Exception) {
                WelderexLogApi.exception(this::class.java.simpleName, e)
            }
        }

        /**
         * Maps each broadcast onto the session callback, so notification buttons and audio
         * becoming noisy follow the same path as session controls.
         */
        override fun onReceive(context: Context?, intent: Intent?) {
            WelderexLogApi.error(this::class.java.simpleName, "onReceive() action=${intent?.action}")
            when (intent?.action) {
                AudioManager.ACTION_AUDIO_BECOMING_NOISY, ACTION_PAUSE -> {
                    getSessionCallback(this@AppMediaService).onPause()
                }

                ACTION_PREVIOUS -> {
                    getSessionCallback(this@AppMediaService).onSkipToPrevious()
                }

                ACTION_NEXT -> {
                    getSessionCallback(this@AppMediaService).onSkipToNext()
                }

                ACTION_PLAY_PAUSE -> {
                    // Does nothing while the video play page is in front.
                    if (isMediaPlayPageActiveOf(this@AppMediaService)) return
                    // Toggles on the player's own state, not on the last published session state.
                    val isPlaying = playbackControllerOf(this@AppMediaService)?.isPlaying() == true
                    getSessionCallback(this@AppMediaService).run {
                        if (isPlaying) {
                            onPause()
                        } else {
                            onPlay()
                        }
                    }
                }

                ACTION_STOP -> {
                    // Stop and open reuse the custom-action branches with no extras.
                    getSessionCallback(this@AppMediaService).onCustomAction(ACTION_STOP, null)
                }

                ACTION_OPEN -> {
                    getSessionCallback(this@AppMediaService).onCustomAction(ACTION_OPEN, null)
                }
            }
        }
    }
}
