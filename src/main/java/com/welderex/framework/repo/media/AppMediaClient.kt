/*
 * Singleton client that connects to AppMediaService through a MediaBrowserCompat and then drives
 * playback through a MediaControllerCompat built from the session token. bindMediaService must run
 * first: until its onConnected creates the controller, every transport call below is skipped by
 * the safe calls. startMediaPlay2 checks permission against the values stored by
 * initMediaPlayerAuth2, records nowMediaInfo, notifies listeners and hands the item plus mediaList
 * to the service through a browser subscription. controllerCallback turns session metadata and
 * playback states back into listener calls, and into skip requests that go back through
 * startMediaPlay2. Cover art is resolved to a local file path and fetched on first use.
 */
package com.welderex.framework.repo.media

import android.annotation.SuppressLint
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.support.v4.media.MediaBrowserCompat
import android.support.v4.media.MediaMetadataCompat
import android.support.v4.media.session.MediaControllerCompat
import android.support.v4.media.session.PlaybackStateCompat
import android.view.View
import android.view.ViewGroup
import androidx.annotation.UiThread
import androidx.fragment.app.FragmentActivity
import com.welderex.framework.api.WelderexAppAuthApi
import com.welderex.framework.api.WelderexAppFileApi
import com.welderex.framework.api.WelderexAppJsonApi
import com.welderex.framework.api.WelderexAppLexiconApi
import com.welderex.framework.api.WelderexAppRequestApi
import com.welderex.framework.api.WelderexAppUiApi
import com.welderex.framework.base.AppBaseApplication
import com.welderex.framework.constant.AppBaseConstant
import com.welderex.framework.repo.media.pojo.AppMediaInfo
import com.welderex.framework.ui.view.AppFloatingMediaPlayView
import com.welderex.log.api.WelderexLogApi
import welderex.hub.AppStrings
import welderex.hub.isNetUrl
import welderex.hub.toCacheName
import welderex.hub.toFileUri

class AppMediaClient {

    /**
     * Resolved lazily to the runtime class's simple name and used as the log tag.
     */
    private val tag: String by lazy { this::class.java.simpleName }

    // Private instance variables
    private val playBundle: Bundle = Bundle()
    /**
     * Queue shared with the service: the whole list is sent with every new play request, and
     * next/previous look items up by index in it, so each item's mediaIndex must match its
     * position here.
     */
    val mediaList: ArrayList<AppMediaInfo> by lazy { arrayListOf() }

    // Media client instance variables
    private var mediaBrowser: MediaBrowserCompat? = null
    /**
     * Stays null until the service connects and a session token is available.
     */
    private var mediaController: MediaControllerCompat? = null

    // Player instance variables
    var dtype: String? = null
    /**
     * Checked in array order after the item's own grant. The first entry also decides whether the
     * no-grant toast is shown.
     */
    var grants: Array<String>? = null
    var lexicon: String? = null
    /**
     * When true, startMediaPlay2 skips the whole permission check.
     */
    var isFree: Boolean = false
    /**
     * kcIds that may play without any grant.
     */
    var freeLessons: List<String>? = null
    /**
     * Set both by startMediaPlay2 and by incoming session metadata. Its kcId decides whether a
     * play request switches media or toggles the current one.
     */
    var nowMediaInfo: AppMediaInfo? = null
    /**
     * Cleared by stopMedia and refreshed only when a STATE_CONNECTING update arrives.
     */
    var duration: Long? = null
    var position: Long? = null
    var isPlaying: Boolean = false
    var playMode: AppMediaPlayMode = AppMediaPlayMode.MEDIA_PLAY_MODE_BACKGROUND

    // Listener instance variables
    var primaryListener: PlayerListener? = null
    /**
     * Every player event is sent to primaryListener first, then to this one.
     */
    var secondaryListener: PlayerListener? = null
    var selectListener: MediaSelectListener? = null

