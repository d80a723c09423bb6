/*
 * Builds promotion views from the stored promotion table and drives the limited-time offer flow.
 * refreshAllPromotions fetches notices on the calling thread and saves them through
 * PromotionRepository. It then fills the content, banner and popup containers, posting each UI
 * change to the activity's UI thread, and clicks and displays are counted in the repository.
 * shownNids is shared across threads under a lock and stops a popup from appearing twice until
 * resetPromotions clears it. Limited-time state lives in per-nid AppSetting keys: the start time,
 * the notice state, and whether the ending prompt has been shown.
 */
package welderex.hub

import android.app.Activity
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import com.welderex.framework.api.WelderexAppEnvApi
import com.welderex.framework.api.WelderexAppJsonApi
import com.welderex.framework.api.WelderexAppRequestApi
import com.welderex.framework.api.WelderexAppUiApi
import com.welderex.framework.base.AppBaseApplication
import com.welderex.framework.base.AppDispatcherActivity
import com.welderex.framework.repo.db.pojo.AppPromotionInfo
import com.welderex.framework.repo.network.constant.AppUrlConstant
import com.welderex.framework.repo.network.pojo.AppNoticeInfo
import com.welderex.framework.repo.network.pojo.GenCouponBean
import com.welderex.framework.repo.operation.widget.AppAdDialogFragment
import com.welderex.framework.ui.activity.AppLimitTimePurchaseActivity
import com.welderex.framework.ui.activity.AppWebPageActivity
import com.welderex.framework.ui.view.AppBannerPromotionView
import com.welderex.framework.ui.view.AppLimitedTimePurchaseView
import com.welderex.log.api.WelderexLogApi

/**
 * 运营推广的视图: 内容推广、横幅、弹窗、首页浮标, 以及限时优惠的倒计时视图
 *
 * 推广来自公告接口(notice.php), 保存在 PromotionRepository; 本次启动内已展示过的弹窗不再展示。
 */
class PurchaseViewFactory {

