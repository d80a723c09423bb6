package welderex.hub;

import android.app.Activity;

import com.welderex.framework.base.AppBaseApplication;

/**
 * The activity in the foreground; null while the app is in the background.
 */
public final class ActivityStackManager {
    private static final ActivityStackManager INSTANCE = new ActivityStackManager();

    private ActivityStackManager() {
    }

    public static ActivityStackManager getInstance() {
        return INSTANCE;
    }

    /**
     * Every call goes to the application object, so this singleton holds no state of its own.
     */
    public Activity getCurrentActivity() {
        return AppBaseApplication.Companion.getApplication().getCurrentActivity();
    }
}
