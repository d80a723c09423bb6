// Stand-in for MPAndroidChart's com.github.mikephil.charting.highlight.Highlight (v2 API; the library
// is not served): a highlighted value. The stand-in charts draw no highlight.
package com.github.mikephil.charting.highlight;

public class Highlight {
}
