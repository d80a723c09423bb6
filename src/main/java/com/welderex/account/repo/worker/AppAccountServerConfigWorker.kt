/*
 * Runs as a background job that refreshes the account when a user is signed in. On builds that are
 * not lite OS and that support it, it also requests an experience period. It then logs the elapsed
 * time and reports success.
 */
package com.welderex.account.repo.worker

import android.content.Context
import androidx.work.Worker
import androidx.work.WorkerParameters
import com.welderex.framework.api.WelderexAppAccountApi
import com.welderex.framework.api.WelderexAppEnvApi
import com.welderex.framework.api.WelderexAppRequestApi
import com.welderex.log.api.WelderexLogApi
import welderex.hub.AccountRepository

class AppAccountServerConfigWorker(context: Context, workerParams: WorkerParameters) : Worker(context, workerParams) {

  override fun doWork(): Result {
    WelderexLogApi.nLog("[LIFECYCLE]=execute AppAccountServerConfigWorker worker")

    val start = System.currentTimeMillis()

    // check account logined
    if (WelderexAppAccountApi.isLogin()) {
      AccountRepository.instance.refreshAccount()
    }

    // Both checks must pass, so a lite OS skips the request even when auto-fetching is supported.
    if (!WelderexAppEnvApi.isLiteOs() && WelderexAppEnvApi.isSupportAutoGetExperiencePeriod()) {
      WelderexAppRequestApi.experience(true)
    }

    WelderexLogApi.nLog("[MT] account server config request(${System.currentTimeMillis() - start})")

    // Success is returned whatever the calls above did, so this worker never asks WorkManager for
    // a retry.
    return Result.success()
  }
}
