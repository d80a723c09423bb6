/*
 * Handles uncaught exceptions by logging them and writing the thread name and stack trace to a
 * timestamped file in the log folder. It then hands the crash to the handler that was the default
 * when this one was built.
 */
package com.welderex.framework.base

import android.os.Process
import android.util.Log
import com.welderex.log.api.WelderexLogApi
import java.io.File
import kotlin.system.exitProcess

/**
 * 未捕获异常处理：崩溃信息写入日志目录（随日志上报），再交给系统默认处理
 */
class AppCrashHandler : Thread.UncaughtExceptionHandler {

    /**
     * Captured before this handler can be installed, so the previous handler still receives each
     * crash.
     */
    private val defaultHandler: Thread.UncaughtExceptionHandler? = Thread.getDefaultUncaughtExceptionHandler()

    override fun uncaughtException(thread: Thread, throwable: Throwable) {
        WelderexLogApi.exception(TAG, throwable, "uncaughtException() thread=${thread.name}")
        try {
            val dir = File(AppBaseApplication.application.filesDir, "log")
            dir.mkdirs()
            File(dir, "crash_${System.currentTimeMillis()}.log")
                .writeText("thread=${thread.name}\n${Log.getStackTraceString(throwable)}")
        } catch (e: Throwable) {
            Log.e(TAG, "write crash log failed", e)
        }
        if (defaultHandler != null) {
            defaultHandler.uncaughtException(thread, throwable)
        } else {
            Process.killProcess(Process.myPid())
            exitProcess(10)
        }
    }

    companion object {
        private const val TAG = "AppCrashHandler"
    }
}
