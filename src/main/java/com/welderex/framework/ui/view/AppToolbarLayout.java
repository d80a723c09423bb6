/*
 * A plain FrameLayout for the title bar. Its only added behaviour is setThemeColor, which puts a
 * solid colour behind its children.
 */
package com.welderex.framework.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;

/**
 * 标题栏容器: 背景跟随主题色
 */
public class AppToolbarLayout extends FrameLayout {

    public AppToolbarLayout(Context context) {
        this(context, null);
    }

    public AppToolbarLayout(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AppToolbarLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * A non-colour background from XML, such as a shape, is replaced by a plain colour.
     */
    public void setThemeColor(int color) {
        setBackgroundColor(color);
    }
}
