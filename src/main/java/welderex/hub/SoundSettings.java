package welderex.hub;

import android.app.Application;
import android.content.Context;

import cn.telleto.android.digitize.app.DigitizeApplication;

/**
 * Whether this build plays no pronunciation: a switch in the AppConfig prefs file, off by default.
 */
public class SoundSettings {

    private static final String SOUND_DISABLED_KEY = "sound_disabled";

    public static boolean isSoundDisabled() {
        Application app = DigitizeApplication.getInstance();
        // Before the application instance exists, sound counts as enabled.
        if (app == null) {
            return false;
        }
        // A missing key reads as false, so sound is on until the switch is set.
        return app.getSharedPreferences(AppConfig.PREFS_FILE_NAME, Context.MODE_PRIVATE)
                .getBoolean(SOUND_DISABLED_KEY, false);
    }
}
