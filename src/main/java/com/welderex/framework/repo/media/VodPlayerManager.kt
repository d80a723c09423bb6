/*
 * Wraps one lazily created AliPlayer for on-demand video and turns its callbacks into two listener
 * interfaces: PlaybackListener for playback events and VideoFrameListener for size, rendering,
 * snapshot and track events. A caller sets the listeners and then binds a VID-auth or URL source,
 * which registers callbacks, sets autoplay, applies buffer and cache settings, and calls prepare.
 * Player callbacks then update the cached playerState and forward events to the listeners. Pause,
 * resume, toggle and seek all decide what to do from that cached state rather than asking the
 * player.
 */
package com.welderex.framework.repo.media

import android.graphics.Bitmap
import android.view.Surface
import com.aliyun.player.AliPlayer
import com.aliyun.player.AliPlayerFactory
import com.aliyun.player.IPlayer
import com.aliyun.player.bean.ErrorInfo
import com.aliyun.player.bean.InfoBean
import com.aliyun.player.bean.InfoCode
import com.aliyun.player.nativeclass.CacheConfig
import com.aliyun.player.nativeclass.MediaInfo
import com.aliyun.player.nativeclass.TrackInfo
import com.aliyun.player.source.UrlSource
import com.aliyun.player.source.VidAuth
import com.welderex.framework.api.WelderexAppEnvApi
import com.welderex.framework.api.WelderexAppFileApi
import com.welderex.framework.base.AppBaseApplication
import com.welderex.log.api.WelderexLogApi

class VodPlayerManager {

    interface PlaybackListener {

        fun onCompletion()

        fun onError(code: Int, message: String?)

        fun onPrepared()

        fun onProgress(second: Int, formatted: String?)

        fun onSeekComplete()

        fun onLoadingStart()

        fun onLoadingEnd()

        fun onLoadingProgress(percent: Int, kbps: Float)

    }

    companion object {

        private const val progressIntervalMs = 300

    }

    private val tag by lazy { this::class.java.simpleName }

    private val player by lazy { AliPlayerFactory.createAliPlayer(AppBaseApplication.application) }

    /**
     * Holds the last state the player reported through onStateChanged. Control methods branch on
     * it, so it only changes once the player's state callback arrives, not when a command is
     * issued.
     */
    private var playerState = IPlayer.idle

    private var playerListener: PlaybackListener? = null

    interface VideoFrameListener {

        fun onVideoSizeChanged(width: Int, height: Int)

        fun onRenderingStart()

        fun onSnapShot(bitmap: Bitmap?, width: Int, height: Int)

        fun onTracksReady(tracks: List<TrackInfo>?, current: TrackInfo?)

        fun onTrackChanged(trackInfo: TrackInfo?)

    }

    private var trackListener: VideoFrameListener? = null

    private fun onCompletion() {
        WelderexLogApi.debug(tag = tag, content = "onCompletion()")
        playerListener?.onCompletion()
    }

    /**
     * Listeners always receive 0 as the code; the player's own error code appears only in the log
     * line.
     */
    private fun onError(errorInfo: ErrorInfo) {
        WelderexLogApi.debug(tag = tag, content = "onError() msg=${errorInfo.msg} code=${errorInfo.code}")
        playerListener?.onError(0, errorInfo.msg)
    }

    /**
     * Notifies the listener first, then picks a default track. It takes the first track whose
     * vodDefinition equals "SD" ignoring case, falls back to the current VOD track, selects that
     * track if one was found, and reports every track to the video listener.
     */
    private fun onPrepared(aliPlayer: AliPlayer) {
        WelderexLogApi.debug(tag = tag, content = "onPrepared()")
        playerListener?.onPrepared()

        val currTrack = aliPlayer.currentTrack(TrackInfo.Type.TYPE_VOD)
        val mediaInfo: MediaInfo? = aliPlayer.getMediaInfo()

        if (mediaInfo != null) {
            // Prefer the SD definition, falling back to the current track
            var defaultTrack = mediaInfo.trackInfos.firstOrNull {
                "SD".equals(it.vodDefinition, true)
            }

            if (defaultTrack == null) {
                defaultTrack = currTrack
            }

            if (defaultTrack != null) {
                aliPlayer.selectTrack(defaultTrack.index)
            }

            trackListener?.onTracksReady(mediaInfo.trackInfos, defaultTrack)
        }

        // When there is no media info, the video listener still gets a call, with a null track
        // list and the current track.
        if (aliPlayer.getMediaInfo() == null) {
            trackListener?.onTracksReady(null, currTrack)
        }
    }

    private fun onVideoSizeChanged(width: Int, height: Int) {
        WelderexLogApi.debug(tag = tag, content = "onVideoSizeChanged() width=$width height=$height")
        trackListener?.onVideoSizeChanged(width = width, height = height)
    }

    private fun onRenderingStart() {
        WelderexLogApi.debug(tag = tag, content = "onRenderingStart()")
        trackListener?.onRenderingStart()
    }

