package welderex.hub;

import android.widget.ImageView;

/**
 * Told of a single tap on the view outside the image.
 */
public interface qg1 {

    void onOutsidePhotoTap(ImageView imageView);
}
