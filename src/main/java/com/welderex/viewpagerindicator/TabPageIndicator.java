/*
 * Shows one tab per page of a ViewPager inside a horizontal scroll view and keeps the row in step
 * with the pager. setViewPager registers this view as the pager's page-change listener and builds
 * the tabs from the adapter's titles. After that, each onPageSelected restyles the tabs and posts
 * a scroll to the chosen one. A tab click sets the pager's current item, and the resulting page
 * change comes back through onPageSelected. Every pager callback is also passed on to the listener
 * given to setOnPageChangeListener.
 */
package com.welderex.viewpagerindicator;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

/**
 * A row of tabs titled by the pages of a ViewPager. Tapping a tab shows its page; the tab of the
 * current page is selected, bold and scrolled into the middle.
 */
public class TabPageIndicator extends HorizontalScrollView implements ViewPager.OnPageChangeListener {

    private final LinearLayout tabLayout;
    private ViewPager viewPager;
    private ViewPager.OnPageChangeListener listener;
    /**
     * Holds the pending centring scroll so that a newer selection can cancel it before it runs.
     */
    private Runnable tabSelector;

    public TabPageIndicator(Context context) {
        this(context, null);
    }

    public TabPageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
        // Few tabs share the whole width.
        setFillViewport(true);
        tabLayout = new LinearLayout(context);
        addView(tabLayout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public void setViewPager(ViewPager view) {
        // Passing the pager already followed returns at once, so the listener is not added twice
        // and the tabs are not rebuilt.
        if (viewPager == view) {
            return;
        }
        if (viewPager != null) {
            // Detach from the old pager first so that its page changes stop restyling these tabs.
            viewPager.removeOnPageChangeListener(this);
        }
        viewPager = view;
        viewPager.addOnPageChangeListener(this);
        buildTabs();
    }

    /**
     * The listener hears every page change of the pager the tabs follow.
     */
    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        this.listener = listener;
    }

    private void buildTabs() {
        tabLayout.removeAllViews();
        PagerAdapter adapter = viewPager.getAdapter();
        // A pager without an adapter gets an empty row, and a null title becomes an empty tab
        // text.
        int count = adapter == null ? 0 : adapter.getCount();
        for (int i = 0; i < count; i++) {
            CharSequence title = adapter.getPageTitle(i);
            addTab(i, title == null ? "" : title);
        }
        // The current page is marked right after building, so the row shows a selection before any
        // page change.
        selectTab(viewPager.getCurrentItem());
        requestLayout();
    }

    private void addTab(final int index, CharSequence title) {
        TextView tab = new TextView(getContext());
        tab.setText(title);
        tab.setGravity(Gravity.CENTER);
        tab.setSingleLine(true);
        // Padding is 12 dp left and right and half that top and bottom; at density 2.0 that gives
        // 24 px and 12 px.
        int padding = (int) (12 * getResources().getDisplayMetrics().density);
        tab.setPadding(padding, padding / 2, padding, padding / 2);
        tab.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // index is captured per tab, so each click moves the pager to that tab's own page.
                viewPager.setCurrentItem(index);
            }
        });
        tabLayout.addView(tab, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1));
    }

    private void selectTab(int index) {
        for (int i = 0; i < tabLayout.getChildCount(); i++) {
            TextView tab = (TextView) tabLayout.getChildAt(i);
            // When index is in range, exactly one tab is selected and bold. An out-of-range index
            // leaves every tab normal and scrolls nowhere.
            boolean selected = i == index;
            tab.setSelected(selected);
            tab.setTypeface(null, selected ? Typeface.BOLD : Typeface.NORMAL);
            if (selected) {
                scrollToTab(tab);
            }
        }
    }

    private void scrollToTab(final View tab) {
        if (tabSelector != null) {
            // Cancelling the pending scroll means rapid selections end centred on the last tab
            // only.
            removeCallbacks(tabSelector);
        }
        // Posted, so the tab has been laid out when its position is read.
        tabSelector = new Runnable() {
            @Override
            public void run() {
                // Centres the tab: with a 400 px view and a 100 px tab at left 300, the target is
                // 300 - 150 = 150. smoothScrollTo clamps targets past either end, so edge tabs
                // stop at the bound.
                smoothScrollTo(tab.getLeft() - (getWidth() - tab.getWidth()) / 2, 0);
                tabSelector = null;
            }
        };
        post(tabSelector);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        if (listener != null) {
            listener.onPageScrolled(position, positionOffset, positionOffsetPixels);
        }
    }

    @Override
    public void onPageSelected(int position) {
        // Tabs restyle before the outside listener hears of the change.
        selectTab(position);
        if (listener != null) {
            listener.onPageSelected(position);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        if (listener != null) {
            listener.onPageScrollStateChanged(state);
        }
    }
}
