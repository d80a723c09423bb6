/*
 * Shows one promotional image from a local file in a full-screen dialog, with the ad id and image
 * path passed in through the arguments set by newInstance. onCreate copies those arguments into
 * fields, setupViews wires the clicks, and loadAdImage decodes and sizes the image, then records
 * that the ad was shown. Tapping the image records a click, opens the promotion through
 * PurchaseViewFactory with onPromotionClick, and closes the dialog, while the close buttons only
 * close it. Each call to dismiss logs a close event, and the decoded bitmap is recycled once the
 * view is destroyed.
 */
package com.welderex.framework.repo.operation.widget

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import com.welderex.framework.api.WelderexAppFileApi
import com.welderex.framework.api.WelderexAppUiApi
import com.welderex.framework.base.AppBaseViewBindingDialogFragment
import com.welderex.framework.base.AppDispatcherActivity
import com.welderex.framework.repo.db.pojo.AppPromotionInfo
import com.welderex.log.api.WelderexLogApi
import welderex.hub.AppStrings
import welderex.hub.DialogAppAdBinding
import welderex.hub.EventTracker
import welderex.hub.PromotionRepository
import welderex.hub.PurchaseViewFactory

class AppAdDialogFragment : AppBaseViewBindingDialogFragment<DialogAppAdBinding>(), View.OnClickListener {

    private val isWearLazy = lazy { WelderexAppUiApi.isWearDevice }

    private val isWear by isWearLazy
    private var bitmap: Bitmap? = null
    private var adId: String? = null
    private var adImagePath: String? = null

    /**
     * Passed on to PurchaseViewFactory.openPromotion when the ad image is tapped, and it may be
     * null.
     */
    var onPromotionClick: ((View?, AppPromotionInfo) -> Unit)? = null

    companion object Factory {
        const val EXTRA_AD_ID = "extra_ad_id"
        const val EXTRA_AD_IMAGE_PATH = "extra_ad_image_path"

        fun newInstance(adId: String, adImagePath: String): AppAdDialogFragment {
            val f = AppAdDialogFragment()
            val b = Bundle()
            b.putString(EXTRA_AD_ID, adId)
            b.putString(EXTRA_AD_IMAGE_PATH, adImagePath)
            f.arguments = b
            return f
        }

        private val TAG: String by lazy { AppAdDialogFragment::class.java.simpleName }
    }

    /**
     * The fields are filled before super.onCreate runs. With no arguments both stay null, and
     * loadAdImage then treats the path as missing and dismisses.
     */
    override fun onCreate(bundle: Bundle?) {
        arguments?.let {
            adId = it.getString(EXTRA_AD_ID)
            adImagePath = it.getString(EXTRA_AD_IMAGE_PATH)
        }

        super.onCreate(bundle)
    }

    override fun getWindowParams(): Triple<Int, Int, Float> {
        return Triple(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, 0.7f)
    }

    override fun setupViews() {
        binding.fabClose.setOnClickListener(this)
        binding.fabCloseLandscape.setOnClickListener(this)
        binding.ivAd.setOnClickListener(this)

        // Wear devices and landscape screens use the landscape close button. Exactly one of the
        // two buttons is visible.
        if (isWear || WelderexAppUiApi.isScreenLandscape) {
            binding.fabClose.hide()
            binding.fabCloseLandscape.show()
        } else {
            binding.fabClose.show()
            binding.fabCloseLandscape.hide()
        }
    }

    /**
     * The bitmap is recycled only after the view that displayed it is gone. The field is then
     * cleared so the fragment holds no reference to the recycled bitmap.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        WelderexAppUiApi.recycleBitmap(bitmap)
        bitmap = null
    }

    override fun dismiss() {
        // The "app_03_" event is logged on every close, including the early dismissals from a
        // failed image load, with an empty string when the id is null.
        val adId = adId
        EventTracker.instance().logEvent("app_03_", adId.orEmpty())
        super.dismiss()
    }

    override fun loadAdImage() {
        // A null or empty path, a file that does not exist, or a detached activity ends the dialog
        // before any decoding is attempted.
        if (adImagePath.isNullOrEmpty() || !WelderexAppFileApi.isFileExist(adImagePath) || activity == null) {
            WelderexLogApi.eLog("${logTag()} ad adImagePath=$adImagePath activity=$activity file is not exist!")
            dismiss()
            return
        }

        // decodeFile yields null for an unreadable image, and the next step dismisses in that
        // case.
        bitmap = BitmapFactory.decodeFile(adImagePath)

        val b = bitmap ?: run {
            dismiss()
            return
        }

        // Tall images are limited to 2/3 of the screen height, others fill the width minus a margin
        val params = binding.ivAd.layoutParams
        val metrics = resources.displayMetrics
        // Cross-multiplying compares the image and screen aspect ratios without division. For a
        // 1000x2000 image on a 1080x1920 screen, 2000*1080 > 1000*1920, so the height becomes 1280
        // and the width 1000*1280/2000 = 640. Integer division truncates.
        if (b.height * metrics.widthPixels > b.width * metrics.heightPixels) {
            params.height = metrics.heightPixels * 2 / 3
            params.width = b.width * params.height / b.height
        } else {
            // Wear devices get no side margin. Elsewhere 40dp is taken from the screen width
            // before the height is scaled to match.
            params.width = metrics.widthPixels - WelderexAppUiApi.dip2px(if (isWear) 0F else 40F)
            params.height = b.height * params.width / b.width
        }

        binding.ivAd.layoutParams = params
        binding.ivAd.setImageBitmap(bitmap)
        WelderexLogApi.nLog("${logTag()}->updateOperationActivitiesShowTimes() nid=${adId}")

        // The show count and the "app_02_" event are recorded only after the image is actually
        // set. Every failure path above returns before this point.
        PromotionRepository.updateOperationActivitiesShowTimes(adId)
        val cAdId = adId.orEmpty()
        EventTracker.instance().logEvent("app_02_", cAdId)
    }

    override fun onClick(view: View?) {
        val c = view?.id
        if (c == AppStrings.id.ivAd) {
            WelderexLogApi.nLog("${logTag()}->updatePromotionClickTimes() nid=$adId")
            PromotionRepository.updatePromotionClickTimes(adId)

            EventTracker.instance().logEvent("app_04_", adId.orEmpty())
            // When no promotion info is found for the id, nothing is opened but the dialog still
            // closes. The activity is passed as null if it is not an AppDispatcherActivity.
            PromotionRepository.getPromotionInfo(adId)?.let {
                PurchaseViewFactory.openPromotion(activity as? AppDispatcherActivity, binding.ivAd, it, onPromotionClick)
            }
            dismiss()
        } else if (c == AppStrings.id.fabClose || c == AppStrings.id.fabCloseLandscape) {
            dismiss()
        }
    }
}
