package welderex.hub;

import android.view.View;

/**
 * Told of a single tap anywhere on the view, at x and y in view pixels.
 */
public interface OnViewTapListener {

    void onViewTap(View view, float x, float y);
}
