/*
 * Shows a limited-time coupon dialog for the promotion named by the notice-id extra. It has two
 * blocks: the main dialog, and a countdown-end block that replaces it once the remaining seconds
 * drop below a threshold. setupViewsInternal restores task progress and the inflation count from
 * AppSetting keys built from the notice id, sizes both blocks and wires the clicks, and
 * showCouponExposure fills the texts from promotionInfo.condition. Each onResume starts a
 * one-second timer and calls refreshCouponViews, which reloads the cached coupon through
 * loadCouponData. A finished feedback or share task leaves its action selected, so the next
 * onResume calls inflateCoupon to request a larger coupon and store the new count.
 */
package com.welderex.framework.ui.activity

import android.content.Intent
import android.view.KeyEvent
import androidx.constraintlayout.widget.ConstraintLayout
import com.welderex.framework.api.WelderexAppEnvApi
import com.welderex.framework.api.WelderexAppJsonApi
import com.welderex.framework.api.WelderexAppMarketApi
import com.welderex.framework.api.WelderexAppRequestApi
import com.welderex.framework.api.WelderexAppStringApi.Companion.text2Html
import com.welderex.framework.api.WelderexAppUiApi
import com.welderex.framework.base.AppBaseViewBindingActivity
import com.welderex.framework.repo.db.pojo.AppPromotionInfo
import com.welderex.framework.repo.extension.isVisible
import com.welderex.framework.repo.extension.setDebouncedClickListener
import com.welderex.framework.repo.extension.setVisible
import com.welderex.framework.repo.network.pojo.GenCouponBean
import com.welderex.log.api.WelderexLogApi
import welderex.hub.AppSetting
import welderex.hub.CacheValue
import welderex.hub.CouponDialogBinding
import welderex.hub.EventTracker
import welderex.hub.PromotionRepository
import welderex.hub.PurchaseViewFactory
import welderex.hub.R
import java.util.Timer
import java.util.TimerTask
import kotlin.math.min
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * 限时优惠，券弹窗
 */
class AppLimitTimePurchaseActivity : AppBaseViewBindingActivity<CouponDialogBinding>() {

    /**
     * Created in startCountDown2 on every resume and cancelled and cleared in onPause, so the
     * countdown only ticks while the activity is in the foreground.
     */
    private var countdownTimer: Timer? = null  // 计时器

    /**
     * Restored in setupViewsInternal and set to true, and persisted, when the feedback action is
     * clicked; each finished task adds one inflation chance.
     */
    private var marketDone: Boolean = false
    /**
     * Same as marketDone but for the share task, stored under its own notice-id key.
     */
    private var shareDone: Boolean = false
    /**
     * Chances left equal the finished tasks (0 to 2) minus this value; for example, both tasks
     * done and one inflation used leaves 1.
     */
    private var inflationCount: Int = 0  // 已注水的次数，前两项的完成次数和的最大值为 2，即最多注水 2 次
    /**
     * Replaced on each loadCouponData call; its price from before the reload is what a price rise
     * is measured against.
     */
    private var currentCoupon: GenCouponBean? = null

    /**
     * Passed on to the purchase intent; inflateCoupon falls back to
     * WelderexAppEnvApi.getAppMembershipGrant() when this is null.
     */
    private val grant: String? by lazy {
        intent?.getStringExtra(EXTRA_GRANT)
    }

    /**
     * Required: setupViewsInternal and showCouponExposure finish the activity when it is null or
     * empty; it also keys the AppSetting entries and the tracked event names.
     */
    private val noticeIdExtra: String? by lazy {
        intent?.getStringExtra(EXTRA_PROMOTION_NOTICE_ID)
    }

    /**
     * getBooleanExtra defaults to false, so this is null only when there is no intent; true makes
     * showCouponExposure switch straight to the countdown-end block.
     */
    private val countdownEndExtra: Boolean? by lazy {
        intent?.getBooleanExtra(EXTRA_PROMOTION_COUNTDOWN_END, false)
    }
    /**
     * Read only in showCouponExposure, where true forces the inflation section to show even when
     * the countdown has ended.
     */
    private val inflatedPageExtra: Boolean? by lazy {
        intent?.getBooleanExtra(EXTRA_PROMOTION_COUNTDOWN_INFLATED_PAGE, false)
    }
    /**
     * Looked up once; showCouponExposure finishes the activity when this is null, and the later
     * uses dereference it with !!.
     */
    private val promotionInfo: AppPromotionInfo? by lazy {
        PromotionRepository.findPromotionInfo(noticeIdExtra)
    }

