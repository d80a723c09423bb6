/*
 * Shows a floating countdown banner for a limited-time coupon, placed near the bottom-right of the
 * screen. Each time it is shown or resumed, it reads the stored coupon JSON, takes the first
 * element of its list if there is one, and starts a one-second fixed-rate timer that asks
 * PurchaseViewFactory for the remaining seconds. The timer runs off the main thread and posts
 * every view change back to it, hiding the whole view once time runs out. onVisibilityAggregated
 * starts or stops the countdown, and each start cancels any earlier timer first.
 */
package com.welderex.framework.ui.view

import android.annotation.SuppressLint
import android.content.Intent
import android.widget.FrameLayout
import androidx.fragment.app.FragmentActivity
import com.welderex.framework.api.WelderexAppEnvApi
import com.welderex.framework.api.WelderexAppJsonApi
import com.welderex.framework.api.WelderexAppUiApi
import com.welderex.framework.databinding.BaseLayoutLimitedTimePurchaseViewBinding
import com.welderex.framework.repo.extension.inflateView
import com.welderex.framework.repo.extension.setDebouncedClickListener
import com.welderex.framework.repo.extension.visible
import com.welderex.framework.repo.network.pojo.GenCouponBean
import com.welderex.log.api.WelderexLogApi
import welderex.hub.AppSetting
import welderex.hub.AppStrings
import welderex.hub.CouponJsonProperty
import welderex.hub.PromotionRepository
import welderex.hub.PurchaseViewFactory
import java.util.Timer
import kotlin.concurrent.fixedRateTimer

