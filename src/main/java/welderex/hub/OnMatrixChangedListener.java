package welderex.hub;

import android.graphics.RectF;

/**
 * Told whenever the matrix of a zoomable image changes, with the rectangle the image now covers.
 */
public interface OnMatrixChangedListener {

    void onMatrixChanged(RectF rect);
}
