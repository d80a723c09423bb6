package welderex.hub;

/**
 * Told when a drag has moved the image, with the step in pixels before the image is kept inside
 * the view.
 */
public interface OnPhotoDragListener {

    void onPhotoDrag(float dx, float dy);
}
