package com.welderex.framework.ui.activity

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.viewpager.widget.PagerAdapter
import com.welderex.framework.api.WelderexAppFileApi
import com.welderex.framework.api.WelderexAppUiApi
import com.welderex.framework.base.AppBaseApplication
import com.welderex.framework.base.AppBaseViewBindingActivity
import com.welderex.framework.repo.extension.setVisible
import com.welderex.image.zoom.ui.WelderexZoomImageView
import com.welderex.log.api.WelderexLogApi
import welderex.hub.AppImageShowBinding
import welderex.hub.R
import java.io.Serializable

class AppImageShowActivity : AppBaseViewBindingActivity<AppImageShowBinding>() {
    companion object {
        /**
         * Intent key whose value must be a serializable ArrayList of AppImageInfo; initViews reads
         * it once and hands it to the adapter.
         */
        const val EXTRA_IMAGES = "app_extra_images"
    }

    /**
     * The prefix of path chooses how a page loads. touchDisappear takes effect only on pages that
     * do not get zoom set up.
     */
    data class AppImageInfo(var path: String?, val touchDisappear: Boolean) : Serializable

    private var adapter: ImagePagerAdapter? = null
    /**是横屏状态*/
    private var landscape: Boolean = false
    /**key是图片文件的本机路径*/
    private val bitmapCache by lazy { HashMap<String, Bitmap>() }
    /**
     * The screen size is read once. It serves both the orientation check and the per-image maximum
     * zoom ratio.
     */
    private val screenWidth by lazy { WelderexAppUiApi.getScreenWidth(AppBaseApplication.application, false) }
    private val screenHeight by lazy { WelderexAppUiApi.getScreenHeight(AppBaseApplication.application, false) }

    override fun onReady() {
    }

    override fun initViews() {
        // The adapter must exist before setImages is called below, or the images would be dropped
        // by the safe call.
        adapter= ImagePagerAdapter(this)
        binding.viewPager.adapter = adapter
        //检查当前的屏幕尺寸是横屏还是竖屏
        landscape = screenWidth > screenHeight
        // Landscape shows ivImageBack and portrait shows ivClose, so exactly one close control is
        // visible unless the wear check below hides both.
        binding.ivImageBack.setVisible(landscape)
        binding.ivClose.setVisible(!landscape)
        if (WelderexAppUiApi.isWearDevice) {
            //如果是智能手表，则隐藏所有按钮
            binding.ivImageBack.setVisible(false)
            binding.ivClose.setVisible(false)
        }
        //点击返回或关闭按钮时关闭当前界面
        binding.ivImageBack.setOnClickListener {
            finish()
        }
        binding.ivClose.setOnClickListener {
            finish()
        }
        (intent.getSerializableExtra(EXTRA_IMAGES) as? ArrayList<AppImageInfo>).let { imageInfos ->
            adapter?.setImages(imageInfos)
            // The indicator appears only for two or more images. A null or one-item list hides it,
            // and setViewPager is then never called.
            if (imageInfos==null || imageInfos.isEmpty() || imageInfos.size < 2) {
                binding.indicator.setVisibility(View.GONE)
            } else {
                binding.indicator.setVisibility(View.VISIBLE)
                binding.indicator.setViewPager(binding.viewPager)
            }
        }
    }

    override fun onDestroy() {
        // Cached bitmaps are recycled before the cache is cleared, so no page may draw them after
        // this point.
        if(bitmapCache.size>0) {
            bitmapCache.entries.forEach {
                WelderexAppUiApi.recycleBitmap(it.value)
            }
        }
        bitmapCache.clear()
        super.onDestroy()
    }