    private fun onInfo(infoBean: InfoBean) {
        // With autoplay on, AutoPlayStart also triggers onPrepared, so the playback listener can
        // be told it is prepared twice for one load.
        if (infoBean.code == InfoCode.AutoPlayStart) {
            WelderexLogApi.debug(tag = tag, content = "onInfo() code=${infoBean.code}->onPrepared()")
            playerListener?.onPrepared()
        } else if (infoBean.code == InfoCode.CurrentPosition) {
            // extraValue is in milliseconds and division truncates to whole seconds, so 65,432
            // becomes 65 before it is formatted.
            val second = (infoBean.extraValue / 1000).toInt()
            WelderexLogApi.debug(tag = tag, content = "onInfo() code=${infoBean.code}->updateProgress() second=${second}")
            playerListener?.onProgress(second = second, WelderexAppEnvApi.secondToTime(second))
        } else if (infoBean.code == InfoCode.LoopingStart) {
            WelderexLogApi.debug(tag = tag, content = "onInfo() code=${infoBean.code}->LoopingStart()")

            // With loop on, the start of a new loop is reported as completion. pauseIfPlaying then
            // runs whether or not looping is on, so playback halts at the start of the second
            // pass.
            if (player.isLoop) {
                WelderexLogApi.debug(tag = tag, content = "LoopingStart->onCompletion()")
                playerListener?.onCompletion()
            }

            pauseIfPlaying()
        }
    }

    private fun onSeekComplete() {
        WelderexLogApi.debug(tag = tag, content = "onSeekComplete()")
        playerListener?.onSeekComplete()
    }

    private fun onStateChanged(newState: Int) {
        WelderexLogApi.debug(tag = tag, content = "onStateChanged() newState=${newState}")
        playerState = newState
    }

    private fun onSnapShot(bitmap: Bitmap?, width: Int, height: Int) {
        WelderexLogApi.debug(tag = tag, content = "onSnapShot()")
        trackListener?.onSnapShot(bitmap = bitmap, width = width, height = height)
    }

    /**
     * Time values are in milliseconds: a 10 s network timeout with 2 retries and a 0.5 s start
     * buffer. The config is applied to this load because both bind methods call this before
     * prepare.
     */
    private fun applyConfig(isCacheOn: Boolean) {
        player.config = player.config?.apply {
            mNetworkTimeout = 10_000
            mNetworkRetryCount = 2
            mMaxDelayTime = 5_000
            mMaxBufferDuration = 30_000
            mHighBufferDuration = 3_000
            mStartBufferDuration = 500
        }

        WelderexLogApi.debug(tag = tag, content = "bindDataSourceWithUrlSource() aliyunVodPlayer=$player")

        // Caching is only switched on here and is never switched off, so a later bind with
        // isCacheOn false leaves any earlier cache config in place. The cache is capped at 200 MB
        // in the download/ folder with no duration limit.
        if (isCacheOn) {
            player.setCacheConfig(CacheConfig().apply {
                mEnable = true
                mMaxDurationS = Int.MAX_VALUE.toLong()
                mDir = WelderexAppFileApi.getFileStoragePath("download/")
                mMaxSizeMB = 200
            })
        }

    }

    /**
     * Called on every bind so callbacks are attached before prepare starts firing them. It also
     * fixes aspect-fit scaling.
     */
    private fun registerListeners(aliPlayer: AliPlayer) {
        aliPlayer.setOnCompletionListener { onCompletion() }
        aliPlayer.setOnErrorListener { onError(it) }
        aliPlayer.setOnPreparedListener { onPrepared(aliPlayer) }
        aliPlayer.setOnVideoSizeChangedListener { width, height -> onVideoSizeChanged(width, height) }
        aliPlayer.setOnRenderingStartListener { onRenderingStart() }
        aliPlayer.setOnInfoListener { onInfo(it) }

        aliPlayer.setOnLoadingStatusListener(object : IPlayer.OnLoadingStatusListener {
            override fun onLoadingBegin() {
                WelderexLogApi.debug(tag = tag, content = "onLoadingBegin()")
                playerListener?.onLoadingStart()
            }

            override fun onLoadingEnd() {
                WelderexLogApi.debug(tag = tag, content = "onLoadingEnd()")
                playerListener?.onLoadingEnd()
            }

            override fun onLoadingProgress(percent: Int, kbps: Float) {
                WelderexLogApi.debug(tag = tag, content = "onLoadingProgress() percent=${percent} kbps=${kbps}")
                playerListener?.onLoadingProgress(percent = percent, kbps = kbps)
            }
        })

        aliPlayer.setOnSeekCompleteListener { onSeekComplete() }

        aliPlayer.setOnTrackChangedListener(object : IPlayer.OnTrackChangedListener {
            override fun onChangedSuccess(trackInfo: TrackInfo) {
                WelderexLogApi.debug(tag = tag, content = "onChangedSuccess()")
                trackListener?.onTrackChanged(trackInfo = trackInfo)
            }

            // A failed track change is only logged, and trackListener is not informed.
            override fun onChangedFail(trackInfo: TrackInfo, errorInfo: ErrorInfo) {
                WelderexLogApi.debug(tag = tag, content = "onChangedFail() msg=${errorInfo.msg} code=${errorInfo.code}")
            }
        })

        aliPlayer.setOnStateChangedListener { onStateChanged(it) }
        aliPlayer.setOnSnapShotListener { bitmap, width, height -> onSnapShot(bitmap, width, height) }
        aliPlayer.scaleMode = IPlayer.ScaleMode.SCALE_ASPECT_FIT
    }

