/*
 * Reads device and package identity values. Each helper logs its failure and falls back to an
 * empty string or the given default instead of throwing.
 */
package welderex.hub

import android.annotation.SuppressLint
import android.content.pm.PackageManager
import android.os.Build
import com.welderex.framework.base.AppBaseApplication
import java.net.NetworkInterface

/**
 * 设备与安装包信息: 清单 meta-data、系统属性、序列号、MAC 地址
 */
object DeviceInfo {

    private const val TAG = "DeviceInfo"

    /**
     * 清单 application 下的 meta-data 值, 没有时为空串
     */
    fun metaValue(key: String): String {
        return try {
            val app = AppBaseApplication.application
            val info = app.packageManager.getApplicationInfo(app.packageName, PackageManager.GET_META_DATA)
            // Any meta-data type is turned into text with toString, so an integer 5 comes back as
            // "5". A missing key or bundle gives an empty string.
            info.metaData?.get(key)?.toString() ?: ""
        } catch (e: Exception) {
            Logger.exception(TAG, e)
            ""
        }
    }

    @SuppressLint("PrivateApi")
    fun systemProperty(key: String, defaultValue: String): String? {
        return try {
            // SystemProperties is not public API, so it is reached by reflection. The cast can
            // yield null, which is why the return type is nullable.
            val clazz = Class.forName("android.os.SystemProperties")
            clazz.getMethod("get", String::class.java, String::class.java).invoke(null, key, defaultValue) as String?
        } catch (e: Exception) {
            Logger.exception(TAG, e)
            defaultValue
        }
    }

    @Suppress("DEPRECATION")
    fun sn(): String {
        val serial = systemProperty("ro.serialno", "")
        // ro.serialno is used when it is set; Build.SERIAL is read only when that property is null
        // or empty.
        return if (!serial.isNullOrEmpty()) serial else Build.SERIAL ?: ""
    }

    fun macAddress(): String {
        return try {
            // Only the interface named wlan0 counts. Each address byte becomes two uppercase hex
            // digits joined by colons, as in 0A:1B:2C:3D:4E:5F. If there is no such interface or
            // address, the result is an empty string.
            NetworkInterface.getNetworkInterfaces()?.toList()
                ?.firstOrNull { it.name.equals("wlan0", ignoreCase = true) }
                ?.hardwareAddress
                ?.joinToString(":") { String.format("%02X", it) }
                ?: ""
        } catch (e: Exception) {
            Logger.exception(TAG, e)
            ""
        }
    }
}
