/*
 * Reads the login and network prompt switches from the app's private preferences file
 * AppConfig.PREFS_FILE_NAME.
 */
package welderex.hub;

import android.app.Application;
import android.content.Context;

import cn.telleto.android.digitize.app.DigitizeApplication;

/**
 * 登录与网络提示相关的开关(产品配置 AppConfig.PREFS_FILE_NAME)
 */
public class LoginUtil {

    private static final String NETWORK_DIALOG_DISABLED_KEY = "network_dialog_disabled";

    /**
     * 断网时是否不弹出网络设置提示框
     */
    public static boolean isNetworkDialogDisabled() {
        Application app = DigitizeApplication.getInstance();
        // Before the application instance exists, the switch reads as off, so the prompt stays
        // enabled.
        if (app == null) {
            return false;
        }
        return app.getSharedPreferences(AppConfig.PREFS_FILE_NAME, Context.MODE_PRIVATE)
                .getBoolean(NETWORK_DIALOG_DISABLED_KEY, false);
    }
}
