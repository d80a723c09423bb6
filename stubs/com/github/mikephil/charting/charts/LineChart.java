// Stand-in for MPAndroidChart's com.github.mikephil.charting.charts.LineChart (v2 API; the library is
// not served): draws each line it is given over the x labels, from 0 up to the largest value, with
// its circles and values; scaling and dragging by touch are not stood in.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;

import java.util.List;

/**
 * No y-axis labels or grid lines are drawn here, only the optional grey background. MPAndroidChart
 * by default draws labelled left and right y axes and grid lines. setScaleEnabled is only stored.
 */
public class LineChart extends Chart<LineData> {

    private boolean mDrawGridBackground = true;
    private boolean mScaleEnabled = true;

    public LineChart(Context context) {
        super(context);
    }

    public LineChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LineChart(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setDrawGridBackground(boolean enabled) {
        mDrawGridBackground = enabled;
        invalidate();
    }

    public void setScaleEnabled(boolean enabled) {
        mScaleEnabled = enabled;
    }

    @Override
    protected void drawData(Canvas canvas) {
        List<String> xVals = mData.getXVals();
        float textSize = dp(10f);
        RectF content = contentRect();
        content.inset(dp(15f), dp(15f));
        content.bottom -= textSize;
        content.top += dp(mData.getValueTextSize());
        if (mDrawGridBackground) {
            mPaint.setStyle(Paint.Style.FILL);
            mPaint.setColor(Color.rgb(240, 240, 240));
            canvas.drawRect(content, mPaint);
        }
        float min = 0f;
        float max = 0f;
        for (ILineDataSet set : mData.getDataSets()) {
            for (int i = 0; i < set.getEntryCount(); i++) {
                min = Math.min(min, set.getEntryForIndex(i).getVal());
                max = Math.max(max, set.getEntryForIndex(i).getVal());
            }
        }
        float range = max > min ? max - min : 1f;
        int count = Math.max(xVals.size(), 1);
        float step = count > 1 ? content.width() / (count - 1) : 0f;

        mTextPaint.setColor(Color.BLACK);
        mTextPaint.setTextSize(textSize);
        mTextPaint.setTextAlign(Paint.Align.CENTER);
        float labelWidth = 0f;
        for (String x : xVals) {
            labelWidth = Math.max(labelWidth, mTextPaint.measureText(x));
        }
        int every = step > 0f ? Math.max(1, (int) Math.ceil((labelWidth + dp(4f)) / step)) : 1;
        for (int i = 0; i < xVals.size(); i += every) {
            canvas.drawText(xVals.get(i), content.left + i * step, content.bottom + textSize + dp(4f), mTextPaint);
        }

        boolean values = valueTextPaint();
        for (int s = 0; s < mData.getDataSets().size(); s++) {
            ILineDataSet set = mData.getDataSets().get(s);
            Path path = new Path();
            int shown = (int) Math.ceil(set.getEntryCount() * mPhaseX);
            for (int i = 0; i < shown; i++) {
                Entry e = set.getEntryForIndex(i);
                float x = content.left + e.getXIndex() * step;
                float y = content.bottom - (e.getVal() - min) / range * content.height() * mPhaseY;
                if (i == 0) {
                    path.moveTo(x, y);
                } else {
                    path.lineTo(x, y);
                }
            }
            mPaint.setStyle(Paint.Style.STROKE);
            mPaint.setColor(set.getColor(0));
            mPaint.setStrokeWidth(dp(set.getLineWidth()));
            mPaint.setPathEffect(set.getDashPathEffect());
            canvas.drawPath(path, mPaint);
            mPaint.setPathEffect(null);
            mPaint.setStyle(Paint.Style.FILL);
            for (int i = 0; i < shown; i++) {
                Entry e = set.getEntryForIndex(i);
                float x = content.left + e.getXIndex() * step;
                float y = content.bottom - (e.getVal() - min) / range * content.height() * mPhaseY;
                mPaint.setColor(set.getColor(i));
                // Circles are drawn solid here, where MPAndroidChart's line data sets by default
                // draw them with a hole in the middle.
                canvas.drawCircle(x, y, dp(set.getCircleRadius()), mPaint);
                if (values) {
                    canvas.drawText(formatValue(e.getVal(), e, s), x, y - dp(set.getCircleRadius()) - dp(2f), mTextPaint);
                }
            }
        }
    }
}
