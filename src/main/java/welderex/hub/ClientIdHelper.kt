/*
 * Supplies a client id: the one held by WelderexAppEnvApi when it is non-empty, otherwise the
 * device's Secure ANDROID_ID.
 */
package welderex.hub

import android.annotation.SuppressLint
import android.content.Context
import android.provider.Settings
import com.welderex.framework.api.WelderexAppEnvApi

object ClientIdHelper {
    /**
     * 服务器分配的 cid，尚未分配时用设备的 ANDROID_ID
     */
    @SuppressLint("HardwareIds")
    fun getClientId(context: Context): String? {
        val clientId = WelderexAppEnvApi.getClientId()
        if (!clientId.isNullOrEmpty()) return clientId
        // The lint check for hardware identifiers is suppressed because of this read, and the
        // result can still be null.
        return Settings.Secure.getString(context.contentResolver, Settings.Secure.ANDROID_ID)
    }
}
