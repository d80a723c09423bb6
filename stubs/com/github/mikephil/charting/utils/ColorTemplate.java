// Stand-in for MPAndroidChart's com.github.mikephil.charting.utils.ColorTemplate (v2 API; the library
// is not served).
package com.github.mikephil.charting.utils;

import android.content.res.Resources;

import java.util.ArrayList;
import java.util.List;

public class ColorTemplate {

    /** The colours of the given colour resource ids. */
    public static List<Integer> createColors(Resources r, int[] colors) {
        List<Integer> result = new ArrayList<Integer>();
        for (int i : colors) {
            result.add(r.getColor(i));
        }
        return result;
    }
}