    /**
     * 可以注水的项目数，评价和分享各算一项
     */
    private val maxInflationCount: Int by lazy {
        // Computed on first use and then fixed at 0, 1 or 2; once inflationCount reaches it, the
        // default layout replaces the inflation section.
        countFeedbackTexts()

    }

    /**
     * Counts the non-empty task texts in the promotion condition: 0 without a notice id or a
     * promotion, and 1 when only appraisetext is set. It does its own repository lookup rather
     * than reading promotionInfo.
     */
    private fun countFeedbackTexts(): Int {
        return when {
            noticeIdExtra.isNullOrEmpty() -> 0
            else -> {
                val promotionInfo = PromotionRepository.findPromotionInfo(noticeIdExtra!!)
                var count = 0
                if (promotionInfo != null) {
                    if (!promotionInfo.condition!!.appraisetext.isNullOrEmpty()) {
                        count++
                    }
                    if (!promotionInfo.condition!!.sharetext.isNullOrEmpty()) {
                        count++
                    }
                }
                count
            }
        }
    }

    /**
     * A getter, so each timer tick asks PurchaseViewFactory for a fresh value instead of counting
     * down locally.
     */
    private val countdownSeconds: Long  // 倒计时的秒数
        get() = PurchaseViewFactory.getRemainingSeconds(noticeIdExtra)

    /**
     * Parses the cached coupon JSON and renders its price. When it has a list, the entry with the
     * highest integer price wins and the max-level badge is shown. The activity finishes when the
     * cache is empty or parsing yields null.
     */
    private fun loadCouponData() {
        val couponData by CacheValue(0, "1203", String())
        if (couponData.isNotEmpty()) {
            // Taken before currentCoupon is replaced; it is 0 on the first load, so no increase
            // label appears the first time.
            val oldPriceValue = currentCoupon?.price?.toIntOrNull() ?: 0
            currentCoupon = WelderexAppJsonApi.fromJson<GenCouponBean>(couponData)
            var isMaxLevel = false
            // 更新最高档位
            if (!currentCoupon?.list.isNullOrEmpty()) {
                // Non-numeric prices count as 0; for example, prices "10", "25" and "x" select the
                // "25" entry.
                currentCoupon = currentCoupon!!.list?.maxByOrNull {
                    val price = it.price
                    (price ?: "0").toIntOrNull() ?: 0
                } ?: currentCoupon!!.list?.firstOrNull()
                isMaxLevel = true
            }
            if (currentCoupon != null) {
                launch {
                    // 价格，有新老之分
                    val curPriceValue = currentCoupon?.price?.toIntOrNull() ?: 0
                    // The increase label appears only for a real rise over a non-zero previous
                    // price; old 10 and new 25 show 15, and the else branch uses setCurrentText
                    // instead.
                    if (oldPriceValue > 0 && curPriceValue - oldPriceValue > 0) {
                        binding.tvAppCouponPriceChange.setVisible(true)
                        binding.tvAppCouponPriceChange.text = getString(
                            R.string.hub_limit_time_purchase_price_increase,
                            curPriceValue - oldPriceValue
                        )
                        binding.tsAppCouponPrice.setText(
                            text2Html(
                                getString(
                                    R.string.hub_limit_time_purchase_price,
                                    currentCoupon!!.price ?: ""
                                )
                            )
                        )
                    } else {
                        binding.tsAppCouponPrice.setCurrentText(
                            text2Html(
                                getString(
                                    R.string.hub_limit_time_purchase_price,
                                    currentCoupon!!.price ?: ""
                                )
                            )
                        )
                    }
                    // When the coupon has no price, this falls back to the promotion's startprice.
                    binding.tvAppCouponPriceCountdownEnd.text = text2Html(
                        getString(
                            R.string.hub_limit_time_purchase_price,
                            currentCoupon?.price ?: promotionInfo!!.condition?.startprice ?: ""
                        )
                    )
                    // Whether orgprice is set chooses the format with or without the original
                    // price, and the same choice applies to both blocks.
                    val orgprice = promotionInfo!!.condition?.orgprice
                    if (orgprice.isNullOrEmpty()) {
                        binding.tvAppCouponPriceDetail.text = text2Html(
                            getString(
                                R.string.hub_limit_time_purchase_coupon_price,
                                currentCoupon?.price ?: promotionInfo!!.condition?.startprice ?: ""
                            )
                        )
                        binding.tvAppCouponPriceDetailCountdownEnd.text = text2Html(
                            getString(
                                R.string.hub_limit_time_purchase_coupon_price,
                                currentCoupon?.price ?: promotionInfo!!.condition?.startprice ?: ""
                            )
                        )
                    } else {
                        binding.tvAppCouponPriceDetail.text = text2Html(
                            getString(
                                R.string.hub_limit_time_purchase_coupon_price_with_original,
                                currentCoupon?.price ?: promotionInfo!!.condition?.startprice ?: "",
                                promotionInfo!!.condition?.orgprice ?: ""
                            )
                        )
                        binding.tvAppCouponPriceDetailCountdownEnd.text = text2Html(
                            getString(
                                R.string.hub_limit_time_purchase_coupon_price_with_original,
                                currentCoupon?.price ?: promotionInfo!!.condition?.startprice ?: "",
                                promotionInfo!!.condition?.orgprice ?: ""
                            )
                        )
                    }
                    // A discount of "0", or using up every chance, collapses the inflation section
                    // into the default layout.
                    if (currentCoupon?.discount == "0" || inflationCount >= maxInflationCount) {
                        applyDefaultLayout()
                    }
                    // The change label stays for 1.2 s; delay suspends only this coroutine, not
                    // the caller.
                    if (binding.tvAppCouponPriceChange.isVisible()) {
                        delay(1200)
                        binding.tvAppCouponPriceChange.setVisible(false)
                    }
                    // isMaxLevel is true only when the coupon was picked from a list.
                    binding.tvAppCouponPriceMax.setVisible(isMaxLevel)
                    binding.tvAppCouponPriceMaxCountdownEnd.setVisible(isMaxLevel)
                }
                // Reached only with a parsed coupon, which skips the finish below.
                return
            }
        }
        // Reached when the cache is empty or no coupon could be parsed.
        finish()
    }

