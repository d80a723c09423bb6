/*
 * A blank view whose measured height is always the current status bar height, used as a spacer
 * that setBarColor can tint.
 */
package com.welderex.framework.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

import welderex.hub.DisplayUtils;

/**
 * 状态栏占位视图: 高度为系统状态栏高度
 */
public class AppStatusBarView extends View {

    public AppStatusBarView(Context context) {
        this(context, null);
    }

    public AppStatusBarView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AppStatusBarView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setBarColor(int color) {
        setBackgroundColor(color);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The height spec is ignored, so a layout_height set in XML has no effect. getDefaultSize
        // returns the parent's size for both exact and at-most specs, so a wrap_content width also
        // fills the available width.
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                DisplayUtils.getStatusBarHeight(getContext()));
    }
}
