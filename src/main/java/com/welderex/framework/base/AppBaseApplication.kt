/*
 * Serves as the process-wide base Application: it starts logging, follows process
 * foreground/background transitions through ProcessLifecycleOwner, owns the two SQLite helpers and
 * defines the core schema, and tears everything down before killing the process. Subclasses supply
 * onInitialize, onAppReady, onAppMqttEvent and onAppDataUpdated. The companion's application
 * reference is set in onCreate, so anything reaching it earlier fails. The background and
 * foreground hooks, the survival timer, network resume, getDatabase and closeApplication all check
 * the companion flag isFrameworkInitialized, which nothing in this class sets. Database create and
 * upgrade events build the framework tables and then forward to the optional stateListener, which
 * initDatabase installs before the first open.
 */
package com.welderex.framework.base

import android.annotation.SuppressLint
import android.app.Activity
import android.app.Application
import android.content.ComponentCallbacks2
import android.content.Intent
import android.content.IntentFilter
import android.net.ConnectivityManager
import android.os.Build
import android.os.Process
import android.util.Log
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ProcessLifecycleOwner
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.work.Configuration
import com.welderex.framework.api.WelderexAppEnvApi
import com.welderex.framework.api.WelderexAppFileApi
import com.welderex.framework.api.WelderexAppRequestApi
import com.welderex.framework.api.WelderexAppSocketApi
import com.welderex.framework.api.WelderexAppThreadApi
import com.welderex.framework.repo.receiver.AppNetworkChangeReceiver
import com.welderex.framework.repo.worker.AppCloseWorker
import com.welderex.framework.repo.worker.AppLimitedTimePurchaseWorker
import com.welderex.log.api.WelderexLogApi
import welderex.hub.AppDatabaseManager
import welderex.hub.AppDatabaseUtil
import welderex.hub.AppNetworkCallback
import welderex.hub.AppSetting
import welderex.hub.AppStrings
import welderex.hub.EventTracker
import welderex.hub.WelderexAppFrameworkApi
import welderex.hub.HubDatabaseHelper
import welderex.hub.HubOpenDatabaseHelper
import welderex.hub.NetworkChangeListener
import java.util.concurrent.TimeUnit
import kotlin.system.exitProcess
import org.sqlite.database.sqlite.SQLiteDatabase

/**
 * Implements DatabaseCallback so it can receive create, corruption and upgrade events for a
 * database, and Configuration.Provider so WorkManager takes its settings from
 * getWorkManagerConfiguration.
 */
