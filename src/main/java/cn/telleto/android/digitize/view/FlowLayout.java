/*
 * Places children left to right and starts a new row when the next child would pass the right
 * edge, or when the previous child asks for a break. onMeasure works out every child's position
 * and stores it in its LayoutParams. onLayout only reads those offsets back, so it depends on a
 * measure pass having run first. Row and item gaps come from the layout's XML attributes, and each
 * child can override its item gap.
 */
package cn.telleto.android.digitize.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import cn.telleto.android.digitize.AppResources;

public class FlowLayout extends ViewGroup {

    private Paint borderPaint;
    /**
     * Gap after each item in a row unless the child's own itemSpacing is 0 or more; read from
     * attribute index 0, default 0.
     */
    private int horizontalSpacing;
    /**
     * Gap between rows, from attribute index 3, default 0.
     */
    private int verticalSpacing;

    public FlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);

        TypedArray a = context.obtainStyledAttributes(attrs, AppResources.Styleables.FlowLayout);
        try {
            horizontalSpacing = a.getDimensionPixelSize(
                    0,
                    0);
            verticalSpacing = a.getDimensionPixelSize(
                    3,
                    0);
        } finally {
            a.recycle();
        }

        borderPaint = new Paint();
        borderPaint.setAntiAlias(true);
        borderPaint.setColor(Color.RED);
        borderPaint.setStrokeWidth(2);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Positions are the ones stored by the last onMeasure, in this view's own coordinates.
        int count = getChildCount();
        for (int i = 0; i < count; i++) {
            View child = getChildAt(i);
            LayoutParams params = (LayoutParams) child.getLayoutParams();
            int left = params.offsetX;
            int top = params.offsetY;
            child.layout(left, top, left + child.getMeasuredWidth(), top + child.getMeasuredHeight());
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Only the right padding is taken off here; the left padding is covered because each row
        // starts at getPaddingLeft().
        int maxWidth = MeasureSpec.getSize(widthMeasureSpec) - getPaddingRight();

        // True for EXACTLY and AT_MOST; with UNSPECIFIED, no wrapping happens and all children
        // share one row.
        boolean isExactly = MeasureSpec.getMode(widthMeasureSpec) != MeasureSpec.UNSPECIFIED;
        // x holds the current row's top and y the next child's left edge.
        int x = getPaddingTop();
        int y = getPaddingLeft();
        int rowHeight = 0;
        int maxRight = 0;
        int count = getChildCount();
        boolean breakLine = false;
        int itemSpacing = 0;
        for (int i = 0; i < count; i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            measureChild(child, widthMeasureSpec, heightMeasureSpec);
            LayoutParams params = (LayoutParams) child.getLayoutParams();
            itemSpacing = horizontalSpacing;
            if (params.itemSpacing >= 0) {
                itemSpacing = params.itemSpacing;
            }
            if (isExactly && (breakLine || y + child.getMeasuredWidth() > maxWidth)) {
                x += rowHeight + verticalSpacing;
                // Subtracting the gap removes the trailing gap from the row's right edge. Example
                // with no padding and spacing 10: two 100-wide items leave y at 220, and the row
                // ends at 210.
                maxRight = Math.max(maxRight, y - itemSpacing);
                y = getPaddingLeft();
                rowHeight = 0;
            }
            params.offsetX = y;
            params.offsetY = x;
            y += child.getMeasuredWidth() + itemSpacing;
            rowHeight = Math.max(rowHeight, child.getMeasuredHeight());
            // A child with breakLine makes the following child start a new row.
            breakLine = params.breakLine;
        }

        // The width is the widest row, the height ends at the last row's bottom, and resolveSize
        // fits both to the parent's specs.
        int width = Math.max(maxRight, y - itemSpacing) + getPaddingRight();
        int height = x + rowHeight + getPaddingBottom();
        width = resolveSize(width, widthMeasureSpec);
        height = resolveSize(height, heightMeasureSpec);
        setMeasuredDimension(width, height);
    }

    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        // Params built here and in the copy constructor set itemSpacing to -1, so such children
        // use horizontalSpacing.
        return new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    }

    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new LayoutParams(getContext(), attrs);
    }

    @Override
    protected LayoutParams generateLayoutParams(ViewGroup.LayoutParams params) {
        return new LayoutParams(params.width, params.height);
    }

    /**
     * Params of any other type are rebuilt by generateLayoutParams(ViewGroup.LayoutParams), which
     * keeps only width and height.
     */
    @Override
    protected boolean checkLayoutParams(ViewGroup.LayoutParams params) {
        return params instanceof LayoutParams;
    }

    public static class LayoutParams extends ViewGroup.LayoutParams {

        /**
         * -1 means horizontalSpacing is used; any value 0 or above, including 0, replaces it.
         */
        public int itemSpacing;
        public boolean breakLine;

        /**
         * Written by onMeasure and read by onLayout.
         */
        int offsetX;
        int offsetY;

        public LayoutParams(Context c, AttributeSet attrs) {
            super(c, attrs);

            TypedArray a = c.obtainStyledAttributes(attrs, AppResources.Styleables.FlowLayout_Layout);
            try {
                itemSpacing = a.getDimensionPixelSize(
                        1,
                        -1);
                breakLine = a.getBoolean(
                        0,
                        false);
            } finally {
                a.recycle();
            }
        }

        public LayoutParams(int width, int height) {
            super(width, height);
            itemSpacing = -1;
        }
    }
}