    /**
     * Without a notice id nothing is wired and the activity finishes. The state restored here is
     * what onResume's refresh and inflateCoupon later read.
     */
    override fun setupViewsInternal() {
        if (noticeIdExtra.isNullOrEmpty()) {
            WelderexLogApi.eLog("[limit-time] $logTag->noticeId is empty")
            finish()
            return
        }
        // 读取已完成的任务和注水次数，券信息留后面读取
        val marketStatus by AppSetting("006743_$noticeIdExtra", false)
        marketDone = marketStatus
        val shareStatus by AppSetting("006744_$noticeIdExtra", false)
        shareDone = shareStatus
        val hasInflationCount by AppSetting("006745_$noticeIdExtra", 0)
        inflationCount = hasInflationCount

        // One side of each block is set from the shorter screen side minus 48dp and the other to
        // 0, leaving it to the constraints; for example, a 1080×2340 phone at density 3 gets a
        // width of 1080 - 144 = 936.
        val displayMetrics = resources.displayMetrics
        // 弹窗块
        binding.contentDialogBody.apply {
            val layoutParams = binding.contentDialogBody.layoutParams
            if (WelderexAppUiApi.isFoldingScreenDevice) {
                layoutParams.height = min(
                    displayMetrics.widthPixels,
                    displayMetrics.heightPixels
                ) - WelderexAppUiApi.dip2px(48f)
                layoutParams.width = 0
            } else if (WelderexAppUiApi.isTabletDevice) {
                // In landscape a tablet uses the shorter side; in portrait it is capped at 1440 px
                // before the margin is taken off.
                val wd = displayMetrics.widthPixels
                val hd = displayMetrics.heightPixels
                if (wd > hd) {
                    layoutParams.height = min(wd, hd) - WelderexAppUiApi.dip2px(48f)
                    layoutParams.width = 0
                } else {
                    layoutParams.height = min(1440, min(wd, hd)) - WelderexAppUiApi.dip2px(48f)
                    layoutParams.width = 0
                }
            } else {
                layoutParams.width = min(
                    displayMetrics.widthPixels,
                    displayMetrics.heightPixels
                ) - WelderexAppUiApi.dip2px(48f)
                layoutParams.height = 0

            }
            setLayoutParams(layoutParams)
        }
        // 倒计时结束后的弹窗块
        binding.contentDialogBodyCountdownEnd.apply {
            // The countdown-end block is capped at 1280 px on foldables and 960 px on tablets;
            // phones use the same width rule as the main block.
            val layoutParams = binding.contentDialogBodyCountdownEnd.layoutParams
            if (WelderexAppUiApi.isFoldingScreenDevice) {
                layoutParams.height = min(
                    1280,
                    min(displayMetrics.widthPixels, displayMetrics.heightPixels)
                ) - WelderexAppUiApi.dip2px(48f)
                layoutParams.width = 0
            } else if (WelderexAppUiApi.isTabletDevice) {
                layoutParams.height = min(
                    960,
                    min(displayMetrics.widthPixels, displayMetrics.heightPixels)
                ) - WelderexAppUiApi.dip2px(48f)
                layoutParams.width = 0
            } else {
                layoutParams.width = min(
                    displayMetrics.widthPixels,
                    displayMetrics.heightPixels
                ) - WelderexAppUiApi.dip2px(48f)
                layoutParams.height = 0
            }
            setLayoutParams(layoutParams)
        }
        binding.btnToBuy.setDebouncedClickListener {
            startPurchase()
        }
        // The label reflects whether any inflation has already been persisted for this promotion.
        binding.btnToBuy.setText(
            if (hasInflationCount > 0) R.string.hub_limit_time_purchase_action_buy_inflated
            else R.string.hub_limit_time_purchase_action_buy
        )
        binding.btnToBuyCountdownEnd.setDebouncedClickListener {
            startPurchase()
        }
        binding.btnToSwell.setDebouncedClickListener {
            showInflatedCoupon()
        }
        binding.btnToSwell.setVisible(false)
        // Opens the market listing, then marks and persists the task; isSelected tells onResume to
        // try an inflation when the user returns.
        binding.actionCouponInflatedFeedback.setDebouncedClickListener {
            EventTracker.getInstance().onEvent(String.format("app_13_%s_评论", noticeIdExtra))
            WelderexAppMarketApi.openMarket()
            marketDone = true
            AppSetting.put("006743_$noticeIdExtra", true)
            binding.actionCouponInflatedFeedback.isSelected = true
        }
        binding.actionCouponInflatedShare.setDebouncedClickListener {
            EventTracker.getInstance().onEvent(String.format("app_13_%s_分享", noticeIdExtra))
            // The share screen is reached through a custom action limited to this app's package.
            val intent = Intent()
            intent.setPackage(this.packageName)
            intent.action = "action.dict.app.share"
            startActivity(intent)
            shareDone = true
            AppSetting.put("006744_$noticeIdExtra", true)
            binding.actionCouponInflatedShare.isSelected = true
        }
        binding.btnCouponInflated.setDebouncedClickListener {
            inflateCoupon()
        }
        binding.btnToCancelCountdownEnd.setDebouncedClickListener {
            finish()
        }
        // On the countdown-end block the first close only asks for confirmation: it shows the
        // cancel button, hides this icon and retitles the block. On the main block it closes
        // directly.
        binding.ivClose.setDebouncedClickListener {
            EventTracker.getInstance().onEvent(String.format("app_13_%s_关闭", noticeIdExtra))
            if (binding.contentDialogBodyCountdownEnd.isVisible()) {
                binding.btnToCancelCountdownEnd.setVisible(true)
                binding.ivClose.setVisible(false)
                binding.tvCountdownEndTitle.text = getString(R.string.hub_limit_time_purchase_confirm_close)
                return@setDebouncedClickListener
            }
            finish()
        }
        PurchaseViewFactory.updateNoticeState(noticeIdExtra, 0)
    }

