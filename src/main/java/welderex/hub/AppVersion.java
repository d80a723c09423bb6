package welderex.hub;

import android.app.Application;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import cn.telleto.android.digitize.app.DigitizeApplication;

/**
 * Version name and code of the installed app.
 */
public class AppVersion {
    private static final String TAG = "AppVersion";

    /**
     * Returns null when no application instance exists yet or the package lookup fails. Callers
     * map that to "" or 0.
     */
    private static PackageInfo getPackageInfo() {
        Application app = DigitizeApplication.getInstance();
        if (app == null) {
            return null;
        }
        try {
            return app.getPackageManager().getPackageInfo(app.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            Logger.exception(TAG, e);
            return null;
        }
    }

    public static String getVersionName() {
        PackageInfo info = getPackageInfo();
        return info == null || info.versionName == null ? "" : info.versionName;
    }

    public static String getVersion() {
        return getVersionName();
    }

    public static int getVersionCode() {
        PackageInfo info = getPackageInfo();
        return info == null ? 0 : info.versionCode;
    }

    public static int getCurrentVersionCode() {
        return getVersionCode();
    }

    /**
     * A stored version code above the installed one means an older build was installed over a
     * newer one; the stored code is reset so that the files of the other build are cleared.
     */
    public static void check() {
        AppSettings settings = AppSettings.getInstance();
        // Without package info the installed code reads 0, so any stored code above 0 is then
        // reset.
        if (settings.getVersionCode() > getVersionCode()) {
            settings.setVersionCode(0);
        }
    }
}
