/*
 * A lazy singleton that answers connectivity questions from ConnectivityManager's active network;
 * a null context or a missing service gives false.
 */
package welderex.hub

import android.content.Context
import android.net.ConnectivityManager

/**
 * 网络状态查询
 */
class NetworkStateHelper private constructor() {

    companion object {
        val instance: NetworkStateHelper by lazy { NetworkStateHelper() }
    }

    @Suppress("DEPRECATION")
    fun isNetworkAvailable(context: Context?): Boolean {
        val manager = context?.getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager ?: return false
        // Only a connected active network counts, so a network still connecting gives false.
        return manager.activeNetworkInfo?.isConnected == true
    }

    @Suppress("DEPRECATION")
    fun isWifiAvailable(context: Context?): Boolean {
        val manager = context?.getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager ?: return false
        val info = manager.activeNetworkInfo ?: return false
        // Mobile data active with Wi-Fi off gives false; the active network must be Wi-Fi and
        // connected.
        return info.isConnected && info.type == ConnectivityManager.TYPE_WIFI
    }
}