    fun pauseIfPlaying() {
        // The prepared state counts as playing here, so a prepared but not yet started player is
        // also paused.
        if (playerState == IPlayer.started || playerState == IPlayer.prepared) {
            player.pause()
        }
    }

    fun resumeIfPaused() {
        if (playerState == IPlayer.paused || playerState == IPlayer.prepared) {
            player.start()
        }
    }

    /**
     * Returns true only when it starts playback from paused or prepared. Pausing from started,
     * re-preparing from completion, and doing nothing in any other state all return false.
     */
    fun togglePlayback(): Boolean {
        when (playerState) {
            IPlayer.paused, IPlayer.prepared -> player.start().let { return true }
            IPlayer.started -> player.pause()
            IPlayer.completion -> player.prepare()
            else -> return false
        }
        return false
    }

    fun stopAndRelease() {
        player.stop()
        player.release()
    }

    /**
     * Converts seconds to milliseconds, so 90 becomes 90,000, and seeks in accurate mode. If the
     * cached state is paused or prepared, playback then starts.
     */
    fun seekTo(second: Long) {
        getDurationSeconds()
        player.seekTo(second * 1000, IPlayer.SeekMode.Accurate)
        if (playerState == IPlayer.paused || playerState == IPlayer.prepared) {
            player.start()
        }
    }

    fun selectTrack(index: Int) {
        // A negative index is ignored and no track change is attempted.
        if (player != null && index >= 0) {
            player.selectTrack(index)
        }
    }

    /**
     * Steps run in a fixed order: listeners, then data source, then autoplay flag, then config,
     * then prepare. Prepare comes last so every earlier setting applies to this load.
     */
    fun bindAuthSource(videoId: String, videoAuth: String, region: String?, isAutoPlay: Boolean = true, isCacheOn: Boolean = false) {
        WelderexLogApi.debug(tag = tag, content = "bindDataSourceWithAuthSource() aliyunVodPlayer=$player")

        registerListeners(player)

        val aliyunPlayerVidPlayAuth = VidAuth().apply {
            vid = videoId
            playAuth = videoAuth
            this.region = region
        }

        // region may be null; it is passed through to VidAuth unchanged.
        player.setDataSource(aliyunPlayerVidPlayAuth)
        player.isAutoPlay = isAutoPlay
        applyConfig(isCacheOn)
        player.prepare()
    }

    /**
     * Follows the same sequence as bindAuthSource, using a plain URL source instead of VID
     * credentials.
     */
    fun bindUrlSource(videoUrl: String, isAutoPlay: Boolean = true, isCacheOn: Boolean = false) {
        WelderexLogApi.debug(tag = tag, content = "bindDataSourceWithUrlSource() videoUrl=$videoUrl")
        val urlAliPlayer = UrlSource().apply { uri = videoUrl }

        registerListeners(aliPlayer = player)

        player.setDataSource(urlAliPlayer)
        player.isAutoPlay = isAutoPlay
        applyConfig(isCacheOn)
        player.prepare()
    }

    fun reset() {
        player.reset()
    }

    fun stop() {
        player.stop()
    }

    fun setLoop(on: Boolean) {
        // When on, LoopingStart events arrive and are handled in onInfo as completion followed by
        // a pause.
        player.isLoop = on
    }

    fun setMute(muted: Boolean) {
        player.isMute = muted
    }

    fun setSpeed(speed: Float) {
        player.setSpeed(speed)
    }

    fun setPlaybackListener(listener: PlaybackListener?) {
        playerListener = listener
    }

    fun setVideoListener(listener: VideoFrameListener?) {
        trackListener = listener
    }

    fun setSurface(surface: Surface?) {
        player.setSurface(surface)
    }

    fun snapshot() {
        player.snapshot()
    }

    fun onSurfaceChanged() {
        player.surfaceChanged()
    }

    fun isPlaying(): Boolean {
        return playerState == IPlayer.started
    }

    fun isPrepared(): Boolean {
        // Compares state constants numerically, so it is true for any state whose constant is at
        // least IPlayer.prepared, not just prepared itself.
        return player != null && playerState >= IPlayer.prepared
    }

    fun isPaused(): Boolean {
        return playerState == IPlayer.paused
    }

    fun isCompleted(): Boolean {
        return playerState == IPlayer.completion
    }

    fun getDurationText(): String {
        // Duration is in milliseconds and is truncated to whole seconds before formatting, so
        // 125,900 is shown as 125 seconds.
        return player?.let { WelderexAppEnvApi.secondToTime((it.duration / 1000).toInt()) } ?: WelderexAppEnvApi.secondToTime(0)
    }

    fun getDurationSeconds(): Int {
        // Uses the same millisecond-to-second truncation as getDurationText, returned as a raw
        // count.
        return (player.duration / 1000).toInt()
    }

}
