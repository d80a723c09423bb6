package welderex.hub;

/**
 * State shared between screens.
 */
public final class GlobalState {
    // The word id last opened automatically on a detail page.
    public static volatile String autoWid;

    /**
     * Private, so the class is used only through its static field.
     */
    private GlobalState() {
    }
}
