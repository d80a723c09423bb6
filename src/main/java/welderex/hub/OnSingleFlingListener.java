package welderex.hub;

import android.view.MotionEvent;

/**
 * Offered a one-finger fling while the image is not zoomed in; returning true consumes it.
 */
public interface OnSingleFlingListener {

    boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY);
}
