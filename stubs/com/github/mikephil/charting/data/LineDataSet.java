// Stand-in for MPAndroidChart's com.github.mikephil.charting.data.LineDataSet (v2 API; the library is
// not served).
package com.github.mikephil.charting.data;

import android.graphics.DashPathEffect;

import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;

import java.util.List;

public class LineDataSet extends DataSet<Entry> implements ILineDataSet {

    private float mLineWidth = 1f;
    private float mCircleRadius = 8f;
    private DashPathEffect mDashPathEffect;

    public LineDataSet(List<Entry> yVals, String label) {
        super(yVals, label);
    }

    /** Line width in dp. */
    public void setLineWidth(float width) {
        // The width is kept as given here. MPAndroidChart clamps it to 0.2–10 dp and stores
        // pixels.
        mLineWidth = width;
    }

    /** Radius of the value circles in dp. */
    public void setCircleRadius(float radius) {
        mCircleRadius = radius;
    }

    /** Draws the line dashed: lineLength drawn, spaceLength left out, starting at phase (pixels). */
    public void enableDashedLine(float lineLength, float spaceLength, float phase) {
        mDashPathEffect = new DashPathEffect(new float[]{lineLength, spaceLength}, phase);
    }

    @Override
    public float getLineWidth() {
        return mLineWidth;
    }

    @Override
    public float getCircleRadius() {
        return mCircleRadius;
    }

    @Override
    public DashPathEffect getDashPathEffect() {
        return mDashPathEffect;
    }
}
