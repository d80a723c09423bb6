// Stand-in for tess-two's com.googlecode.tesseract.android.TessBaseAPI (the Tesseract engine and its
// native libtess/liblept are not served): no engine loads, so init() reports failure and no text is
// ever recognised.
package com.googlecode.tesseract.android;

import android.graphics.Bitmap;

public class TessBaseAPI {

    public boolean init(String datapath, String language) {
        return false;
    }

    public void setImage(Bitmap bmp) {
    }

    public String getUTF8Text() {
        return null;
    }

    public void clear() {
    }

    public void end() {
    }
}
