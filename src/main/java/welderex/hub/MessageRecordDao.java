package welderex.hub;

import com.welderex.framework.api.WelderexAppFeedbackApi;

/**
 * Counts of the feedback message records.
 */
public class MessageRecordDao {

    public static int getNewCount() {
        return WelderexAppFeedbackApi.Companion.getNewMessageCount();
    }
}
