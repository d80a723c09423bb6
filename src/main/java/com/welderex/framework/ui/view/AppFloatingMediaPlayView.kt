/*
 * Shows a draggable floating mini-player over a FragmentActivity and keeps it in step with
 * AppMediaClient. attachMediaListener makes the view the client's primary listener. From then on,
 * playback callbacks update the title, cover, previous/next icons, play/pause icon, progress and a
 * playing animation. Touches on the floating layout drag the view within bounds taken from the
 * display metrics, snap it to a side on release and save the position to FloatingPositionHolder. A
 * tap expands the collapsed controls or opens the player, and button clicks go to the client. The
 * attached flag decides whether callbacks may show the view and run the animation.
 */
package com.welderex.framework.ui.view

import android.graphics.drawable.AnimationDrawable
import android.util.DisplayMetrics
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.View
import android.widget.FrameLayout

import androidx.annotation.DrawableRes
import androidx.fragment.app.FragmentActivity

import com.welderex.framework.api.WelderexAppStringApi
import com.welderex.framework.api.WelderexAppUiApi
import com.welderex.framework.repo.extension.collapseView
import com.welderex.framework.repo.extension.expandView
import com.welderex.framework.repo.extension.inflateView
import com.welderex.framework.repo.extension.isVisible
import com.welderex.framework.repo.extension.setVisible
import com.welderex.framework.repo.media.AppMediaClient
import com.welderex.framework.repo.media.pojo.AppMediaInfo
import com.welderex.log.api.WelderexLogApi

import welderex.hub.BaseLayoutMediaPlayFloatingSimpleBinding
import welderex.hub.FloatingPositionHolder
import welderex.hub.R
import welderex.hub.isNetUrl

class AppFloatingMediaPlayView(activity: FragmentActivity) : FrameLayout(activity), View.OnClickListener, View.OnTouchListener {

    /**
     * Set by attachMediaListener and cleared by cancelAutoHide and resetAttached; while false,
     * callbacks still change icons but leave visibility and animation alone.
     */
    private var attached: Boolean = false
    /**
     * True from ACTION_DOWN until ACTION_UP or ACTION_CANCEL; setState does nothing meanwhile, so
     * a delayed collapse or a tap cannot resize the view mid-drag.
     */
    private var dragging: Boolean = false
    private var touchDownX: Float = 0f
    private var touchDownY: Float = 0f
    private var statusBarHeight = 0f

    val activity: FragmentActivity = activity
    /**
     * Last positive duration from onProgressUpdate, kept as Int; it is not cleared, so a new media
     * item reuses it until a positive value arrives.
     */
    private var duration: Int = 0
    /**
     * Starts at STATE_NONE so the setState(STATE_COLLAPSED) call in init passes the state !=
     * newState check.
     */
    private var state = STATE_NONE
    private val logTag by lazy { javaClass.simpleName }

    private val expandedSizePx by lazy {
        WelderexAppUiApi.dip2px(64f)
    }
    private val collapsedSizePx by lazy {
        WelderexAppUiApi.dip2px(48f)
    }

    /**
     * Right and bottom drag limits: screen size minus both sizes; at 1080 px width with 64 dp =
     * 192 px and 48 dp = 144 px, the limit is 1080 - 144 - 192 = 744.
     */
    private var maxTranslationX: Float = 0f
    private var maxTranslationY: Float = 0f
    private var displayMetrics: DisplayMetrics

    /**
     * Posted by scheduleAutoHide; every touch, button click and hide() removes it.
     */
    private val hideRunnable = Runnable {
        setState(STATE_COLLAPSED)
    }

    /**
     * Created on first access, which happens in init when the listeners are set.
     */
    private val binding by lazy {
        inflateView<BaseLayoutMediaPlayFloatingSimpleBinding>(this, true).value
    }

    /**
     * Receives every single-pointer event from onTouch, so a tap that ends a short drag still
     * counts as a tap.
     */
    private val gestureDetector: GestureDetector = GestureDetector(context, object : GestureDetector.SimpleOnGestureListener() {
        override fun onSingleTapUp(e: MotionEvent): Boolean {
            WelderexLogApi.uLog("media floating view openMediaPlayPage()")
            if (state == STATE_COLLAPSED) {
                setState(STATE_EXPANDED)
            } else {
                AppMediaClient.obtain().openPlayer()
            }
            // The return value is ignored; onTouch always returns true itself.
            return super.onSingleTapUp(e)
        }
    })

