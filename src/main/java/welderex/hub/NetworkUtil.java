/*
 * Static network checks on the application context, delegated to NetworkStateHelper; isConnected
 * is the same check as isNetworkAvailable.
 */
package welderex.hub;

import com.welderex.framework.base.AppBaseApplication;

/**
 * 应用当前的网络状态
 */
public class NetworkUtil {

    public static boolean isNetworkAvailable() {
        return NetworkStateHelper.Companion.getInstance().isNetworkAvailable(AppBaseApplication.Companion.getApplication());
    }

    public static boolean isConnected() {
        return isNetworkAvailable();
    }

    public static boolean isWifi() {
        return NetworkStateHelper.Companion.getInstance().isWifiAvailable(AppBaseApplication.Companion.getApplication());
    }
}
