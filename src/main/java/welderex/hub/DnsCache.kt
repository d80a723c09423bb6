/*
 * Keeps the DNS records both in memory and in DnsStore as a JSON array. Lookups go through
 * isLoaded, which fills the memory copy from storage on first use. save replaces the records
 * sorted by priority, and clear wipes both copies. Every public method locks the single instance,
 * so loading and replacing cannot interleave with lookups.
 */
package welderex.hub

import com.welderex.framework.base.AppBaseApplication
import com.welderex.log.pojo.AppIpPriorityInfo
import org.json.JSONArray
import org.json.JSONObject

/**
 * 自有 DNS 数据：接口名、域名到 IP 的记录，按优先级取用；服务器下发的数据会保存下来
 */
class DnsCache private constructor() {

    companion object {
        val instance: DnsCache by lazy { DnsCache() }
    }

    private var records: List<AppIpPriorityInfo> = emptyList()
    /**
     * Stays false while storage holds nothing, so each lookup retries the read until data appears
     * or save runs.
     */
    private var loaded = false

    @Synchronized
    fun isLoaded(): Boolean {
        if (!loaded) {
            val saved = DnsStore.store.list(AppBaseApplication.application)
            if (!saved.isNullOrEmpty()) {
                records = fromJson(saved)
                loaded = true
            }
        }
        return loaded
    }

    /**
     * @param persist 为 true 时保存，下次启动直接使用
     */
    @Synchronized
    fun save(list: List<AppIpPriorityInfo>, persist: Boolean) {
        // Highest priority comes first, and equal priorities keep their input order. getIps and
        // hostOf return matches in this order, and the saved JSON keeps it.
        records = list.sortedByDescending { it.priority }
        loaded = true
        if (persist) DnsStore.store.setList(AppBaseApplication.application, toJson(records))
    }

    @Synchronized
    fun getIps(api: String, domain: String, isIpV6: Boolean): List<String> {
        isLoaded()
        // A record counts as IPv6 only when ipv6 is 1, so with isIpV6 false, records with 0 or any
        // other value match. A repeated IP keeps its first, highest-priority position.
        return records.filter { it.api == api && it.domain == domain && !it.ip.isNullOrEmpty() && (it.ipv6 == 1) == isIpV6 }
            .map { it.ip!! }
            .distinct()
    }

    @Synchronized
    fun hostOf(api: String): String? {
        isLoaded()
        return records.firstOrNull { it.api == api && !it.host.isNullOrEmpty() }?.host
    }

    @Synchronized
    fun clear() {
        records = emptyList()
        loaded = false
        DnsStore.store.setList(AppBaseApplication.application, null)
    }

    private fun toJson(list: List<AppIpPriorityInfo>): String {
        val array = JSONArray()
        for (info in list) {
            // org.json drops a key whose value is null, so a null field comes back from fromJson
            // as an empty string through optString.
            array.put(JSONObject().apply {
                put("api", info.api)
                put("domain", info.domain)
                put("host", info.host)
                put("ip", info.ip)
                put("ipv6", info.ipv6)
                put("priority", info.priority)
            })
        }
        return array.toString()
    }

    private fun fromJson(json: String): List<AppIpPriorityInfo> {
        val array = JSONArray(json)
        return (0 until array.length()).map { i ->
            val obj = array.getJSONObject(i)
            AppIpPriorityInfo().apply {
                api = obj.optString("api")
                domain = obj.optString("domain")
                host = obj.optString("host")
                ip = obj.optString("ip")
                ipv6 = obj.optInt("ipv6")
                priority = obj.optInt("priority")
            }
        }
    }
}
