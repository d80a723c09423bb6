package com.welderex.framework.ui.view;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import androidx.annotation.RequiresApi;
import androidx.customview.widget.ViewDragHelper;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class AppSliderLayout extends FrameLayout {

    public AppSliderLayout(@NotNull Context context) {
        super(context);
        dragHelper = ViewDragHelper.create(this, new DragCallback());
    }

    public AppSliderLayout(@NotNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        dragHelper = ViewDragHelper.create(this, new DragCallback());
    }

    public AppSliderLayout(@NotNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        dragHelper = ViewDragHelper.create(this, new DragCallback());
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public AppSliderLayout(@NotNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        dragHelper = ViewDragHelper.create(this, new DragCallback());
    }

    /**
     * 为空时触摸事件交由 FrameLayout 处理
     */
    @Nullable
    private ViewDragHelper dragHelper;

    @Override
    public boolean onInterceptTouchEvent(@Nullable MotionEvent ev) {
        ViewDragHelper helper = dragHelper;
        // Interception is decided by the helper only when one exists and the event is non-null.
        if (helper != null && ev != null) {
            return helper.shouldInterceptTouchEvent(ev);
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(@Nullable MotionEvent event) {
        ViewDragHelper helper = dragHelper;
        // Returning true claims the gesture so the later move and up events keep arriving here for
        // the helper.
        if (helper != null) {
            if (event != null) {
                helper.processTouchEvent(event);
            }
            return true;
        }
        return super.onTouchEvent(event);
    }
}
