// Stand-in for MPAndroidChart's com.github.mikephil.charting.components.Legend (v2 API; the library is
// not served): whether the chart draws its legend.
package com.github.mikephil.charting.components;

public class Legend {

    private boolean mEnabled = true;

    public void setEnabled(boolean enabled) {
        mEnabled = enabled;
    }

    public boolean isEnabled() {
        return mEnabled;
    }
}
