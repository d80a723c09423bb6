/*
 * Resolves hostnames for OkHttp by merging addresses from the HttpDns SDK service with an in-house
 * IP table kept in DnsCache, and falls back to system DNS when neither source returns anything.
 * startWelderexHttpDnsService sets the shared state in the companion object: it stores the
 * context, seeds DnsCache from native DNS data if the cache is not loaded yet, and builds the
 * httpdns service once. Until it runs, httpdns is null and lookup uses only the cache and system
 * DNS. updateWelderexDnsData later replaces the cache with server-delivered JSON, which
 * parseDnsData turns into prioritized AppIpPriorityInfo records. lookup reads those records back
 * through getIpForHost, which keys them by the first hostname label and the remaining domain.
 */
package com.welderex.request.api

import android.content.Context

import com.alibaba.sdk.android.httpdns.HttpDns
import com.alibaba.sdk.android.httpdns.HttpDnsService
import com.alibaba.sdk.android.httpdns.InitConfig
import com.alibaba.sdk.android.httpdns.RequestIpType
import com.alibaba.sdk.android.httpdns.log.HttpDnsLog
import com.welderex.log.api.WelderexLogApi
import com.welderex.log.pojo.AppIpPriorityInfo
import com.welderex.request.repo.AppNcNativeApi

import okhttp3.Dns
import welderex.hub.DnsCache
import welderex.hub.DnsStore

import java.lang.ref.WeakReference
import java.net.Inet6Address
import java.net.InetAddress
import java.net.NetworkInterface
import java.net.UnknownHostException

import org.json.JSONObject

/**
 * OkHttp Dns implementation. The HttpDns service and context it uses live in the companion object,
 * so they are shared by every instance, not only by the one from instance.
 */
class WelderexRequestDns : Dns {
    /**
     * Log tag, evaluated lazily from the runtime class name.
     */
    private val tag : String by lazy { javaClass.simpleName }
    companion object {
        private var _instance: WelderexRequestDns? = null
        /**
         * Creates the instance on the first read and returns that same object on every later read.
         */
        val instance get() = run {
            if (_instance == null) { _instance = WelderexRequestDns() }
            _instance!!
        }

        /**
         * Hosts passed to configHostWithFixedIp when startWelderexHttpDnsService is called with
         * isShangdii false.
         */
        private val fixIpHostsWelderex : List<String> by lazy {
            listOf(
                "log.service-one.example",
                "center.service-one.example",
                "uc.service-one.example",
                "grant.service-one.example",
                "coupon.service-one.example",
                "pay.service-one.example",
                "datacenter.service-one.example",
                "passport.service-one.example",
                "cms.service-one.example",
                "ccms.service-one.example",
                "jycs.service-one.example",
                "hduc.service-one.example",
                "asr.service-one.example"
            )
        }

        /**
         * Hosts passed to configHostWithFixedIp when isShangdii is true, which is the default.
         */
        private val fixIpHostsShangdii : List<String> by lazy {
            listOf(
                "log.app.service-two.example",
                "center.app.service-two.example",
                "uc.app.service-two.example",
                "grant.app.service-two.example",
                "coupon.app.service-two.example",
                "pay.app.service-two.example",
                "datacenter.app.service-two.example",
                "passport.app.service-two.example",
                "cms.app.service-two.example",
                "ccms.app.service-two.example",
                "jycs.app.service-two.example",
                "hduc.app.service-two.example",
                "asr.app.service-two.example"
            )
        }
        /**
         * Stays null until startWelderexHttpDnsService builds it. lookup reaches it only through
         * safe calls, so while it is null the HttpDns source is skipped.
         */
        var httpdns : HttpDnsService? = null
        /**
         * Weak, so holding it does not keep the context alive. getPublicIp and setPublicIp pass
         * null to DnsStore if start was never called or the context has been collected.
         */
        var contextRef : WeakReference<Context>? = null
    }

    /**
     * Splits the hostname before querying the cache, e.g. "uc.service-one.example" becomes api
     * "uc" and domain "service-one.example". The isIpV6 flag picks the v6 or v4 records.
     */
    private fun getIpForHost(hostname : String, isIpV6: Boolean) : List<String> {
        val api = getApiByHost(hostname)
        val domain  = getDomainByHost(hostname)
        return DnsCache.instance.getIps(api, domain, isIpV6)
    }

