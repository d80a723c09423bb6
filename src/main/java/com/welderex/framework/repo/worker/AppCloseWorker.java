/*
 * WorkManager worker that, when run, logs a lifecycle line and asks the application instance from
 * AppBaseApplication to close itself, then reports success.
 */
package com.welderex.framework.repo.worker;

import android.content.Context;

import androidx.work.Worker;
import androidx.work.WorkerParameters;

import com.welderex.framework.base.AppBaseApplication;
import com.welderex.log.api.WelderexLogApi;

import org.jetbrains.annotations.NotNull;

/**
 * Background task that closes the application.
 */
public final class AppCloseWorker extends Worker {

    public AppCloseWorker(@NotNull Context context, @NotNull WorkerParameters workerParams) {
        super(context, workerParams);
    }

    @NotNull
    @Override
    public Result doWork() {
        WelderexLogApi.INSTANCE.nLog("[LIFECYCLE]=execute AppCloseWorker worker");
        // No failure or retry result is ever returned, and the outcome of closeApplication is not
        // checked.
        AppBaseApplication.Companion.getApplication().closeApplication();
        return Result.success();
    }
}
