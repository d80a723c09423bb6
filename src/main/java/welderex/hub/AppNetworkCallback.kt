/*
 * Turns system network callbacks into AppNetworkListener events: a switch to cellular, a loss, and
 * recovery after a loss, with recovery also reported to the application. Two fields remember the
 * last transport and whether a loss is still pending.
 */
package welderex.hub

import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkCapabilities
import com.welderex.framework.base.AppBaseApplication
import com.welderex.log.api.WelderexLogApi

/**
 * 默认网络变化回调，与 AppNetworkChangeReceiver 相同地通知监听
 */
class AppNetworkCallback : ConnectivityManager.NetworkCallback() {

    private var listener: AppNetworkListener? = null
    private var lastMobileConnected: Boolean? = null
    private var lost = false

    fun setListener(listener: AppNetworkListener?) {
        this.listener = listener
    }

    override fun onCapabilitiesChanged(network: Network, networkCapabilities: NetworkCapabilities) {
        val isMobile = networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR)
        // Fires only on a change to cellular; lastMobileConnected is null after a loss, so the
        // first cellular update afterwards fires again.
        if (isMobile && lastMobileConnected != true) {
            WelderexLogApi.nLog("AppNetworkCallback->onCapabilitiesChanged() 切换到移动网络")
            listener?.onMobileNetworkSelected()
        }
        lastMobileConnected = isMobile
        // Recovery is reported once, on the first capability update after onLost.
        if (lost) {
            lost = false
            WelderexLogApi.nLog("AppNetworkCallback->onCapabilitiesChanged() 网络恢复")
            listener?.onNetworkStateChanged(true)
            AppBaseApplication.application.onNetworkResume()
        }
    }

    override fun onLost(network: Network) {
        WelderexLogApi.nLog("AppNetworkCallback->onLost() 当前网络异常")
        lost = true
        lastMobileConnected = null
        listener?.onNetworkStateChanged(false)
    }
}
