// Stand-in for MPAndroidChart's com.github.mikephil.charting.charts.PieChart (v2 API; the library is
// not served): draws the slices it is given, from the rotation angle, with the hole and the
// transparent circle; rotation by touch is not stood in.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.interfaces.datasets.IPieDataSet;

public class PieChart extends Chart<PieData> {

    private float mHoleRadiusPercent = 50f;
    private float mTransparentCircleRadiusPercent = 55f;
    private int mHoleColor = Color.WHITE;
    private int mTransparentCircleColor = Color.WHITE;
    private int mTransparentCircleAlpha = 100;
    private boolean mDrawHole = true;
    private boolean mDrawCenterText = true;
    private boolean mUsePercentValues = false;
    private boolean mRotateEnabled = true;
    private float mRotationAngle = 270f;

    public PieChart(Context context) {
        super(context);
    }

    public PieChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PieChart(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /** Radius of the hole in percent of the pie radius. */
    public void setHoleRadius(float percent) {
        mHoleRadiusPercent = percent;
        invalidate();
    }

    /** Radius of the transparent circle around the hole in percent of the pie radius. */
    public void setTransparentCircleRadius(float percent) {
        mTransparentCircleRadiusPercent = percent;
        invalidate();
    }

    public void setHoleColor(int color) {
        mHoleColor = color;
        invalidate();
    }

    public void setTransparentCircleColor(int color) {
        mTransparentCircleColor = color;
        invalidate();
    }

    public void setTransparentCircleAlpha(int alpha) {
        mTransparentCircleAlpha = alpha;
        invalidate();
    }

    public void setDrawHoleEnabled(boolean enabled) {
        mDrawHole = enabled;
        invalidate();
    }

    /**
     * The flag is stored but drawData never draws any centre text, whereas MPAndroidChart draws
     * the chart's centre text inside the hole when this is enabled.
     */
    public void setDrawCenterText(boolean enabled) {
        mDrawCenterText = enabled;
    }

    /** Values are written as their percentage of the whole. */
    public void setUsePercentValues(boolean enabled) {
        mUsePercentValues = enabled;
        invalidate();
    }

    public void setRotationEnabled(boolean enabled) {
        mRotateEnabled = enabled;
    }

    /** Where the first slice starts, in degrees clockwise from 3 o'clock. */
    public void setRotationAngle(float angle) {
        mRotationAngle = angle;
        invalidate();
    }

    @Override
    protected void drawData(Canvas canvas) {
        IPieDataSet set = mData.getDataSet();
        float total = 0f;
        for (int i = 0; i < set.getEntryCount(); i++) {
            total += Math.abs(set.getEntryForIndex(i).getVal());
        }
        RectF content = contentRect();
        float radius = Math.min(content.width(), content.height()) / 2f;
        float cx = content.centerX();
        float cy = content.centerY();
        if (total <= 0f || radius <= 0f) {
            return;
        }
        RectF oval = new RectF(cx - radius, cy - radius, cx + radius, cy + radius);
        float angle = mRotationAngle;
        float space = set.getSliceSpace();
        mPaint.setStyle(Paint.Style.FILL);
        for (int i = 0; i < set.getEntryCount(); i++) {
            float sweep = Math.abs(set.getEntryForIndex(i).getVal()) / total * 360f * mPhaseX * mPhaseY;
            if (sweep > space) {
                mPaint.setColor(set.getColor(i));
                canvas.drawArc(oval, angle + space / 2f, sweep - space, true, mPaint);
            }
            angle += sweep;
        }
        if (mDrawHole) {
            mPaint.setColor(mTransparentCircleColor);
            mPaint.setAlpha(mTransparentCircleAlpha);
            canvas.drawCircle(cx, cy, radius * mTransparentCircleRadiusPercent / 100f, mPaint);
            mPaint.setColor(mHoleColor);
            canvas.drawCircle(cx, cy, radius * mHoleRadiusPercent / 100f, mPaint);
        }
        if (!valueTextPaint()) {
            return;
        }
        float inner = mDrawHole ? radius * mHoleRadiusPercent / 100f : 0f;
        float textRadius = (radius + inner) / 2f;
        angle = mRotationAngle;
        for (int i = 0; i < set.getEntryCount(); i++) {
            Entry e = set.getEntryForIndex(i);
            float sweep = Math.abs(e.getVal()) / total * 360f * mPhaseX * mPhaseY;
            double middle = Math.toRadians(angle + sweep / 2f);
            float value = mUsePercentValues ? Math.abs(e.getVal()) / total * 100f : e.getVal();
            // Only the value is written here; MPAndroidChart's v2 PieChart also writes each
            // slice's x label next to it when slice text is enabled, as it is by default, and this
            // stub never draws those labels.
            canvas.drawText(formatValue(value, e, 0), cx + (float) (textRadius * Math.cos(middle)),
                    cy + (float) (textRadius * Math.sin(middle)), mTextPaint);
            angle += sweep;
        }
    }
}
