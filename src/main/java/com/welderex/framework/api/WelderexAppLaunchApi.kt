/*
 * Starts up the app framework and gates app use on device authentication. initAppFrameworkModule
 * sets up logging, files, crash handling and a batch of AppSetting values, then opens the
 * database, runs an optional one-time migration from an older database, applies feature and
 * request settings and starts DNS, timing each step in "[MT]" log lines. It then marks the
 * framework initialized and enqueues two unique workers. educationalDeviceAuth compares the stored
 * serial with the device SN and authenticates, either directly when no activity is given or after
 * a permission check, and reports through callbacks or a retry/exit dialog. Both public methods
 * are synchronized on the companion and share state through AppSetting, AppConfigStore and a
 * main-thread handler.
 */
package com.welderex.framework.api

import android.Manifest
import android.content.ContentValues
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.os.Process
import android.os.SystemClock
import android.webkit.WebView
import androidx.annotation.UiThread
import com.welderex.framework.base.AppBaseApplication
import com.welderex.framework.base.AppCrashHandler
import com.welderex.framework.base.AppDispatcherActivity
import com.welderex.framework.constant.AppDeviceType
import com.welderex.framework.repo.db.pojo.AppAccountInfo
import com.welderex.framework.repo.worker.AppServerConfigWorker
import com.welderex.framework.repo.worker.AppSharedDataBackupWorker
import com.welderex.log.api.WelderexLogApi
import com.welderex.request.api.WelderexRequestClient
import com.welderex.request.api.WelderexRequestDns
import welderex.hub.AppConfigStore
import welderex.hub.AppDatabaseManager
import welderex.hub.AppFeatureConfig
import welderex.hub.AppFileManager
import welderex.hub.AppRequestConfig
import welderex.hub.AppSetting
import welderex.hub.AppVersionInfo
import welderex.hub.ClientIdHelper
import welderex.hub.FloatingPositionHolder
import welderex.hub.R
import welderex.hub.RequestRouteInterceptor
import org.sqlite.database.sqlite.SQLiteDatabase
import java.util.Arrays
import kotlin.system.exitProcess

/**
 * Holds no instance state; all behaviour lives in the companion, so callers use the class name
 * without constructing it.
 */
class WelderexAppLaunchApi {

