/*
 * Reads version data of installed packages through the framework application's package manager.
 * versionOf and versionCodeOf give null for a null or empty name or a package that is not
 * installed. version and versionCode apply them to this app and turn null into an empty string or
 * 0. compare works on version text alone and looks nothing up.
 */
package welderex.hub

import android.content.pm.PackageManager
import androidx.core.content.pm.PackageInfoCompat
import com.welderex.framework.base.AppBaseApplication

/**
 * Version name and code of this app or of another installed one.
 */
object AppVersionInfo {

    fun versionOf(packageName: String?): String? {
        if (packageName.isNullOrEmpty()) {
            return null
        }
        return try {
            AppBaseApplication.application.packageManager.getPackageInfo(packageName, 0).versionName
        } catch (e: PackageManager.NameNotFoundException) {
            null
        }
    }

    fun versionCodeOf(packageName: String?): Long? {
        if (packageName.isNullOrEmpty()) {
            return null
        }
        return try {
            // PackageInfoCompat gives the code as a Long on every platform level, so callers need
            // no version check.
            PackageInfoCompat.getLongVersionCode(AppBaseApplication.application.packageManager.getPackageInfo(packageName, 0))
        } catch (e: PackageManager.NameNotFoundException) {
            null
        }
    }

    fun version(): String = versionOf(AppBaseApplication.application.packageName) ?: ""

    fun versionCode(): Long = versionCodeOf(AppBaseApplication.application.packageName) ?: 0L

    fun getVersionCode(): Long = versionCode()

    /**
     * Compares dotted versions part by part as numbers: negative, zero or positive.
     */
    fun compare(version1: String, version2: String): Int {
        val parts1 = version1.split('.')
        val parts2 = version2.split('.')
        // The shorter version is padded with zeros, and a part that is not a number counts as 0:
        // compare("1.2", "1.2.0") gives 0, and compare("1.10", "1.9") is positive because 10 > 9.
        for (i in 0 until maxOf(parts1.size, parts2.size)) {
            val p1 = parts1.getOrNull(i)?.trim()?.toLongOrNull() ?: 0L
            val p2 = parts2.getOrNull(i)?.trim()?.toLongOrNull() ?: 0L
            if (p1 != p2) {
                return p1.compareTo(p2)
            }
        }
        return 0
    }
}