    /**
     * Only forwards the item to the session as a custom action; the download itself happens on the
     * service side.
     */
    fun download(mediaInfo: AppMediaInfo) {
        val bundle = Bundle().apply {
            putParcelable("extra_key_media_info", mediaInfo)
        }
        mediaController?.transportControls?.sendCustomAction("com.welderex.media.action.download", bundle)
    }

    /**
     * 根据KcId获取音频信息，下载音频信息中的音频资源
     */
    fun downloadByKcId(kcId: String?) {
        // Returns early for a null or empty kcId, and also when the controller is not yet
        // connected.
        if (kcId.isNullOrEmpty()) return
        val transportControls = mediaController?.transportControls ?: return
        val bundle = Bundle().apply {
            // When no queue entry has this kcId, the action is still sent, with a null item.
            putParcelable("extra_key_media_info", mediaList.find { it.kcId == kcId })
        }
        transportControls.sendCustomAction("com.welderex.media.action.download", bundle)
    }

    /**
     * 打开播放器
     */
    fun openPlayer() {
        // Also sent automatically whenever the session reports STATE_NONE.
        mediaController?.transportControls?.sendCustomAction("com.welderex.media.action.open", null)
    }

    /**
     * 播放指定媒体
     *
     * @param fromBrowse   是否由用户触发
     */
    fun startMediaPlay2(
        mediaInfo: AppMediaInfo,
        fromBrowse: Boolean = false,
        updatePlayState: Boolean = true,
        isRetest: Boolean = false,
    ) {
        // An item without a mediaId is rejected before any state changes.
        if (mediaInfo.mediaId.isNullOrEmpty()) {
            WelderexLogApi.eLog("startMediaPlay() params exception mediaInfo=$mediaInfo")
            return
        }
        WelderexLogApi.nLog(
            "startMediaPlay() mediaInfo=$mediaInfo nowMediaInfo=${nowMediaInfo?.kcId} grants=$grants fromUser=$fromBrowse updatePlayState=$updatePlayState isReplay=$isRetest"
        )
        // Switch branch: a different kcId, any video (so re-selecting a video always restarts it)
        // or an explicit retest. Re-selecting the audio that is already current falls to the
        // toggle branch below.
        if (nowMediaInfo?.kcId != mediaInfo.kcId || mediaInfo.isVideo || isRetest) {
            // 切换视频前应该先停止上一个播放流
            stopMedia()
            // 非免费模式下判断播放权限
            if (!isFree) {
                // The item's own grant is tried first; an empty grant counts as not permitted.
                val defaultGrant = mediaInfo.grant
                var permit = false
                if (defaultGrant.isNullOrEmpty().not()) {
                    permit = WelderexAppAuthApi.isAuthorize(defaultGrant)
                }
                // Otherwise each stored grant is tried until one authorizes.
                if (!permit && !grants.isNullOrEmpty()) {
                    for (grant in grants!!) {
                        permit = WelderexAppAuthApi.isAuthorize(grant)
                        if (permit) break
                    }
                }
                //不在免费课程中
                if (!permit && freeLessons?.contains(mediaInfo.kcId ?: "0") != true) {
                    // With an empty grants array, firstOrNull yields null, and that null is what
                    // gets checked against the mask key list.
                    if (grants?.firstOrNull().let { AppBaseConstant.getMaskKeyList().contains(it) }) {
                        WelderexAppUiApi.showToast(AppStrings.string.media_no_grant)
                    }
                    // After a denial the listener receives the stored grants, and stopMediaPlay
                    // tells listeners and the service to stop, so nothing keeps playing.
                    selectListener?.onGrantDenied(grants)
                    // 重置相关状态缓存
                    stopMediaPlay()
                    return
                }
            }
            // Assigned before the listeners fire, so callbacks that read nowMediaInfo see the new
            // item.
            nowMediaInfo = mediaInfo
            primaryListener?.onMediaChanged(mediaInfo)
            secondaryListener?.onMediaChanged(mediaInfo)
            selectListener?.onMediaSwitched(mediaInfo)
            // 播放器打开，加载媒体路径
            playBundle.clear()
            playBundle.putParcelable("extra_key_media_info", mediaInfo)
            playBundle.putParcelableArrayList("extra_key_media_list_info", mediaList)
            // The subscription is the channel that delivers the item and queue to the service,
            // with kcId (or "0") as the parent id. Its callback adds nothing.
            mediaBrowser?.subscribe(mediaInfo.kcId ?: "0", playBundle,
                object: MediaBrowserCompat.SubscriptionCallback() {})
            WelderexLogApi.nLog("onSwitchPlayerState() media source update!")
        } else {
            // Same item again: listeners are told it was selected, and then the play state may be
            // toggled.
            selectListener?.onMediaSelected(mediaInfo)
            //回调当前播放器状态
            if (updatePlayState) {
                // Example: state PLAYING with fromBrowse true pauses the session. With fromBrowse
                // false only the listeners get onPause and the session keeps playing. PAUSED
                // always resumes.
                when (mediaController?.playbackState?.state) {
                    PlaybackStateCompat.STATE_CONNECTING, PlaybackStateCompat.STATE_PLAYING -> {
                        if (fromBrowse) {
                            mediaController?.transportControls?.pause()
                        } else {
                            primaryListener?.onPause()
                            secondaryListener?.onPause()
                        }
                    }

                    PlaybackStateCompat.STATE_PAUSED -> {
                        mediaController?.transportControls?.play()
                    }

                    else -> Unit
                }
            }
        }
    }

