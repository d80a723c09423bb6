/*
 * Keeps the application's record of live and foreground activities in step with lifecycle
 * callbacks, and fires a one-shot callback when a chosen activity resumes. Entries are keyed by
 * the activity's toString, added on create and removed on destroy. The current activity is set on
 * resume and cleared on pause only while the pausing one is still current. The target and its
 * callback are dropped once the callback fires or the target is destroyed.
 */
package com.welderex.framework.base

import android.app.Activity
import android.app.Application
import android.os.Bundle
import com.welderex.log.api.WelderexLogApi

/**
 * 记录应用中的 Activity：创建后加入 [AppBaseApplication.activityStack]，销毁时移除；
 * 前台 Activity 通过 [AppBaseApplication.setCurrentActivity] 记录，进入后台时为 null。
 * 目标 Activity 回到前台时执行一次设置的回调。
 */
class ActivityLifecycleTracker : Application.ActivityLifecycleCallbacks {

    private var targetActivity: Activity? = null

    private var onResumedCallback: (() -> Unit)? = null

    fun setTargetActivity(activity: Activity?) {
        targetActivity = activity
    }

    fun setOnResumedCallback(callback: (() -> Unit)?) {
        onResumedCallback = callback
    }

    private fun keyOf(activity: Activity): String = activity.toString()

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
        WelderexLogApi.nLog("[LIFECYCLE]=${activity.javaClass.simpleName} --> onActivityCreated()")
        AppBaseApplication.application.activityStack[keyOf(activity)] = activity
    }

    override fun onActivityStarted(activity: Activity) {
    }

    override fun onActivityResumed(activity: Activity) {
        AppBaseApplication.application.setCurrentActivity(activity)
        if (activity === targetActivity) {
            val callback = onResumedCallback
            // Both fields are cleared before invoking, so the callback fires once and can set a
            // new target without that target being wiped.
            targetActivity = null
            onResumedCallback = null
            callback?.invoke()
        }
    }

    override fun onActivityPaused(activity: Activity) {
        // The identity check stops a late pause of an older activity from clearing an activity
        // that has already resumed.
        if (AppBaseApplication.application.getCurrentActivity() === activity) {
            AppBaseApplication.application.setCurrentActivity(null)
        }
    }

    override fun onActivityStopped(activity: Activity) {
    }

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {
    }

    override fun onActivityDestroyed(activity: Activity) {
        WelderexLogApi.nLog("[LIFECYCLE]=${activity.javaClass.simpleName} --> onActivityDestroyed()")
        AppBaseApplication.application.activityStack.remove(keyOf(activity))
        if (targetActivity === activity) {
            targetActivity = null
            onResumedCallback = null
        }
    }
}
