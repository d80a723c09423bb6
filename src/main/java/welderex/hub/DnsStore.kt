/*
 * Wraps one private SharedPreferences file holding three strings. With a null context, reads
 * return the empty default (null for the list) and writes do nothing. Writes use apply, so they
 * are queued to disk without blocking.
 */
package welderex.hub

import android.content.Context
import android.content.SharedPreferences

/**
 * DNS 数据的本地保存：数据版本、解析记录、公网 IP
 */
class DnsStore private constructor() {

    companion object {
        private const val PREFS_NAME = "welderex_dns"
        private const val KEY_VER = "ver"
        private const val KEY_LIST = "list"
        private const val KEY_PUBLIC_IP = "public_ip"

        val store: DnsStore by lazy { DnsStore() }
    }

    private fun prefs(context: Context?): SharedPreferences? = context?.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)

    fun ver(context: Context): String = prefs(context)?.getString(KEY_VER, "") ?: ""

    fun setVer(context: Context, ver: String?) {
        // A null version is stored as an empty string, which matches what ver returns when nothing
        // is saved.
        prefs(context)?.edit()?.putString(KEY_VER, ver ?: "")?.apply()
    }

    fun publicIp(context: Context?): String = prefs(context)?.getString(KEY_PUBLIC_IP, "") ?: ""

    fun setPublicIp(context: Context?, ip: String?) {
        prefs(context)?.edit()?.putString(KEY_PUBLIC_IP, ip ?: "")?.apply()
    }

    fun list(context: Context?): String? = prefs(context)?.getString(KEY_LIST, null)

    fun setList(context: Context?, list: String?) {
        // Passing null removes the list key, so list returns null again afterwards.
        prefs(context)?.edit()?.apply { if (list == null) remove(KEY_LIST) else putString(KEY_LIST, list) }?.apply()
    }
}
