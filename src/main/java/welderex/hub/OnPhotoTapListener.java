package welderex.hub;

import android.widget.ImageView;

/**
 * Told of a single tap on the image itself, at x and y as fractions (0 to 1) of the image's width
 * and height.
 */
public interface OnPhotoTapListener {

    void onPhotoTap(ImageView view, float x, float y);
}
