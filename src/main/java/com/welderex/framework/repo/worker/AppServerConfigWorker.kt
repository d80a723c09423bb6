/*
 * Runs a fixed sequence of startup server calls on the worker's background thread: log upload,
 * event session flush and launch-time record, domain lookup, update check, device-dependent
 * authorization, feedback and data sync, and finally token setup, with the total time logged. The
 * calls run one after another in this order. The result is success whenever no exception escapes.
 */
package com.welderex.framework.repo.worker

import android.content.Context
import androidx.work.Worker
import androidx.work.WorkerParameters
import com.welderex.framework.api.WelderexAppEnvApi
import com.welderex.framework.api.WelderexAppRequestApi
import com.welderex.framework.api.WelderexAppUiApi
import com.welderex.framework.constant.AppDeviceType
import com.welderex.log.api.WelderexLogApi
import welderex.hub.EventTracker

class AppServerConfigWorker(context: Context, workerParams: WorkerParameters) :
	Worker(context, workerParams) {

	override fun doWork(): Result {
		WelderexLogApi.nLog("[LIFECYCLE]=execute AppServerConfigWorker worker")
		val requestStartMills = System.currentTimeMillis()

		WelderexLogApi.uploadAppLog()

		EventTracker.getSession().flush()
		EventTracker.getSession().record(
			"app_014_", WelderexAppEnvApi.getAppLaunchTime() / 1000
		)

		//获取自定义域名
		WelderexAppRequestApi.dns()

		//版本更新信息
		WelderexAppRequestApi.update()

		//如果不是教育硬件终端免费app
		if (!WelderexAppEnvApi.isEducationalDevicesFreeApp()) {
			val deviceType = WelderexAppUiApi.getDeviceType()

			//授权
			if (deviceType != AppDeviceType.DEVICE_TYPE_PEN.value) {
				WelderexAppRequestApi.auth(WelderexAppEnvApi.getAppGrant())
			}
			//如果是手机或者平板
			if (deviceType == AppDeviceType.DEVICE_TYPE_PHONE.value || deviceType == AppDeviceType.DEVICE_TYPE_TABLET.value) {
				//意见反馈
				WelderexAppRequestApi.feedback()

				//应用数据同步
				WelderexAppRequestApi.appDataSync()
			}
		}

		// The token setup only learns whether the channel equals "ydt".
		val isPKeyChannel = WelderexAppEnvApi.getChannel() == "ydt"
		WelderexAppRequestApi.initAliyunToken(isPKeyChannel)
		WelderexLogApi.nLog("[MT] server config request(${System.currentTimeMillis() - requestStartMills})")
		return Result.success()
	}
}
