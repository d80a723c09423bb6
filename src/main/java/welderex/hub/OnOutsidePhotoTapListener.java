package welderex.hub;

import android.widget.ImageView;

/**
 * Told of a single tap on the view outside the image.
 */
public interface OnOutsidePhotoTapListener {

    void onOutsidePhotoTap(ImageView imageView);
}