    /**
     * 初始化媒体播放权限
     *
     * @param dtype   dtype
     * @param grants  训练权限
     * @param lexicon 词典名
     */
    fun initMediaPlayerAuth2(dtype: String?, grants: Array<String>?, lexicon: String?, isFree: Boolean, freeLessons: List<String>?) {
        WelderexLogApi.nLog(
            "initMediaPlayerAuth() dtype=$dtype grants=$grants lexicon=$lexicon isFree=$isFree freeLessons=$freeLessons"
        )
        // Each call replaces all five permission values. They must be set before startMediaPlay2
        // for its check to use them.
        this.dtype = dtype
        this.grants = grants
        this.lexicon = lexicon
        this.isFree = isFree
        this.freeLessons = freeLessons
    }

    /**
     * 获取下一首
     */
    fun getNextMediaInfo2(retry: Boolean): AppMediaInfo? {
        WelderexLogApi.error(tag, "getNextMediaInfo() showPrompts=$retry")
        // The next item is at mediaIndex + 1, e.g. 3 gives list index 4. With no current item this
        // is index 1, not 0. Past the end, getOrNull yields null.
        val mediaInfo: AppMediaInfo? = mediaList.getOrNull((nowMediaInfo?.mediaIndex ?: 0).inc())
        return if (mediaInfo == null) {
            // The toast appears only when prompts are requested and the queue has at least two
            // items, so a single-item queue fails silently.
            if (retry && mediaList.size >= 2) {
                WelderexAppUiApi.showToast(AppStrings.string.media_no_next)
            }
            null
        } else {
            WelderexLogApi.debug(tag, "onSkipNextVideo() mediaInfo=$mediaInfo")
            mediaInfo
        }
    }

    /**
     * 获取上一首
     */
    fun getPreviousMediaInfo2(retry: Boolean): AppMediaInfo? {
        WelderexLogApi.error(tag, "getPreviousMediaInfo() showPrompts=$retry")
        // The previous item is at mediaIndex - 1. With no current item or at index 0 this is -1,
        // which getOrNull turns into null.
        val mediaInfo: AppMediaInfo? = mediaList.getOrNull((nowMediaInfo?.mediaIndex ?: 0).dec())
        return if (mediaInfo == null) {
            if (retry) {
                WelderexAppUiApi.showToast(AppStrings.string.media_no_previous)
            }
            null
        } else {
            WelderexLogApi.debug(tag, "getPreviousMediaInfo() mediaInfo=$mediaInfo")
            mediaInfo
        }
    }

