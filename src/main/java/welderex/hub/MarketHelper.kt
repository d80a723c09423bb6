/*
 * Opens app store pages and promoted apps. openPromotionApp falls back step by step: launch the
 * installed app, else its page in an installed market listed in the info, else a plain store page
 * when there is no download URL, else install an already downloaded APK or start the download.
 * Each download is tagged by its URL's cache name; the tag matches progress and install callbacks
 * and names the file under download/.
 */
package welderex.hub

import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import androidx.core.content.FileProvider
import com.welderex.framework.api.WelderexAppFileApi
import com.welderex.framework.api.WelderexAppRequestApi
import com.welderex.framework.api.WelderexAppUiApi
import com.welderex.framework.base.AppBaseApplication
import com.welderex.framework.repo.db.pojo.AppSpreadingInfo
import com.welderex.log.api.WelderexLogApi
import java.io.File

/**
 * 应用市场与推广应用: 打开市场详情页、启动或下载安装推广的应用
 */
object MarketHelper {

    private const val TAG = "MarketHelper"

    private const val HANFEN_SCHEMA = "hanfen://"

    /**
     * 华为应用市场提供安装来源(渠道归因 trackId)的接口
     */
    private const val HUAWEI_REFERRER_URI = "content://com.huawei.appmarket.commondata/item/5"

    private const val APK_MIME_TYPE = "application/vnd.android.package-archive"

    fun assembleHanfenSchemaUrl(page: String, packageName: String, refer: String?): String? {
        if (packageName.isEmpty()) return null
        val builder = Uri.parse(HANFEN_SCHEMA + page).buildUpon()
            .appendQueryParameter("packagename", packageName)
        if (!refer.isNullOrEmpty()) {
            builder.appendQueryParameter("refer", refer)
        }
        return builder.build().toString()
    }

    fun openMarket(packageName: String?, market: String?) {
        val context = AppBaseApplication.application
        try {
            // A null package opens this app's own store page, and a market package limits the
            // intent to that store; if nothing can take the intent, the exception is logged and a
            // toast shown.
            val intent = Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + (packageName ?: context.packageName)))
            if (!market.isNullOrEmpty()) {
                intent.setPackage(market)
            }
            // Needed because the context is the application, not an activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(intent)
        } catch (e: Exception) {
            WelderexLogApi.exception(TAG, e)
            WelderexAppUiApi.showToast(R.string.no_android_market)
        }
    }

    /**
     * 已安装时直接打开; 否则到已安装的应用市场中打开详情页; 都没有时下载安装包
     */
    fun openPromotionApp(
        context: Context, appSpreadingInfo: AppSpreadingInfo?,
        statusChangeListener: ((String, Int) -> Unit)?
    ) {
        val info = appSpreadingInfo ?: return
        val pkg = info.pkgname
        if (!pkg.isNullOrEmpty() && isOtherAppInstalled(pkg)) {
            val launch = context.packageManager.getLaunchIntentForPackage(pkg)
            // An installed app without a launch intent falls through to the market and download
            // steps.
            if (launch != null) {
                launch.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                context.startActivity(launch)
                return
            }
        }
        // The first key in map order whose package is installed is used as the store.
        val market = info.markets?.keys?.firstOrNull { isOtherAppInstalled(it) }
        if (!pkg.isNullOrEmpty() && market != null) {
            openMarket(pkg, market)
            return
        }
        val url = info.apk_durl
        if (url.isNullOrEmpty()) {
            // With no download URL, a store page in whatever store answers, or nothing without a
            // package name.
            if (!pkg.isNullOrEmpty()) openMarket(pkg, null)
            return
        }
        val apkPath = getApkDownloadPath(url)
        // A file already downloaded that parses as an APK is installed at once instead of being
        // downloaded again.
        if (checkApk(apkPath)) {
            installApk(apkPath)
        } else {
            startDownloadApk(info, false, statusChangeListener)
        }
    }

    fun checkApk(apkFilePath: String): Boolean {
        if (!File(apkFilePath).isFile) return false
        // getPackageArchiveInfo returns null for an archive it cannot parse, so a partial or
        // corrupt file counts as missing.
        return AppBaseApplication.application.packageManager.getPackageArchiveInfo(apkFilePath, 0) != null
    }

    fun startDownloadApk(spreadingInfo: AppSpreadingInfo, isSilent: Boolean, fh: ((String, Int) -> Unit)?) {
        val url = spreadingInfo.apk_durl
        if (url.isNullOrEmpty()) return
        val tag = url.toCacheName()
        // Progress is reported under the package name, or under the tag when there is none.
        val status = spreadingInfo.pkgname ?: tag
        // installAction installs only for this tag, only when not silent and only when the file
        // parses, returning whether the installer started.
        WelderexAppRequestApi.registerDownloadProgressUpdate(
            downloadProgressCallback = { startTag, progress ->
                if (startTag == tag) {
                    spreadingInfo.downloadProgress = progress
                    fh?.invoke(status, progress)
                }
            },
            installAction = { startTag ->
                val apkPath = getApkDownloadPath(url)
                startTag == tag && !isSilent && checkApk(apkPath) && installApk(apkPath)
            }
        )
        WelderexAppRequestApi.startDownload(url, tag)
    }

    /**
     * getPackageInfo throws NameNotFoundException for a package that is not installed; its result
     * is otherwise unused.
     */
    fun isOtherAppInstalled(appPackageName: String): Boolean = try {
        AppBaseApplication.application.packageManager.getPackageInfo(appPackageName, 0)
        true
    } catch (e: PackageManager.NameNotFoundException) {
        false
    }

    fun installApk(apkFilePath: String): Boolean {
        val context = AppBaseApplication.application
        return try {
            // The authority is the package name plus ".fileprovider" and must match the provider's
            // declaration; a file outside the provider's roots throws, which returns false.
            val uri = FileProvider.getUriForFile(context, context.packageName + ".fileprovider", File(apkFilePath))
            val intent = Intent(Intent.ACTION_VIEW)
            intent.setDataAndType(uri, APK_MIME_TYPE)
            // The read grant lets the installer open the content URI.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_GRANT_READ_URI_PERMISSION)
            context.startActivity(intent)
            true
        } catch (e: Exception) {
            WelderexLogApi.exception(TAG, e)
            false
        }
    }

    /**
     * A null storage path leaves only the cache name, a relative path.
     */
    fun getApkDownloadPath(apkDownloadUri: String): String =
        (WelderexAppFileApi.getFileStoragePath("download/") ?: "") + apkDownloadUri.toCacheName()

    /**
     * 华为应用市场记录的安装来源; 没有华为应用市场时为 null
     */
    fun getTrackId(): String? {
        val context = AppBaseApplication.application
        return try {
            // Passes this app's package as the selection argument and returns the first column of
            // the first row; a missing provider, an empty cursor or an error gives null.
            context.contentResolver.query(
                Uri.parse(HUAWEI_REFERRER_URI), null, null, arrayOf(context.packageName), null
            )?.use { cursor ->
                if (cursor.moveToFirst()) cursor.getString(0) else null
            }
        } catch (e: Exception) {
            WelderexLogApi.exception(TAG, e)
            null
        }
    }
}
