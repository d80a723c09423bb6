/*
 * Builds a new full-size ImageView for each page and fills it through WelderexAppUiApi with that
 * page's address and a fallback drawable. destroyItem removes the same view again, because
 * instantiateItem returns the view itself as the page key that isViewFromObject compares.
 */
package welderex.hub

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.viewpager.widget.PagerAdapter
import com.welderex.framework.api.WelderexAppUiApi

/**
 * One page per image address, each image loaded from the network into a page-sized view.
 */
class ImagePagerAdapter(private val context: Context, private val images: List<String>?) : PagerAdapter() {

    /**
     * A null list shows no pages.
     */
    override fun getCount(): Int = images?.size ?: 0

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val imageView = ImageView(context)
        imageView.scaleType = ImageView.ScaleType.FIT_CENTER
        // A null list never reaches here, as getCount is then 0 and the pager asks for no
        // position.
        WelderexAppUiApi.loadNetImage(imageView, images?.get(position), R.drawable.app_im_image)
        container.addView(imageView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        return imageView
    }

    override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
        container.removeView(`object` as View)
    }

    override fun isViewFromObject(view: View, `object`: Any): Boolean = view === `object`
}
