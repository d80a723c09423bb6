/*
 * Hosts a floating widget that shows either a collapsed view the user can drag around the screen
 * or an expanded view placed at a fixed spot. Callers supply both contents through the bind
 * methods and switch between them with setState2 or updateCollapsedState. The container's touch
 * listener is attached only while not expanded, so dragging and tapping work only in the initial
 * or collapsed state. During a touch, onTouch moves the view within clamped bounds, and a gesture
 * detector turns a tap into a call on collapsedClickListener. On release, onTouch snaps the view
 * to the left or right edge and saves its position in FloatingPositionHolder, while the shared
 * dragging flag blocks state changes mid-drag.
 */
package com.welderex.framework.ui.view

import android.annotation.SuppressLint
import android.util.DisplayMetrics
import android.view.GestureDetector
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.widget.FrameLayout
import androidx.fragment.app.FragmentActivity
import com.welderex.framework.api.WelderexAppUiApi
import com.welderex.framework.repo.extension.setVisible
import com.welderex.log.api.WelderexLogApi
import welderex.hub.BaseLayoutFloatingSearchViewBinding
import welderex.hub.FloatingPositionHolder

/**
 * rightMargin is taken off the screen width for both the starting x and the right snap edge,
 * bottomMargin only moves the starting y, and expandedBottomOffset only shifts the expanded y.
 */