abstract class AppBaseApplication : Application(), AppDatabaseUtil.Companion.DatabaseCallback,
    Configuration.Provider {

    companion object {

        /**
         * Holds the single instance, assigned first thing in onCreate; reading it before then
         * throws UninitializedPropertyAccessException. The lint suppression is there because a
         * Context kept in a static field is flagged as a leak.
         */
        @SuppressLint("StaticFieldLeak")
        lateinit var application: AppBaseApplication

        /**
         * Volatile so a value written on one thread is seen by the lifecycle, network and database
         * paths running on others. While false, closeApplication kills the process without cleanup
         * and getDatabase hands out a connection only when the hub database already exists.
         */
        @Volatile
        var isFrameworkInitialized: Boolean = false
            set(value) {
                field = value
            }
    }

    private val logTag: String by lazy {
            AppBaseApplication::class.java.simpleName
    }

    /**
     * Receives create and upgrade events after the framework's own handling; when null they are
     * handled only here.
     */
    private var stateListener: AppDatabaseUtil.Companion.DatabaseCallback? = null

    /**
     * At most one of these is created by initNetworkObserver, depending on API level: a callback
     * on N and later, a broadcast receiver below that. Both stay null until then and are cleared
     * again in closeApplication.
     */
    private var networkChangeReceiver: AppNetworkChangeReceiver? = null
    private var networkCallback: AppNetworkCallback? = null

    /**
     * Plain holder exposed through its getter and setter; the callback wired into the activity
     * tracker is set separately by setOnResumedCallbackListener.
     */
    private var onResumedCallback: (() -> Unit)? = null
    private var currentActivity: Activity? = null

    /**
     * Starts false, so the first ON_RESUME after launch does not call onAppForeground. It flips to
     * true on ON_STOP and back on the next ON_RESUME, so each transition fires its hook once.
     */
    private var isAppUiHidden: Boolean = false

    // 开放数据库
    private val hubOpenDatabase: HubOpenDatabaseHelper by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        // Created on first use, with the schema version fixed at 1 and the file placed under the
        // framework's database storage path.
        HubOpenDatabaseHelper(this, WelderexAppFileApi.getFileStoragePath("database/") + "welderex_hub_open.db", 1)
    }

    // 数据库, 应用核心数据库
    private val hubDatabase: HubDatabaseHelper by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        // The helper is built only once, so the schema version is read from the AppSetting store
        // just on first access, defaulting to 1 when unset; changing that setting later has no
        // effect until the process restarts.
        val path = WelderexAppFileApi.getFileStoragePath("database/") + "welderex_hub.db"
        val dbVersion by AppSetting("0041", 1)
        HubDatabaseHelper(this, path, dbVersion)
    }

    /**
     * Seconds to keep the process alive after it goes to the background. -1, or any value of 0 or
     * less, means onAppBackground schedules no close task. Example: with 600, onAppBackground
     * queues AppCloseWorker to run 600 seconds later.
     */
    private var backgroundSurvivalTime: Long = -1L

    // 所有Activity的堆栈
    val activityStack: HashMap<String, Activity?> by lazy {
        // Keyed by String. Because it is a HashMap, the loops in closeActivity,
        // closeActivityExcept and closeApplication follow hash order, not insertion order, and
        // every loop skips null values.
        HashMap<String, Activity?>()
    }

    private val activityLifecycleTracker: ActivityLifecycleTracker by lazy {
        // Registered in onCreate and unregistered at the start of closeApplication's teardown.
        ActivityLifecycleTracker()
    }

    private val closeCallbacks: MutableList<() -> Unit> by lazy {
        // Run in registration order by closeApplication after the databases and network observers
        // are released. Duplicate callbacks are kept and run once per addition.
        mutableListOf<() -> Unit>()
    }

    /**
     * Hook run near the end of onCreate, after logging and the lifecycle observers are in place,
     * so overrides can log and will still receive background and foreground callbacks.
     */
    open fun onInitialize() {
    }

    override fun onCreate() {
        super.onCreate()
        // Assigned before anything else so code reached from the logging setup and from
        // onInitialize can use the companion reference.
        application = this

        // Start time for the onCreate duration logged at the end.
        val t0: Long = System.currentTimeMillis()

        // log初始化
        WelderexLogApi.initAppLog(
            this,
            { logData: String -> WelderexAppRequestApi.uploadLogData(logData) },
            { if (AppDatabaseUtil.isHubDatabaseExisted()) WelderexAppEnvApi.getClientId() else null },
            { WelderexAppEnvApi.getChannel() }
        )

        // The tracker is reached through the companion reference, which at this point is this same
        // instance.
        registerActivityLifecycleCallbacks(application.activityLifecycleTracker)
        // ProcessLifecycleOwner reports on the whole process, not on single activities. ON_STOP
        // arrives once no activity is started, after the library's short delay for configuration
        // changes, and ON_RESUME arrives when an activity resumes again.
        ProcessLifecycleOwner.get().lifecycle.addObserver(
            object : LifecycleEventObserver {
                override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
                    WelderexLogApi.dLog("[LIFECYCLE]=onStateChanged() event=$event")
                    if (event == Lifecycle.Event.ON_RESUME) {
                        if (isAppUiHidden) {
                            isAppUiHidden = false
                            onAppForeground()
                        }
                    } else if (event == Lifecycle.Event.ON_STOP) {
                        if (!isAppUiHidden) {
                            isAppUiHidden = true
                            onAppBackground()
                        }
                    }
                }
            })

        // Called after the observers are registered, and its duration is included in the onCreate
        // time logged below.
        onInitialize()

        WelderexLogApi.nLog("[statistics][app][onCreate()][${System.currentTimeMillis() - t0}]")
    }

    override fun onTrimMemory(level: Int) {
        super.onTrimMemory(level)
        // Maps the known trim levels to localized text for the log only; any other level logs an
        // empty message. Nothing is released here.
        val msg = when (level) {
            ComponentCallbacks2.TRIM_MEMORY_RUNNING_MODERATE -> getString(AppStrings.string.trim_memory_running_moderate)
            ComponentCallbacks2.TRIM_MEMORY_RUNNING_LOW -> getString(AppStrings.string.trim_memory_running_low)
            ComponentCallbacks2.TRIM_MEMORY_RUNNING_CRITICAL -> getString(AppStrings.string.trim_memory_running_critical)
            ComponentCallbacks2.TRIM_MEMORY_UI_HIDDEN -> getString(AppStrings.string.trim_memory_ui_hidden)
            ComponentCallbacks2.TRIM_MEMORY_BACKGROUND -> getString(AppStrings.string.trim_memory_background)
            ComponentCallbacks2.TRIM_MEMORY_MODERATE -> getString(AppStrings.string.trim_memory_moderate)
            ComponentCallbacks2.TRIM_MEMORY_COMPLETE -> getString(AppStrings.string.trim_memory_complete)
            else -> ""
        }
        WelderexLogApi.nLog("[LIFECYCLE]=onTrimMemory level=$level isAppUiHidden=$isAppUiHidden msg=$msg")
    }

    // 应用内广播改为本地广播发送
    override fun sendBroadcast(intent: Intent?) {
        // Routing through LocalBroadcastManager means only receivers registered with it in this
        // process get the intent; receivers registered through Context.registerReceiver do not. A
        // null intent is dropped but is still logged, with a null action.
        if (intent != null) {
            LocalBroadcastManager.getInstance(this).sendBroadcast(intent)
        }
        WelderexLogApi.nLog("[app framework broadcast][action]=${intent?.action}")
    }

    private fun clearActivities() {
        WelderexLogApi.nLog("clearActivity()")
        // Finishes every non-null entry but leaves all entries in the map.
        val activityIterator = activityStack.values.iterator()
        while (activityIterator.hasNext()) {
            val activity = activityIterator.next()
            activity?.finish()
        }
    }

    open fun onAppBackground() {

        // 监听应用是否退出，检查是否需要后台生存
        WelderexLogApi.error(logTag, "[LIFECYCLE]->onAppBackground() isAppFrameworkInitialized=$isFrameworkInitialized")
        // Before initialization this hook does nothing at all: no flush, no data sync and no
        // survival timer.
        if (!isFrameworkInitialized) {
            return
        }

        // 应用数据埋点上报
        WelderexLogApi.nLog("[LIFECYCLE]=onAppBackground() currentActivity=${currentActivity?.javaClass?.simpleName} backgroundSurvivalTime=$backgroundSurvivalTime")
        // Queued events are flushed and the log uploaded before tracking is paused, so data
        // collected in the foreground does not wait for the next resume.
        EventTracker.getInstance().flush()
        WelderexLogApi.uploadAppLog()
        // 暂停应用数据上报
        EventTracker.getInstance().pause()

        // 全链路日志, 暂停日志
        WelderexLogApi.pauseAppLog()

        // 应用UI不见后同步数据
        WelderexAppThreadApi.executeTask {
            // Runs off the caller's thread. The sync is skipped when getDatabase yields null,
            // meaning the hub database could not be opened.
            if (getDatabase() != null) {
                WelderexAppRequestApi.appDataSync()
            }
        }

        // 取消限时购定时任务
        WelderexAppThreadApi.cancelDelayUniqueTask(AppLimitedTimePurchaseWorker::class.java)

        // 如果支持APP后台生存定时关闭应用
        if (backgroundSurvivalTime > 0) {
            // Only positive times schedule the close. setBackgroundSurvivalTime and
            // closeApplication cancel the task by its worker class.
            WelderexAppThreadApi.executeDelayUniqueTask(
                AppCloseWorker::class.java,
                backgroundSurvivalTime,
                TimeUnit.SECONDS
            )
        }
    }

    open fun onAppForeground() {

        // 应用回到前台
        WelderexLogApi.error(logTag, "[LIFECYCLE]->onAppForeground() isAppFrameworkInitialized=$isFrameworkInitialized")
        // Mirrors onAppBackground: it resumes the log and the event tracking paused there, and
        // nothing runs before initialization.
        if (!isFrameworkInitialized) {
            return
        }
        WelderexLogApi.nLog("[LIFECYCLE]=onAppForeground()")
        WelderexLogApi.error(logTag, "[LIFECYCLE]=${getString(AppStrings.string.app_foreground)}")

        // 全链路日志, 恢复日志
        WelderexLogApi.resumeAppLog()

        // 启动应用数据上报
        EventTracker.getInstance().resume()
    }


    /**
     * Plain setter; this class never updates currentActivity itself and only reads it for the
     * background log line.
     */
    fun setCurrentActivity(currentActivity: Activity?) {
        this.currentActivity = currentActivity
    }

    fun setStateListener(stateListener: AppDatabaseUtil.Companion.DatabaseCallback?) {
        this.stateListener = stateListener
    }

    fun setOnResumedCallback(onResumedCallback: (() -> Unit)?) {
        this.onResumedCallback = onResumedCallback
    }

    fun getCurrentActivity(): Activity? {
        return currentActivity
    }

    fun getStateListener(): AppDatabaseUtil.Companion.DatabaseCallback? {
        return stateListener
    }

    fun getOnResumedCallback(): (() -> Unit)? {
        return onResumedCallback
    }

    /**
     * Subclasses decide how each numeric event type is handled; content defaults to null.
     */
    abstract fun onAppMqttEvent(type: Int, content: String? = null)

    // 注册系统网络变化监听
    fun initNetworkObserver() {
        try {
            // On Android N and later registerDefaultNetworkCallback is used, and older versions
            // fall back to the CONNECTIVITY_CHANGE broadcast. The null checks make repeat calls
            // no-ops, so a second observer is never added.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                if (networkCallback == null) {
                    networkCallback = AppNetworkCallback()
                    getSystemService(ConnectivityManager::class.java)
                        ?.registerDefaultNetworkCallback(networkCallback!!)
                }
            } else if (networkChangeReceiver == null) {
                val filter = IntentFilter()
                filter.addAction("android.net.conn.CONNECTIVITY_CHANGE")
                networkChangeReceiver = AppNetworkChangeReceiver()
                registerReceiver(networkChangeReceiver, filter)
            }
        } catch (err: Exception) {
            // The field is assigned before registration, so after a logged failure it stays
            // non-null and a later call does not retry.
            WelderexLogApi.exception(logTag, err)
        }
    }

    fun registerNetChangeReceiver(listener: NetworkChangeListener) {
        try {
            // Attaching a listener depends on a stored setting that defaults to false, so with no
            // stored value nothing is attached.
            val enableObserveNetworkChanged by AppSetting("0066", false)
            if (!enableObserveNetworkChanged) {
                WelderexLogApi.wLog("$logTag->registerNetChangeReceiver() failed enableObserveNetworkChanged=false!")
                return
            }
            // Only sets the listener on an observer that initNetworkObserver already created; if
            // called earlier, the safe calls make this a silent no-op.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                networkCallback?.setListener(listener)
            } else {
                networkChangeReceiver?.listener = listener
            }
        } catch (err: Exception) {
            WelderexLogApi.exception(logTag, err)
        }
    }

    // APP离开当前界面进行后台生存指定的时间, 小于0 后台不执行APP生存控制
    fun setBackgroundSurvivalTime(aliveTime: Long, immediately: Boolean = false) {
        // Ignored entirely until initialization, so a value passed earlier is not kept.
        if (!isFrameworkInitialized) {
            return
        }
        WelderexLogApi.nLog("$logTag->setBackgroundSurvivalTime() aliveTime=$aliveTime immediately=$immediately")
        backgroundSurvivalTime = aliveTime
        // A negative value cancels any pending close. Otherwise the value is stored for the next
        // onAppBackground, and if the UI is already hidden or immediately is true the close is
        // rescheduled now. Example: aliveTime=120 while hidden cancels the old task and queues a
        // new one 120 seconds out. A value of 0 also lands in this branch and schedules with no
        // delay.
        if (aliveTime < 0) {
            WelderexAppThreadApi.cancelDelayUniqueTask(AppCloseWorker::class.java)
        } else {
            if (isAppUiHidden || immediately) { // 马上运行
                WelderexAppThreadApi.cancelDelayUniqueTask(AppCloseWorker::class.java)
                WelderexAppThreadApi.executeDelayUniqueTask(
                    AppCloseWorker::class.java,
                    backgroundSurvivalTime,
                    TimeUnit.SECONDS
                )
            }
        }
    }

    // 设置监听回调
    fun setOnResumedCallbackListener(activity: Activity?, pg: (() -> Unit)? = null) {
        WelderexLogApi.nLog("$logTag->setOnResumedCallbackListener() activity=$activity")
        // Goes through the companion instance's tracker; a null activity or callback is passed on
        // unchanged.
        application.activityLifecycleTracker.setTargetActivity(activity)
        application.activityLifecycleTracker.setOnResumedCallback(pg)
    }

    // 网络变化事件
    fun onNetworkResume() {
        // Reconnects only after initialization and when isAutoConnectingWebSocket allows it, which
        // is true unless a subclass overrides it.
        if (!isFrameworkInitialized) {
            return
        }
        WelderexLogApi.nLog("$logTag->onNetworkResumeEvent()->startConnecting() autoConnectingWebSocket=${isAutoConnectingWebSocket()}")
        if (isAutoConnectingWebSocket()) {
            WelderexAppSocketApi.startConnecting(true)
        }
    }

    abstract fun onAppReady()

    open fun onAppReset() {
    }

    // 加载本地字体，由子类实现
    open fun loadLocalFont() {
    }

    open fun openWelderexAccountModule(activity: Activity?) {
        WelderexLogApi.nLog("openWelderexAccountModule() activity=${activity?.javaClass?.simpleName}")
    }

    open fun openAppLessonModule(activity: AppDispatcherActivity, dtype: String?) {
        WelderexLogApi.nLog("$logTag->openAppLessonModule() dtype=$dtype")
    }

    abstract fun onAppDataUpdated(flow: HashMap<String, String>)

    open fun isAutoConnectingWebSocket(): Boolean {
        return true
    }

    /**
     * The listener is stored before the database is first opened, so onCreateDatabase and
     * onUpgradeDatabase raised during that open can forward to it. handleHubDbUpgrade then adds
     * any missing tables.
     */
    fun initDatabase(dbLoadListener: AppDatabaseManager.Companion.DatabaseCallback?) {
        stateListener = dbLoadListener
        handleHubDbUpgrade(getDatabaseForInit())
    }

    /**
     * 获取核心数据库读连接(初始化使用)
     */
    fun getDatabaseForInit(): SQLiteDatabase? {
        WelderexLogApi.dLog("$logTag->getDatabaseForInit() isAppFrameworkInitialized=$isFrameworkInitialized")
        // Unlike getDatabase, this has no initialization or existence check and no exception
        // handling, so any failure while opening reaches the caller.
        return hubDatabase.readableDatabase
    }

    /**
     * 获取核心数据库连接
     */
    fun getDatabase(writable: Boolean = true): SQLiteDatabase? {
        return try {
            // A connection is handed out only when the framework is initialized or the hub
            // database already exists. Otherwise null is returned without touching the helper, and
            // any exception while opening is logged and turned into null.
            if (isFrameworkInitialized || AppDatabaseUtil.isHubDatabaseExisted()) {
                if (writable) {
                    hubDatabase.writableDatabase
                } else {
                    hubDatabase.readableDatabase
                }
            } else {
                WelderexLogApi.wLog("$logTag->getDatabase() isAppFrameworkInitialized=$isFrameworkInitialized isHubDatabaseExisted=false")
                null
            }
        } catch (err: Exception) {
            WelderexLogApi.eLog("$logTag->getDatabase() isAppFrameworkInitialized=$isFrameworkInitialized writable=$writable ")
            null
        }
    }

    /**
     * 获取库连接(开放使用)
     */
    fun getOpenDatabase(writable: Boolean = true): android.database.sqlite.SQLiteDatabase? {
        // No initialization check or exception handling, so open failures reach the caller. It
        // returns the platform SQLiteDatabase type, unlike the hub database, which uses the
        // org.sqlite type.
        return if (writable) {
            hubOpenDatabase.writableDatabase
        } else {
            hubOpenDatabase.readableDatabase
        }
    }

    fun closeActivity(localCessName: String?) {
        WelderexLogApi.nLog("closeActivity() localClassName=$localCessName")
        // A null name returns early. Only the first match in hash order is finished, so if two
        // entries share a class the other stays open; null entries never match.
        if (localCessName == null) {
            return
        }
        val activityIterator = activityStack.values.iterator()
        while (activityIterator.hasNext()) {
            val activity = activityIterator.next()
            if (localCessName == activity?.localClassName) {
                activity?.finish()
                break
            }
        }
    }

    fun closeActivityExcept(ignoreLocalClessName: String?) {
        WelderexLogApi.nLog("closeActivityExcept()")
        // A null name finishes nothing rather than everything. Every non-null activity whose
        // localClassName differs is finished, and all entries remain in the map.
        if (ignoreLocalClessName == null) {
            return
        }
        val activityIterator = activityStack.values.iterator()
        while (activityIterator.hasNext()) {
            val activity = activityIterator.next()
            if (activity != null && ignoreLocalClessName != activity.localClassName) {
                activity.finish()
            }
        }
    }

    // 关闭APP
    @Synchronized
    fun closeApplication() {
        // Synchronized so that concurrent callers run the teardown one at a time. Before
        // initialization, the process is killed with no cleanup.
        val ts = System.currentTimeMillis()
        if (!isFrameworkInitialized) {
            // exitProcess follows killProcess so the JVM ends even if the kill signal has not
            // taken effect yet.
            Process.killProcess(Process.myPid())
            exitProcess(0)
        }
        WelderexLogApi.nLog("[LIFECYCLE]=${getString(AppStrings.string.app_close)}")
        // Any exception in the steps below, including one thrown by a close callback, skips the
        // remaining steps and goes to the catch block, which still ends the process.
        try {

            // 取消APP生存定时监控
            WelderexAppThreadApi.cancelDelayUniqueTask(AppCloseWorker::class.java)

            // The tracker is unregistered before the activities are finished, so their destroy
            // callbacks no longer reach it; the map is cleared afterwards.
            unregisterActivityLifecycleCallbacks(activityLifecycleTracker)
            val activityIterator = activityStack.values.iterator()
            while (activityIterator.hasNext()) {
                val activity = activityIterator.next()
                activity?.finish()
            }
            activityStack.clear()

            // 关闭数据库
            hubDatabase.close()
            // Closing reads both lazy properties, so a helper that was never used is created at
            // this point just to be closed.
            hubOpenDatabase.close()

            // 注销网络变化发生器
            if (networkChangeReceiver != null) {
                // Only the receiver created by initNetworkObserver is unregistered here. The M
                // check below always holds for a callback, because one is registered only on N or
                // later.
                unregisterReceiver(networkChangeReceiver)
                networkChangeReceiver = null
            }
            if (networkCallback != null) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    getSystemService(ConnectivityManager::class.java)
                        ?.unregisterNetworkCallback(networkCallback!!)
                }
                networkCallback = null
            }

            // 执行关闭回调
            closeCallbacks.forEach { it.invoke() }

            // 关闭服务连接
            WelderexAppSocketApi.disconnect(1000, "closeApplication()")

            WelderexAppFrameworkApi.getInstance().release()

            WelderexLogApi.nLog("[LIFECYCLE]=closeApplication() time=${System.currentTimeMillis() - ts}")
            Process.killProcess(Process.myPid())
            exitProcess(0)
        } catch (err: Exception) {
            WelderexLogApi.exception(logTag, err)
            Process.killProcess(Process.myPid())
            exitProcess(0)
        }
    }

    /**
     * No duplicate check; the same callback added twice runs twice.
     */
    fun addCloseCallback(onRelease: () -> Unit) {
        closeCallbacks.add(onRelease)
    }

    /**
     * WorkManager asks an application that is a Configuration.Provider for this when it
     * initializes on demand. Only the minimum log level differs from the defaults.
     */
    override fun getWorkManagerConfiguration(): Configuration =
        Configuration.Builder()
            .setMinimumLoggingLevel(Log.INFO)
            .build()

    /**
     * Creates the ten framework tables with IF NOT EXISTS, so running it again on an existing file
     * is harmless, then lets stateListener add its own schema. The last four statements are
     * repeated word for word in handleHubDbUpgrade.
     */
    override fun onCreateDatabase(db: SQLiteDatabase?) {
        // APP设置数据表
        AppDatabaseUtil.createTable(
            db,
            "CREATE TABLE IF NOT EXISTS table_framework_kv_0000(key TEXT,value TEXT,type TEXT,PRIMARY KEY (type,key) );"
        )

        // APP订单数据表
        AppDatabaseUtil.createTable(
            db,
            "CREATE TABLE IF NOT EXISTS table_order_info(grant TEXT,card TEXT,mob TEXT,uid TEXT,order_id TEXT,cert TEXT,expire LONG,modify_time TEXT,create_time TEXT,dest TEXT,ettl LONG,eperiod BOOLEAN,status integer,PRIMARY KEY (uid,grant) )",
            "CREATE INDEX IF NOT EXISTS table_order_info_index on table_order_info(grant);"
        )

        // APP账号数据表
        AppDatabaseUtil.createTable(
            db,
            "CREATE TABLE IF NOT EXISTS table_framework_user_0000(uid TEXT,openid TEXT,username TEXT,name TEXT,password TEXT,nickname TEXT,accountType integer,auth TEXT,mobile TEXT,email TEXT,mobile_binding TEXT,refresh TEXT,type integer,loginTime TEXT,iconUrl TEXT,thirdpart TEXT,haspwd TEXT,gender TEXT,birth TEXT,grade TEXT,province TEXT,city TEXT,district TEXT,school TEXT,education TEXT,extra TEXT,PRIMARY KEY (uid) )"
        )

        // APP消息数据表
        AppDatabaseUtil.createTable(
            db,
            "CREATE TABLE IF NOT EXISTS table_feedback_message(message_id integer PRIMARY KEY AUTOINCREMENT,message_time TEXT,message_type TEXT,message_content TEXT,message_flag TEXT,resv1  TEXT,resv2  TEXT,resv3  TEXT)",
            "CREATE INDEX IF NOT EXISTS table_feedback_message_index on table_feedback_message(message_time);"
        )

        // 页面学习时间埋点数据表
        AppDatabaseUtil.createTable(
            db,
            "CREATE TABLE IF NOT EXISTS table_page_during_info(uid TEXT,duration long,zero_time long,type INTEGER,state INTEGER,modify_time long);",
            "CREATE INDEX IF NOT EXISTS table_page_during_info_index on table_page_during_info(uid,type,state);"
        )

        // 服务器版本号信息
        AppDatabaseUtil.createTable(
            db,
            "CREATE TABLE IF NOT EXISTS table_sync_data_version_info(uid TEXT,serverTag TEXT,version TEXT,modify_time TEXT,PRIMARY KEY (uid,serverTag) );"
        )

        // APP运营位配置内容数据表
        AppDatabaseUtil.createTable(
            db,
            "CREATE TABLE IF NOT EXISTS table_operation_ad_info(nid long PRIMARY KEY NOT NULL,type integer,weight integer,show_count integer DEFAULT 0,click_count integer DEFAULT 0,last_time long DEFAULT 0,data TEXT NOT NULL);"
        )

        // APP资源配置内容数据表
        AppDatabaseUtil.createTable(
            db,
            "CREATE TABLE IF NOT EXISTS table_app_resource_info(res_group TEXT NOT NULL,res_key_md5 TEXT NOT NULL,res_key TEXT,res_value_md5 TEXT,res_value BLOB,PRIMARY KEY (res_group,res_key_md5) );"
        )

        // APP首页模块数据表
        AppDatabaseUtil.createTable(
            db,
            "CREATE TABLE IF NOT EXISTS table_home_module_info(uid TEXT,dtype INTEGER,state INTEGER,modify_time long,PRIMARY KEY (uid,dtype) );"
        )

        // APP个人学习数据表
        AppDatabaseUtil.createTable(
            db,
            "CREATE TABLE IF NOT EXISTS table_learning_record_info(uid TEXT,gid TEXT,type INT,zero_time LONG,uwid TEXT DEFAULT 0,status TEXT DEFAULT 0,content TEXT DEFAULT 0,state INT,modify_time LONG,PRIMARY KEY (uid,gid,type,zero_time,uwid,status));"
        )

        // Runs after the framework tables exist, so listener code can rely on them.
        stateListener?.onCreateDatabase(db)
    }

    override fun onCorruption(db: SQLiteDatabase?) {
        // The connection is closed before its file is deleted. With a null db, close is skipped
        // and null is passed as the path to delete and to log.
        db?.close()
        WelderexAppFileApi.deleteFileOrDir(db?.path)
        WelderexLogApi.eLog("[database][onCorruption][close and delete db path=${db?.path}]")
    }

    override fun onUpgradeDatabase(db: SQLiteDatabase?, oldVersion: Int, newVersion: Int) {
        // Version migration is left entirely to stateListener; with no listener set, an upgrade
        // changes nothing here.
        stateListener?.onUpgradeDatabase(db, oldVersion, newVersion)
    }

    /**
     * Checks each of the four later tables and creates only the missing ones, logging each
     * creation; a null database returns at once. The statements match onCreateDatabase, so the
     * schema ends up the same whether the file was just created or already existed.
     */
    fun handleHubDbUpgrade(db: SQLiteDatabase?) {
        if (db == null) {
            return
        }
        if (!AppDatabaseUtil.isTableExisted(
                db,
                "table_operation_ad_info"
            )
        ) {
            WelderexLogApi.nLog("[database][handleHubDbUpgrade][path=${db.path}] create table table_operation_ad_info")
            AppDatabaseUtil.createTable(
                db,
                "CREATE TABLE IF NOT EXISTS table_operation_ad_info(nid long PRIMARY KEY NOT NULL,type integer,weight integer,show_count integer DEFAULT 0,click_count integer DEFAULT 0,last_time long DEFAULT 0,data TEXT NOT NULL);"
            )
        }
        if (!AppDatabaseUtil.isTableExisted(
                db,
                "table_app_resource_info"
            )
        ) {
            WelderexLogApi.nLog("[database][handleHubDbUpgrade][path=${db.path}] create table table_app_resource_info")
            AppDatabaseUtil.createTable(
                db,
                "CREATE TABLE IF NOT EXISTS table_app_resource_info(res_group TEXT NOT NULL,res_key_md5 TEXT NOT NULL,res_key TEXT,res_value_md5 TEXT,res_value BLOB,PRIMARY KEY (res_group,res_key_md5) );"
            )
        }
        if (!AppDatabaseUtil.isTableExisted(
                db,
                "table_home_module_info"
            )
        ) {
            WelderexLogApi.nLog("[database][handleHubDbUpgrade][path=${db.path}] create table table_home_module_info")
            AppDatabaseUtil.createTable(
                db,
                "CREATE TABLE IF NOT EXISTS table_home_module_info(uid TEXT,dtype INTEGER,state INTEGER,modify_time long,PRIMARY KEY (uid,dtype) );"
            )
        }
        if (!AppDatabaseUtil.isTableExisted(
                db,
                "table_learning_record_info"
            )
        ) {
            WelderexLogApi.nLog("[database][handleHubDbUpgrade][path=${db.path}] create table table_learning_record_info")
            AppDatabaseUtil.createTable(
                db,
                "CREATE TABLE IF NOT EXISTS table_learning_record_info(uid TEXT,gid TEXT,type INT,zero_time LONG,uwid TEXT DEFAULT 0,status TEXT DEFAULT 0,content TEXT DEFAULT 0,state INT,modify_time LONG,PRIMARY KEY (uid,gid,type,zero_time,uwid,status));"
            )
        }
    }
}