    /**
     * Each callback that does work returns early once the activity is finishing, so views of a
     * closing activity are not updated.
     */
    private val mediaListener: AppMediaClient.PlayerListener = object : AppMediaClient.PlayerListener {
        override fun onStop() {
            if (activity.isFinishing) {
                WelderexLogApi.wLog("AppFloatingMediaPlayView()->onMediaChanged() activity isFinishing")
                return
            }
            // Hides the view and clears any pending collapse, then shows the play icon for the
            // next time it appears.
            hide()
            binding.playPauseButton.setImageResource(R.drawable.ic_floating_media_play)
        }

        override fun onError(errorCode: Int?, errorMessage: CharSequence?) {
            if (activity.isFinishing) {
                WelderexLogApi.wLog("AppFloatingMediaPlayView()->onMediaChanged() activity isFinishing")
                return
            }
            if (attached) {
                stopAnimation()
            }
        }

        override fun onIdle() {
        }

        override fun onBufferLoading(progress: Int?) {
        }

        override fun onPlay() {
            if (activity.isFinishing) {
                WelderexLogApi.wLog("AppFloatingMediaPlayView()->onMediaChanged() activity isFinishing")
                return
            }
            if (attached) {
                // Shows the view again only when the client still has current media.
                if (!this@AppFloatingMediaPlayView.isVisible() && AppMediaClient.obtain().nowMediaInfo != null) {
                    this@AppFloatingMediaPlayView.setVisible(true)
                }
                startAnimation()
            }
            binding.playPauseButton.setImageResource(R.drawable.ic_floating_media_pause)
        }

        override fun onPause() {
            if (activity.isFinishing) {
                WelderexLogApi.wLog("AppFloatingMediaPlayView()->onMediaChanged() activity isFinishing")
                return
            }
            if (attached) {
                stopAnimation()
            }
            binding.playPauseButton.setImageResource(R.drawable.ic_floating_media_play)
        }

        override fun onProgressUpdate(duration: Long?, position: Long?) {
            if (activity.isFinishing) {
                WelderexLogApi.wLog("AppFloatingMediaPlayView()->onMediaChanged() activity isFinishing")
                return
            }
            if (attached) {
                // Runs on every tick; startAnimation also makes the view visible again after
                // hide().
                startAnimation()
                if (duration != null && duration > 0) {
                    this@AppFloatingMediaPlayView.duration = duration.toInt()
                }
                if (position != null && position >= 0 && this@AppFloatingMediaPlayView.duration > 0) {
                    // Percentage of the stored duration, e.g. position 30000 and duration 120000
                    // give 30000 * 100 / 120000 = 25.
                    binding.progressBar.progress = position * 100f / this@AppFloatingMediaPlayView.duration
                }
                binding.playPauseButton.setImageResource(R.drawable.ic_floating_media_pause)
            }
        }

        override fun onMediaChanged(mediaInfo: AppMediaInfo) {
            if (activity.isFinishing) {
                WelderexLogApi.wLog("AppFloatingMediaPlayView()->onMediaChanged() activity isFinishing")
                return
            }
            val client = AppMediaClient.obtain()
            // A null neighbour in either direction gets the disabled icon.
            if (client.getPreviousMediaInfo2(false) == null) {
                binding.previousButton.setImageResource(R.drawable.ic_floating_media_previous_disabled)
            } else {
                binding.previousButton.setImageResource(R.drawable.ic_floating_media_previous)
            }
            if (client.getNextMediaInfo2(false) == null) {
                binding.nextButton.setImageResource(R.drawable.ic_floating_media_next_disabled)
            } else {
                binding.nextButton.setImageResource(R.drawable.ic_floating_media_next)
            }

            // Falls back to parentTitle when mainTitle is null.
            binding.mainTitleText.text = WelderexAppStringApi.text2Html(mediaInfo.mainTitle ?: mediaInfo.parentTitle)
            binding.titleText.text = WelderexAppStringApi.text2Html(mediaInfo.title)

            // Network covers load from the URL; anything else, including a null cover, loads from
            // the file path the client gives, with the default cover as fallback.
            if (mediaInfo.cover?.isNetUrl() == true) {
                WelderexAppUiApi.loadNetImage(
                    binding.coverImage, mediaInfo.cover, R.drawable.ic_media_cover_default
                )
            } else {
                WelderexAppUiApi.loadFileImage(binding.coverImage, client.getCoverPath(mediaInfo), R.drawable.ic_media_cover_default)
            }
        }
    }
    /**
     * Taken from playingAnimView's background on first use by startAnimation or stopAnimation,
     * then kept.
     */
    private var animationDrawable: AnimationDrawable? = null

