/*
 * Shows promotion banner images as swipeable pages that advance by themselves every three seconds
 * while the view is visible, with an optional dot indicator. submitPromotions installs the single
 * lazy adapter on its first call and afterwards only swaps its list. The adapter builds one
 * ImageView per page, loads the image from a file path and sends throttled clicks to the listener.
 * Autoplay shares a timer and a flag; attachIndicator and visibility changes start it, and
 * stopAutoScroll ends it. attachIndicator reads the page count when called, so it should follow
 * submitPromotions.
 */
package com.welderex.framework.ui.view

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager
import com.welderex.framework.api.WelderexAppUiApi
import com.welderex.framework.repo.db.pojo.AppPromotionInfo
import com.welderex.framework.repo.extension.isVisible
import com.welderex.framework.repo.extension.setThrottledClick
import com.welderex.viewpagerindicator.CirclePageIndicator
import welderex.hub.AppStrings
import welderex.hub.TimerUtils
import java.util.Timer
import java.util.TimerTask

/**
 * 广告轮播Banner 查找的是Promotion项目
 *
 */
class AppBannerPromotionView : ViewPager {

    /**
     * A new timer is created on every start, because a cancelled Timer cannot be scheduled again.
     */
    private var autoScrollTimer: Timer? = null

    private var indicator: CirclePageIndicator? = null

    /**
     * The timer task checks this flag, so a tick that is already queued does nothing after a stop.
     */
    private var autoPlayActive = false

    /**
     * Created once and reused, so listeners keep their adapter; as an inner class it reads this
     * view's context and click listener.
     */
    private val lazyAdapter by lazy { PromotionPagerAdapter(null) }
    private var clickListener: BannerClickListener? = null


    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)


    private fun getPromotionAdapter() = lazyAdapter

    fun setBannerClickListener(listener: BannerClickListener?) {
        clickListener = listener
    }

    private fun startAutoScroll() {
        // Stopping first keeps repeated starts from leaving two timers running.
        stopAutoScroll()
        // A hidden indicator, which means fewer than two pages, blocks autoplay; with no indicator
        // attached, autoplay starts whatever the page count.
        if (null != indicator && !indicator!!.isVisible()) return
        autoPlayActive = true
        autoScrollTimer = TimerUtils.createTimer("promotion_banner_timer", false)
        autoScrollTimer!!.scheduleAtFixedRate(object : TimerTask() {
            override fun run() {
                if (autoPlayActive) {
                    // TimerTask runs on the timer's thread, so the page change is posted to the
                    // view's UI thread.
                    post {
                        val size = adapter?.count?.takeIf { it > 0 } ?: 1
                        // Wraps to page 0 once the next index reaches the page count; the
                        // fallback of 1 for a missing or empty adapter keeps the modulo from dividing by zero. With
                        // 3 pages: 0 -> 1 -> 2 -> 0.
                        currentItem = ((currentItem + 1).let { if (it >= size) 0 else it } % size)
                    }
                }
            }
        }, 3000, 3000)
    }

    /**
     * 添加小圆点
     * @param container FrameLayout
     */
    fun attachIndicator(container: ViewGroup) {
        // The indicator is built and added to the container only once; later calls only update its
        // visibility and autoplay.
        if (null == indicator) {

            val dotWidth = WelderexAppUiApi.dip2px(6f)
            val dotHeight = WelderexAppUiApi.dip2px(2f)

            indicator = CirclePageIndicator(context)
            indicator!!.apply {
                alpha = 0.25f
                setBackgroundResource(AppStrings.drawable.bg_banner_indicator)
                setFillColor(WelderexAppUiApi.getCompatColor(AppStrings.color.indicator_fill))
                setPageColor(WelderexAppUiApi.getCompatColor(AppStrings.color.indicator_page))
                setStrokeColor(WelderexAppUiApi.getCompatColor(AppStrings.color.indicator_stroke))
                setStrokeWidth(WelderexAppUiApi.dip2px(1f).toFloat())
                setRadius(WelderexAppUiApi.dip2px(3f).toFloat())
                setPadding(dotWidth, dotHeight, dotWidth, dotHeight)
                setViewPager(this@AppBannerPromotionView)
            }
            val lp = FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            lp.gravity = Gravity.BOTTOM or Gravity.CENTER_HORIZONTAL
            lp.setMargins(0, 0, 0, WelderexAppUiApi.dip2px(2f))
            container.addView(indicator, lp)
        }

        // For example, one promotion gives a count of 1, so the dots are hidden and autoplay
        // stops; three promotions show the dots and start it.
        if ((adapter?.count ?: 0) >= 2) {
            indicator!!.visibility = VISIBLE
            startAutoScroll()
        } else {
            stopAutoScroll()
            indicator!!.visibility = GONE
        }
    }

    /**
     * A null list leaves the count at 0, so no pages are shown.
     */
    fun submitPromotions(list: List<AppPromotionInfo>?) {
        if (null == adapter) {
            adapter = getPromotionAdapter()
        }
        getPromotionAdapter().setPromotions(list)
    }

    fun stopAutoScroll() {
        autoPlayActive = false
        autoScrollTimer?.cancel()
    }


    /**
     * Runs when the combined visibility of this view and its ancestors changes, so paging pauses
     * while the banner is off screen.
     */
    override fun onVisibilityAggregated(isVisible: Boolean) {
        super.onVisibilityAggregated(isVisible)
        if (isVisible) {
            startAutoScroll()
        } else {
            stopAutoScroll()
        }
    }


    inner class PromotionPagerAdapter(initialPromotions: List<AppPromotionInfo>?) : PagerAdapter() {
        private var promotions: List<AppPromotionInfo>? = initialPromotions
        fun setPromotions(list: List<AppPromotionInfo>?) {
            promotions = list
            notifyDataSetChanged()
        }

        override fun instantiateItem(collection: ViewGroup, position: Int): Any {
            // Requires a non-null list; the pager only asks for positions below getCount, which is
            // 0 when the list is null.
            val data = promotions!![position]
            return ImageView(context).also {
                it.scaleType = ImageView.ScaleType.FIT_XY
                it.adjustViewBounds = true
                collection.addView(it, 0)
                val params = LayoutParams()
                params.width = ViewGroup.LayoutParams.MATCH_PARENT
                params.height = ViewGroup.LayoutParams.WRAP_CONTENT
                it.layoutParams = params
                // The third argument is passed unchanged to the image loader.
                WelderexAppUiApi.loadFileImage(it, data.bannerFilePath, 0)
                it.setThrottledClick { _ ->
                    clickListener?.onBannerClick(it, data)
                }
            }
        }


        override fun destroyItem(
            collection: ViewGroup,
            position: Int,
            view: Any
        ) {
            collection.removeView(view as View)
        }

        override fun getCount(): Int {
            return promotions?.size ?: 0
        }

        /**
         * Returning POSITION_NONE makes the pager rebuild every page after notifyDataSetChanged,
         * so a replaced list shows its new images.
         */
        override fun getItemPosition(obj: Any): Int {
            return PagerAdapter.POSITION_NONE
        }

        /**
         * instantiateItem returns the ImageView itself as the page key, so an identity match is
         * enough.
         */
        override fun isViewFromObject(view: View, obj: Any): Boolean {
            return view === obj
        }
    }

    /**
     * Receives the clicked ImageView together with the promotion it shows.
     */
    interface BannerClickListener {
        fun onBannerClick(imageView: ImageView, info: AppPromotionInfo)
    }
}