@SuppressLint("ClickableViewAccessibility")
class AppFloatingSearchView(
    val activity: FragmentActivity,
    private val rightMargin: Int,
    private val bottomMargin: Int,
    val collapsedClickListener: OnCollapsedViewClickListener,
    private val expandedBottomOffset: Int = 0,
) : FrameLayout(activity), View.OnTouchListener {

    /**
     * setState2 treats STATE_INIT and STATE_COLLAPSED alike, and the bind methods only check
     * whether the state is STATE_EXPANDED.
     */
    enum class AppFloatingViewState {
        STATE_INIT, STATE_EXPANDED, STATE_COLLAPSED
    }

    interface OnCollapsedViewClickListener {
        fun onClick2()
    }

    private var viewState = AppFloatingViewState.STATE_INIT

    /**
     * Inflates the layout and attaches it into this view on first access, which happens in init.
     */
    private val binding by lazy { BaseLayoutFloatingSearchViewBinding.inflate(LayoutInflater.from(context), this, true) }
    private val logTag: String by lazy { javaClass.simpleName }
    /**
     * A press released without moving past the touch slop counts as a tap and reaches
     * collapsedClickListener, while a drag does not.
     */
    private val gestureDetector = GestureDetector(activity, object : GestureDetector.SimpleOnGestureListener() {
        override fun onSingleTapUp(event: MotionEvent): Boolean {
            WelderexLogApi.nLog(logTag + "->floating->collapsed view->onClick()")
            collapsedClickListener.onClick2()
            return true
        }
    })

    //按下时手指在视图内的坐标
    private var downX = 0f
    private var downY = 0f
    private var statusBarHeight = 0f
    /**
     * Set in init through dip2px; it is the starting gap above bottomMargin and the margin kept
     * clear at the top (below the status bar) and at the bottom while dragging.
     */
    private var dragBottomLimit = 0

    private lateinit var displayMetrics: DisplayMetrics
    /**
     * True from ACTION_DOWN until ACTION_UP or ACTION_CANCEL; setState2 ignores every request
     * while it is set.
     */
    private var dragging = false

    init {
        binding.floatingContainer.setOnTouchListener(this)
        displayMetrics = resources.displayMetrics
        val appUiApi = WelderexAppUiApi
        statusBarHeight = appUiApi.getStatusBarHeight(activity).toFloat()
        dragBottomLimit = appUiApi.dip2px(100f)
        // The view starts at the lower right, with x stopping rightMargin short of the screen
        // width.
        x = displayMetrics.widthPixels.toFloat() - rightMargin
        y = displayMetrics.heightPixels.toFloat() - bottomMargin - dragBottomLimit
        viewState = AppFloatingViewState.STATE_INIT
        setState2(viewState)
    }

    fun bindCollapsedView2(collapsedView: View) {
        WelderexLogApi.debug(logTag, "bindCollapsedView() collapsedView=$collapsedView")

        binding.floatingContentCollapsed.removeAllViews()
        binding.floatingContentCollapsed.addView(collapsedView)
        // The collapsed content is visible in every state except expanded.
        binding.floatingContentCollapsed.setVisible(viewState != AppFloatingViewState.STATE_EXPANDED)
    }


    fun bindExpandedView2(expandedView: View?, secondView: View? = null) {
        WelderexLogApi.debug(logTag, "bindExpandedView() expandedView=$expandedView")
        // The old content is removed even when expandedView is null, and in that case visibility
        // is left as it was.
        binding.floatingContentExpanded.removeAllViews()
        expandedView?.apply {
            binding.floatingContentExpanded.addView(expandedView)
            binding.floatingContentExpanded.setVisible(viewState == AppFloatingViewState.STATE_EXPANDED)
        }
    }


    /**
     * Shows the collapsed content with the given expanded content bound behind it.
     */
    fun updateCollapsedState(expandedView: View?) {
        bindExpandedView2(expandedView)
        setState2(AppFloatingViewState.STATE_COLLAPSED)
    }

    fun updatePosition() {
        // Re-reads the display size and puts the view back at its starting corner, dropping any
        // dragged position.
        displayMetrics = resources.displayMetrics
        x = displayMetrics.widthPixels.toFloat() - rightMargin
        y = displayMetrics.heightPixels.toFloat() - bottomMargin - dragBottomLimit
    }

    fun releaseView2() {
        WelderexLogApi.debug(logTag, "releaseView()")
        binding.floatingContentExpanded.removeAllViews()
        binding.floatingContentCollapsed.removeAllViews()
        visibility = GONE
    }


    fun setState2(newState: AppFloatingViewState) {
        WelderexLogApi.debug(logTag, "setState() viewState=$newState")
        // Repeating the current state does nothing, and neither does any change during a drag.
        if (viewState == newState || dragging) {
            return
        }

        when (newState) {
            AppFloatingViewState.STATE_EXPANDED -> {
                // The view moves to the left edge at screen height plus status bar height minus
                // expandedBottomOffset, and the touch listener is removed so it cannot be dragged.
                x = 0f
                val screenHeight =
                    WelderexAppUiApi.getScreenHeight(context, false) + statusBarHeight - expandedBottomOffset
                y = screenHeight
                binding.floatingContentExpanded.setVisible(true)
                binding.floatingContentCollapsed.setVisible(false)
                binding.floatingContainer.setOnTouchListener(null)
            }

            AppFloatingViewState.STATE_INIT, AppFloatingViewState.STATE_COLLAPSED -> {
                binding.floatingContentExpanded.setVisible(false)
                binding.floatingContentCollapsed.setVisible(true)
                // Leaving the expanded state does not restore the position held before expanding.
                binding.floatingContainer.setOnTouchListener(this)
            }
        }
        viewState = newState
    }


    override fun onTouch(view: View?, event: MotionEvent): Boolean {
        // Multi-touch and expanded-state touches go to this view's own onTouchEvent instead of the
        // drag logic.
        if (event.pointerCount > 1) {
            return super.onTouchEvent(event)
        }
        if (viewState == AppFloatingViewState.STATE_EXPANDED) {
            return super.onTouchEvent(event)
        }
        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                dragging = true
                // event.x and event.y are relative to the touched container, so these hold the
                // grab point for the move step.
                downX = event.x
                downY = event.y
            }

            MotionEvent.ACTION_MOVE -> {
                //获取到手指的X坐标
                // 移动中动态设置位置
                translationX = (x + event.x - downX).run {
                    if (this < 0) 0f else this
                }.run {
                    if (this > displayMetrics.widthPixels.toFloat() - rightMargin)
                        displayMetrics.widthPixels.toFloat() - rightMargin
                    else this
                }
                // With dragBottomLimit 300, status bar 80 and height 2000, the range is 380 to
                // 1700.
                translationY = (y + (event.y - downY)).run {
                    if (this < dragBottomLimit + statusBarHeight) {
                        dragBottomLimit + statusBarHeight
                    } else if (this > displayMetrics.heightPixels.toFloat() - dragBottomLimit) {
                        displayMetrics.heightPixels.toFloat() - dragBottomLimit
                    } else this
                }
                // This branch feeds the detector itself and returns, so the call at the end is not
                // made twice.
                gestureDetector.onTouchEvent(event)
                return true
            }

            MotionEvent.ACTION_CANCEL, MotionEvent.ACTION_UP -> {
                dragging = false
                // Half of width minus rightMargin picks the side: with 880, x = 300 snaps to 0 and
                // x = 600 snaps to 880, while an x at or below 0 is left unchanged.
                if (x > 0 && x <= (displayMetrics.widthPixels.toFloat() - rightMargin) / 2) {
                    translationX = 0f
                } else if (x > (displayMetrics.widthPixels.toFloat() - rightMargin) / 2) {
                    translationX = displayMetrics.widthPixels.toFloat() - rightMargin
                }
                FloatingPositionHolder.getInstance().apply {
                    x = this@AppFloatingSearchView.x
                    y = this@AppFloatingSearchView.y
                }
            }
        }
        // Returning true on ACTION_DOWN keeps the later move and up events coming to this
        // listener.
        gestureDetector.onTouchEvent(event)
        return true
    }

}