    /**
     * True only when both the http.proxyHost and http.proxyPort system properties are set. In that
     * case lookup skips every custom source and returns the system DNS result.
     */
    private fun hasProxy() : Boolean {
        var host : String? = null
        var port : String? = null
        return try {
            host = System.getProperty("http.proxyHost")
            port = System.getProperty("http.proxyPort")
            (host != null && port != null)
        }catch (e: Exception){
            WelderexLogApi.exception(tag, e)
            false
        }
    }

    /**
     * Returns null for a null or empty input and for any resolution failure, so callers cannot
     * tell these cases apart.
     */
    private fun ipToInetAddressList(ip: String?) : Array<InetAddress>? {
        return try {
            if (ip != null && ip.isNotEmpty()) InetAddress.getAllByName(ip) else null
        } catch (e1: Exception){
            WelderexLogApi.exception(tag, e1)
            null
        }
    }

    /**
     * Returns true at the first IPv6 address that passes the filter. If enumerating interfaces
     * throws, the error is logged and the answer is false, so IPv6 resolution is skipped.
     */
    private fun isIpv6Supported() : Boolean {
        try {
            val nets = NetworkInterface.getNetworkInterfaces()
            while (nets.hasMoreElements()) {
                val addresses = nets.nextElement().inetAddresses
                while (addresses.hasMoreElements()) {
                    val address = addresses.nextElement()
                    // Loopback, link-local and multicast addresses are excluded because their presence says
                    // nothing about whether the device has a routable IPv6 path.
                    val isIpv6 = address is Inet6Address && !address.isLoopbackAddress && !address.isMulticastAddress && !address.isLinkLocalAddress
                    if (isIpv6) { return true }
                }
            }
        }catch (e2 : Exception){
            WelderexLogApi.exception(tag, e2)
        }
        return false
    }