    companion object {

        private const val TAG = "PurchaseViewFactory"

        /**
         * 限时优惠剩余秒数低于此值时提示即将结束
         */
        private const val WARNING_THRESHOLD_SECONDS = 300L

        /**
         * Exposed only through getCountdownEndThreshold, with the same value as the warning
         * threshold.
         */
        private const val COUNTDOWN_END_THRESHOLD_SECONDS = 300L

        /**
         * Holds the nids of popups shown since launch. Every access is wrapped in synchronized,
         * because showPopupPromotion can run off the UI thread.
         */
        private val shownNids = HashSet<String>()

        /**
         * 推广点击的默认处理; 为空时按推广内容打开网页
         */
        private var promotionClickCallback: ((View?, AppPromotionInfo) -> Unit)? = null

        fun getPromotionClickCallback(): ((View?, AppPromotionInfo) -> Unit)? = promotionClickCallback

        /**
         * Loads every row and filters by type in memory, keeping the repository's
         * highest-weight-first order.
         */
        fun getPromotions(type: Int): List<AppPromotionInfo> =
            PromotionRepository.getAllPromotions()?.filter { it.type == type } ?: emptyList()

        private fun popupPromotions(): List<AppPromotionInfo> = PromotionRepository.getAllPromotions()
            ?.filter { it.type == AppPromotionInfo.AD_TYPE_POPUP || it.type == AppPromotionInfo.AD_TYPE_POPUP_ONLY_SHOW }
            ?: emptyList()

        fun resetPromotions() {
            synchronized(shownNids) { shownNids.clear() }
        }

        /**
         * The content view counts as visible whenever at least one notify-type promotion is
         * stored.
         */
        fun isContentViewVisible(): Boolean = getPromotions(AppPromotionInfo.AD_TYPE_NOTIFY).isNotEmpty()

        /**
         * 打开推广: 有回调时交给回调, 否则打开推广的网页
         */
        fun openPromotion(
            activity: AppDispatcherActivity?,
            view: View?,
            info: AppPromotionInfo,
            callback: ((View?, AppPromotionInfo) -> Unit)?
        ) {
            // A callback takes over entirely: no page is opened here, and the callback handles
            // navigation.
            if (callback != null) {
                callback(view, info)
                return
            }
            val click = info.push_click ?: return
            val url = click.url
            if (url.isNullOrEmpty()) return
            // Without an activity, the page is started from the application context, which is why
            // FLAG_ACTIVITY_NEW_TASK is added below.
            val context = activity ?: AppBaseApplication.application
            val intent = Intent(context, AppWebPageActivity::class.java).apply {
                putExtra(AppWebPageActivity.EXTRA_SHOW_URL, url)
                // The click's own title is used first, and the promotion title is the fallback.
                putExtra(AppWebPageActivity.EXTRA_SHOW_TITLE, click.title ?: info.title)
                putExtra(AppWebPageActivity.EXTRA_WEB_NID, info.nid)
                click.closeMode?.let { putExtra(AppWebPageActivity.EXTRA_CLOSE_MODE, it) }
                if (activity == null) addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            context.startActivity(intent)
        }

        /**
         * 从服务器取公告存入 PromotionRepository(在 IO 线程调用)
         */
        fun refreshNotices() {
            // This is a blocking request. Saving is gated on isSuccess, so a failed request leaves
            // the stored promotions unchanged.
            val bean = WelderexAppRequestApi.jsonBeanRequest<AppNoticeInfo>(AppUrlConstant.cmsHost, AppUrlConstant.noticePath) {
                it.put("atype", WelderexAppEnvApi.getAtypeId())
            }
            if (bean.isSuccess) {
                // A successful reply with no notices list saves an empty list, which clears the
                // table.
                PromotionRepository.saveAll(bean.notices ?: emptyList())
            }
        }

        /**
         * 从服务器取公告后刷新各位置的推广(在 IO 线程调用)
         */
        fun refreshAllPromotions(
            activity: AppDispatcherActivity,
            binder: ((View, AppPromotionInfo) -> Unit)?,
            promotionContainer: ViewGroup?,
            bannerContainer: ViewGroup?,
            popupContainer: ViewGroup?,
            contentView: View? = null,
            bottomView: View? = null
        ) {
            refreshNotices()
            // Visibility is computed on the calling thread before posting, so the database read
            // stays off the UI thread.
            val contentVisible = isContentViewVisible()
            activity.runOnUiThread {
                contentView?.visibility = if (contentVisible) View.VISIBLE else View.GONE
                bottomView?.visibility = if (contentVisible) View.VISIBLE else View.GONE
            }
            // Each show call reads the freshly saved table and posts its own UI update.
            showContentPromotion(activity, promotionContainer, binder)
            showBannerPromotion(activity, bannerContainer, binder)
            showPopupPromotion(activity, popupContainer, binder)
        }

        private fun showItems(
            activity: AppDispatcherActivity,
            container: ViewGroup?,
            binder: ((View, AppPromotionInfo) -> Unit)?,
            promotions: List<AppPromotionInfo>
        ) {
            container ?: return
            activity.runOnUiThread {
                // Old items are removed first, so repeated refreshes do not stack duplicate views.
                container.removeAllViews()
                for (info in promotions) {
                    val binding = BaseLayoutItemBannerPromotionBinding.inflate(LayoutInflater.from(activity), container, false)
                    binding.tvPromotionTime.visibility = View.GONE
                    WelderexAppUiApi.loadNetImage(binding.ivBanner, info.banner_img, 0)
                    // binder runs before the click listener is set, so any click listener the
                    // binder puts on the root is replaced.
                    binder?.invoke(binding.root, info)
                    binding.root.setOnClickListener {
                        PromotionRepository.updatePromotionClickTimes(info.nid)
                        openPromotion(activity, it, info, promotionClickCallback)
                    }
                    container.addView(binding.root)
                    // The show counter goes up once per item every time the container is rebuilt.
                    PromotionRepository.updateOperationActivitiesShowTimes(info.nid)
                }
                container.visibility = if (promotions.isEmpty()) View.GONE else View.VISIBLE
            }
        }

        /**
         * Only the highest-weight notify promotion is shown. An empty list adds nothing and hides
         * the container.
         */
        fun showContentPromotion(activity: AppDispatcherActivity, container: ViewGroup?, binder: ((View, AppPromotionInfo) -> Unit)?) =
            showItems(activity, container, binder, getPromotions(AppPromotionInfo.AD_TYPE_NOTIFY).take(1))

        fun showHomeOtherPromotion(activity: AppDispatcherActivity, container: ViewGroup?, binder: ((View, AppPromotionInfo) -> Unit)?) =
            showItems(activity, container, binder, getPromotions(AppPromotionInfo.AD_TYPE_HOME_FLOAT).take(1))

        fun showBannerPromotion(activity: AppDispatcherActivity, container: ViewGroup?, binder: ((View, AppPromotionInfo) -> Unit)?) {
            container ?: return
            // Banners are queried before posting. Unlike showItems, this path does not bump show
            // counts.
            val banners = getPromotions(AppPromotionInfo.AD_TYPE_BANNER)
            activity.runOnUiThread {
                container.removeAllViews()
                if (banners.isEmpty()) {
                    container.visibility = View.GONE
                    return@runOnUiThread
                }
                val banner = AppBannerPromotionView(activity)
                banner.setBannerClickListener(object : AppBannerPromotionView.BannerClickListener {
                    override fun onBannerClick(imageView: ImageView, info: AppPromotionInfo) {
                        PromotionRepository.updatePromotionClickTimes(info.nid)
                        openPromotion(activity, imageView, info, promotionClickCallback)
                    }
                })
                container.addView(banner)
                banner.submitPromotions(banners)
                // binder receives the same banner view once per promotion, after the promotions
                // have been submitted.
                banners.forEach { binder?.invoke(banner, it) }
                container.visibility = View.VISIBLE
            }
        }

        /**
         * 弹窗推广: 本次启动未展示过、未超过展示次数且有本地图片的第一个
         */
        fun showPopupPromotion(activity: AppDispatcherActivity, container: ViewGroup?, binder: ((View, AppPromotionInfo) -> Unit)?) {
            // Picks the first match in weight order. It needs a nid, a local image path, a
            // show_count below popup_limit and no display since launch. For example, a limit of 3
            // with a show_count of 3 is skipped, while a limit of 0 or less lets any count pass.
            val info = popupPromotions().firstOrNull {
                val limit = it.condition?.popup_limit ?: 0
                val nid = it.nid
                nid != null && !it.bannerFilePath.isNullOrEmpty() && (limit <= 0 || it.show_count < limit) &&
                    synchronized(shownNids) { nid !in shownNids }
            } ?: return
            // The nid is marked before posting, so it counts as shown even if the activity is
            // already finishing when the UI task runs.
            synchronized(shownNids) { shownNids.add(info.nid!!) }
            activity.runOnUiThread {
                if (activity.isFinishing) return@runOnUiThread
                val dialog = AppAdDialogFragment.newInstance(info.nid!!, info.bannerFilePath!!)
                // Adapts binder to the dialog's nullable-view callback. A null view skips the
                // binder, and with no binder the dialog's callback stays null.
                dialog.onPromotionClick = binder?.let { b -> { view: View?, promotion: AppPromotionInfo -> view?.let { b(it, promotion) } } }
                dialog.show(activity.supportFragmentManager, TAG)
                container?.visibility = View.VISIBLE
            }
        }

        /**
         * Uses the same popup selection with no container, so only the dialog appears.
         */
        fun showResumePromotion(activity: AppDispatcherActivity, binder: ((View, AppPromotionInfo) -> Unit)?) =
            showPopupPromotion(activity, null, binder)

        //region 限时优惠

        private fun startKey(nid: String) = "limited_time_start_$nid"

        /**
         * Each limited-time value has its own key suffixed with the nid. For example, nid "42"
         * gives limited_time_state_42.
         */
        private fun stateKey(nid: String) = "limited_time_state_$nid"

        private fun couponShownKey(nid: String) = "limited_time_coupon_shown_$nid"

        /**
         * 记录公告状态; 首次展示(0)时开始计时
         */
        fun updateNoticeState(nid: String?, state: Int) {
            if (nid.isNullOrEmpty()) return
            AppSetting.put(stateKey(nid), state)
            val start by AppSetting(startKey(nid), 0L)
            // The state is written on every call, but the start is written only when state is 0
            // and no start exists yet, so a later 0 keeps the first start. Server time is stored,
            // and remainingSeconds compares against server time as well.
            if (state == 0 && start == 0L) AppSetting.put(startKey(nid), WelderexAppEnvApi.getServertime())
        }

        /**
         * 限时优惠剩余秒数: 首次展示时间加上优惠券有效秒数(couponexpire)
         */
        fun remainingSeconds(nid: String?): Long {
            if (nid.isNullOrEmpty()) return 0
            val start by AppSetting(startKey(nid), 0L)
            // A missing nid, no recorded start, or a missing or non-numeric couponexpire each give
            // 0 seconds left.
            if (start == 0L) return 0
            val duration = PromotionRepository.getPromotionInfo(nid)?.condition?.couponexpire?.toLongOrNull() ?: return 0
            // start is in milliseconds and couponexpire is in seconds. For example, a start of
            // 1,000,000 ms, 600 s of duration and a server time of 1,300,000 ms give 1000 + 600 −
            // 1300 = 300 seconds. A passed deadline is clamped to 0.
            return (start / 1000 + duration - WelderexAppEnvApi.getServertime() / 1000).coerceAtLeast(0)
        }

        fun getRemainingSeconds(nid: String?): Long = remainingSeconds(nid)

        fun warningThresholdSeconds(): Long = WARNING_THRESHOLD_SECONDS

        fun getCountdownEndThreshold(): Long = COUNTDOWN_END_THRESHOLD_SECONDS

        /**
         * The page is always started from the application context, hence NEW_TASK. Both booleans
         * are passed through unchanged as extras.
         */
        private fun openLimitTimePurchase(nid: String, countdownEnd: Boolean, inflatedPage: Boolean) {
            val context = AppBaseApplication.application
            context.startActivity(Intent(context, AppLimitTimePurchaseActivity::class.java).apply {
                putExtra(AppLimitTimePurchaseActivity.EXTRA_PROMOTION_NOTICE_ID, nid)
                putExtra(AppLimitTimePurchaseActivity.EXTRA_PROMOTION_COUNTDOWN_END, countdownEnd)
                putExtra(AppLimitTimePurchaseActivity.EXTRA_PROMOTION_COUNTDOWN_INFLATED_PAGE, inflatedPage)
                addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            })
        }

        /**
         * @param show true: 即将结束, 打开一次结束提示; false: 用户要更多优惠, 打开优惠页
         */
        fun updateCouponState(nid: String?, show: Boolean) {
            if (nid.isNullOrEmpty()) return
            if (show) {
                // The persisted flag limits the ending prompt to one opening per nid for as long
                // as the flag stays set.
                val shown by AppSetting(couponShownKey(nid), false)
                if (shown) return
                AppSetting.put(couponShownKey(nid), true)
                openLimitTimePurchase(nid, countdownEnd = true, inflatedPage = false)
            } else {
                // The false path opens the page on every call, with no once-only check.
                openLimitTimePurchase(nid, countdownEnd = false, inflatedPage = true)
            }
        }

        private fun currentCoupon(): GenCouponBean? {
            // An empty stored value means there is no current coupon.
            val couponData by CouponJsonProperty(0, "1203", "")
            if (couponData.isEmpty()) return null
            val bean = WelderexAppJsonApi.fromJson<GenCouponBean>(couponData)
            // If the parsed bean carries a non-empty list, the list's first entry is the current
            // coupon. Otherwise the bean itself is.
            return if (!bean?.list.isNullOrEmpty()) bean?.list?.firstOrNull() else bean
        }

        fun createLimitedTimePurchaseView(activity: AppDispatcherActivity): AppLimitedTimePurchaseView? {
            // The view is added at wrap-content size on top of the activity's content frame. null
            // is returned when that frame is not found.
            val content = activity.findViewById<ViewGroup>(android.R.id.content) ?: return null
            val view = AppLimitedTimePurchaseView(activity)
            content.addView(view, FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT))
            return view
        }

        /**
         * 限时优惠倒计时(后台任务): 到期后清除优惠券
         */
        fun countDownLimitedTime(activity: Activity?, background: Boolean) {
            // With no coupon or no coupon nid the task ends early. activity and background are
            // used only in the log line.
            val nid = currentCoupon()?.nid ?: return
            val left = remainingSeconds(nid)
            WelderexLogApi.dLog("[limit-time] countDownLimitedTime() nid=$nid left=$left background=$background activity=$activity")
            // Once no time is left, the stored coupon value is emptied, so currentCoupon returns
            // null from then on.
            if (left <= 0) ConfigStore.put(0, "1203", "")
        }

        /**
         * 延时展示限时优惠页(后台任务)
         */
        fun showDelayedPurchaseView(show: Boolean) {
            if (!show) return
            // Only the highest-weight discount-purchase promotion is considered.
            val info = getPromotions(AppPromotionInfo.AD_TYPE_DISCOUNT_PURCHASE).firstOrNull() ?: return
            val nid = info.nid ?: return
            // The page opens only while no state has been recorded for the nid. -1 is the default
            // read when the key is absent.
            val state by AppSetting(stateKey(nid), -1)
            if (state < 0) openLimitTimePurchase(nid, countdownEnd = false, inflatedPage = false)
        }

        //endregion
    }
}