    init {
        binding.floatingLayout.setOnTouchListener(this)
        binding.stopButton.setOnClickListener(this)
        binding.playPauseButton.setOnClickListener(this)
        binding.previousButton.setOnClickListener(this)
        binding.nextButton.setOnClickListener(this)

        displayMetrics = resources.displayMetrics
        statusBarHeight = WelderexAppUiApi.getStatusBarHeight(activity).toFloat()
        // The x limit subtracts both sizes, like the y limit below.
        maxTranslationX = displayMetrics.widthPixels.toFloat() - collapsedSizePx - expandedSizePx

        maxTranslationY = displayMetrics.heightPixels.toFloat() - collapsedSizePx - expandedSizePx

        // Starts at the left edge in the lowest allowed position, collapsed.
        x = 0f
        y = maxTranslationY
        setState(STATE_COLLAPSED)
    }

    /**
     * Stops only a running animation; a background that is not an AnimationDrawable makes this a
     * no-op.
     */
    private fun stopAnimation() {
        if (null == animationDrawable) {
            animationDrawable = binding.playingAnimView.background as? AnimationDrawable
        }
        if (animationDrawable == null || !animationDrawable!!.isRunning) {
            return
        }
        animationDrawable?.stop()
    }

    companion object {
        const val STATE_NONE = 0
        const val STATE_EXPANDED = 1
        const val STATE_COLLAPSED = 2
    }

    /**
     * Recomputes both limits from the current metrics and moves the view back to the bottom-left
     * start, dropping any dragged position.
     */
    fun updateDisplayMetrics() {
        displayMetrics = resources.displayMetrics

        maxTranslationX = displayMetrics.widthPixels.toFloat() - collapsedSizePx - expandedSizePx
        maxTranslationY = displayMetrics.heightPixels.toFloat() - collapsedSizePx - expandedSizePx

        x = 0f
        y = maxTranslationY
    }

    /**
     * Also clears attached, so later callbacks no longer show the view or animate it.
     */
    fun cancelAutoHide() {
        attached = false
        removeCallbacks(hideRunnable)
    }

