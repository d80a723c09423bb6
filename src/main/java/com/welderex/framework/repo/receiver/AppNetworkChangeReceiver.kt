/*
 * Sorts the active network on each connectivity broadcast into Wi-Fi, mobile or none, then
 * compares that with the result from the previous broadcast to choose which listener callbacks
 * fire. The previous result is kept in two nullable flags, which stay null until a first broadcast
 * has been handled. Any exception is logged and swallowed, and the flags then keep their earlier
 * values.
 */
package com.welderex.framework.repo.receiver

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import com.welderex.framework.base.AppBaseApplication
import com.welderex.log.api.WelderexLogApi
import welderex.hub.AppNetworkListener

class AppNetworkChangeReceiver(var listener: AppNetworkListener? = null) : BroadcastReceiver() {

	private val tagLazy by lazy {
		AppNetworkChangeReceiver::class.java.simpleName
	}

	private val tag: String
		get() {
			return tagLazy
		}

	private var lastMobileConnected: Boolean? = null
	private var lastWifiConnected: Boolean? = null

	override fun onReceive(context: Context?, intent: Intent?) {
		if (context == null) return
		try {
			val networkInfo = (context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager).activeNetworkInfo

			var isWifiConnected = false
			var isMobileConnected = false

			if (networkInfo != null && networkInfo.type == ConnectivityManager.TYPE_WIFI) {
				isWifiConnected = true
			} else if (networkInfo != null) {
				isMobileConnected = true
			}

			WelderexLogApi.debug(tag, "$tag->onReceive() wifi $lastWifiConnected->$isWifiConnected mobile $lastMobileConnected->$isMobileConnected")

			if (isMobileConnected && lastMobileConnected == null) {
				WelderexLogApi.nLog("$tag->onReceive() 当前使用的移动网络")
				listener?.onMobileNetworkSelected()
			} else if (isMobileConnected && lastMobileConnected != true) {
				WelderexLogApi.nLog("$tag->onReceive() 切换到移动网络")
				listener?.onMobileNetworkSelected()
			}

			//网络异常回调为false
			if (!isMobileConnected && !isWifiConnected) {
				WelderexLogApi.nLog("$tag->onReceive() 当前网络异常")
				listener?.onNetworkStateChanged(false)
			}

			//网络恢复回调为true
			if (lastMobileConnected == null || lastWifiConnected == null) {
				WelderexLogApi.nLog("$tag->onReceive() 当前网络正常")
			} else if (lastMobileConnected == false && lastWifiConnected == false && (isWifiConnected || isMobileConnected)) {
				WelderexLogApi.nLog("$tag->onReceive() 网络恢复")
				listener?.onNetworkStateChanged(true)
				AppBaseApplication.application.onNetworkResume()
			}

			// These are saved only after all the comparisons, so the next broadcast is compared
			// against this one.
			lastMobileConnected = isMobileConnected
			lastWifiConnected = isWifiConnected
		} catch (e: Exception) {
			WelderexLogApi.exception(tag, e)
		}
	}
}