    /**
     * 无折扣或注水已达上限时的券栏布局
     */
    private fun applyDefaultLayout() {
        binding.contentToCouponInflated.setVisible(false)
        binding.btnToSwell.setVisible(false)
        binding.contentDialogBody.setBackgroundResource(R.drawable.hub_bg_limit_time_purchase_default)
        // The cast requires the body's parent to be a ConstraintLayout; the ratio comes from a
        // string resource, and the coupon info is pushed down to a vertical bias of 0.65.
        val layoutParams = binding.contentDialogBody.layoutParams as ConstraintLayout.LayoutParams
        layoutParams.dimensionRatio = getString(R.string.hub_limit_time_purchase_dialog_ratio)
        binding.contentDialogBody.layoutParams = layoutParams
        val layoutParams2 = binding.contentCouponInfo.layoutParams as ConstraintLayout.LayoutParams
        layoutParams2.verticalBias=0.65f
        binding.contentCouponInfo.layoutParams = layoutParams2
    }

    /**
     * 显示注水券栏
     */
    private fun showInflatedCoupon() {
        // Called from showCouponExposure and from the btnToSwell click.
        binding.contentToCouponInflated.setVisible(true)
        binding.btnToSwell.setVisible(false)
        binding.contentDialogBody.setBackgroundResource(R.drawable.hub_bg_limit_time_purchase_inflated)
    }

