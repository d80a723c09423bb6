/*
 * Circular progress ring view drawn the same way as AppCircleProgressBar: a full track circle plus
 * a progress arc starting at the top, inside a square sized to the smaller measured side. Setup
 * reads styled attributes into fields and builds two stroke paints. The setters update a field and
 * its paint, then request a redraw and in some cases a relayout. Stroke widths have no resource
 * defaults here, so they stay 0 unless the layout sets them.
 */
package com.welderex.framework.ui.view;

import android.animation.ObjectAnimator;
import android.content.Context;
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
 * @see {@link com.welderex.framework.ui.view.AppCircleProgressBar}
 */
public final class AppMediaProgressBar extends View {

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

    public AppMediaProgressBar(@NotNull Context context, @NotNull AttributeSet attrs) {
        super(context, attrs);
        this.progressColor = -16777216;
        // Default ARGB colors, used when the attributes are absent.
        this.trackColor = -7829368;
        this.initAttributes(context, attrs);
    }

    private final void initAttributes(Context context, AttributeSet attrs) {
        this.bounds = new RectF();
        // Reads fall back to the current field values, so progress and both widths default to 0.
        // The recycle call runs in finally even if a read throws.
        TypedArray array = context.getTheme().obtainStyledAttributes(attrs, R.styleable.AppMediaProgressBar, 0, 0);
        try {
            progress = array.getFloat(R.styleable.AppMediaProgressBar_progress, progress);
            progressWidth = array.getDimension(R.styleable.AppMediaProgressBar_progressWidth, progressWidth);
            trackWidth = array.getDimension(R.styleable.AppMediaProgressBar_trackWidth, trackWidth);
            progressColor = array.getInt(R.styleable.AppMediaProgressBar_progressColor, progressColor);
            trackColor = array.getInt(R.styleable.AppMediaProgressBar_trackColor, trackColor);
        } finally {
            array.recycle();
        }

        // Flag 1 is Paint.ANTI_ALIAS_FLAG. Both paints are strokes, so the track is an outline,
        // not a filled disc.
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

    public final void setTrackWidth(float width) {
        this.trackWidth = width;
        // The paint null checks match those in onMeasure and setBackgroundColor; initAttributes
        // assigns both paints in the constructor.
        if (trackPaint != null) {
            trackPaint.setStrokeWidth(width);
        }
        // Relayout is needed because the bounds inset depends on the wider of the two strokes.
        this.requestLayout();
        this.invalidate();
    }

    public final void setProgressColor(int color) {
        this.progressColor = color;
        if (progressPaint != null) {
            progressPaint.setColor(color);
        }
        invalidate();
        requestLayout();
    }

    public final void setProgress(float progress) {
        // Only the upper end is clamped: 120 becomes 100, while negative values are stored as
        // given. The animator created below calls this setter on every frame.
        this.progress = progress <= (float) 100 ? progress : (float) 100;
        this.invalidate();
    }

    public final void setProgressWidth(float width) {
        this.progressWidth = width;
        if (progressPaint != null) {
            progressPaint.setStrokeWidth(width);
        }
        this.requestLayout();
        this.invalidate();
    }

    @JvmOverloads
    public final void animateProgressWithDuration(float progress, int duration) {
        // A single target value makes the animator start from getProgress. Each call replaces the
        // stored animator, and resetProgress can cancel only that one.
        animator = ObjectAnimator.ofFloat(this, "progress", progress);
        animator.setDuration(duration);
        animator.setInterpolator(new DecelerateInterpolator());
        animator.start();
    }

    public static void animateProgressWithDefaults(AppMediaProgressBar bar, float progress, int duration, int mask, Object object) {
        // Bit 2 in mask selects the 1500 ms default. animateProgress passes mask 2, so its
        // duration argument of 0 is replaced.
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
        // Cancelling first stops an in-flight animation from overwriting the value set here. When
        // toZero is false, the ring is set full at 100.
        if (animator != null) {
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
        // Converts a percentage to sweep degrees. For example, 50 gives 180: a half ring drawn
        // clockwise from -90, the top.
        float progress = (float) 360 * this.progress / (float) 100;
        canvas.drawArc(bounds, -90.0F, progress, false, progressPaint);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int h = getDefaultSize(this.getSuggestedMinimumHeight(), heightMeasureSpec);
        int w = getDefaultSize(this.getSuggestedMinimumWidth(), widthMeasureSpec);
        int size = Math.min(w, h);
        this.setMeasuredDimension(size, size);
        // The square is inset by half of the wider stroke so the stroke is not clipped at the
        // edges. With size 100 and widths 0 and 8, the rect spans 4 to 96.
        float maxTrackWidth = this.progressWidth > this.trackWidth ? this.progressWidth : this.trackWidth;
        RectF rect = this.bounds;
        if (rect != null) {
            rect.set((float) 0 + maxTrackWidth / (float) 2,
                (float) 0 + maxTrackWidth / (float) 2,
                (float) size - maxTrackWidth / (float) 2,
                (float) size - maxTrackWidth / (float) 2);
        }
    }

    @Override
    public void setBackgroundColor(int color) {
        // Changes the track color, not the view background.
        this.trackColor = color;
        if (this.trackPaint != null) {
            trackPaint.setColor(color);
        }
        this.invalidate();
        this.requestLayout();
    }

}
