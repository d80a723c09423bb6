package welderex.hub;

/**
 * Told of every one-finger drag step on the view, in pixels.
 */
public interface OnViewDragListener {

    void onDrag(float dx, float dy);
}
