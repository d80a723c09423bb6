/*
 * WorkManager worker that advances the limited-time offer countdown in the background: it logs an
 * event, calls PurchaseViewFactory.countDownLimitedTime and then reports success.
 */
package com.welderex.framework.repo.worker;

import android.content.Context;

import androidx.work.ListenableWorker;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import com.welderex.log.api.WelderexLogApi;

import welderex.hub.PurchaseViewFactory;

import org.jetbrains.annotations.NotNull;

/**
 * Counts down the limited-time offer in the background.
 */
public final class AppLimitedTimeCountDownWorker extends Worker {

    @NotNull
    @Override
    public Result doWork() {
        WelderexLogApi.INSTANCE.dLog("[EVENT] [limit-time] count down background task");
        // Passes null and true as they stand, and success is returned without checking any outcome
        // of the call.
        PurchaseViewFactory.Companion.countDownLimitedTime(null, true);
        return ListenableWorker.Result.success();
    }

    public AppLimitedTimeCountDownWorker(@NotNull Context context, @NotNull WorkerParameters workerParams) {
        super(context, workerParams);
    }
}