    // priority: per-api domain 31 - i, push/main domain 21 - i, secondary domain 11 - i
    private fun parseDnsData(context: Context, isShangdii : Boolean, dnsDta: String?, isProduction : Boolean) : List<AppIpPriorityInfo> {
        // Records are appended in parse order and returned unsorted. The only ranking is the
        // priority number on each record.
        val dnsList : MutableList<AppIpPriorityInfo> = ArrayList()
        try {
            // Null input falls back to native DNS data only when isProduction is true. Otherwise
            // the method logs an error and returns an empty list.
            val tmpDatta = dnsDta ?: (if (isProduction) AppNcNativeApi.getDnsData(isShangdii) else null)
            when {
                (tmpDatta.isNullOrEmpty()) -> {
                    WelderexLogApi.error(tag, "[dns] getDnResolvesDataList() failed dnsData is null")
                }
                else -> {
                    // A malformed string throws here. The catch at the end then returns the list
                    // as built so far, which is still empty at this point.
                    val json = JSONObject(tmpDatta)
                    when (val dataObj = json.optJSONObject("data") ) {
                        null -> {
                            WelderexLogApi.eLog("[dns] getDnResolvesDataList() failed data is null")
                        }
                        else -> {
                            val ver = dataObj.optString("ver")
                            // The main and secondary domains come from native config. When the
                            // top-level "push" domain equals one of them, that one is nulled, so
                            // the same domain is not recorded in two bands. Example: if push and
                            // the main domain are both "service-one.example", only the 21 - i rows
                            // from domain2 are created.
                            var domain0: String? = AppNcNativeApi.getMainDomain(isShangdii)
                            var domain1: String? = AppNcNativeApi.getSecondaryDomain(isShangdii)
                            val domain2 = dataObj.optString("push")
                            if (domain2.isNullOrEmpty().not()){
                                domain0 = if (domain2 == domain0) null else domain0
                                domain1 = if (domain2 == domain1) null else domain1
                            }
                            // Fallback host for entries that have neither their own "host" nor
                            // their own "push".
                            val host = dataObj.optString("host")
                            val listObj = dataObj.optJSONObject("list")
                            // With an empty or missing list, the version is not stored and nothing
                            // is returned. The cache is therefore left for the caller to decide
                            // about.
                            if ((listObj == null) || (listObj.length() <= 0)) {
                                WelderexLogApi.dLog("[dns] getDnResolvesDataList() ver=$ver data-list is null")
                            } else {
                                // The version is written before any entry is parsed. It stays
                                // recorded even if a later entry throws and only a partial list is
                                // returned.
                                DnsStore.store.setVer(context, ver)
                                val it = listObj.keys()
                                while (it.hasNext()) {
                                    val api = it.next()
                                    // Entries whose value is not a JSON object are skipped without
                                    // a log.
                                    val obj = listObj.optJSONObject(api) ?: continue
                                    val v4 = obj.optJSONArray("v4")
                                    val v6 = obj.optJSONArray("v6")
                                    // optString gives "" for a missing key. A per-api push equal
                                    // to the top-level push is nulled, so that domain appears only
                                    // in the 21 - i band, not also at 31 - i.
                                    var apiDomain = obj.optString("push")
                                    if (apiDomain.isNullOrEmpty().not() && apiDomain == domain2) {
                                        apiDomain = null
                                    }
                                    // Host resolution order: the entry's own host, then its push
                                    // domain, then the top-level host. Example: no "host" and push
                                    // "a.x" gives "a.x"; neither key gives the top-level value.
                                    var apiHost = obj.optString("host")
                                    if (apiHost.isNullOrEmpty()){
                                        apiHost = if (apiDomain.isNullOrEmpty().not()) apiDomain else host
                                    }
                                    when {
                                        (v4 == null) || (v4.length() <= 0) -> {
                                            if (apiDomain.isNullOrEmpty().not()) {
                                                dnsList.add(AppIpPriorityInfo().apply {
                                                    this.api = api
                                                    this.domain = apiDomain!!
                                                    this.host = apiHost
                                                    this.ip = ""
                                                    priority = 31
                                                })
                                            }
                                        }
                                        else -> {
                                            // Each v4 index produces up to four rows. Example:
                                            // addresses ip0 and ip1 with all domains present give,
                                            // for i=0, apiDomain 31, push 21, main 21 and
                                            // secondary 11 (empty ip), and for i=1 the values 30,
                                            // 20, 20 and 10. The bands are not bounded, so past
                                            // index 10 the secondary priority drops below zero and
                                            // the bands overlap.
                                            for (i in 0 until v4.length()) {
                                                if (apiDomain.isNullOrEmpty().not()) {
                                                    dnsList.add(AppIpPriorityInfo().apply {
                                                        this.api = api
                                                        this.domain = apiDomain!!
                                                        this.host = apiHost
                                                        this.ip = v4.optString(i)
                                                        ipv6 = 0
                                                        priority = 31 - i
                                                    })
                                                }
                                                if (domain2.isNullOrEmpty().not()) {
                                                    dnsList.add(AppIpPriorityInfo().apply {
                                                        this.api = api
                                                        this.domain = domain2
                                                        this.host = apiHost
                                                        this.ip = v4.optString(i)
                                                        ipv6 = 0
                                                        priority = 21 - i
                                                    })
                                                }
                                                if (domain0.isNullOrEmpty().not()) {
                                                    dnsList.add(AppIpPriorityInfo().apply {
                                                        this.api = api
                                                        this.domain = domain0
                                                        this.host = apiHost
                                                        this.ip = v4.optString(i)
                                                        ipv6 = 0
                                                        priority = 21 - i
                                                    })
                                                }
                                                // Secondary-domain rows never carry an address and
                                                // leave ipv6 at its default. The v6 loop adds the
                                                // same rows again.
                                                if (domain1.isNullOrEmpty().not()) {
                                                    dnsList.add(AppIpPriorityInfo().apply {
                                                        this.api = api
                                                        this.domain = domain1
                                                        this.host = apiHost
                                                        this.ip = ""
                                                        priority = 11 - i
                                                    })
                                                }
                                            }
                                        }
                                    }
                                    when {
                                        (v6 == null) || (v6.length() <= 0) -> {
                                            if (apiDomain.isNullOrEmpty().not()) {
                                                dnsList.add(AppIpPriorityInfo().apply {
                                                    this.api = api
                                                    this.domain = apiDomain!!
                                                    this.host = apiHost
                                                    this.ip = ""
                                                    priority = 31
                                                })
                                            }
                                        }
                                        else -> {
                                            for (i in 0 until v6.length()) {
                                                if (apiDomain.isNullOrEmpty().not()) {
                                                    dnsList.add(AppIpPriorityInfo().apply {
                                                        this.api = api
                                                        this.domain = apiDomain!!
                                                        this.host = apiHost
                                                        this.ip = v6.optString(i)
                                                        ipv6 = 1
                                                        priority = 31 - i
                                                    })
                                                }
                                                if (domain2.isNullOrEmpty().not()) {
                                                    dnsList.add(AppIpPriorityInfo().apply {
                                                        this.api = api
                                                        this.domain = domain2
                                                        this.host = apiHost
                                                        this.ip = v6.optString(i)
                                                        this.ipv6 = 1
                                                        this.priority = 21 - i
                                                    })
                                                }
                                                if (domain0.isNullOrEmpty().not()) {
                                                    dnsList.add(AppIpPriorityInfo().apply {
                                                        this.api = api
                                                        this.domain = domain0
                                                        this.host = apiHost
                                                        this.ip = v6.optString(i)
                                                        this.ipv6 = 1
                                                        this.priority = 21 - i
                                                    })
                                                }
                                                if (domain1.isNullOrEmpty().not()) {
                                                    dnsList.add(AppIpPriorityInfo().apply {
                                                        this.api = api
                                                        this.domain = domain1
                                                        this.host = apiHost
                                                        this.ip = ""
                                                        this.priority = 11 - i
                                                    })
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }catch (e: Exception){
            WelderexLogApi.exception(tag, e)
        }
        // Any exception while parsing is logged above and does not escape, so callers always
        // receive a list, possibly partial or empty.
        return dnsList
    }

    // eg:
    //  hostname  gatewayv3.service-one.example
    //  api       gatewayv3
    //  domain    service-one.example
    fun getApiByHost(hostname : String) : String {
        // A hostname with no dot makes indexOf return -1, and substring(0, -1) throws. The catch
        // then returns the whole hostname, e.g. "localhost" becomes api "localhost".
        return try {
            hostname.substring(0, hostname.indexOf("."))
        }catch (e: Exception){
            WelderexLogApi.exception(tag, e)
            hostname
        }
    }

    /**
     * With no dot, indexOf + 1 is 0, so the whole hostname is returned. "localhost" therefore
     * yields the same string as both api and domain.
     */
    fun getDomainByHost(hostname : String) : String {
        return try {
            hostname.substring(hostname.indexOf(".") + 1)
        }catch (e: Exception){
            WelderexLogApi.exception(tag, e)
            hostname
        }
    }

    /**
     * Order of sources when no proxy is set: HttpDns v6, cache v6, HttpDns v4, cache v4, then
     * system DNS only if all of them gave nothing. Each source has its own try, so one failing
     * source does not stop the others. Addresses found by several sources are not de-duplicated.
     */
    @Throws(UnknownHostException::class)
    override fun lookup(hostname: String): List<InetAddress> {
        WelderexLogApi.debug(tag, "[dns] lookup() hostname=$hostname")
        val inetAddressList: MutableList<InetAddress> = ArrayList()
        val hasProxy = hasProxy()
        var ipv6Arr : Array<String>? = null
        var ipsArr : Array<String>? = null
        var localDns : List<InetAddress>? = null
        var welderexIpv4 : List<String>? = null
        var welderexIpv6 : List<String>? = null
        if (hasProxy.not()){
            // IPv6 candidates are added before IPv4 ones, so callers that try addresses in order
            // attempt IPv6 first whenever a non-loopback, non-link-local, non-multicast IPv6 address exists
            // locally.
            if (isIpv6Supported()){
                //////////
                /// 获得IPv6
                /// 阿里云 HttpDns
                try {
                    // This is a synchronous call on the caller's thread, bounded by the 1,500 ms
                    // timeout configured at start. A null httpdns leaves ipv6Arr null.
                    ipv6Arr = httpdns?.getHttpDnsResultForHostSync(hostname, RequestIpType.v6)?.ipv6s
                    if (ipv6Arr != null && ipv6Arr.isNotEmpty()) {
                        for (address in ipv6Arr) {
                            // An address that fails to parse throws and ends this source's loop.
                            // Addresses already added are kept.
                            val inetAddress = InetAddress.getByName(address)
                            if (inetAddress != null){ inetAddressList.add(inetAddress) }
                        }
                    }
                }catch (e: Exception){
                    WelderexLogApi.exception(tag, e)
                }
                /// 自有 DNS 数据
                try {
                    // Reads the cache records that parseDnsData marked as IPv6 for this hostname's
                    // api and domain.
                    welderexIpv6 = getIpForHost(hostname, true)
                    if (welderexIpv6 != null) {
                        for (address in welderexIpv6) {
                            val inetAddress = InetAddress.getByName(address)
                            if (inetAddress != null){ inetAddressList.add(inetAddress) }
                        }
                    }
                }catch (e: Exception){
                    WelderexLogApi.exception(tag, e)
                }
            }
            //////////
            /// 获得IPv4
            /// 阿里云 HttpDns
            try {
                // Always tried when no proxy is set, whether or not IPv6 was attempted.
                ipsArr = httpdns?.getHttpDnsResultForHostSync(hostname, RequestIpType.v4)?.ips
                if (ipsArr != null && ipsArr.isNotEmpty()) {
                    for (address in ipsArr) {
                        val inetAddress = InetAddress.getByName(address)
                        if (inetAddress != null){ inetAddressList.add(inetAddress) }
                    }
                }
            }catch (e: Exception){
                WelderexLogApi.exception(tag, e)
            }
            /// 自有 DNS 数据
            try {
                welderexIpv4 = getIpForHost(hostname, false)
                if (welderexIpv4 != null) {
                    for (address in welderexIpv4) {
                        val inetAddress = InetAddress.getByName(address)
                        if (inetAddress != null){ inetAddressList.add(inetAddress) }
                    }
                }
                // Runs inside the cache try block, so an exception from system DNS is logged here.
                // The final return then calls system DNS once more.
                if (inetAddressList.isEmpty()) {
                    localDns = Dns.SYSTEM.lookup(hostname)
                    if (localDns.isNotEmpty()) { inetAddressList.addAll(localDns) }
                }
            }catch (e: Exception){
                WelderexLogApi.exception(tag, e)
            }
        }
        // A null entry in this log means the source was not tried, because of a proxy or no IPv6,
        // or that it threw before its result was assigned.
        val addr = "ipv6=${ipv6Arr?.contentToString()} ipv4=${ipsArr?.contentToString()}"
        val welderex = "ipv6=${welderexIpv6?.joinToString()} ipv4=${welderexIpv4?.joinToString()}"
        val md0 = "[dns] lookup() $hostname [httpdns] http hasProxy=$hasProxy host=$hostname [aliyun] $addr [inhouse] $welderex [localdns]=${localDns?.joinToString { it.hostAddress ?: "" }}"
        WelderexLogApi.nLog(md0)
        // Only this last system lookup can propagate UnknownHostException to OkHttp. That happens
        // when a proxy is set or every other source came back empty.
        return if (inetAddressList.isEmpty()) Dns.SYSTEM.lookup(hostname) else inetAddressList
    }

    /**
     * The context is replaced on every call. A non-empty serverTag only logs and leaves DnsCache
     * and httpdns untouched. In the else branch serverTag is empty, so parseDnsData reads native
     * data as production.
     */
    fun startWelderexHttpDnsService(applicationContext: Context, isShangdii : Boolean = true, serverTag: String, delta: Long) {
        WelderexLogApi.nLog("startWelderexHttpDnsService() Context=$applicationContext isShangdii=$isShangdii delta=$delta")
        contextRef?.clear()
        contextRef = WeakReference(applicationContext)
        when {
            serverTag.isNotEmpty() -> {
                WelderexLogApi.wLog("startWelderexHttpDnsService() not support serverTag=$serverTag")
            }
            else -> {
                when {
                    (DnsCache.instance.isLoaded()) -> {}
                    else -> {
                        val dnsData = parseDnsData(applicationContext, isShangdii, null, serverTag.isEmpty())
                        DnsCache.instance.save(dnsData, false)
                    }
                }
                when {
                    // The service is built only once. Later calls with a different isShangdii keep
                    // the first call's app id, key and fixed-IP host list.
                    httpdns != null -> {}
                    else -> {
                        val config = InitConfig.Builder().apply {
                            setContext(applicationContext)
                            // Re-resolves after network changes, allows cached and expired IPs,
                            // and gives each request a 1,500 ms timeout.
                            setPreResolveAfterNetworkChanged(true)
                            setEnableHttps(true)                            // 设置是否使用HTTPS接口进行解析
                            setEnableCacheIp(true)
                            setEnableExpiredIp(true)
                            setSecretKey(AppNcNativeApi.getAliAppKey(isShangdii))
                            setTimeout(1_500)
                            // Whatever TTL the server returns, every cached entry is given 86,400
                            // s; the callback only logs the original value.
                            configCacheTtlChanger { host, type, ttl ->
                                WelderexLogApi.debug(tag, "[dns] host=$host ttl=$ttl ipType=${type?.name}")
                                86_400                                      // 86400s => 24h
                            }
                            configHostWithFixedIp(if (isShangdii) fixIpHostsShangdii else fixIpHostsWelderex)
                        }
                        // The config is registered for the app id before getService is called with
                        // that same id, so the service it returns uses this configuration.
                        config.buildFor(AppNcNativeApi.getAliAppId(isShangdii))
                        httpdns = HttpDns.getService(AppNcNativeApi.getAliAppId(isShangdii))
                        httpdns?.apply {
                            // delta is the server clock offset in milliseconds, and the SDK gets
                            // seconds. Example: now 1,000,000 ms with delta -2,000 gives 998.
                            setAuthCurrentTime((System.currentTimeMillis() + delta) /*服务器校准时间*/ / 1000)

                            // SDK logging is switched on only for debuggable builds, and its lines
                            // are routed to the app's debug log.
                            HttpDnsLog.enable(WelderexLogApi.isDebuggable())
                            HttpDnsLog.setLogger {
                                WelderexLogApi.debug(tag, "HttpDns->log() data=$it")
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * The do/while(true) runs once: every path reaches a break, which lets the empty-input case
     * exit early. Only state 1 with a non-empty data.list reaches the cache. Other responses are
     * logged and the cache is left as it was.
     */
    fun updateWelderexDnsData(dnsData : String?, context : Context, isShangdii : Boolean, serverTag: String) {
        WelderexLogApi.nLog("[dns] updateWelderexDnsData() dnsData=${dnsData?.length} context=$context isShangdii=$isShangdii serverTag=$serverTag")
        try {
            mLoop@ do {
                when {
                    dnsData.isNullOrEmpty() -> {
                        break@mLoop
                    }
                    else -> {
                        val json = JSONObject(dnsData)
                        val state = json.optInt("state", -1)
                        when {
                            state != 1 -> WelderexLogApi.eLog("[dns] updateWelderexDnsData() failed dnsData=$dnsData")
                            else -> {
                                val dataObj = json.optJSONObject("data")
                                // Counts as 0 when "data" or "list" is missing, so the update is
                                // treated as up to date.
                                val hasData = (dataObj?.optJSONObject("list")?.length() ?: 0) > 0
                                when {
                                    hasData.not() -> WelderexLogApi.dLog("[dns] getDnResolvesDataList() is update to date")
                                    else -> {
                                        // The string is parsed again inside parseDnsData. Because
                                        // it is non-null, no native fallback happens there,
                                        // whatever isProduction is.
                                        val dnsList = parseDnsData(context, isShangdii, dnsData, serverTag.isEmpty())
                                        DnsCache.instance.save(dnsList, true)
                                    }
                                }
                            }
                        }
                    }
                }
                break@mLoop
            } while (true)
        }catch (e: Exception){
            WelderexLogApi.exception(tag, e)
        }
    }

    /**
     * Empties the cache. lookup then depends on HttpDns and system DNS until new data is saved.
     */
    fun clearDnsData() { DnsCache.instance.clear() }
    fun getDnsDataVer(context: Context): String { return DnsStore.store.ver(context) }
    fun getHostByApi(api: String): String? { return DnsCache.instance.hostOf(api) }

    /**
     * Reads through whatever context is still referenced, which may be null before start or after
     * collection.
     */
    fun getPublicIp(): String {
        return  DnsStore.store.publicIp(contextRef?.get())
    }

    /**
     * Writes through the same possibly null context as getPublicIp.
     */
    fun setPublicIp(clientIp: String) {
        DnsStore.store.setPublicIp(contextRef?.get(), clientIp)
    }
}
