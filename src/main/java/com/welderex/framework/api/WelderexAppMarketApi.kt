/*
 * Wraps app-market and promotion actions, most of them forwarding straight to MarketHelper, and
 * adds two attribution uploads with their own checks. uploadClientAttributionTrackId acts only on
 * the "zhy" channel and only when MarketHelper returns a non-empty track id. uploadChannelOaid
 * guards its upload with a flag read and written through the AppSetting delegate under key
 * "00680". That flag is set only after clientAscribe reports success.
 */
package com.welderex.framework.api

import android.content.Context

import androidx.annotation.WorkerThread

import com.welderex.framework.repo.db.pojo.AppSpreadingInfo
import com.welderex.log.api.WelderexLogApi

import welderex.hub.AppSetting
import welderex.hub.MarketHelper

class WelderexAppMarketApi {

    companion object {

        /**
         * page defaults to "home" and refer to null. The built URL is nullable because
         * MarketHelper may return none.
         */
        fun assembleHanfenSchemaUrl(
            page: String = "home",
            packageName: String,
            refer: String? = null
        ): String? = MarketHelper.assembleHanfenSchemaUrl(page, packageName, refer)

        /* 去应用市场打开app主页. */
        fun openMarket(packageName: String? = null, market: String? = null) {
            MarketHelper.openMarket(packageName, market)
        }

        fun openPromotionApp(
            context: Context, appSpreadingInfo: AppSpreadingInfo?,
            statusChangeListener: ((String, Int) -> Unit)? = null
        ) {
            // The optional listener is passed on unchanged and receives a String and an Int.
            MarketHelper.openPromotionApp(
                context, appSpreadingInfo,
                statusChangeListener
            )
        }

        fun checkApk(apkFilePath: String): Boolean {
            return MarketHelper.checkApk(apkFilePath)
        }

        /**
         * 下载APK
         */
        fun startDownloadApk(
            spreadingInfo: AppSpreadingInfo, isSilent: Boolean = false,
            fh: ((String, Int) -> Unit)? = null
        ) {
            // isSilent defaults to false. fh is passed on unchanged and may be null.
            MarketHelper.startDownloadApk(spreadingInfo, isSilent, fh)
        }

        /**
         * 判断是否其他应用已经安装
         */
        fun isOtherAppInstalled(appPackageName: String): Boolean {
            return MarketHelper.isOtherAppInstalled(appPackageName)
        }

        /**
         * 安装另外APK
         */
        fun installApk(apkFilePath: String): Boolean {
            return MarketHelper.installApk(apkFilePath)
        }

        /**
         * 取得APK存放路径
         */
        fun getApkDownloadPath(apkDownloadUri: String): String {
            return MarketHelper.getApkDownloadPath(apkDownloadUri)
        }

        /* 上传客户渠道归因id. */
        @Throws(IllegalAccessException::class, InstantiationException::class)
        @WorkerThread
        fun uploadClientAttributionTrackId() {
            // Any other channel returns without fetching or uploading anything.
            if (WelderexAppEnvApi.getChannel() == "zhy") {
                val trackId: String? = MarketHelper.getTrackId()
                // Logged before the check, so a null or empty id still appears in the log.
                WelderexLogApi.nLog("uploadClientAttributionTrackId() trackId=$trackId")
                if (!trackId.isNullOrEmpty()) {
                    WelderexAppRequestApi.uploadClientAttribution(trackId)
                }
            }
        }
        fun uploadChannelOaid(oaid: String?) {

            // A null oaid gives null after ?.trim(), and "  " trims to "". Both return early. A
            // non-blank value is uploaded untrimmed.
            if (oaid?.trim().isNullOrEmpty()) return

            // Delegated local: every read and assignment of oaidUploadStatus goes through
            // AppSetting with key "00680" and default false.
            var oaidUploadStatus: Boolean by AppSetting("00680", false)

            WelderexLogApi.nLog("uploadChannelOaid() oaid=$oaid oaidUploadStatus=$oaidUploadStatus")

            if (!oaidUploadStatus) {
                // The task lambda captures the delegated property, so assigning it inside the task
                // writes through AppSetting.
                WelderexAppThreadApi.executeTask {//提交渠道归因
                    // The !! cannot throw, because the early return already excluded a null oaid.
                    val isUploadOk: Boolean = WelderexAppRequestApi.clientAscribe(oaid!!)
                    // A failed upload leaves the flag false, so a later call submits the upload
                    // again.
                    if (isUploadOk) oaidUploadStatus = true
                }
            }
        }
    }

}