    /**
     * 启动倒计时
     */
    private fun startCountDown2() {
        WelderexLogApi.debug("[limit-time] $logTag", "startCountDown()")
        // Cancelling first means repeated resumes never leave two timers ticking.
        countdownTimer?.cancel()
        countdownTimer = null
        // With no time left at resume, the activity finishes at once instead of scheduling.
        if (countdownSeconds > 0) {
            // Ticks every 1000 ms starting immediately, on a named non-daemon timer thread.
            val timer = Timer("limited_time_purchase_timer", false)
            timer.scheduleAtFixedRate(object : TimerTask() {
                override fun run() {
                    // run executes on the timer thread: it calls finish directly, and the view
                    // updates are wrapped in launch.
                    val count = countdownSeconds
                    if (count <= 0) {
                        this@AppLimitTimePurchaseActivity.finish()
                        return
                    }
                    launch {
                        val timeStr = WelderexAppEnvApi.secondToTime(count.toInt())
                        binding.tvCountdown.text = text2Html(
                            getString(
                                R.string.hub_limit_time_purchase_countdown,
                                timeStr
                            )
                        )
                        if (binding.contentDialogBodyCountdownEnd.isVisible()) {
                            // Two parts are read as minutes and seconds with the hour set to "00",
                            // and three as hours, minutes and seconds; for example, "05:09"
                            // becomes 00/05/09, and any other shape leaves the fields unchanged.
                            val arr = timeStr.split(":")
                            if (arr.size == 2) {
                                binding.tvCountdownHour.text = "00"
                                binding.tvCountdownMinute.text = arr[0]
                                binding.tvCountdownSecond.text = arr[1]
                            } else if (arr.size == 3) {
                                binding.tvCountdownHour.text = arr[0]
                                binding.tvCountdownMinute.text = arr[1]
                                binding.tvCountdownSecond.text = arr[2]
                            }
                        }
                        // Checked on every tick, so the switch to the countdown-end block happens
                        // on the first tick below the threshold.
                        if (count < PurchaseViewFactory.getCountdownEndThreshold()) {
                            showCountdownEnd()
                        }
                    }
                }
            }, 0, 1000)
            countdownTimer = timer
        } else {
            finish()
        }
    }

    /**
     * Forwards the grant and notice id to the in-package purchase action, then closes this dialog.
     */
    private fun startPurchase() {
        EventTracker.getInstance().onEvent(String.format("app_13_%s_使用", noticeIdExtra))
        val intent = Intent()
        intent.setPackage(this.packageName)
        intent.action = "action.dict.purchase"
        intent.putExtra("extra_key_grant", grant)
        intent.putExtra("extra_key_nid", noticeIdExtra)
        startActivity(intent)
        finish()
    }

    /**
     * Rebuilds the task rows with "(1/1)" or "(0/1)" progress, shows the chances left, disables
     * finished actions and then reloads the coupon; for example, market done, share not done and 0
     * used shows 1.
     */
    private fun refreshCouponViews() {
        binding.tvCouponInflatedFeedback.text = text2Html(
            (promotionInfo!!.condition?.appraisetext
                ?: getString(R.string.hub_limit_time_purchase_feedback_default)) + "（" + (if (marketDone) 1 else 0) + "/1）"
        )
        binding.tvCouponInflatedShare.text = text2Html(
            (promotionInfo!!.condition?.sharetext
                ?: getString(R.string.hub_limit_time_purchase_share_default)) + "（" + (if (shareDone) 1 else 0) + "/1）"
        )
        val canUse = (if (marketDone) 1 else 0) + (if (shareDone) 1 else 0) - inflationCount
        binding.btnCouponInflated.text = text2Html(
            getString(R.string.hub_limit_time_purchase_action_inflate, canUse)
        )
        if (marketDone) {
            binding.actionCouponInflatedFeedback.text = getString(R.string.hub_limit_time_purchase_action_done)
            binding.actionCouponInflatedFeedback.isClickable = false
        }
        if (shareDone) {
            binding.actionCouponInflatedShare.text = getString(R.string.hub_limit_time_purchase_action_done)
            binding.actionCouponInflatedShare.isClickable = false
        }
        loadCouponData()
    }

