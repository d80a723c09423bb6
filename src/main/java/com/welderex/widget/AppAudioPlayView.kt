/*
 * Image view that plays audio from a URL or a local file through the shared audio player and
 * animates while playing. Each play call stops the player, makes this view its callback, and
 * launches a coroutine in the caller's scope. For URLs it looks for a cached file, filling the
 * cache from an installed dictionary or a download while a loading image shows. Player callbacks
 * then start a 300 ms frame timer, or stop it and reset the image. Completion or error reports the
 * stored address to the optional listener.
 */
package com.welderex.widget

import android.content.Context
import android.media.AudioManager
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView
import com.welderex.asr.api.WelderexAppSpeechApi
import com.welderex.framework.api.WelderexAppEnvApi
import com.welderex.framework.api.WelderexAppFileApi
import com.welderex.framework.api.WelderexAppLexiconApi
import com.welderex.framework.api.WelderexAppRequestApi
import com.welderex.framework.api.WelderexAppUiApi
import com.welderex.framework.base.AppBaseApplication
import com.welderex.log.api.WelderexLogApi
import welderex.hub.AudioPlayer
import welderex.hub.AudioPlayerCallback
import welderex.hub.R
import welderex.hub.StringUtils
import welderex.hub.TimerUtils
import java.util.Timer
import java.util.TimerTask
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Image view that plays audio and shows a playing animation.
 */
class AppAudioPlayView : AppCompatImageView, AudioPlayerCallback {

    private val logTag: String by lazy { javaClass.simpleName }
    /**
     * These are the default frames; animation uses indices 0 to 2 only.
     */
    private var drawables = intArrayOf(R.drawable.ic_audio_play_1, R.drawable.ic_audio_play_2, R.drawable.ic_audio_play_3)
    private val defaultTint: Int by lazy { R.drawable.ic_audio_loading }     // 加载中显示的图片资源
    /**
     * Stays null until setTintColor is called; it is reapplied after every frame change and reset.
     */
    private var tintColor: Int? = null                   // 根据使用场景请来调用setTintColor()设置
    private var loading = false
    /**
     * Read on the timer thread to stop posting frames after animation ends.
     */
    private var playing = false
    private var frameIndex = 0

    // 播放完成或出错时回调，传递音频地址
    fun interface PlaybackListener {
        fun onPlayRequested(url: String)
    }

    private var listener: PlaybackListener? = null

