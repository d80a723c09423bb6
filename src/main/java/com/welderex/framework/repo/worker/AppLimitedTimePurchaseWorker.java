/*
 * WorkManager worker that logs a limit-time event, then calls
 * PurchaseViewFactory.showDelayedPurchaseView with true so the delayed purchase view is triggered
 * from scheduled work.
 */
package com.welderex.framework.repo.worker;

import android.content.Context;

import androidx.work.Worker;
import androidx.work.WorkerParameters;

import com.welderex.log.api.WelderexLogApi;

import welderex.hub.PurchaseViewFactory;

import org.jetbrains.annotations.NotNull;

/**
 * Shows the delayed limited-time purchase view.
 */
public final class AppLimitedTimePurchaseWorker extends Worker {

    @NotNull
    @Override
    public Result doWork() {
        WelderexLogApi.INSTANCE.dLog("[EVENT] [limit-time] delay show task");
        // Always reports success, and no result from the call is examined.
        PurchaseViewFactory.Companion.showDelayedPurchaseView(true);
        return Result.success();
    }

    public AppLimitedTimePurchaseWorker(@NotNull Context context, @NotNull WorkerParameters workerParams) {
        super(context, workerParams);
    }
}