    /**
     * 弹出阶梯券的弹窗
     */
    override fun showCouponExposure() {
        // Fills every text from promotionInfo.condition, or finishes when the notice id or the
        // promotion is missing.
        if (noticeIdExtra.isNullOrEmpty() || promotionInfo == null) {
            finish()
            return
        }
        EventTracker.getInstance().onEvent(String.format("app_13_%s_曝光", noticeIdExtra))
        // The countdown-end block is shown first, but the texts below are still filled for both
        // blocks.
        if (countdownEndExtra == true) {
            showCountdownEnd()
        }
        binding.tvCouponInflatedTip.text = text2Html(
            promotionInfo!!.condition?.dilatetext ?: " "
        )
        binding.tsAppCouponPrice.setText(
            text2Html(
                getString(
                    R.string.hub_limit_time_purchase_price,
                    promotionInfo!!.condition?.startprice ?: ""
                )
            )
        )
        if (promotionInfo!!.condition?.couponname.isNullOrEmpty()) {
            binding.tvCouponName.text = getString(R.string.hub_coupon_name_format, getString(R.string.hub_coupon_name_default))
            binding.tvCouponNameCountdownEnd.text = getString(R.string.hub_coupon_name_format, getString(R.string.hub_coupon_name_default))
        } else {
            binding.tvCouponName.text = promotionInfo!!.condition?.couponname
            binding.tvCouponNameCountdownEnd.text = promotionInfo!!.condition?.couponname
        }
        if (!promotionInfo!!.condition?.toptitle.isNullOrEmpty()) {
            // Literal backslash-n sequences in the configured title become real line breaks.
            binding.tvTopTitle.text = promotionInfo!!.condition?.toptitle?.replace("\\n", "\n")
        }
        if (promotionInfo!!.condition?.orgprice.isNullOrEmpty()) {
            binding.tvAppCouponPriceDetail.text = text2Html(
                getString(
                    R.string.hub_limit_time_purchase_coupon_price,
                    promotionInfo!!.condition?.startprice ?: ""
                )
            )
            binding.tvAppCouponPriceDetailCountdownEnd.text = text2Html(
                getString(
                    R.string.hub_limit_time_purchase_coupon_price,
                    promotionInfo!!.condition?.startprice ?: ""
                )
            )
        } else {
            binding.tvAppCouponPriceDetail.text = text2Html(
                getString(
                    R.string.hub_limit_time_purchase_coupon_price_with_original,
                    promotionInfo!!.condition?.startprice ?: "",
                    promotionInfo!!.condition?.orgprice ?: ""
                )
            )
            binding.tvAppCouponPriceDetailCountdownEnd.text = text2Html(
                getString(
                    R.string.hub_limit_time_purchase_coupon_price_with_original,
                    promotionInfo!!.condition?.startprice ?: "",
                    promotionInfo!!.condition?.orgprice ?: ""
                )
            )
        }
        binding.tvCouponInflatedFeedback.text = text2Html(
            (promotionInfo!!.condition?.appraisetext
                ?: getString(R.string.hub_limit_time_purchase_feedback_default)) + "（" + (if (marketDone) 1 else 0) + "/1）"
        )
        binding.actionCouponInflatedFeedback.text = text2Html(
            promotionInfo!!.condition?.appraisebutton
                ?: getString(R.string.hub_limit_time_purchase_action_feedback)
        )
        binding.tvCouponInflatedShare.text = text2Html(
            (promotionInfo!!.condition?.sharetext
                ?: getString(R.string.hub_limit_time_purchase_share_default)) + "（" + (if (shareDone) 1 else 0) + "/1）"
        )
        binding.actionCouponInflatedShare.text = text2Html(
            promotionInfo!!.condition?.sharebutton
                ?: getString(R.string.hub_limit_time_purchase_action_share)
        )
        // A task row is hidden when its text is empty, which matches how countFeedbackTexts counts
        // chances.
        binding.llCouponInflatedFeedback.setVisible(!promotionInfo!!.condition?.appraisetext.isNullOrEmpty())
        binding.llCouponInflatedShare.setVisible(!promotionInfo!!.condition?.sharetext.isNullOrEmpty())
        // The inflation section opens unless the countdown has ended and no inflated page was
        // requested.
        if (inflatedPageExtra == true || countdownEndExtra != true) {
            //弹出注水券弹窗
            showInflatedCoupon()
        }
    }