    fun notifyQueueReverse(showPrompts: Boolean) {
        WelderexLogApi.info(tag, "onMediaQueueSortReverse() isReverse=$showPrompts")
    }

    fun isConnected(): Boolean {
        return mediaBrowser?.isConnected == true
    }

    /**
     * 暂停操作
     */
    fun pause() {
        mediaController?.transportControls?.pause()
    }

    fun sendPlayPauseBroadcast(context: Context) {
        // Setting the package limits delivery to receivers inside this app.
        val intent = Intent("com.welderex.media.action.play_pause").apply {
            // 设置广播接收者范围为自己app
            `package` = AppBaseApplication.application.packageName
        }
        context.sendBroadcast(intent)
    }

    /**
     * 视频进度操作
     */
    fun seekTo(pos: Long) {
        mediaController?.transportControls?.seekTo(pos)
    }

    /**
     * 切换视频
     */
    fun skipToNext() {
        mediaController?.transportControls?.skipToNext()
    }

    /**
     * 切换视频
     */
    fun skipToPrevious() {
        mediaController?.transportControls?.skipToPrevious()
    }

    /**
     * 停止操作
     */
    fun stopMedia() {
        // Progress is cleared before stopping so values from the old item are not reported for the
        // next one.
        duration = null
        position = null
        mediaController?.transportControls?.stop()
    }

    /**
     * 播放器销毁操作
     */
    fun stopMediaPlay() {
        // Listeners are told to stop before the session receives the custom stop action.
        primaryListener?.onStop()
        secondaryListener?.onStop()
        mediaController?.transportControls?.sendCustomAction("com.welderex.media.action.stop", null)
    }

    /**
     * 播放变速操作
     */
    fun setPlaybackSpeed(speed: Float) {
        mediaController?.transportControls?.setPlaybackSpeed(speed)
    }

