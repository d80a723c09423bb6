/*
 * Image view that shows frame-by-frame animation while audio plays, driven entirely by the audio
 * player callbacks it implements. setDrawables stores the frames and shows the first one. Start
 * creates a timer that posts a frame change to the UI thread every 300 ms. Stop, cancel, complete
 * and error all cancel that timer and restore the first frame. The animating flag is shared
 * between the timer thread and the UI thread.
 */
package com.welderex.widget

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView
import com.welderex.log.api.WelderexLogApi
import welderex.hub.AudioPlayerCallback
import welderex.hub.TimerUtils
import java.util.Timer
import java.util.TimerTask

/**
 * 播放音频时显示帧动画的图片视图
 */
class AppAudioImageView : AppCompatImageView, AudioPlayerCallback {

    /**
     * Uses the runtime class's simple name, so a subclass logs under its own name.
     */
    private val TAG: String by lazy { javaClass.simpleName }
    /**
     * Read on the timer thread so that queued ticks stop posting frames once animation ends.
     */
    private var animating = false
    /**
     * Never reset, so a restarted animation continues from the frame where it left off.
     */
    private var frameIndex = 0
    private var drawables: IntArray? = null

    /**
     * Each start cancels the previous timer before replacing it, so only one timer ticks at a
     * time.
     */
    private var animTimer: Timer? = null

    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)
    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    )

    fun isPlayingAnim2(): Boolean {
        WelderexLogApi.error("$TAG", "isPlayingAnim()=$animating")
        return animating
    }

    /**
     * The array must be non-empty, because the first frame is shown immediately.
     */
    fun setDrawables(drawableArr: IntArray) {
        drawables = drawableArr
        this.setImageResource(drawableArr[0])
    }

    /**
     * Returns early, before setting the flag, when no frames were supplied.
     */
    fun startSoundAnimation2() {
        if (drawables == null || drawables!!.isEmpty()) {
            WelderexLogApi.wLog("$TAG->startSoundAnimation() drawableArr is null!")
            return
        }
        animating = true
        animTimer?.cancel()
        animTimer = TimerUtils.createTimer("audio_timer", false)
        animTimer?.scheduleAtFixedRate(object : TimerTask() {
            override fun run() {
                if (animating) {
                    post {
                        // The modulo cycles indices 0, 1, 2 regardless of array length; frameIndex
                        // 3 maps back to 0.
                        val index = frameIndex++ % 3
                        setImageResource(drawables!![index])
                    }
                }
            }
        }, 300, 300)
    }

    /**
     * Cancels the timer only when it is running, but still restores the first frame.
     */
    fun stopSoundAnimation2() {
        if (animating) {
            animating = false
            animTimer?.cancel()
        }
        if (drawables == null || drawables!!.isEmpty()) {
            WelderexLogApi.wLog("$TAG->stopSoundAnimation() drawableArr is null!")
            return
        }
        // Restore the first frame after a short delay.
        postDelayed({ setImageResource(drawables!![0]) }, 200)
    }

    /**
     * Nothing changes on prepare; the animation begins only on start.
     */
    override fun onAudioPrepare() {
    }

    override fun onAudioStart() {
        startSoundAnimation2()
    }

    override fun onAudioStop() {
        stopSoundAnimation2()
    }

    override fun onAudioCancel() {
        stopSoundAnimation2()
    }

    override fun onAudioComplete() {
        stopSoundAnimation2()
    }

    override fun onAudioError() {
        stopSoundAnimation2()
    }

}
