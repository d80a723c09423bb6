/*
 * Reads the page count from the attached ViewPager's adapter and draws one ring per page, plus a
 * fill circle whose position comes from the pager's scroll callbacks. setViewPager registers this
 * view as the listener and must be called before anything is drawn; without a pager or adapter the
 * count is 0 and onDraw draws nothing. onMeasure and onDraw use the same row geometry, so the
 * measured width fits the drawn row exactly.
 */
package com.welderex.viewpagerindicator;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

/**
 * One circle per page of a ViewPager in a centred row; a filled circle follows the current page
 * while the pager scrolls.
 */
public class CirclePageIndicator extends View implements ViewPager.OnPageChangeListener {

    private final Paint pagePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Held in pixels; setRadius also takes pixels, unlike the dp-based default.
     */
    private float radius;
    private ViewPager viewPager;
    /**
     * currentPage plus pageOffset is the fill circle's position in page units; 1.5 means midway
     * between the second and third page.
     */
    private int currentPage;
    private float pageOffset;
    /**
     * Tracked so onPageSelected can tell a settled pager from one that is still scrolling.
     */
    private int scrollState = ViewPager.SCROLL_STATE_IDLE;

    public CirclePageIndicator(Context context) {
        this(context, null);
    }

    public CirclePageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        // Defaults: transparent page circles with a light grey 1dp ring, white fill, 3dp radius.
        pagePaint.setStyle(Paint.Style.FILL);
        // Alpha 0 makes onDraw skip the page fill entirely.
        pagePaint.setColor(0x00000000);
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setColor(0xFFDDDDDD);
        strokePaint.setStrokeWidth(density);
        fillPaint.setStyle(Paint.Style.FILL);
        fillPaint.setColor(0xFFFFFFFF);
        radius = 3 * density;
    }

    public void setFillColor(int fillColor) {
        fillPaint.setColor(fillColor);
        invalidate();
    }

    public void setPageColor(int pageColor) {
        pagePaint.setColor(pageColor);
        invalidate();
    }

    public void setStrokeColor(int strokeColor) {
        strokePaint.setColor(strokeColor);
        invalidate();
    }

    public void setStrokeWidth(float strokeWidth) {
        strokePaint.setStrokeWidth(strokeWidth);
        invalidate();
    }

    public void setRadius(float radius) {
        this.radius = radius;
        // The view's size depends on the radius, so a new layout is requested as well as a redraw.
        requestLayout();
        invalidate();
    }

    public void setViewPager(ViewPager view) {
        // Re-attaching the same pager would register the listener twice.
        if (viewPager == view) {
            return;
        }
        if (viewPager != null) {
            viewPager.removeOnPageChangeListener(this);
        }
        viewPager = view;
        viewPager.addOnPageChangeListener(this);
        // Starts from the pager's current item with no offset, so the fill circle is right before
        // any scroll callback.
        currentPage = viewPager.getCurrentItem();
        pageOffset = 0;
        requestLayout();
        invalidate();
    }

    private int getPageCount() {
        PagerAdapter adapter = viewPager == null ? null : viewPager.getAdapter();
        return adapter == null ? 0 : adapter.getCount();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int count = getPageCount();
        if (count == 0) {
            return;
        }
        // Centres are three radii apart, so the gap between two circles is one radius.
        float distance = radius * 3;
        // For 3 pages at radius 3, distance is 9 and the row width is 2*9+6=24.
        float rowWidth = (count - 1) * distance + 2 * radius;
        float available = getWidth() - getPaddingLeft() - getPaddingRight();
        // Centres the row: with 100 px available and no padding, the first centre is
        // (100-24)/2+3=41, then 50 and 59. A row wider than the space starts left of the padding.
        float firstX = getPaddingLeft() + (available - rowWidth) / 2f + radius;
        float centerY = getPaddingTop() + radius;

        float strokeWidth = strokePaint.getStrokeWidth();
        // The ring shrinks by half its stroke so its outer edge stays at radius; radius 6 with
        // stroke 2 draws at 5, covering 4 to 6.
        float pageRadius = strokeWidth > 0 ? radius - strokeWidth / 2f : radius;
        for (int i = 0; i < count; i++) {
            float x = firstX + i * distance;
            if (pagePaint.getAlpha() > 0) {
                canvas.drawCircle(x, centerY, pageRadius, pagePaint);
            }
            if (strokeWidth > 0) {
                canvas.drawCircle(x, centerY, pageRadius, strokePaint);
            }
        }
        // The fill uses the full radius and moves between centres; page 1 with offset 0.5 in the
        // example above sits at 41+1.5*9=54.5.
        canvas.drawCircle(firstX + (currentPage + pageOffset) * distance, centerY, radius, fillPaint);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int count = getPageCount();
        // count*2r+(count-1)*r equals onDraw's row width, so 3 pages at radius 3 give 24; the
        // added 1 covers the truncation to int.
        int desiredWidth = (int) (getPaddingLeft() + getPaddingRight() + count * 2 * radius + (count - 1) * radius + 1);
        int desiredHeight = (int) (getPaddingTop() + getPaddingBottom() + 2 * radius + 1);
        setMeasuredDimension(resolveSize(desiredWidth, widthMeasureSpec), resolveSize(desiredHeight, heightMeasureSpec));
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // While a swipe is under way, position is the left-hand page and positionOffset is the
        // fraction, 0 to 1, toward the next page.
        currentPage = position;
        pageOffset = positionOffset;
        invalidate();
    }

    @Override
    public void onPageSelected(int position) {
        // While the pager scrolls, onPageScrolled already moves the fill circle.
        if (scrollState == ViewPager.SCROLL_STATE_IDLE) {
            currentPage = position;
            pageOffset = 0;
            invalidate();
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        scrollState = state;
    }
}
