package com.welderex.framework.ui.view;

import android.view.View;

import androidx.customview.widget.ViewDragHelper;

import org.jetbrains.annotations.NotNull;

public final class DragCallback extends ViewDragHelper.Callback {
    DragCallback() {
    }

    @Override
    public boolean tryCaptureView(@NotNull View child, int pointerId) {
        return true;
    }

    @Override
    public int clampViewPositionHorizontal(@NotNull View child, int left, int dx) {
        return left;
    }

    @Override
    public int clampViewPositionVertical(@NotNull View child, int top, int dy) {
        return top;
    }
}
