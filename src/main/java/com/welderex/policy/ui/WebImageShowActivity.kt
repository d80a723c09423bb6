/*
 * Shows a swipeable pager of images listed as strings in the launching intent, opened at a
 * requested index, with a circle indicator following the current page. initView must run before
 * initData, because initData fills the pager and indicator found there.
 */
package com.welderex.policy.ui

import androidx.viewpager.widget.ViewPager
import com.welderex.framework.base.AppBaseActivity
import com.welderex.viewpagerindicator.CirclePageIndicator
import welderex.hub.ImagePagerAdapter
import welderex.hub.R

class WebImageShowActivity : AppBaseActivity() {
    companion object {
        const val IMAGES_KEY = "extra_images"
        const val POSITION_KEY = "extra_postion"
    }

    private var viewPager: ViewPager? = null
    private var  pageIndicator: CirclePageIndicator? = null
    private var adapter : ImagePagerAdapter? = null

    override fun initData() {
        val list: java.util.ArrayList<String>? = intent.getStringArrayListExtra(IMAGES_KEY)
        // Defaults to the first page, and a negative position is skipped, so the pager stays on
        // its first page.
        val currentIndex = intent.getIntExtra(POSITION_KEY, 0)
        adapter = ImagePagerAdapter(this, list)
        viewPager?.adapter    = adapter
        if (currentIndex >= 0) {
            viewPager?.currentItem = currentIndex
        }
        // Bound after the adapter and current item are set, so it starts on that page.
        pageIndicator?.setViewPager(viewPager)
    }

    override fun initView() {
        viewPager  = findViewById<ViewPager>(R.id.view_pager)
        pageIndicator =findViewById<CirclePageIndicator>(R.id.page_indicator)
    }

    override fun getLayoutId(): Int = R.layout.activity_web_image_show
}
