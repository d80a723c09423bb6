// Stand-in for MPAndroidChart's com.github.mikephil.charting.formatter.ValueFormatter (v2 API; the
// library is not served): turns a drawn value into its text.
package com.github.mikephil.charting.formatter;

import com.github.mikephil.charting.data.Entry;

public interface ValueFormatter {

    String getFormattedValue(float value, Entry entry, int dataSetIndex);
}