    /**
     * Checks the chances left, then requests a new coupon on the IO dispatcher, sending the cached
     * coupon's appcoupon and list. On success it increments and persists the count and refreshes
     * the views, which reloads the coupon from the cache.
     */
    private fun inflateCoupon() {
        launch {
            val doneCount = (if (marketDone) 1 else 0) + (if (shareDone) 1 else 0)
            val couponUseCount = doneCount - inflationCount
            // For example, two tasks done and two inflations used gives 0, which shows a toast and
            // sends no request.
            if (couponUseCount <= 0) {
                WelderexAppUiApi.showToast(R.string.hub_limit_time_purchase_no_inflation_chance)
                return@launch
            } else {
                showLoading(getString(R.string.title_loading), true)
                val bean = withContext(Dispatchers.IO) {
                    val couponData by CacheValue(0, "1203", String())
                    val couponBean = if (couponData.isNotEmpty()) WelderexAppJsonApi.fromJson<GenCouponBean>(couponData) else null
                    WelderexAppRequestApi.genCoupon(
                        noticeIdExtra!!,
                        grant ?: WelderexAppEnvApi.getAppMembershipGrant(),
                        couponBean?.appcoupon,
                        couponBean?.list,
                        true
                    )
                }
                dismissLoading()
                if (bean.isSuccess && bean.isCouponValid) {
                    WelderexAppUiApi.showToast(bean.msg ?: getString(R.string.hub_limit_time_purchase_status_inflation_success))
                    inflationCount += 1
                    AppSetting.put("006745_$noticeIdExtra", inflationCount)
                    binding.btnToBuy.setText(R.string.hub_limit_time_purchase_action_buy_inflated)
                    refreshCouponViews()
                    // The check uses the discount of the new response, not the cached coupon.
                    if (bean.discount == "0" || inflationCount >= maxInflationCount) {
                        applyDefaultLayout()
                    }
                } else {
                    // Shows the server message, or a generic failure text when the message is
                    // empty.
                    WelderexAppUiApi.showToast(if (bean.msg.isNullOrEmpty()) getString(R.string.hub_request_failed) else bean.msg)
                }
            }
        }
    }

    /**
     * 切换到倒计时结束后的弹窗块
     */
    private fun showCountdownEnd() {
        (binding.contentDialogBody).setVisible(false)
        (binding.contentDialogBodyCountdownEnd).setVisible(true)
    }

    /**
     * Stops ticking while in the background; onResume creates a new timer.
     */
    override fun onPause() {
        super.onPause()
        if (countdownTimer != null) {
            countdownTimer?.cancel()
            countdownTimer = null
        }
    }

    /**
     * The order is timer, then refresh, then inflation if a task action was clicked before
     * leaving; clearing the flags first keeps later resumes from requesting again.
     */
    override fun onResume() {
        super.onResume()
        startCountDown2()
        refreshCouponViews()
        if (binding.actionCouponInflatedFeedback.isSelected || binding.actionCouponInflatedShare.isSelected) {
            binding.actionCouponInflatedFeedback.isSelected = false
            binding.actionCouponInflatedShare.isSelected = false
            inflateCoupon()
        }
    }

    /**
     * The back key is consumed, so only the close, cancel or purchase buttons leave the dialog.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean = if (keyCode == KeyEvent.KEYCODE_BACK) {
        true
    } else {
        super.onKeyDown(keyCode, event)
    }

    companion object {
        // 外部跳转时 bundle 的 key 常量
        const val EXTRA_GRANT = "app_extra_grant"
        /**
         * The notice id is required; the countdown-end and inflated-page flags default to false
         * when missing.
         */
        const val EXTRA_PROMOTION_NOTICE_ID = "app_extra_promotion_notice_id"
        const val EXTRA_PROMOTION_COUNTDOWN_END = "app_extra_promotion_countdown_end"
        const val EXTRA_PROMOTION_COUNTDOWN_INFLATED_PAGE =
            "app_extra_promotion_countdown_inflated_page"
    }
}
