/*
 * Runs work off or on the main thread and schedules WorkManager jobs. Lambdas go either to a
 * shared cached thread pool, with exceptions logged, or to the main thread, directly or through a
 * main-looper Handler. Each WorkManager job is enqueued or cancelled under its worker class name
 * as the unique work name. The pool and the Handler are created lazily on first use.
 */
package com.welderex.framework.api

import android.os.Handler
import android.os.Looper
import androidx.work.ExistingWorkPolicy
import androidx.work.ListenableWorker
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkManager
import com.welderex.framework.base.AppBaseApplication
import com.welderex.log.api.WelderexLogApi
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import java.util.concurrent.TimeUnit

/**
 * 线程 Api：后台任务、主线程任务与 WorkManager 唯一任务
 */
class WelderexAppThreadApi {
    companion object {
        private val TAG by lazy { javaClass.simpleName }

        private val executor: ExecutorService by lazy { Executors.newCachedThreadPool() }

        private val mainHandler: Handler by lazy { Handler(Looper.getMainLooper()) }

        private val workManager: WorkManager
            get() = WorkManager.getInstance(AppBaseApplication.application)

        fun isMainThread(): Boolean {
            return Looper.myLooper() == Looper.getMainLooper()
        }

        // 后台线程执行
        fun executeTask(task: () -> Unit) {
            // Only Exception is caught, so an Error thrown by the task still reaches the pool
            // thread.
            executor.execute {
                try {
                    task.invoke()
                } catch (e: Exception) {
                    WelderexLogApi.exception(TAG, e)
                }
            }
        }

        // 主线程执行
        fun executeUiTask(task: () -> Unit) {
            // On the main thread the task runs before this call returns; from any other thread it
            // is queued and runs later.
            if (isMainThread()) {
                task.invoke()
            } else {
                mainHandler.post { task.invoke() }
            }
        }

        // 以类名为唯一名称执行任务，已在队列中时保留原任务
        fun executeUniqueTask(workerClass: Class<out ListenableWorker>) {
            val request = OneTimeWorkRequest.Builder(workerClass).build()
            // KEEP drops this request while work of the same name is still pending or running, so
            // repeated calls give one run.
            workManager.enqueueUniqueWork(workerClass.name, ExistingWorkPolicy.KEEP, request)
        }

        // 延时执行唯一任务，替换同名的待执行任务
        fun executeDelayUniqueTask(workerClass: Class<out ListenableWorker>, delay: Long, unit: TimeUnit) {
            val request = OneTimeWorkRequest.Builder(workerClass).setInitialDelay(delay, unit).build()
            // REPLACE restarts the delay: two calls with a 5 second delay made 2 seconds apart run
            // the worker once, about 7 seconds after the first call.
            workManager.enqueueUniqueWork(workerClass.name, ExistingWorkPolicy.REPLACE, request)
        }

        fun cancelDelayUniqueTask(workerClass: Class<out ListenableWorker>) {
            workManager.cancelUniqueWork(workerClass.name)
        }

        fun cancelAllWork() {
            workManager.cancelAllWork()
        }
    }
}
