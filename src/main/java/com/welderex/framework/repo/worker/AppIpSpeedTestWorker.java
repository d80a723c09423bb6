/*
 * WorkManager worker that checks two conditions from WelderexAppEnvApi: agreement to the privacy
 * protocol and the server tag. It logs the lifecycle line only when the protocol is agreed and the
 * tag is null or empty. Every path returns success.
 */
package com.welderex.framework.repo.worker;

import android.content.Context;

import androidx.work.Worker;
import androidx.work.WorkerParameters;

import com.welderex.framework.api.WelderexAppEnvApi;
import com.welderex.log.api.WelderexLogApi;

import org.jetbrains.annotations.NotNull;

public final class AppIpSpeedTestWorker extends Worker {

    public AppIpSpeedTestWorker(@NotNull Context context, @NotNull WorkerParameters workerParams) {
        super(context, workerParams);
    }

    @NotNull
    @Override
    public Result doWork() {
        // NOTE: privacy policy
        if (!WelderexAppEnvApi.Companion.isAgreeWelderexProtocol()) {
            WelderexLogApi.INSTANCE.wLog("[protocol] user has not agreed to the welderex privacy policy. startWelderexIpsSpeedTest()");
            return Result.success();
        }
        CharSequence myServerTag = WelderexAppEnvApi.Companion.getServerTag();
        // A non-empty tag ends the work without logging.
        if (!((myServerTag == null) || (myServerTag.length() == 0))) {
            Result result = Result.success();
            return result;
        }
        WelderexLogApi.INSTANCE.nLog("[LIFECYCLE]=execute AppIpSpeedTestWorker worker");
        return Result.success();
    }
}