    /**
     * Registered on the controller in onConnected; it is the only path by which session changes
     * reach this client.
     */
    private val controllerCallback: MediaControllerCompat.Callback = object: MediaControllerCompat.Callback() {
        override fun onMetadataChanged(metadata: MediaMetadataCompat?) {
            // The item arrives as JSON under a metadata key. When it is missing or cannot be
            // parsed, the update is ignored.
            val mediaInfo: AppMediaInfo? =
                WelderexAppJsonApi.fromJson<AppMediaInfo>(metadata?.getString("extra_key_media_data"))
            if (mediaInfo != null) {
                this@AppMediaClient.nowMediaInfo = mediaInfo
                primaryListener?.onMediaChanged(mediaInfo)
                secondaryListener?.onMediaChanged(mediaInfo)
                selectListener?.onMediaSelected(mediaInfo)
                // Every metadata change asks selectListener to download the current kcId.
                selectListener?.onDownloadRequested(dtype, mediaInfo.kcId)
            }
        }

        /**
         * Override to handle changes in playback state.
         *
         * @param state The new playback state of the session
         */
        override fun onPlaybackStateChanged(state: PlaybackStateCompat?) {
            WelderexLogApi.nLog(
                "onPlaybackStateChanged() state=${state?.state}" +
                        " position=${state?.position}" +
                        " errorCode=${state?.errorCode}" +
                        " errorMessage=${state?.errorMessage}"
            )
            // isPlaying is reset on every state change and set to true only in the STATE_PLAYING
            // branch below.
            isPlaying = false
            when (state?.state) {
                PlaybackStateCompat.STATE_BUFFERING -> {
                    // During buffering the state's position carries the buffer percentage, e.g.
                    // position 45 is reported as 45.
                    val bufferPercent = state.position.toInt()
                    primaryListener?.onBufferLoading(bufferPercent)
                    secondaryListener?.onBufferLoading(bufferPercent)
                }

                // Session skip requests are resolved against the local queue. When there is no
                // neighbour, a toast may show and nothing new starts.
                PlaybackStateCompat.STATE_SKIPPING_TO_NEXT -> {
                    val mediaInfo = getNextMediaInfo2(true)
                    // Defaults apply here: fromBrowse false and updatePlayState true, so a skip to
                    // the current kcId only toggles the state.
                    if (mediaInfo != null) startMediaPlay2(mediaInfo)
                }

                PlaybackStateCompat.STATE_SKIPPING_TO_PREVIOUS -> {
                    val mediaInfo = getPreviousMediaInfo2(true)
                    if (mediaInfo != null) startMediaPlay2(mediaInfo)
                }

                PlaybackStateCompat.STATE_PAUSED -> {
                    primaryListener?.onPause()
                    secondaryListener?.onPause()
                }

                PlaybackStateCompat.STATE_PLAYING -> {
                    isPlaying = true
                    val duration = state.extras?.getLong("extra_key_media_during")
                    if (duration != null) {
                        state.extras?.putLong("extra_key_media_during", duration)
                    }
                    primaryListener?.onPlay()
                    secondaryListener?.onPlay()
                }

                PlaybackStateCompat.STATE_ERROR -> {
                    primaryListener?.onError(state.errorCode, state.errorMessage)
                    secondaryListener?.onError(state.errorCode, state.errorMessage)
                }

                PlaybackStateCompat.STATE_STOPPED -> {
                    primaryListener?.onStop()
                    secondaryListener?.onStop()
                }

                // With no active state the player is asked to open again.
                PlaybackStateCompat.STATE_NONE -> {
                    this@AppMediaClient.openPlayer()
                }

                PlaybackStateCompat.STATE_CONNECTING -> {
                    // The duration is null when extras are absent; Bundle.getLong returns 0 when
                    // the key is missing.
                    duration = state.extras?.getLong("extra_key_media_during")
                    position = state.position
                    primaryListener?.onProgressUpdate(duration, position)
                    secondaryListener?.onProgressUpdate(duration, position)
                }

                else -> Unit
            }
        }

        /**
         * Override to handle changes in the repeat mode.
         *
         * @param repeatMode The repeat mode. For a list of possible values, see
         * [PlaybackStateCompat.RepeatMode].
         */
        override fun onRepeatModeChanged(repeatMode: Int) {
        }

        /**
         * Override to handle changes in the shuffle mode.
         *
         * @param shuffleMode The shuffle mode. For a list of possible values, see
         * [PlaybackStateCompat.ShuffleMode].
         */
        override fun onShuffleModeChanged(shuffleMode: Int) {
        }

        /**
         * Called when the session that is being controlled has been destroyed. Your app will not
         * receive any further callback after this method is called and needs to create a new
         * [MediaControllerCompat] to resume playback control.
         */
        override fun onSessionDestroyed() {

        }

        override fun onSessionReady() {
            super.onSessionReady()
        }
    }

    fun attachFloatingView(binding: AppFloatingMediaPlayView?, activity: FragmentActivity?) {
        // The view is attached only when both arguments are present, and it is added on top of the
        // activity's decor view.
        if (activity != null && binding != null) {
            val view = activity.window.decorView
            if (view is ViewGroup) {
                view.addView(binding)
            }
            binding.visibility = View.VISIBLE
        }
    }

    /**
     * Invoke [connectedCallback] when the media service is connected.
     */
    @UiThread
    fun bindMediaService(connectedCallback: () -> Unit) {
        WelderexLogApi.debug(tag, "bindMediaPlayService()")
        val startTime = System.currentTimeMillis()
        // Built on the application context, so the browser does not hold an activity.
        mediaBrowser = MediaBrowserCompat(
            AppBaseApplication.application,
            ComponentName(AppBaseApplication.application, AppMediaService::class.java),
            object : MediaBrowserCompat.ConnectionCallback() {
                override fun onConnected() {
                    WelderexLogApi.dLog("MediaService onConnected()")
                    this@AppMediaClient.also {
                        // The controller is created only when a session token exists, and the
                        // callback is registered on it right away.
                        if (it.mediaBrowser?.isConnected == true) {
                            it.mediaBrowser?.sessionToken?.also { token ->
                                it.mediaController = MediaControllerCompat(
                                    AppBaseApplication.application, // Context
                                    token
                                )
                                it.mediaController?.registerCallback(it.controllerCallback)
                            }
                            WelderexLogApi.dLog("[MT] media service onConnected() [" + (System.currentTimeMillis() - startTime) + "]")
                            // connectedCallback runs only after a successful connection. Failure
                            // and suspension are only logged.
                            connectedCallback.invoke()
                        }
                    }
                }

                override fun onConnectionFailed() {
                    WelderexLogApi.eLog("[MT] media service onConnectionFailed() [" + (System.currentTimeMillis() - startTime) + "]")
                }

                override fun onConnectionSuspended() {
                    WelderexLogApi.eLog("[MT] media service onConnectionSuspended() [" + (System.currentTimeMillis() - startTime) + "]")
                }
            }, null
        )
        mediaBrowser?.connect()
    }

