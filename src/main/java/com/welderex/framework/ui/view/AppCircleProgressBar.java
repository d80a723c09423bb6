/*
 * Square view that draws a full track circle with a progress arc on top, sized to the smaller side
 * of its measured space. The constructor takes colors and stroke widths from defaults and styled
 * attributes, and the setters then update fields and paints and trigger a redraw or relayout.
 * onMeasure computes the bounds that onDraw uses. Progress up to 100 maps to a clockwise sweep
 * from the top, set directly or through an ObjectAnimator on the progress property.
 */
package com.welderex.framework.ui.view;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.DecelerateInterpolator;

import welderex.hub.R;

import kotlin.jvm.JvmOverloads;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Custom view highlighting a progress of work as in progress of completion.
 */
public final class AppCircleProgressBar extends View {

    @Nullable
    private Paint trackPaint;
    @Nullable
    private Paint progressPaint;
    @Nullable
    private RectF bounds;
    @Nullable
    private ObjectAnimator animator;
    private int progressColor;
    private int trackColor;
    private float progress;
    private float progressWidth;
    private float trackWidth;

    public AppCircleProgressBar(@NotNull Context context, @NotNull AttributeSet attrs) {
        super(context, attrs);
        // Default ARGB colors, replaced by styled attributes when those are present.
        this.progressColor = -16777216;
        this.trackColor = -7829368;
        Resources resources = this.getResources();
        // Default stroke widths come from dimension resources, and attributes can override them.
        this.progressWidth = resources.getDimension(R.dimen.progressWidth);
        resources = this.getResources();
        this.trackWidth = resources.getDimension(R.dimen.trackWidth);
        this.initAttributes(context, attrs);
    }

    private final void initAttributes(Context context, AttributeSet attrs) {
        this.bounds = new RectF();
        // Each read falls back to the current field value, so unset attributes keep the defaults
        // above. The TypedArray is recycled even if a read throws.
        TypedArray array = context.getTheme().obtainStyledAttributes(attrs, R.styleable.AppCircleProgressBar, 0, 0);
        try {
            progress = array.getFloat(R.styleable.AppCircleProgressBar_progress, progress);
            progressWidth = array.getDimension(R.styleable.AppCircleProgressBar_progressWidth, progressWidth);
            trackWidth = array.getDimension(R.styleable.AppCircleProgressBar_trackWidth, trackWidth);
            progressColor = array.getInt(R.styleable.AppCircleProgressBar_progressColor, progressColor);
            trackColor = array.getInt(R.styleable.AppCircleProgressBar_trackColor, trackColor);
        } finally {
            array.recycle();
        }

        // Flag 1 is Paint.ANTI_ALIAS_FLAG. Both paints stroke rather than fill, so the ring is
        // drawn as an outline.
        Paint paint = new Paint(1);
        this.trackPaint = paint;
        trackPaint.setColor(trackColor);
        trackPaint.setStyle(Paint.Style.STROKE);
        trackPaint.setStrokeWidth(this.trackWidth);
        paint = new Paint(1);
        this.progressPaint = paint;

        progressPaint.setColor(progressColor);
        progressPaint.setStyle(Paint.Style.STROKE);
        progressPaint.setStrokeWidth(this.progressWidth);
    }

    public final int getTrackColor() {
        return this.trackColor;
    }

    public final float getTrackWidth() {
        return this.trackWidth;
    }

    public final int getProgressColor() {
        return this.progressColor;
    }

    public final float getProgress() {
        return this.progress;
    }

    public final float getProgressWidth() {
        return this.progressWidth;
    }

    /**
     * Layout is requested because onMeasure insets the bounds by half of the wider stroke.
     */
    public final void setTrackWidth(float width) {
        this.trackWidth = width;
        trackPaint.setStrokeWidth(width);
        this.requestLayout();
        this.invalidate();
    }

    public final void setProgressColor(int color) {
        this.progressColor = color;
        progressPaint.setColor(color);
        invalidate();
        requestLayout();
    }

    public final void setProgress(float progress) {
        // Values above 100 are capped, but negatives pass through; for example 150 becomes 100.
        // ObjectAnimator drives this setter through the progress property.
        this.progress = progress <= (float) 100 ? progress : (float) 100;
        this.invalidate();
    }

    public final void setProgressWidth(float width) {
        this.progressWidth = width;
        progressPaint.setStrokeWidth(width);
        this.requestLayout();
        this.invalidate();
    }

    @JvmOverloads
    public final void animateProgressWithDuration(float progress, int duration) {
        // With one target value, the animator starts from the current getProgress value. The field
        // keeps only the latest animator, which is the one resetProgress cancels.
        animator = ObjectAnimator.ofFloat(this, "progress", progress);
        animator.setDuration(duration);
        animator.setInterpolator(new DecelerateInterpolator());
        animator.start();
    }

    public static void animateProgressWithDefaults(AppCircleProgressBar bar, float progress, int duration, int mask, Object object) {
        // Bit 2 of mask replaces duration with 1500 ms. animateProgress(80) passes mask 2, so it
        // animates to 80 over 1500 ms.
        if ((mask & 2) != 0) {
            duration = 1500;
        }
        bar.animateProgressWithDuration(progress, duration);
    }

    @JvmOverloads
    public final void animateProgress(float progress) {
        animateProgressWithDefaults(this, progress, 0, 2, null);
    }

    public final void resetProgress(boolean toZero) {
        // A running animation is cancelled first so it cannot overwrite the reset value. When
        // toZero is false, the ring fills to 100.
        if (this.animator != null) {
            animator.cancel();
        }
        if (toZero) {
            this.setProgress((float) 0);
        } else {
            this.setProgress((float) 100);
        }
    }

    @Override
    protected void onDraw(@NotNull Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawOval(bounds, trackPaint);
        // Sweep angle in degrees: progress 25 gives 90, a quarter ring drawn clockwise from -90,
        // which is the top of the circle.
        float progress = (float) 360 * this.progress / (float) 100;
        canvas.drawArc(bounds, -90.0F, progress, false, progressPaint);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int h = getDefaultSize(this.getSuggestedMinimumHeight(), heightMeasureSpec);
        int w = getDefaultSize(this.getSuggestedMinimumWidth(), widthMeasureSpec);
        int size = Math.min(w, h);
        setMeasuredDimension(size, size);
        // The bounds are inset by half of the wider stroke so the stroke stays inside the view.
        // Size 200 with widths 10 and 6 gives a rect from 5 to 195.
        float wid = progressWidth > this.trackWidth ? this.progressWidth : this.trackWidth;
        RectF rect = bounds;
        float maxTrackWidth = wid / (float) 2;
        float bottom = (float) size - maxTrackWidth;
        rect.set((float) 0 + maxTrackWidth, (float) 0 + maxTrackWidth, bottom, bottom);
    }

    /**
     * Recolors the track instead of setting a view background.
     */
    @Override
    public void setBackgroundColor(int color) {
        this.trackColor = color;
        this.trackPaint.setColor(color);
        this.invalidate();
        this.requestLayout();
    }

}
