package welderex.hub;

/**
 * Told of every one-finger drag step on the view, in pixels.
 */
public interface rg1 {

    void onDrag(float dx, float dy);
}
