package com.welderex.log.pojo

/**
 * 域名解析的一条 IP 记录及其优先级
 */
class AppIpPriorityInfo {
    var api: String? = null
    var domain: String? = null
    var host: String? = null
    var ip: String? = null
    var ipv6: Int = 0
    var priority: Int = 0

    override fun toString(): String {
        // ipv6 is not part of this text.
        return "AppIpPriorityInfo(api=$api, domain=$domain, host=$host, ip=$ip, priority=$priority)"
    }
}
