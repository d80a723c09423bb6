/*
 * Reads the promotion rows of the hub database to drive the home screen red dot and the side menu
 * banner. isEnabled and hasNew report whether any row still has show_count 0. loadPromotions turns
 * each row's JSON data into a promotion, highest weight first. showPromotion loads them on the
 * calling thread and then fills the banner container on the UI thread. instance, flags and current
 * all refer to this same object.
 */
package welderex.hub

import android.content.Intent
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import com.welderex.framework.api.WelderexAppEnvApi
import com.welderex.framework.api.WelderexAppJsonApi
import com.welderex.framework.base.AppDispatcherActivity
import com.welderex.framework.repo.db.pojo.AppPromotionInfo
import com.welderex.framework.repo.operation.widget.AppPromotionPageActivity
import com.welderex.framework.ui.view.AppBannerPromotionView

/**
 * The flags behind the red dot of the home screens and the promotions of the side menu; the
 * promotions are those of the hub database's table_operation_ad_info.
 */
object AppFlags {

    private const val TAG = "AppFlags"

    @JvmField
    val instance: AppFlags = this

    @JvmField
    val flags: AppFlags = this

    @JvmField
    val current: AppFlags = this

    /**
     * A promotion not shown yet.
     */
    fun isEnabled(): Boolean {
        // No database gives false, the same as no unshown promotions.
        val db = DatabaseUtil.getDatabase() ?: return false
        var count = 0
        try {
            DatabaseUtil.safeQuery(db.rawQuery("SELECT count(*) FROM table_operation_ad_info WHERE show_count = 0", null)) {
                if (it.moveToFirst()) {
                    count = it.getInt(0)
                }
            }
        } catch (e: Exception) {
            Logger.exception(TAG, e)
        }
        return count > 0
    }

    fun hasNew(): Boolean = isEnabled()

    /**
     * True until the user has agreed to the protocol.
     */
    fun needUserPolicy(): Boolean = !WelderexAppEnvApi.isAgreeWelderexProtocol()

    private fun loadPromotions(): List<AppPromotionInfo> {
        val list = ArrayList<AppPromotionInfo>()
        val db = DatabaseUtil.getDatabase() ?: return list
        try {
            DatabaseUtil.safeQuery(db.rawQuery("SELECT data FROM table_operation_ad_info ORDER BY weight DESC", null)) {
                while (it.moveToNext()) {
                    // A row whose data gives null from fromJson is skipped; the other rows are
                    // kept.
                    WelderexAppJsonApi.fromJson<AppPromotionInfo>(it.getString(0))?.let { info -> list.add(info) }
                }
            }
        } catch (e: Exception) {
            // An error stops the loop; promotions read before it are still returned.
            Logger.exception(TAG, e)
        }
        return list
    }

    /**
     * Shows the promotions as a banner in the banner container; without promotions the containers
     * stay hidden. Without a listener a tap opens the promotion's page.
     */
    fun showPromotion(
        activity: AppDispatcherActivity,
        bannerContainer: FrameLayout?,
        bannerListener: AppBannerPromotionView.BannerClickListener?,
        appContainer: FrameLayout?,
        appListener: AppBannerPromotionView.BannerClickListener?
    ) {
        // Loaded before runOnUiThread, so the database read happens on the caller's thread and
        // only the view changes run on the UI thread.
        val promotions = loadPromotions()
        activity.runOnUiThread {
            // appContainer is hidden on every call, before the banner container is checked.
            appContainer?.visibility = View.GONE
            if (bannerContainer == null) {
                return@runOnUiThread
            }
            // Clears the previous banner so that repeated calls show one banner, not several.
            bannerContainer.removeAllViews()
            if (promotions.isEmpty()) {
                bannerContainer.visibility = View.GONE
                return@runOnUiThread
            }
            val banner = AppBannerPromotionView(activity)
            // The default listener records the click for the promotion's nid, then opens its page
            // with that nid and the notice action.
            banner.setBannerClickListener(bannerListener ?: object : AppBannerPromotionView.BannerClickListener {
                override fun onBannerClick(imageView: ImageView, info: AppPromotionInfo) {
                    PromotionRepository.updatePromotionClickTimes(info.nid)
                    activity.startActivity(Intent(activity, AppPromotionPageActivity::class.java)
                        .putExtra(AppPromotionPageActivity.EXTRA_NOTICE_ID, info.nid)
                        .putExtra(AppPromotionPageActivity.EXTRA_ACTION, AppPromotionInfo.ACTION_NOTICE_DATA))
                }
            })
            bannerContainer.addView(banner)
            banner.submitPromotions(promotions)
            bannerContainer.visibility = View.VISIBLE
        }
    }
}
