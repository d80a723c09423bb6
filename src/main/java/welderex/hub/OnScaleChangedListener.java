package welderex.hub;

/**
 * Told of each step of a pinch or animated zoom: the factor applied and its focal point.
 */
public interface OnScaleChangedListener {

    void onScaleChange(float scaleFactor, float focusX, float focusY);
}
