/*
 * Plays an audio file through MediaPlayer a given number of times and reports to an
 * AudioPlayerCallback, and for the shared companion instance also to a Listener. Each play
 * releases the current player, creates a new one and prepares it in the background. Every listener
 * first checks that its player is still the current one, so events from a replaced player are
 * dropped. started records whether playback began, which decides whether a failure counts as a
 * load or a play error.
 */
package welderex.hub

import android.media.MediaPlayer
import com.welderex.log.api.WelderexLogApi

/**
 * 音频文件播放器（MediaPlayer）。实例按 AudioPlayerCallback 回调；静态 play/stop 共用一个播放器，
 * 按 Listener 回调，isLoad 为 true 时表示加载阶段
 */
class AudioPlayer(private var callback: AudioPlayerCallback?) {

    interface Listener {
        fun onAudioStart(path: String?, isLoad: Boolean)
        fun onAudioEnd(path: String?, isLoad: Boolean)
        fun onAudioError(path: String?, isLoad: Boolean)
    }

    companion object {
        private const val TAG = "AudioPlayer"

        /**
         * Made with no callback, so the static calls report only through the Listener.
         */
        private val player: AudioPlayer by lazy { AudioPlayer(null) }

        @JvmStatic
        fun play(path: String, listener: Listener?) {
            player.play(path, 1, listener)
        }

        @JvmStatic
        fun stop() {
            player.stop()
        }
    }

    private var mediaPlayer: MediaPlayer? = null
    private var started = false
    private var times = 0

    fun setCallback(callback: AudioPlayerCallback?) {
        this.callback = callback
    }

    /**
     * 播放 times 遍
     */
    fun play(path: String?, times: Int) {
        play(path, times, null)
    }

    private fun play(path: String?, times: Int, listener: Listener?) {
        // Replacing a player that is still in use is reported as a cancel.
        if (releasePlayer()) {
            callback?.onAudioCancel()
        }
        this.times = times
        started = false

        val mediaPlayer = MediaPlayer()
        this.mediaPlayer = mediaPlayer
        callback?.onAudioPrepare()
        listener?.onAudioStart(path, true)
        mediaPlayer.setOnPreparedListener {
            if (it !== this.mediaPlayer) return@setOnPreparedListener
            listener?.onAudioEnd(path, true)
            it.start()
            started = true
            callback?.onAudioStart()
            listener?.onAudioStart(path, false)
        }
        mediaPlayer.setOnCompletionListener {
            if (it !== this.mediaPlayer) return@setOnCompletionListener
            // times counts the plays left. With 3, the first two completions restart from the
            // start and the third releases the player. A value of 1 or less ends after one play.
            if (--this.times > 0) {
                it.seekTo(0)
                it.start()
            } else {
                releasePlayer()
                callback?.onAudioComplete()
                listener?.onAudioEnd(path, false)
            }
        }
        mediaPlayer.setOnErrorListener { it, what, extra ->
            if (it === this.mediaPlayer) {
                WelderexLogApi.error(TAG, "play() error path=$path what=$what extra=$extra")
                onError(path, listener)
            }
            // Returning true marks the error as handled, so MediaPlayer does not also call the
            // completion listener.
            true
        }
        try {
            mediaPlayer.setDataSource(path)
            mediaPlayer.prepareAsync()
        } catch (e: Exception) {
            WelderexLogApi.exception(TAG, e)
            onError(path, listener)
        }
    }

    private fun onError(path: String?, listener: Listener?) {
        // Read before releasePlayer, which clears started.
        val isLoad = !started
        releasePlayer()
        callback?.onAudioError()
        listener?.onAudioError(path, isLoad)
    }

    /**
     * 停止播放；回调 onAudioStop，不回调 Listener
     */
    @JvmName("stopPlay")
    fun stop() {
        releasePlayer()
        callback?.onAudioStop()
    }

    private fun releasePlayer(): Boolean {
        val mediaPlayer = this.mediaPlayer ?: return false
        this.mediaPlayer = null
        try {
            if (started) {
                mediaPlayer.stop()
            }
        } catch (e: IllegalStateException) {
            WelderexLogApi.exception(TAG, e)
        }
        mediaPlayer.release()
        started = false
        return true
    }
}