    companion object {

        /**
         * Resolved lazily on first log use and holds the class's simple name as the log tag.
         */
        private val TAG: String by lazy { WelderexAppLaunchApi::class.java.simpleName }
        /**
         * Bound to the main looper, so anything posted to it runs on the UI thread no matter which
         * thread posts it.
         */
        private val mainHandler: Handler by lazy { Handler(Looper.getMainLooper()) }

        /**
         * 设备当前是否经过认证或处于激活期
         */
        @UiThread
        @Synchronized
        fun educationalDeviceAuth(activity: AppDispatcherActivity?, deviceAuthSuccessCallback: () -> Unit, deviceAuthFailedCallback: ((String) -> Unit)? = null) {
            // The SN check below runs before any branch. It clears the "1102" and "1103" entries
            // only when both the stored serial and the current SN are non-empty and differ. An
            // empty value on either side leaves the store untouched.
            val configStore = AppConfigStore
            val authSerial = configStore.getString(1, "1105", "")
            val deviceSn = WelderexAppEnvApi.getDeviceSn()
            if (authSerial.isNotEmpty() && deviceSn.isNotEmpty() && authSerial != deviceSn) {
                WelderexLogApi.wLog("$TAG->isEducationalDevicesAuthSuccess() authSerial=$authSerial deviceSn=$deviceSn sn changed need reAuth!")
                configStore.putString(1, "1102", "")
                configStore.putString(1, "1103", "")
            }
            // Without an activity there is no permission check and no dialog. Results go only to
            // the callbacks, and a failure with a null failure callback is silently dropped.
            if (activity == null) {
                if (deviceSn.isNotEmpty()) {
                    if (!WelderexAppEnvApi.isEducationalDevicesAuthSuccess()) {
                        WelderexLogApi.nLog("[设备认证]->设备未认证或返修或已过期")
                        // On the main thread the request moves to a background task and the result
                        // is posted back through mainHandler, so the callbacks still run on the UI
                        // thread. Off the main thread the request runs inline below and the
                        // callbacks run on the caller's thread. @Synchronized covers only the
                        // synchronous part, because posted callbacks run after the lock is
                        // released.
                        if (WelderexAppThreadApi.isMainThread()) {
                            WelderexAppThreadApi.executeTask {
                                val deviceAuthInfo = WelderexAppRequestApi.deviceAuth()
                                mainHandler.post(Runnable {
                                    if (!deviceAuthInfo.deviceAuthStatus) {
                                        WelderexLogApi.nLog("[设备认证]->设备认证失败 state=${deviceAuthInfo.state} msg=${deviceAuthInfo.msg}")
                                        deviceAuthFailedCallback?.invoke(deviceAuthInfo.msg!!)
                                    } else {
                                        WelderexLogApi.nLog("[设备认证]->设备认证通过")
                                        deviceAuthSuccessCallback()
                                    }
                                })
                            }
                            // Returning here stops the inline request below from running a second
                            // time on the main thread.
                            return
                        }
                        val deviceAuthInfo = WelderexAppRequestApi.deviceAuth()
                        if (!deviceAuthInfo.deviceAuthStatus) {
                            WelderexLogApi.nLog("[设备认证]->设备认证失败 state=${deviceAuthInfo.state} msg=${deviceAuthInfo.msg}")
                            deviceAuthFailedCallback?.invoke(deviceAuthInfo.msg!!)
                        } else {
                            WelderexLogApi.nLog("[设备认证]->设备认证通过")
                            deviceAuthSuccessCallback()
                        }
                    } else {
                        WelderexLogApi.nLog("[设备认证]->设备认证通过")
                        deviceAuthSuccessCallback()
                    }
                } else {
                    // An empty SN ends the flow at once with a failure message that embeds the
                    // empty SN. No request is made.
                    val errorMsg = "[设备认证]->设备sn($deviceSn)号获取失败"
                    WelderexLogApi.eLog(errorMsg)
                    deviceAuthFailedCallback?.invoke(errorMsg)
                }
            } else {
                // The first lambda runs once both permissions are granted under request code 1006,
                // and the second runs when they are not.
                WelderexAppPermissionApi.doSomethingWithCheckPermissionsInActivity(activity,
                    arrayOf(Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE),
                    1006, {
                    if (!WelderexAppEnvApi.isEducationalDevicesAuthSuccess()) {
                        WelderexLogApi.nLog("[设备认证]->设备未认证或返修或已过期")
                        // The request always runs on a background task in this branch, because it
                        // sits inside the permission callback. The result is switched back to the
                        // UI thread with activity.runOnUiThread.
                        WelderexAppThreadApi.executeTask {
                            val deviceAuthInfo = WelderexAppRequestApi.deviceAuth()
                            activity.runOnUiThread {
                                if (!deviceAuthInfo.deviceAuthStatus) {
                                    WelderexLogApi.nLog("[设备认证]->设备认证失败 state=${deviceAuthInfo.state} msg=${deviceAuthInfo.msg}")
                                    // invoke on a non-null callback returns Unit, so the elvis
                                    // falls through to the dialog only when no failure callback
                                    // was given. A caller that supplies one therefore never sees
                                    // the dialog.
                                    deviceAuthFailedCallback?.invoke(deviceAuthInfo.msg!!) ?:
                                    WelderexAppUiApi.showWelderexCommonDialog(activity, activity.getString(R.string.warning_string),
                                        deviceAuthInfo.msg, activity.getString(R.string.try_again_string), { di ->
                                            di?.dismiss()
                                            // The retry passes only the success callback, so later
                                            // failures always fall back to this same dialog
                                            // instead of a caller-supplied failure callback.
                                            educationalDeviceAuth(activity, deviceAuthSuccessCallback)
                                        }, activity.getString(R.string.exit_text_string), { di ->
                                            WelderexLogApi.nLog("educationalDeviceAuth() failed->exit app")
                                            di?.dismiss()
                                            activity.finish()
                                            // The activity is finished first, then the process is
                                            // killed. exitProcess(0) follows as a second way to
                                            // end the process.
                                            Process.killProcess(Process.myPid())
                                            exitProcess(0)
                                        })?.setCancelable(false)
                                } else {
                                    WelderexLogApi.nLog("[设备认证]->设备认证通过")
                                    deviceAuthSuccessCallback()
                                }
                            }
                        }
                    } else {
                        // The auth time is read from AppSetting with a default of 0. An unset
                        // value is therefore always earlier than today's zero time and triggers
                        // the background refresh below.
                        val deviceActivateTime by AppSetting("00595", 0L)
                        val zeroTime = WelderexAppEnvApi.getZeroTime()
                        WelderexLogApi.nLog("[设备认证]->设备认证通过 " + if (deviceActivateTime < zeroTime) "更新认证期限" else "当日已更新认证期限")
                        // Success is reported before any refresh, so the caller proceeds at once.
                        // For example, a value stamped yesterday is below today's zero time, so
                        // deviceAuth runs again in the background and its result is ignored.
                        deviceAuthSuccessCallback()
                        // 认证期限早于当日零点时在后台重新认证
                        if (deviceActivateTime < zeroTime) {
                            WelderexAppThreadApi.executeTask {
                                WelderexAppRequestApi.deviceAuth()
                            }
                        }
                    }
                }, {
                    // Denied permissions report a fixed missing-permission message. As with auth
                    // failures, the dialog appears only when no failure callback was supplied.
                    WelderexLogApi.nLog("[设备认证]->所需权限不足")
                    deviceAuthFailedCallback?.invoke(activity.getString(R.string.device_auth_permission_missing)) ?:
                    WelderexAppUiApi.showWelderexCommonDialog(activity, activity.getString(R.string.warning_string),
                        activity.getString(R.string.device_auth_permission_missing), activity.getString(R.string.try_again_string), { di ->
                            di?.dismiss()
                            // The retry restarts the whole flow, including the permission request,
                            // and again drops the failure callback.
                            educationalDeviceAuth(activity, deviceAuthSuccessCallback)
                        }, activity.getString(R.string.exit_text_string), { di ->
                            WelderexLogApi.nLog("educationalDeviceAuth() failed->exit app")
                            di?.dismiss()
                            activity.finish()
                            Process.killProcess(Process.myPid())
                            exitProcess(0)
                        })?.setCancelable(false)
                })
            }
        }

        /**
         * 初始化框架类
         *
         * [atypeId] app类型id
         * [atypeName] app类型名称
         * [themeColor] 主色调
         * [isShangdi] 是否上帝线
         * [serverTag] 二线环境对应的tag标识
         * [enableDebug] 是否调试版本
         * [isSupportPad] 是否支持Pad
         * [isMandarinApp] 是否是宣讲APP
         * [isHaiciApp] 是否是海词APP
         * [priorityTag] server优先级tag
         * [priorityUrl] server优先级url
         * [deviceType] 设备类型
         * [dbLoadListener] 数据库加载回调
         * [existedClientId] 旧clientId
         * [existedDbPath] 旧键值数据路径
         * [existedDbKeyType] 旧键值数据库密码key类型
         * [existedDbKey] 旧键值数据库密码key
         * [doSqliteUpgrade] 执行sqlite升级
         * [dbVersion] 应用数据库版本
         */
        @Synchronized
        fun initAppFrameworkModule(
            atypeId: Int,
            atypeName: String,
            grant: String?,
            themeColor: String = "#E4504F",
            isShangdi: Boolean,
            serverTag: String?,
            enableDebug: Boolean,
            isWrapContent: Boolean = false,
            isSupportPad: Boolean = false,
            isMandarinApp: Boolean = false,
            priorityTag: String? = null,
            priorityUrl: String? = null,
            isHaiciApp: Boolean = false,
            deviceType: AppDeviceType = AppDeviceType.DEVICE_TYPE_PHONE,
            isAppDNSOpen: Boolean = true,
            logIdDebugKeyDelegate: Boolean = true,
            loadLocalFontInDpToPxConvert: Boolean = false,
            dbLoadListener: AppDatabaseManager.Companion.DatabaseCallback,
            existedClientId: String? = null,
            existedDbPath: String? = null,
            existedDbKeyType: Int = 0,
            existedDbKey: String? = null,
            doSqliteUpgrade: ((SQLiteDatabase, SQLiteDatabase) -> Triple<Boolean, String?, String?>)? = null,
            dbKeyType: Int = 0,
            dbVersion: Int = 1
        ) {
            // Captured once and reused for the "0001", "0011" and possibly "0010" entries, for the
            // log delta and for the total-time log at the end.
            val startTimestamp = System.currentTimeMillis()
            try {
                // The body runs exactly once. Any Exception thrown inside skips the remaining
                // steps and lands in the catch below.
                do {
                    var stamp = System.currentTimeMillis()
                    // These six flags are read before logging is enabled, so they feed enableDebug
                    // together with the caller's enableDebug value.
                    val enableDebugSlog by AppSetting("00330", true)
                    val enableInfoSlog by AppSetting("00330", true)
                    val enableNoticeSlog by AppSetting("00330", true)
                    val enableUserSlog by AppSetting("00330", true)
                    val enableErrorSlog by AppSetting("00330", true)
                    val enableFatalSlog by AppSetting("00330", true)
                    WelderexLogApi.enableDebug(enableDebug, enableDebugSlog, enableInfoSlog, enableNoticeSlog,
                        enableUserSlog, enableErrorSlog, enableFatalSlog)
                    WelderexLogApi.resumeAppLog()
                    WelderexLogApi.nLog("[MT] log(${System.currentTimeMillis() - stamp!!})")
                    // Pending work is cancelled here, and the two unique workers are enqueued
                    // again at the end of this method.
                    WelderexAppThreadApi.cancelAllWork()
                    if (deviceType != AppDeviceType.DEVICE_TYPE_WEAR && enableDebug) {
                        // Remote WebView debugging is turned on only for debug builds on non-wear
                        // devices. It is posted to the main thread, and any failure is logged
                        // instead of thrown.
                        mainHandler.post(Runnable {
                            runCatching {
                                WebView.setWebContentsDebuggingEnabled(true)
                            }.onFailure {
                                WelderexLogApi.exception(TAG, it)
                            }
                        })
                    }
                    stamp = System.currentTimeMillis()
                    AppFileManager.init(AppBaseApplication.application)
                    WelderexLogApi.nLog("[MT] file(${System.currentTimeMillis() - stamp!!})")
                    // From here on, uncaught exceptions on any thread go to AppCrashHandler.
                    Thread.setDefaultUncaughtExceptionHandler(AppCrashHandler())
                    stamp = System.currentTimeMillis()
                    try {
                        WelderexLogApi.nLog("CPU_ABI=${Arrays.toString(Build.SUPPORTED_ABIS)} cpuCount=${Runtime.getRuntime().availableProcessors()}")
                    } catch (ignored:Throwable) {
                    }
                    WelderexLogApi.nLog("[MT] cpu(${System.currentTimeMillis() - stamp!!})")
                    stamp = System.currentTimeMillis()
                    try {
                        WelderexLogApi.nLog("MANUFACTURER=${Build.MANUFACTURER}")
                    } catch (ignored:Throwable) {
                    }
                    WelderexLogApi.nLog("[MT] os(${System.currentTimeMillis() - stamp!!})")
                    stamp = System.currentTimeMillis()
                    // A stored client id wins. The existing id is copied in only when nothing is
                    // stored and the given value is non-empty, and the write goes through
                    // AppSetting's delegate setter.
                    var clientId by AppSetting("00000", "")
                    if (clientId.isEmpty() && !existedClientId.isNullOrEmpty()) {
                        clientId = existedClientId
                    }
                    // Collects values so they are written in one putAll batch. Every read of
                    // "0003", "0013" and "0012" below must happen before that write, since the
                    // batch overwrites them.
                    val configs = ContentValues()
                    val lastVersion by AppSetting("0003", 0L)
                    val thisVersion by AppSetting("0013", 0L)
                    // "0013" still holds the version from the previous launch at this point, so it
                    // shifts into "0003" before being replaced. For example, a previous value of
                    // 120 and a current build of 121 give "0003"=120 and "0013"=121.
                    if (thisVersion > 0L) {
                        configs.put("0003", thisVersion)
                    }
                    val currentVersion: Long = AppVersionInfo.getVersionCode()
                    configs.put("0050", enableDebug)
                    configs.put("0013", currentVersion)
                    configs.put("0049", isAppDNSOpen)
                    configs.put("0028", themeColor)
                    configs.put("0002", SystemClock.elapsedRealtime())
                    configs.put("0001", startTimestamp)
                    configs.put("0040", isSupportPad)
                    configs.put("0041", dbVersion)
                    configs.put("0043", isMandarinApp)
                    configs.put("0066", loadLocalFontInDpToPxConvert)
                    configs.put("0008", isShangdi)
                    configs.put("0014", isHaiciApp)
                    configs.put("0018", false)
                    // A phone type on a device that reports itself as a tablet is stored as the
                    // tablet value. Every other type is stored as given.
                    configs.put("0065",
                        if (deviceType == AppDeviceType.DEVICE_TYPE_PHONE && WelderexAppUiApi.isTabletDevice) {
                            AppDeviceType.DEVICE_TYPE_TABLET.value
                        } else {
                            deviceType.value
                        })
                    // A null serverTag is stored as an empty string, and the DNS start below does
                    // the same.
                    configs.put("0009", serverTag ?: "")
                    configs.put("0011", startTimestamp)
                    // The launch counter is read before the batch write and stored plus one, so a
                    // stored 5 becomes 6.
                    val appLaunchCount by AppSetting("0012", 0)
                    configs.put("0012", appLaunchCount + 1)
                    // thisVersion is zero only when no version was ever recorded, so "0010"
                    // keeps the first-launch timestamp and is never overwritten later.
                    if (thisVersion == 0L) {
                        configs.put("0010", startTimestamp)
                    }
                    // Non-positive ids, an empty name and a null or empty grant leave the
                    // previously stored values in place instead of overwriting them.
                    if (atypeId > 0) {
                        configs.put("0004", atypeId)
                    }
                    if (atypeName.isNotEmpty()) {
                        configs.put("0005", atypeName)
                    }
                    if (!grant.isNullOrEmpty()) {
                        configs.put("0006", grant)
                    }
                    // "0030" is written only while it is unset, which the default of -1 marks. It
                    // takes the old key type when the old database file exists and dbKeyType
                    // otherwise, and later launches keep that first value. "00301" below is always
                    // refreshed with dbKeyType.
                    if (!existedDbPath.isNullOrEmpty() && WelderexAppFileApi.isFileExist(existedDbPath)) {
                        val cacheExistedDbKeyType by AppSetting("0030", -1)
                        if (cacheExistedDbKeyType < 0) {
                            configs.put("0030", existedDbKeyType)
                        }
                    } else {
                        val cacheExistedDbKeyType by AppSetting("0030", -1)
                        if (cacheExistedDbKeyType < 0) {
                            configs.put("0030", dbKeyType)
                        }
                    }
                    configs.put("00301", dbKeyType)
                    // Despite its name this is the resource Configuration, and it is used only for
                    // the log line below.
                    val displayMetrics = AppBaseApplication.application.resources.configuration
                    WelderexLogApi.nLog("initAppFrameworkModule() atypeId=$atypeId atypeName=$atypeName grant=$grant \n" +
                            "isShangdi=$isShangdi serverTag=$serverTag enableDebug=$enableDebug \n" +
                            "isSupportPad=$isSupportPad isMandarinApp=$isMandarinApp \n" +
                            "isHaiciApp=$isHaiciApp existedDbPath=$existedDbPath existedClientId=$existedClientId \n" +
                            "lastVersion=$lastVersion currentVersion=$currentVersion dbVersion=$dbVersion " +
                            "densityDpi=${displayMetrics.densityDpi} screenWidthDp=${displayMetrics.screenWidthDp} " +
                            "screenHeightDp=${displayMetrics.screenHeightDp} smallestScreenWidthDp=${displayMetrics.smallestScreenWidthDp}")
                    AppSetting.putAll(configs)
                    WelderexLogApi.nLog("[MT] sharedPreference config(${System.currentTimeMillis() - stamp!!})")
                    // Sets the log time offset to the server time minus the launch timestamp.
                    WelderexLogApi.setDelta(WelderexAppEnvApi.getServertime() - startTimestamp)
                    stamp = System.currentTimeMillis()
                    // The database must be open before the migration step, which uses
                    // AppDatabaseManager.database as the upgrade target. A null database is only
                    // logged and init continues.
                    AppBaseApplication.application.initDatabase(dbLoadListener)
                    if (AppBaseApplication.application.getDatabase() == null) {
                        WelderexLogApi.eLog("initAppFrameworkModule() getDatabase() failed database=null!")
                    }
                    WelderexLogApi.nLog("[MT] db(${System.currentTimeMillis() - stamp!!})")
                    // The grant map is keyed by the app type id as text, so an atypeId of 0 still
                    // produces the key "0".
                    WelderexAppEnvApi.initDtypeGrantMap(atypeId.toString(), grant)
                    stamp = System.currentTimeMillis()
                    // Runs the old-database migration. It does nothing once "0032" is true or when
                    // no existing database file is found.
                    checkDataMigrationWithOldSEE(existedDbPath, existedDbKeyType, existedDbKey, doSqliteUpgrade)
                    WelderexLogApi.nLog("[MT] db migration(${System.currentTimeMillis() - stamp!!})")

                    /*************************   以下是功能设置区域    *****************************/
                    AppFeatureConfig.init(true, isShangdi)
                    stamp = System.currentTimeMillis()
                    // Null or empty priority values leave any previously stored entries unchanged.
                    if (!priorityTag.isNullOrEmpty()) {
                        AppConfigStore.putString(1, "1000", priorityTag)
                    }
                    if (!priorityUrl.isNullOrEmpty()) {
                        AppConfigStore.putString(1, "1001", priorityUrl)
                    }
                    WelderexLogApi.nLog("[MT] other config(${System.currentTimeMillis() - stamp!!})")
                    try {
                        // A failure here is logged and swallowed, so network init below still
                        // runs.
                        FloatingPositionHolder.getInstance().init()
                    } catch (e: Throwable) {
                        WelderexLogApi.exception(TAG, e)
                    }

                    /**************************   以下是网络初始化区域    *****************************/
                    stamp = System.currentTimeMillis()
                    // A one-time flag. It defaults to true, so DNS data is cleared on the first
                    // launch, and it is then stored as false, so later launches skip the clear.
                    val needClearLocalDnsData by AppSetting("0067821", true)
                    if (needClearLocalDnsData) {
                        WelderexLogApi.nLog("[MT] clearDnsData()")
                        WelderexRequestDns.instance.clearDnsData()
                        AppSetting.put("0067821", false)
                    }
                    WelderexRequestClient.getAppOkHttpClient().newBuilder().addInterceptor(RequestRouteInterceptor(AppRequestConfig.getAppRequestRouteDatabaseConfig())).build()
                    // The last argument is the current server-time offset, computed as server time
                    // minus now.
                    WelderexRequestDns.instance.startWelderexHttpDnsService(AppBaseApplication.application, isShangdi, serverTag ?: "", WelderexAppEnvApi.getServertime() - System.currentTimeMillis())
                    WelderexLogApi.nLog("[MT] request(${System.currentTimeMillis() - stamp!!})")
                } while (false)
            } catch (e: Exception) {
                // Only Exception is caught. Other Throwables propagate, although the finally still
                // runs first.
                WelderexLogApi.exception(TAG, e)
            } finally {
                // The flag is set even after a failure, so it means the init attempt has ended
                // rather than that every step succeeded.
                AppBaseApplication.isFrameworkInitialized = true
                WelderexLogApi.nLog("[LIFECYCLE] isAppFrameworkInitialized true")
            }
            // Runs after the initialized flag is set and in its own try, so a failure here does
            // not stop the workers from being enqueued.
            try {
                if (isAppDNSOpen) {
                    var stamp = System.currentTimeMillis()
                    WelderexAppEnvApi.initRelyOnCidWelderexSdk()
                    WelderexLogApi.nLog("[MT] ase(${System.currentTimeMillis() - stamp!!})")
                }
                if (loadLocalFontInDpToPxConvert) {
                    AppBaseApplication.application.loadLocalFont()
                }
            } catch (e: Exception) {
                WelderexLogApi.exception(TAG, e)
            }
            // Enqueued as unique tasks by worker class, after cancelAllWork cleared pending work
            // at the start.
            WelderexAppThreadApi.executeUniqueTask(AppServerConfigWorker::class.java)
            WelderexAppThreadApi.executeUniqueTask(AppSharedDataBackupWorker::class.java)
            // Logs the total time in milliseconds since startTimestamp, covering the steps after
            // the finally as well.
            WelderexLogApi.nLog("[MT] initAppFrameworkModule(${System.currentTimeMillis() - startTimestamp!!})")
        }

        /**
         * 迁移旧SEE数据库中的数据
         */
        private fun checkDataMigrationWithOldSEE(
            existedDbPath: String?,
            existedDbKeyType: Int = 0,
            existedDbKey: String? = null,
            doSqliteUpgrade: ((SQLiteDatabase, SQLiteDatabase) -> Triple<Boolean, String?, String?>)? = null
        ) {
            // Migration runs only while "0032" is false and the old file exists. It is set to true
            // after a successful upgrade or when the old database cannot be opened. Every other
            // outcome leaves it false, so the migration is tried again on the next launch.
            val sqliteUpgradeStatus by AppSetting("0032", false)
            if (!sqliteUpgradeStatus && !existedDbPath.isNullOrEmpty() && WelderexAppFileApi.isFileExist(existedDbPath)) {
                WelderexLogApi.nLog("initAppFrameworkModule() old see database existed existedDbPath=$existedDbPath")
                // The old key is derived from the client id and the given key type and key. When
                // the key is non-empty, it is stored in "0031" encrypted with the client id, or as
                // an empty string when encryption returns null.
                val clientId = ClientIdHelper.getClientId(AppBaseApplication.application)
                val lastKey = AppDatabaseManager.getDbKey(clientId, existedDbKeyType, existedDbKey)
                if (!lastKey.isNullOrEmpty()) {
                    WelderexLogApi.nLog("initAppFrameworkModule() old see database existed existedDbKey existedDbKeyType=$existedDbKeyType")
                    AppSetting.put("0031", WelderexLogApi.encrypt(lastKey, clientId!!) ?: "")
                }
                // The old database is opened from its path, and the result decides the outcome
                // below. A null result marks the migration done so the step is not retried.
                val deprecatedDatabase = AppDatabaseManager.openDatabase(existedDbPath)
                WelderexLogApi.nLog("initAppFrameworkModule() getDatabase() sqliteUpgradeCallback=$doSqliteUpgrade deprecatedDataBase=$deprecatedDatabase")
                if (deprecatedDatabase != null) {
                    // 待升级sql的待升级数据库 sqliteUpgradeCallback=null表示无需升级
                    if (doSqliteUpgrade != null) {
                        try {
                            // The Triple unpacks as upgrade success, then the old uid, then the
                            // old auth value. The old database is the first argument and the
                            // current one the second.
                            val (seeUpgradeStatus, existedUid, auth) = doSqliteUpgrade.invoke(deprecatedDatabase, AppDatabaseManager.database)
                            WelderexLogApi.nLog("initAppFrameworkModule() getDatabase() seeUpgradeStatus=$seeUpgradeStatus existedUid=$existedUid!")
                            // 数据合并
                            if (!WelderexAppAccountApi.isLogin() && !existedUid.isNullOrEmpty() && !auth.isNullOrEmpty() && existedUid != "0" && auth != "-1") {
                                WelderexLogApi.nLog("initAppFrameworkModule() now isLogin=false existedUid=$existedUid")
                                WelderexAppAccountApi.saveUserInfo(AppAccountInfo().apply {
                                    uid = existedUid
                                    this.auth = auth
                                })
                            }
                            // A false status leaves "0032" unset, so the upgrade callback runs
                            // again on the next launch.
                            if (seeUpgradeStatus) {
                                AppSetting.put("0032", true)
                            }
                        } catch (e: Exception) {
                            // A throwing callback is only logged. "0032" stays false, so the whole
                            // migration is retried on the next launch.
                            WelderexLogApi.exception(TAG, e)
                        }
                    }
                } else {
                    // The old database cannot be opened, so the migration is marked done and will
                    // not be attempted again.
                    AppSetting.put("0032", true)
                }
            }
        }

    }

}
