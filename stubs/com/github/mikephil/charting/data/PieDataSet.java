// Stand-in for MPAndroidChart's com.github.mikephil.charting.data.PieDataSet (v2 API; the library is
// not served).
package com.github.mikephil.charting.data;

import com.github.mikephil.charting.interfaces.datasets.IPieDataSet;

import java.util.List;

public class PieDataSet extends DataSet<Entry> implements IPieDataSet {

    private float mSliceSpace = 0f;

    public PieDataSet(List<Entry> yVals, String label) {
        super(yVals, label);
    }

    /** Degrees left empty between two slices. */
    public void setSliceSpace(float spaceDegrees) {
        mSliceSpace = Math.max(0f, Math.min(20f, spaceDegrees));
    }

    @Override
    public float getSliceSpace() {
        return mSliceSpace;
    }
}
