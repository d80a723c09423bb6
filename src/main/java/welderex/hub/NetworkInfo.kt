/*
 * Passes the public IP lookup for a context to DnsStore's store.
 */
package welderex.hub

import android.content.Context

object NetworkInfo {
    /**
     * 服务器最近返回的本机公网 IP
     */
    fun getPublicIp(context: Context?): String = DnsStore.store.publicIp(context)
}
