/*
 * Backs up every entry of two SharedPreferences files once per app version: the hub preferences go
 * into HubPreference map 3, and the app's own file, named by getAtypeName, goes into map 4. Each
 * value is stored as text behind a one-letter type prefix and a pipe. The done flag in
 * HubPreference store 0 is written only after both maps, so a run that fails midway leaves it
 * false and the next run repeats the whole backup. Throwables are logged, and the worker still
 * reports success.
 */
package com.welderex.framework.repo.worker

import android.content.Context
import androidx.work.Worker
import androidx.work.WorkerParameters
import com.welderex.framework.api.WelderexAppEnvApi
import com.welderex.framework.base.AppBaseApplication
import com.welderex.log.api.WelderexLogApi
import welderex.hub.AppSetting
import welderex.hub.HubPreference

class AppSharedDataBackupWorker(context: Context, workerParams: WorkerParameters) :
	Worker(context, workerParams) {
	private val tagLazy by lazy {
		AppSharedDataBackupWorker::class.java.simpleName
	}

	private val tag: String
		get() {
			return tagLazy
		}

	override fun doWork(): Result {
		try {
			val startMills = System.currentTimeMillis()
			val version = WelderexAppEnvApi.getVersion()
			val backUpKey = "2000"
			// Example: version "1.2.3" gives the flag key "2000_1.2.3", so each new version
			// triggers a fresh backup.
			val key = backUpKey + "_" + version

			val isBackedUp = HubPreference.getBoolean(0, key, false)

			WelderexLogApi.nLog("[LIFECYCLE]=execute app[$version] sharedPreference[hub] backup worker isBackedUp=$isBackedUp")
			if (!isBackedUp) {
				//长整型前缀l 整型前缀i 浮点型前缀f 布尔型前缀b 字符串类型前缀s 集合类型前缀a
				//1.备份sharedPreference[hub]
				val hubShared = LinkedHashMap<String, String>()
				AppSetting.hubSharedPreference.all.forEach { map ->
					val key = map.key
					val value = map.value
					when (value) {
						is Long -> {
							hubShared[key] = "l|$value"
						}
						is Int -> {
							hubShared[key] = "i|$value"
						}
						is Boolean -> {
							hubShared[key] = "b|$value"
						}
						is Float -> {
							hubShared[key] = "f|$value"
						}
						is Set<*> -> {
							// A set {x, y} becomes "a|x" then a tab then "y", in the set's
							// iteration order. Strings and any other type fall through to the "s|"
							// branch.
							hubShared[key] = "a|${value.joinToString("\t")}"
						}
						else -> {
							hubShared[key] = "s|$value"
						}
					}
				}

				HubPreference.putMap(3, hubShared)

				val appShared = LinkedHashMap<String, String>()

				AppBaseApplication.application
					.getSharedPreferences(WelderexAppEnvApi.getAtypeName(), Context.MODE_PRIVATE)
					.all.forEach { map ->
						val key = map.key
						when (val value = map.value) {
							is Long -> {
								appShared[key] = "l|$value"
							}
							is Int -> {
								appShared[key] = "i|$value"
							}
							is Boolean -> {
								appShared[key] = "b|$value"
							}
							is Float -> {
								appShared[key] = "f|$value"
							}
							is Set<*> -> {
								appShared[key] = "a|${value.joinToString("\t")}"
							}
							else -> {
								appShared[key] = "s|$value"
							}
						}
					}

				HubPreference.putMap(4, appShared)
				HubPreference.putBoolean(0, key, true)
				WelderexLogApi.nLog("[LIFECYCLE]=app[$version] sharedPreference[hub][${hubShared.size}] [app][${appShared.size}] backup done ts=[${System.currentTimeMillis() - startMills}]")
				hubShared.clear()
				appShared.clear()
			}
		} catch (t: Throwable) {
			WelderexLogApi.exception(tag, t)
		}
		return Result.success()
	}
}