    inner class ImagePagerAdapter(private val context: Context) : PagerAdapter() {
        private var images:List<AppImageInfo>? = null
        /**
         * This is a var shared by every page: instantiateItem raises it when a decoded image is
         * larger than the screen by more than the current factor, and it is never lowered.
         */
        private var maxScale = 3.0f//最大缩放系数
        private val minScale = 1.0f//最小缩放系数
        private val zoomStep = 0.5f//缩放步进

        private fun zoomIn2(zoomImageView:WelderexZoomImageView, adapter:ImagePagerAdapter, activity:AppImageShowActivity, zoomIn:ImageView, zoomOut:ImageView, v:View) {
            ///注意：setScale是设置缩放系数大小
            zoomImageView.setScale((zoomImageView.scale+adapter.zoomStep).coerceAtMost(zoomImageView.maximumScale))
            WelderexLogApi.error(activity.logTag(), "zoomImageView->zoomIn() scale=${zoomImageView.scale}")
            // Buttons are re-enabled from the current scale against the adapter limits; zoom in stays
            // enabled while the scale is at or below maxScale, zoom out while it is above 1.0.
            zoomIn.setEnabled(zoomImageView.scale<=adapter.maxScale)
            zoomOut.setEnabled(zoomImageView.scale>adapter.minScale)
        }

        /**
         * Lowers the scale by zoomStep, floored at minScale. For example, 1.3 becomes 1.0 rather
         * than 0.8, after which zoom out is disabled.
         */
        private fun zoomOut2(zoomImageView:WelderexZoomImageView, adapter:ImagePagerAdapter, activity:AppImageShowActivity, zoomIn:ImageView, zoomOut:ImageView, v:View) {
            ///注意：setScale是设置缩放系数大小
            zoomImageView.setScale((zoomImageView.scale-adapter.zoomStep).coerceAtLeast(adapter.minScale))
            WelderexLogApi.error(activity.logTag(), "zoomImageView->zoomOut() scale=${zoomImageView.scale}")
            zoomIn.setEnabled(zoomImageView.scale<=adapter.maxScale)
            zoomOut.setEnabled(zoomImageView.scale>adapter.minScale)
        }

        /**缩放系数变化回调*/
        private fun onScaleChanged(activity:AppImageShowActivity, zoomImageView:WelderexZoomImageView, zoomIn:ImageView, adapter:ImagePagerAdapter, zoomOut:ImageView, scale:Float, focusX:Float, focusY:Float) {
            // Ignores the reported scale and focus; button state is recomputed from the current
            // scale the same way as the zoom buttons.
            WelderexLogApi.error(activity.logTag(), "zoomImageView->onScaleChange() scale=${zoomImageView.scale}")
            zoomIn.setEnabled(zoomImageView.scale<=adapter.maxScale)
            zoomOut.setEnabled(zoomImageView.scale>adapter.minScale)
        }

        /**
         * Replacing the list and notifying makes getCount and instantiateItem use the new entries.
         */
        fun setImages(imgs: List<AppImageInfo>?) {
            images = imgs
            notifyDataSetChanged()
        }

        @SuppressLint("ClickableViewAccessibility")
        override fun instantiateItem(container: ViewGroup, position: Int): Any {
            // A fresh page is inflated for every instantiation. Only local-file bitmaps are
            // reused, through bitmapCache.
            val view: View = View.inflate(context, R.layout.app_image_show_item, null)
            val zoomImageView: WelderexZoomImageView =
                view.findViewById<View>(R.id.ivShowPhoto) as WelderexZoomImageView
            val zoomLinear: LinearLayout = view.findViewById<View>(R.id.zoomLinear) as LinearLayout
            val zoomIn: ImageView = view.findViewById<View>(R.id.ivZoomIn) as ImageView
            val zoomOut: ImageView = view.findViewById<View>(R.id.ivZoomOut) as ImageView
            images?.get(position)?.also { info ->
                var bitmap: Bitmap? = null
                if (info.path?.startsWith("https://") == true) {
                    //从网络上加载图片
                    WelderexAppUiApi.loadNetImage(zoomImageView, info.path, R.drawable.app_im_image)
                } else if (info.path?.startsWith("content://") == true) {
                    //内容提供器文件地址
                    WelderexAppUiApi.loadFileImage(zoomImageView, info.path, R.drawable.app_im_image)
                } else if (WelderexAppFileApi.isFileExist(info.path)) {
                    //本地地址
                    if (bitmapCache.containsKey(info.path)) {
                        // A cache hit skips both decoding and the maxScale update, since that
                        // update already ran when the bitmap was first decoded.
                        bitmap = bitmapCache[info.path]
                    } else {
                        bitmap = BitmapFactory.decodeFile(info.path)
                        bitmap?.also { b ->
                            val widthRatio = b.width.toFloat() / screenWidth
                            val heightRatio = b.height.toFloat() / screenHeight
                            // Example: a 4000x3000 bitmap on a 1080x1920 screen gives widthRatio
                            // 3.70 and heightRatio 1.56, so tempMaxScale 3.70 exceeds 3.0 and
                            // becomes maxScale.
                            val tempMaxScale=widthRatio.coerceAtLeast(heightRatio)
                            if ( tempMaxScale > maxScale) {
                                maxScale = tempMaxScale
                                WelderexLogApi.nLog("${logTag()}->adapter MAXIMUM_SCALE=$maxScale")
                            }
                            // Only successful decodes are cached, so a path that failed to decode
                            // is decoded again the next time its page is created.
                            bitmapCache[info.path!!] = b
                        }
                    }
                    if (bitmap == null) {
                        // A local file that exists but cannot be decoded shows the same
                        // placeholder used by the network and content loaders.
                        zoomImageView.setImageResource(R.drawable.app_im_image)
                    } else {
                        zoomImageView.setImageBitmap(bitmap)
                    }
                } else {
                    // A path that is not https or content and whose file does not exist leaves the
                    // page blank.
                    zoomImageView.setImageBitmap(null)
                }
                // count is this adapter's getCount. bitmap is non-null only on the local-file
                // branch, so network and content images never get zoom.
                if(count==1 && !WelderexAppUiApi.isWearDevice) {
                    //只有一张图片，且不是手表应用，才能支持放大缩小功能
                    if(bitmap!=null) {
                        zoomImageView.setZoomable(true)
                        zoomImageView.setAllowParentInterceptOnEdge(false)
                        // With the default maxScale of 3.0, the levels passed are 1.0, 0.75, 1.5
                        // and 6.0.
                        zoomImageView.setScaleLevels(minScale, maxScale / 4, maxScale / 2, maxScale * 2)
                        // The click listener is cleared on the zoomable page, and no
                        // touch-to-close listener is set on it.
                        zoomImageView.setOnClickListener(null)
                        // Zoom buttons show only in landscape, but pinch zoom stays enabled in
                        // portrait too.
                        zoomLinear.setVisible(landscape)
                        // The initial button state uses the same rule as zoomIn2, zoomOut2 and
                        // onScaleChanged, so every path keeps the buttons consistent.
                        zoomIn.setEnabled(zoomImageView.scale<=maxScale)
                        zoomOut.setEnabled(zoomImageView.scale>minScale)
                        zoomIn.setOnClickListener {
                            v->zoomIn2(zoomImageView, this, this@AppImageShowActivity, zoomIn, zoomOut, v)
                        }
                        zoomOut.setOnClickListener {
                                v->zoomOut2(zoomImageView, this, this@AppImageShowActivity, zoomIn, zoomOut, v)
                        }
                        zoomImageView.setOnScaleChangeListener { scale: Float, focusX: Float, focusY: Float ->
                            onScaleChanged(this@AppImageShowActivity, zoomImageView, zoomIn, this, zoomOut, scale, focusX, focusY)
                        }
                    }//if(bitmap!=null)
                } else {
                    zoomImageView.setZoomable(false)
                    zoomLinear.setVisible(false)
                    // Pages without zoom close the activity on release only when touchDisappear is
                    // set. Otherwise any earlier touch listener is cleared.
                    zoomImageView.setOnTouchListener(if(info.touchDisappear) TouchDisappearListener(this@AppImageShowActivity) else null)
                }
            }
            // The inflated view itself is returned as the page key, which isViewFromObject
            // compares and destroyItem casts back to a View to remove.
            container.addView(view, 0)
            return view
        }

        override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
            container.removeView(`object` as View)
        }

        override fun getCount(): Int {
            return images?.size ?: 0
        }

        override fun isViewFromObject(view: View, `object`: Any): Boolean {
            return view == `object`
        }

        inner class TouchDisappearListener(private val activity: AppImageShowActivity) : View.OnTouchListener {
            /**
             * Every non-UP event returns true, so the page consumes the whole gesture. Only
             * ACTION_UP finishes the activity.
             */
            override fun onTouch(v: View?, event: MotionEvent?): Boolean {
                if (event?.action == MotionEvent.ACTION_UP) {
                    activity.finish()
                    return false
                }
                return true
            }
        }
    }
}