    /**
     * Each constructor runs the volume check and shows the first frame.
     */
    constructor(context: Context) : super(context) {
        checkDeviceVolume2()
        resetImage()
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        checkDeviceVolume2()
        resetImage()
    }

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        checkDeviceVolume2()
        resetImage()
    }

    /**
     * All views share the same player instance, so each play call stops the current sound and
     * registers this view for callbacks.
     */
    private val player: AudioPlayer by lazy { WelderexAppSpeechApi.sharedAppAudioPlayer }
    /**
     * Holds the last requested URL or file path, which is reported to the listener on completion
     * or error.
     */
    private var audioUrl: String? = null
    private var animTimer: Timer? = null
    /**
     * Cancelled on onAudioStop, so an in-flight fetch does not start playback afterwards.
     */
    private var playJob: Job? = null

    /**
     * This check only logs and never changes the volume. Example: a max of 15 gives a threshold of
     * (4.5).toInt() = 4, so a volume of 3 logs and 4 does not.
     */
    private fun checkDeviceVolume2() {
        val audioManager = context.getSystemService(Context.AUDIO_SERVICE) as? AudioManager ?: return;
        val maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC)  // 媒体最大音量
        val volume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC)
        if (volume < (maxVolume * 0.3).toInt()) {
            WelderexLogApi.dLog("$logTag->checkDeviceVolume() The current volume is too low maxVolume($maxVolume) volume($volume)")
        }
    }

    /**
     * Cancels any earlier timer, so repeated start callbacks never run two timers.
     */
    private fun startAnimation() {
        playing = true
        loading = false
        animTimer?.cancel()
        animTimer = TimerUtils.createTimer("audio_timer", false)
        animTimer?.scheduleAtFixedRate(object : TimerTask() {
            override fun run() {
                if (playing) {
                    post {
                        val index = frameIndex++ % 3
                        setImageResource(drawables[index])
                        // Tint is reapplied because setImageResource replaces the drawable.
                        WelderexAppUiApi.setTint(this@AppAudioPlayView, tintColor)
                    }
                }
            }
        }, 300, 300)
    }

    /**
     * Resets the image even if no animation was running, for example after loading.
     */
    private fun stopAnimation() {
        if (playing) {
            playing = false
            animTimer?.cancel()
        }
        resetImage()
    }

    fun resetImage() {
        loading = false
        setImageResource(drawables[0])
        WelderexAppUiApi.setTint(this, tintColor)
    }

    /**
     * An empty array is ignored and the previous frames are kept.
     */
    fun setDrawables(drawableArr: IntArray) {
        if (drawableArr.isEmpty()) return
        drawables = drawableArr
        resetImage()
    }

    /**
     * Converts the argument with getCompatColor and applies it at once; later frames reuse the
     * stored value.
     */
    fun setTintColor(iTintColor: Int) {
        tintColor = WelderexAppUiApi.getCompatColor(iTintColor)
        WelderexAppUiApi.setTint(this, tintColor)
    }

    /**
     * The loading image gets a null tint, unlike the frames, which use tintColor.
     */
    fun showLoading() {
        loading = true
        WelderexAppUiApi.loadResImage(this, defaultTint, true)
        WelderexAppUiApi.setTint(this, null)
    }

    fun setPlaybackListener(listener: PlaybackListener?) {
        this.listener = listener
    }

    override fun onAudioPrepare() {
    }

    override fun onAudioStart() {
        startAnimation()
    }

    /**
     * Also cancels the pending play coroutine, besides stopping the animation.
     */
    override fun onAudioStop() {
        WelderexLogApi.error(logTag, "onAudioStop($this)")
        playJob?.cancel()
        stopAnimation()
    }

    override fun onAudioCancel() {
        stopAnimation()
    }

    /**
     * Completion and error both report the same stored address.
     */
    override fun onAudioComplete() {
        stopAnimation()
        if (!audioUrl.isNullOrEmpty()) {
            listener?.onPlayRequested(audioUrl!!)
        }
    }

    override fun onAudioError() {
        stopAnimation()
        if (!audioUrl.isNullOrEmpty()) {
            listener?.onPlayRequested(audioUrl!!)
        }
    }

    /**
     * A null scope or an empty URL logs and returns without touching the player or the stored
     * address.
     */
    fun playSound3(activity: CoroutineScope?, url: String?) {
        if (activity == null || url.isNullOrEmpty()) {
            WelderexLogApi.wLog("$logTag->playSound() failed activity=$activity audioUrl=$url")
            return
        }
        WelderexLogApi.uLog("$logTag->playSound() audioUrl=$url")

        // The order matters: the player stops first, then takes this callback, and audioUrl is set
        // before launch so later callbacks report this address.
        player.stop()
        player.setCallback(this)
        audioUrl = url
        playJob = activity.launch {
            var filePath: String? = WelderexAppFileApi.getAudioCachePath(url)
            // If the cache path is not valid, the loading image shows until the fetch below ends.
            if (!StringUtils.isValid(filePath!!)) {       // 本地没有缓存音频，则从词库或网络获取
                showLoading()
                withContext(Dispatchers.IO) {
                    // The dictionary name is the environment's atype name followed by
                    // ".ui_resources"; its entry is looked up by the normalized URL and written to
                    // the cache path.
                    val uiResourcesDictName = "${WelderexAppEnvApi.getAtypeName()}.ui_resources"
                    if (WelderexAppLexiconApi.isLexiconHasInstall(uiResourcesDictName)) {
                        WelderexAppLexiconApi.getADict(uiResourcesDictName)?.getBinary(StringUtils.normalize(url))?.let { byte ->
                            WelderexAppFileApi.saveFile(filePath, byte)
                        }
                    }
                    // The download runs only when the dictionary did not produce a valid file;
                    // with no network, filePath becomes null.
                    if (!StringUtils.isValid(filePath!!)) {
                        filePath = if (WelderexAppRequestApi.isNetworkAvailable(AppBaseApplication.application))
                            WelderexAppRequestApi.downloadFileRequest(url, filePath) else null
                    }
                }
            }
            // Replaces the loading image before playback starts or failure is reported.
            resetImage()

            if (filePath.let { it != null && StringUtils.isValid(it) }) {
                player.play(filePath, 2)
            } else {
                WelderexAppUiApi.showToast(R.string.tip_audio_get_play_failed)
                // Called directly so the image resets and the listener still receives the address.
                onAudioError()
            }
        }
    }

    /**
     * The path is used as given, with no cache, dictionary or download step.
     */
    fun playSoundFile2(activity: CoroutineScope?, audioFilePath: String?) {
        if (activity == null || audioFilePath.isNullOrEmpty()) {
            WelderexLogApi.wLog("$logTag->playSoundFile() failed activity=$activity audioFilePath=$audioFilePath")
            return
        }
        WelderexLogApi.uLog("$logTag->playSoundFile() audioFilePath=$audioFilePath")

        player.stop()
        player.setCallback(this)
        audioUrl = audioFilePath
        playJob = activity.launch {
            resetImage()
            if (StringUtils.isValid(audioFilePath)) {
                player.play(audioFilePath, 2)
            } else {
                WelderexAppUiApi.showToast(R.string.tip_audio_get_play_failed)
                onAudioError()
            }
        }
    }

}
