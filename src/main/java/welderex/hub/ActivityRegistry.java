package welderex.hub;

import android.app.Activity;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The app's screens by local class name; BaseActivity adds itself while resumed and removes itself
 * when destroyed.
 */
public final class ActivityRegistry {
    private static final ActivityRegistry INSTANCE = new ActivityRegistry();

    /**
     * Keeps insertion order. There is one entry per name, so adding a name again replaces the
     * Activity in its old position.
     */
    private final Map<String, Activity> activities = new LinkedHashMap<>();

    private ActivityRegistry() {
    }

    public static ActivityRegistry getInstance() {
        return INSTANCE;
    }

    public synchronized void add(String name, Activity activity) {
        activities.put(name, activity);
    }

    /**
     * Removes by name only, whichever instance is stored under it.
     */
    public synchronized void remove(String name) {
        activities.remove(name);
    }

    public synchronized void clear() {
        activities.clear();
    }
}
