package welderex.hub;

import com.welderex.framework.api.WelderexAppFeedbackApi;

/**
 * Counts of the feedback messages not read yet, for the badges of the home screens and menu.
 */
public class DbHelper {

    /**
     * All five methods return this same unread feedback count.
     */
    public static int getNewCount() {
        return WelderexAppFeedbackApi.Companion.getNewMessageCount();
    }

    public static int getPendingCount() {
        return getNewCount();
    }

    public static int getMessageCount() {
        return getNewCount();
    }

    public static int getNewRecordCount() {
        return getNewCount();
    }

    public static int getLastFeedbackTime() {
        return getNewCount();
    }
}
