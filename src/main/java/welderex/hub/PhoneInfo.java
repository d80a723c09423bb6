package welderex.hub;

import android.os.Build;
import android.provider.Settings;

import com.welderex.framework.base.AppBaseApplication;

/**
 * 手机信息: 型号、设备标识、系统版本; 没有广告标识服务, 广告标识为空
 */
public class PhoneInfo {

    private static PhoneInfo instance;

    public static synchronized PhoneInfo getInstance() {
        if (instance == null) {
            instance = new PhoneInfo();
        }
        return instance;
    }

    public String getModel() {
        return Build.MODEL;
    }

    public String getMid() {
        return Settings.Secure.getString(AppBaseApplication.Companion.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    public String getAdid() {
        return "";
    }

    public String getOsVersion() {
        return Build.VERSION.RELEASE;
    }
}
