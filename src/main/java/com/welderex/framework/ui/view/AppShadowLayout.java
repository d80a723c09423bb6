/*
 * FrameLayout that positions an AppShadowView child around its content and sizes it to the content
 * plus a shadow margin. Styled attributes supply the shadow color, radius, spread and offsets.
 * onMeasure records the size of the largest non-shadow child and remeasures the shadow view when
 * that size changes. onLayout then passes the shadow parameters to the first AppShadowView child
 * and places it around the content, shifted by the offsets.
 */
package com.welderex.framework.ui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import welderex.hub.R;

/**
 *    desc   : 带阴影的布局
 */
public class AppShadowLayout extends FrameLayout {

    private static final String TAG = AppShadowLayout.class.getName();

    private int shadowColor;
    private int shadowRadius;
    private int shadowSpread;
    private int offsetX;
    private int offsetY;

    /**
     * Size of the content found in the last onMeasure, which onLayout reads to place the shadow
     * view.
     */
    private int contentWidth;
    private int contentHeight;

    public AppShadowLayout(@NonNull Context context) {
        this(context, null);
    }

    public AppShadowLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AppShadowLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        initAttributes(context, attrs);
    }

    private void initAttributes(Context context, AttributeSet attrs) {
        // Without attributes, every shadow field stays 0, unlike the XML defaults below of radius
        // 10 and spread 10 pixels.
        if (attrs == null) {
            return;
        }
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.AppShadowLayout);
        try {
            shadowColor = typedArray.getColor(
                    R.styleable.AppShadowLayout_shadowColor, 0x2F000000);
            shadowRadius = typedArray.getDimensionPixelOffset(
                    R.styleable.AppShadowLayout_shadowRadius, 10);
            shadowSpread = typedArray.getDimensionPixelOffset(
                    R.styleable.AppShadowLayout_shadowSpread, 10);
            offsetX = typedArray.getDimensionPixelOffset(
                    R.styleable.AppShadowLayout_offsetX, 0);
            offsetY = typedArray.getDimensionPixelOffset(
                    R.styleable.AppShadowLayout_offsetY, 0);
        } catch (Exception e) {
            Log.e(TAG, "Couldn't init ShadowLayout", e);
        } finally {
            typedArray.recycle();
        }
    }

    /**
     * Neither redraws nor relayouts, so the new color reaches the shadow view only at the next
     * onLayout.
     */
    public void setShadowColor(int color) {
        this.shadowColor = color;
    }

    public void setShadowRadius(int radius) {
        // Relayout is requested only when the radius actually changes, because both measure and
        // layout grow the shadow by it.
        if (shadowRadius != radius) {
            shadowRadius = radius;
            requestLayout();
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        int childCount = getChildCount();
        for (int i = 0; i < childCount; i++) {
            View child = getChildAt(i);
            if (child instanceof AppShadowView) {
                AppShadowView shadowView = (AppShadowView) child;
                // The shadow box extends shadowRadius beyond the content on every side and then
                // shifts by the offsets. Content 100 wide with radius 10 and offsetX 4 gives left
                // -6, right 114 and width 120.
                int shadowLeft = -shadowRadius;
                int shadowTop = -shadowRadius;
                int shadowRight = contentWidth + shadowRadius;
                int shadowBottom = contentHeight + shadowRadius;
                shadowView.updateShadow(shadowRight - shadowLeft, shadowBottom - shadowTop,
                        shadowColor, shadowRadius, shadowSpread);
                shadowView.layout(shadowLeft + offsetX, shadowTop + offsetY,
                        shadowRight + offsetX, shadowBottom + offsetY);
                // Only the first AppShadowView child is handled.
                break;
            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int childCount = getChildCount();
        int contentWidth = 0;
        int contentHeight = 0;
        // Content size is the largest visible child plus its margins. GONE children and the shadow
        // view are skipped.
        // The cast is valid because FrameLayout children carry FrameLayout.LayoutParams.
        for (int i = 0; i < childCount; i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE || child instanceof AppShadowView) {
                continue;
            }
            LayoutParams lp = (LayoutParams) child.getLayoutParams();
            contentWidth = Math.max(contentWidth, child.getMeasuredWidth()
                    + lp.leftMargin + lp.rightMargin);
            contentHeight = Math.max(contentHeight, child.getMeasuredHeight()
                    + lp.topMargin + lp.bottomMargin);
        }

        // The shadow view is remeasured at an exact size only when the content size has changed
        // since the last pass. Content of 100 by 50 with radius 10 gives 120 by 70, the same size
        // onLayout passes to updateShadow.
        if (this.contentWidth != contentWidth || this.contentHeight != contentHeight) {
            this.contentWidth = contentWidth;
            this.contentHeight = contentHeight;
            for (int i = 0; i < childCount; i++) {
                View child = getChildAt(i);
                if (child instanceof AppShadowView) {
                    child.measure(MeasureSpec.makeMeasureSpec(
                            this.contentWidth + shadowRadius * 2, MeasureSpec.EXACTLY),
                            MeasureSpec.makeMeasureSpec(
                                    this.contentHeight + shadowRadius * 2, MeasureSpec.EXACTLY));
                    break;
                }
            }
        }
    }
}