@SuppressLint("ClickableViewAccessibility")
class AppLimitedTimePurchaseView(
    val activity: FragmentActivity
) : FrameLayout(activity) {

    private val logTag by lazy { "[limit-time] AppLimitedTimePurchaseView" }
    /**
     * The view's left edge sits this far in from the right edge of the screen.
     */
    private val widthOffset by lazy { WelderexAppUiApi.dip2px(110f) }

    /**
     * Null whenever no countdown is running.
     */
    private var refreshTimer: Timer? = null

    private val binding by inflateView<BaseLayoutLimitedTimePurchaseViewBinding>(this, attachRoot = true)

    /**
     * Kept between calls; if the stored JSON is empty, the bean from an earlier call stays in use.
     */
    private var couponBean: GenCouponBean? = null
    private fun getLeftSecond(
        nid: String?
    ): Long {
        return PurchaseViewFactory.remainingSeconds(nid)
    }

    init {
        // Example: a 1080px-wide screen at density 3 gives widthOffset 330, so x is 750; y adds
        // the status bar height back after subtracting the offset dimension.
        resources.displayMetrics.run {
            x = widthPixels - widthOffset.toFloat()
            y = heightPixels - activity.resources.getDimension(AppStrings.R.limited_time_purchase_offset_y) + WelderexAppUiApi.getStatusBarHeight(activity)
        }
        // The text and the background both open the purchase screen through an implicit intent
        // limited to this app's package.
        binding.tvLimitedPurchaseNow.setDebouncedClickListener {
            activity.startActivity(Intent().apply {
                setPackage(activity.packageName)
                action = "action.dict.purchase"
            })
        }
        binding.bgLimitedTime.setDebouncedClickListener {
            activity.startActivity(Intent().apply {
                setPackage(activity.packageName)
                action = "action.dict.purchase"
            })
        }

        // Tells the factory to set this coupon's state with show = false.
        binding.tvLimitedMoreCoupon.setDebouncedClickListener {
            PurchaseViewFactory.updateCouponState(couponBean?.nid, show = false)
        }
        // Swallow clicks so they don't reach the views below
        binding.root.setDebouncedClickListener { }
        // Starts hidden; the view only appears when a timer tick finds time left.
        visible = false
        onViewVisible()
    }

    /**
     * Number of non-empty condition texts (appraise, share) of the current coupon's promotion.
     */
    private fun countConditionTexts(): Int {
        // Returns 0 to 2, for example 1 when the appraise text is set and the share text is empty;
        // the promotion's condition must be non-null.
        if (!couponBean?.nid.isNullOrEmpty()) {
            val promotionInfo = PromotionRepository.getPromotionInfo(couponBean!!.nid!!)
            if (promotionInfo != null) {
                return (if (promotionInfo.condition!!.appraisetext.isNullOrEmpty()) 0 else 1) +
                        (if (promotionInfo.condition!!.sharetext.isNullOrEmpty()) 0 else 1)
            }
        }
        return 0
    }

    private fun onViewInvisible() {
        WelderexLogApi.debug(logTag, "onViewInvisible()")
        refreshTimer?.cancel()
        refreshTimer = null
    }

    private fun onViewVisible() {
        WelderexLogApi.debug(logTag, "onViewVisible()")
        refreshTimer?.cancel()
        refreshTimer = null

        // Stored coupon JSON
        val couponData by CouponJsonProperty(0, "1203", "")
        if (couponData.isNotEmpty()) {
            // When the parsed wrapper has a non-empty list, its first element replaces it, so nid
            // and discount come from that element.
            couponBean = WelderexAppJsonApi.fromJson<GenCouponBean>(couponData)
            if (!couponBean?.list.isNullOrEmpty()) {
                couponBean = couponBean?.list?.firstOrNull()
            }
        }
        if (couponBean == null) {
            visible = false
            return
        }
        WelderexLogApi.debug(logTag, "onViewVisible() couponBean=$couponBean")
        binding.tvLimitedMoreCoupon.visible = true
        // Time left is checked once before any timer is created; with none left, the view is
        // hidden on the main thread.
        if (getLeftSecond(couponBean!!.nid) > 0) {
            val couponHasInflationCount by AppSetting("006745_" + couponBean!!.nid, 0)
            // Computed on first access, which is the log line below, then reused by every tick.
            val couponMaxInflationCount by lazy { countConditionTexts() }
            WelderexLogApi.dLog("[limit-time] onViewVisible() nid=${couponBean!!.nid} couponHasInflationCount=$couponHasInflationCount couponMaxInflationCount=$couponMaxInflationCount")
            // Refresh the countdown once per second
            refreshTimer = fixedRateTimer("limited_time_purchase_timer", false, 0L, 1000L) {
                val leftSecond = getLeftSecond(couponBean!!.nid)
                WelderexLogApi.debug(logTag, "onViewVisible() leftSecond=$leftSecond")
                if (leftSecond > 0) {
                    post {
                        visible = true
                        // Example: with two condition texts and two inflations already used, 2 >=
                        // 2 hides the extra-coupon link.
                        if(couponBean?.discount=="0" || couponHasInflationCount >= couponMaxInflationCount){
                            binding.tvLimitedMoreCoupon.visible = false
                        }
                        binding.tvLimitedTime.text = WelderexAppEnvApi.secondToTime(leftSecond.toInt())
                        // Below the warning threshold, each tick hides the link and reports show =
                        // true to the factory again, until time runs out.
                        if (leftSecond < PurchaseViewFactory.warningThresholdSeconds()) {
                            binding.tvLimitedMoreCoupon.visible = false
                            PurchaseViewFactory.updateCouponState(couponBean!!.nid, show = true)
                        }

                    }
                } else {
                    // Cancels this same timer from inside its own tick, then hides the view on the
                    // main thread.
                    onViewInvisible()
                    post {
                        visible = false
                    }
                }
            }
        } else {
            post {
                visible = false
            }
        }
    }

    override fun onVisibilityAggregated(isVisible: Boolean) {
        super.onVisibilityAggregated(isVisible)
        WelderexLogApi.debug(logTag, "onVisibilityAggregated() isVisible=$isVisible")
        // The aggregated visibility of this view and its ancestors decides whether the countdown
        // runs.
        if (isVisible) {
            onViewVisible()
        } else {
            onViewInvisible()
        }
    }

    /**
     * Repeats the placement from init using the current display metrics.
     */
    fun updatePosition() {
        resources.displayMetrics.run {
            x = widthPixels - widthOffset.toFloat()
            y = heightPixels - activity.resources.getDimension(AppStrings.R.limited_time_purchase_offset_y) + WelderexAppUiApi.getStatusBarHeight(activity)
        }
    }

    /**
     * Re-reads the stored coupon and restarts the countdown.
     */
    fun onViewResume() {
        WelderexLogApi.debug(logTag, "onViewResume()")
        onViewVisible()
    }
}