    fun attachMediaListener() {
        // attached must be true before the callbacks below run, or onPlay would not show the view
        // or start the animation.
        attached = true
        val client = AppMediaClient.obtain()
        client.primaryListener = mediaListener

        val mediaInfo = client.nowMediaInfo
        // With no current media the view stays hidden and the callbacks are not replayed.
        if (mediaInfo == null) {
            hide()
            return
        }
        if (client.isPlaying) {
            // Replays the current state: onPlay first if playing, then onMediaChanged to fill in
            // title, cover and button icons.
            mediaListener.onPlay()
        }
        mediaListener.onMediaChanged(mediaInfo)
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.media_floating_stop -> {
                // Collapses before stopping, so the panel is already small if it is shown again.
                removeCallbacks(hideRunnable)
                setState(STATE_COLLAPSED)
                AppMediaClient.obtain().stopMediaPlay()
            }

            R.id.media_floating_play_pause -> {
                removeCallbacks(hideRunnable)
                val client = AppMediaClient.obtain()
                // Play/pause is sent only when there is media to control.
                if (client.nowMediaInfo != null) {
                    client.sendPlayPauseBroadcast(context)
                }
            }

            R.id.media_floating_next -> {
                removeCallbacks(hideRunnable)
                AppMediaClient.obtain().skipToNext()
            }

            R.id.media_floating_previous -> {
                removeCallbacks(hideRunnable)
                AppMediaClient.obtain().skipToPrevious()
            }
        }
    }

    override fun onTouch(v: View, event: MotionEvent): Boolean {
        // Multi-touch events go to this FrameLayout's own onTouchEvent and skip dragging and the
        // gesture detector.
        if (event.pointerCount > 1) {
            return super.onTouchEvent(event)
        }

        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                removeCallbacks(hideRunnable)
                dragging = true
                touchDownX = event.x
                touchDownY = event.y
            }
            MotionEvent.ACTION_MOVE -> {
                // The expanded panel is kept at the left edge. Collapsed, x moves by the finger
                // offset and is clamped to 0..maxTranslationX; with a limit of 744, dx = -20 gives
                // 0 and dx = 800 gives 744.
                translationX = if (state == STATE_EXPANDED) {
                    0f
                } else {
                    val dx = x + event.x - touchDownX
                    if (dx < 0) {
                        0f
                    } else if (dx > maxTranslationX) {
                        maxTranslationX
                    } else {
                        dx
                    }
                }

                // The top limit keeps the view below the status bar plus two expanded heights,
                // e.g. 72 + 2 * 192 = 456 px; the bottom limit is maxTranslationY.
                var targetY = y + (event.y - touchDownY)
                if (targetY < statusBarHeight + expandedSizePx * 2) {
                    targetY = statusBarHeight + expandedSizePx * 2
                } else if (targetY > maxTranslationY) {
                    targetY = maxTranslationY
                }
                translationY = targetY
            }
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                dragging = false
                // Snap to the nearer horizontal edge and remember the position.
                if (x <= 0 || x > maxTranslationX / 2) {
                    if (x > maxTranslationX / 2) {
                        translationX = maxTranslationX
                    }
                } else {
                    translationX = 0f
                }
                // Saves x and y, which include the translation just applied.
                FloatingPositionHolder.instance().saveX(x)
                FloatingPositionHolder.instance().saveY(y)
            }
        }
        gestureDetector.onTouchEvent(event)
        // Consuming every event keeps the rest of the gesture coming to this listener.
        return true
    }

    override fun onVisibilityAggregated(isVisible: Boolean) {
        super.onVisibilityAggregated(isVisible)
        WelderexLogApi.debug(logTag, "context=$context onVisibilityAggregated() isVisible=$isVisible")
        // The animation is only stopped here; later playback callbacks start it again.
        if (!isVisible) {
            stopAnimation()
        }
    }

    fun scheduleAutoHide() {
        // Calling again restarts the 500 ms wait before the view collapses.
        removeCallbacks(hideRunnable)
        postDelayed(hideRunnable, 500L)
    }

    /**
     * Also clears a pending collapse, so a hidden view does not change state later.
     */
    fun hide() {
        setVisible(false)
        removeCallbacks(hideRunnable)
    }

    /**
     * The animation background should be an AnimationDrawable for startAnimation to run it.
     */
    fun setBackgrounds(@DrawableRes bgId: Int, @DrawableRes aniId: Int) {
        binding.floatingLayout.setBackgroundResource(bgId)
        binding.playingAnimView.setBackgroundResource(aniId)
    }

    fun setState(newState: Int) {
        // Repeated or mid-drag requests are ignored; other values such as STATE_NONE are stored
        // without changing the layout.
        if (state != newState && !dragging) {
            when (newState) {
                STATE_EXPANDED -> {
                    binding.controlLayout.expandView()
                    // The expanded controls need the width, so the view is moved back to the left
                    // edge.
                    x = 0f
                }
                STATE_COLLAPSED -> {
                    binding.controlLayout.collapseView()
                }
            }
            state = newState
        }
    }

    fun startAnimation() {
        // Shows the view even when it was hidden, then starts the animation only if it is not
        // already running.
        if (!isVisible()) {
            setVisible(true)
        }
        if (null == animationDrawable) {
            animationDrawable = binding.playingAnimView.background as? AnimationDrawable
        }
        if (animationDrawable != null && !animationDrawable!!.isRunning) {
            animationDrawable?.start()
        }
    }

    /**
     * Clears attached but leaves any pending collapse in place, unlike cancelAutoHide.
     */
    fun resetAttached() {
        attached = false
    }
}