    fun getCoverPath(mediaInfo: AppMediaInfo): String? {
        var coverPath: String? = null
        if (mediaInfo.cover.isNullOrEmpty().not()) {
            val cover = mediaInfo.cover!!
            // Example: dtype "A" and a non-URL cover "c.png" give "A_c.png" in the image storage
            // folder. URLs use their cache name instead.
            val fileName = if (cover.isNetUrl()) mediaInfo.dtype + "_" + cover.toCacheName() else mediaInfo.dtype + "_" + mediaInfo.cover
            coverPath = WelderexAppFileApi.getFileStoragePath("image/") + fileName
            // A cached file is reused. Otherwise the cover is downloaded from a URL or read from
            // the named dictionary and saved. If the dictionary returns no bytes, the computed
            // path is still returned.
            if (WelderexAppFileApi.isFileExist(coverPath).not()) {
                if (cover.isNetUrl()) coverPath =
                    WelderexAppRequestApi.downloadFileRequest(mediaInfo.cover, coverPath)
                else {
                    val bytes: ByteArray? =
                        WelderexAppLexiconApi.getADict(mediaInfo.cikuName)?.getResourceBytes(mediaInfo.cover)
                    if (bytes != null) coverPath = WelderexAppFileApi.saveFile(coverPath, bytes)
                }
            }
        }
        return coverPath
    }

    fun getCoverUri(mediaInfo: AppMediaInfo): Uri? {
        val coverPath = this.getCoverPath(mediaInfo)
        return coverPath?.toFileUri()
    }

    /**
     * 播放进度回调接口
     */
    interface PlayerListener {
        /**
         * Player events, delivered to both primaryListener and secondaryListener.
         */
        fun onIdle()
        fun onStop()
        fun onProgressUpdate(duration: Long? = 0L, position: Long? = 0L)
        fun onPlay()
        fun onPause()
        fun onMediaChanged(mediaInfo: AppMediaInfo)
        fun onBufferLoading(bufferPercent: Int? = 0)
        fun onError(code: Int? = null, message: CharSequence?)
    }

    /**
     * 可自行实现媒体控制器操作
     */
    interface MediaSelectListener {
        /**
         * onMediaSwitched fires only when playback moves to a different item. onMediaSelected
         * fires on re-selection and on every metadata update.
         */
        fun onMediaSwitched(mediaInfo: AppMediaInfo?)
        fun onMediaSelected(mediaInfo: AppMediaInfo?)
        fun onGrantDenied(grants: Array<String>?)

        /**
         * 根据需要自行下载
         */
        fun onDownloadRequested(dtype: String?, kcId: String?)
    }

    companion object Companion {
        @SuppressLint("StaticFieldLeak")
        @Volatile
        private var INSTANCE: AppMediaClient? = null

        /**
         * Double-checked locking over the volatile INSTANCE, so concurrent first calls create a
         * single client.
         */
        fun obtain(): AppMediaClient {
            if (INSTANCE == null) {
                synchronized(AppMediaClient::class.java) {
                    if (INSTANCE == null) INSTANCE = AppMediaClient()
                }
            }
            return INSTANCE!!
        }
    }
}
