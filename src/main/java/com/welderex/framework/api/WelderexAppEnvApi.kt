/*
 * Gathers the app's environment values behind one static facade: user, client and device
 * identifiers, feature and channel checks, server-synchronised time, and lookups between dtype and
 * grant values. Most getters read a key through the AppSetting or ConfigStore property delegates,
 * passing a default. Most setters ignore a null argument and otherwise write the same key. Some
 * writes start further work: setting the client id can initialise the speech engine, setting user
 * tags starts a background upload, and a non-empty OAID is sent to the market API. Server time
 * must be stored with setServertime before getServertime and getTs give meaningful values, because
 * they extrapolate from that stored point with the monotonic elapsed-realtime clock.
 */
package com.welderex.framework.api

import android.content.Context
import android.content.SharedPreferences
import android.os.Build
import android.os.SystemClock
import com.welderex.framework.base.AppBaseApplication
import com.welderex.framework.repo.db.pojo.AppOrderInfo
import com.welderex.log.api.WelderexLogApi
import com.welderex.tools.WelderexAsrTool
import welderex.hub.AppSetting
import welderex.hub.AppStrings
import welderex.hub.AppVersionInfo
import welderex.hub.ConfigStore
import welderex.hub.DailyPageStats
import welderex.hub.DeviceInfo
import welderex.hub.NetworkInfo
import welderex.hub.TimeUtil
import java.util.Locale
import java.util.UUID

class WelderexAppEnvApi {
    companion object {
        private val TAG by lazy { javaClass.simpleName }

        /**
         * Read from string-array resources on first access only. A failed read is logged and
         * yields null. Because the exception is caught inside the lazy block, that null is cached
         * and the read is not retried for the life of the process.
         */
        internal val cdspProductPartDataAppArray: Array<String>? by lazy {
            try {
                AppBaseApplication.application.resources.getStringArray(AppStrings.array.cdsp_product_part_data_app_array)
            }catch (e : Exception) {
                WelderexLogApi.exception(TAG, e)
                null
            }
        }

        internal val cdspSystemPartDataAppArray: Array<String>? by lazy {
            try {
                AppBaseApplication.application.resources.getStringArray(AppStrings.array.cdsp_system_part_data_app_array)
            }catch (e : Exception) {
                WelderexLogApi.exception(TAG, e)
                null
            }
        }

        /**
         * Whitelist consulted by isEducationalDevicesFreeApp. When this is null, the contains
         * check there evaluates to false, so no app counts as free.
         */
        private val educationalDevicesCdspWhitelistAppArray: Array<String>? by lazy {
            try {
                AppBaseApplication.application.resources.getStringArray(AppStrings.array.educational_devices_cdsp_whitelist_app_array)
            }catch (e : Exception) {
                WelderexLogApi.exception(TAG, e)
                null
            }
        }

        /**
         * AppEnv-基础
         */
        fun setAppUserType(value: String?) {
            value?.let { ConfigStore.put(0, "0002", it) }
        }

        fun getAppUserType(): String? {
            val userType by ConfigStore(0, "0002", "")
            return userType
        }

        fun getAtypeId(): Int {
            val value by AppSetting("0004", 0)
            return value
        }

        fun getAtypeName(): String {
            val value by AppSetting("0005", "")
            return value
        }

        fun getThemeColor(): String {
            val appThemeColor by AppSetting("0028", "#E4504F")
            return appThemeColor
        }

        fun getAccountThemeColor(): String {
            val appThemeColor by AppSetting("0058", "#E4504F")
            return appThemeColor
        }

        fun getAppLanguage(): String? {
            val value by AppSetting("0007", "")
            return value
        }

        fun setAppLanguage(languages: String?) {
            languages?.let { AppSetting.set("0007", it) }
        }

        fun getAppGrant(): String {
            val value by AppSetting("0006", "")
            if (value.isEmpty()) WelderexLogApi.wLog("getAppGrant() failed appGrant=" + value + " isNullOrEmpty!")
            return value
        }

        /**
         * Key 00000 is checked in AppSetting first and then in ConfigStore. Because value is a
         * delegated var, assigning the ConfigStore result to it also writes that id back into
         * AppSetting under 00000.
         */
        fun getClientId(): String? {
            var value by AppSetting("00000", "")
            if (value.isEmpty()) {
                val clientId by ConfigStore(0, "00000", "")
                if (clientId.isEmpty()) WelderexLogApi.wLog("getClient() failed clientId=" + value + " isNullOrEmpty!")
                else value = clientId
            }
            return value
        }

        /**
         * The id is written to both stores so that either lookup path in getClientId finds it.
         * Then the client-id-dependent SDK setup runs again with the new id.
         */
        fun setClientId(value: String?) {
            value?.let {
                AppSetting.set("00000", it)
                ConfigStore.put(0, "00000", it)
                initRelyOnCidWelderexSdk()
            }
        }

        /**
         * Does nothing unless setting 0049 is true. It then passes the atype id, app version,
         * client id and current server timestamp in seconds to the ASR engine. If no client id is
         * available yet, it only logs.
         */
        internal fun initRelyOnCidWelderexSdk() {
            val enableAse by AppSetting("0049", false)
            if (enableAse) {
                val clientId = getClientId()
                if (!clientId.isNullOrEmpty()) {
                    WelderexAsrTool.initAsrEngine(getAtypeId().toString(), getVersion(), clientId, getTs())
                }else WelderexLogApi.wLog(TAG + "->initAsrEngine() failed deviceId is null or app hasn't been initialized!")
            }
        }

        fun setWebSocketUri(value: String?) {
            value?.let { ConfigStore.put(0, "1101", it) }
        }

        fun getWebSocketUri(): String? {
            val value by ConfigStore(0, "1101", "")
            if (value.isEmpty()) WelderexLogApi.wLog("getWebSocketUri() failed value=${value} isNullOrEmpty!")
            return value
        }

        fun setUserPushToken(pushToken: String?) {
            pushToken?.let { ConfigStore.put(0, "1202", it) }
        }

        fun getUserPushToken(): String? {
            val value by ConfigStore(0, "1202", "")
            if (value.isEmpty()) WelderexLogApi.wLog("getUserPushToken() failed value=${value} isNullOrEmpty!")
            return value
        }

        /**
         * Stores the tag string and then uploads the user label on a worker from
         * WelderexAppThreadApi, so the caller is not blocked by the request.
         */
        fun setUserTagData(userTag: String?){
            userTag?.let {
                ConfigStore.put(0, "1201", it)
                WelderexAppThreadApi.executeTask {
                    WelderexAppRequestApi.uploadUserLabel()
                }
            }
        }

        fun getUserTagData(): String? {
            // Falls back to key 102 in a SharedPreferences file named after the atype name when
            // ConfigStore key 1201 is empty. If both are empty, it logs and returns the empty
            // string rather than null.
            var userTag = ConfigStore.get(0, "1201", "")
            if (userTag.isEmpty()){
                userTag = AppBaseApplication.application.getSharedPreferences(getAtypeName(),Context.MODE_PRIVATE).getString("102", "") ?: ""
            }
            if (userTag.isEmpty()) WelderexLogApi.wLog("getUserTagData() failed value=${userTag} isNullOrEmpty!")
            return userTag
        }

        fun setAppEntryYear(year: Int) {
            ConfigStore.put(0, "2002", year)
        }

        fun getAppEntryYear(): Int {
            val ey by ConfigStore(0, "2002", 0)
            return ey
        }

        /**
         * An empty string is still stored, which overwrites any earlier OAID. Only a non-empty
         * value is sent on to WelderexAppMarketApi.uploadChannelOaid.
         */
        fun setAppOaid(value: String?) {
            value?.let {
                ConfigStore.put(0, "2001", it)
                if (it.isNotEmpty()) {
                    /* 非空时上传应用市场 */
                    WelderexAppMarketApi.uploadChannelOaid(it)
                }
            }
        }

        fun getAppOaid(): String? {
            val userType by ConfigStore(0, "2001", "")
            return userType
        }

        fun setAppLexiconType(value: Int?) { value?.let { AppSetting.set("0062", it) } }

        fun getAppLexiconType(): Int? {
            val value by AppSetting("0062", -1)
            return value
        }

        fun setDefaultGtypeId(gtypeId: Int) {
            WelderexLogApi.uLog("[app] setDefaultGtypeId() gtypeId=${gtypeId}")
            AppSetting.set("00601", gtypeId)
        }

        /**
         * Values of zero or below are logged but never stored, so getGtypeId keeps returning the
         * previous or default id.
         */
        fun setGtypeId(gtypeId: Int) {
            WelderexLogApi.uLog("[app] update gtypeId=${gtypeId}")
            if (gtypeId > 0) AppSetting.set("0060", gtypeId)
        }

        /**
         * Resolution order is key 0060, then the default stored by setDefaultGtypeId under 00601,
         * then getAtypeId. For example, if 0060 was never set and 00601 holds 12, the result is
         * 12.
         */
        fun getGtypeId(): Int {
            val defaultGtypeId by AppSetting("00601", getAtypeId())
            val value by AppSetting("0060", defaultGtypeId)
            return value
        }

        /**
         * On the first call nothing is stored under 00003, so a random UUID is generated and saved
         * there. Later calls return the stored value without generating a new one.
         */
        fun getWelderexDeviceUUID(): String {
            val uuid by AppSetting("00003", "")
            if (uuid.isEmpty()) {
                val value = UUID.randomUUID().toString()
                AppSetting.set("00003", value)
            }
            return uuid
        }

        fun getExtraOpenId(): String? {
            val value by AppSetting("0039", "")
            if (value.isEmpty()) WelderexLogApi.dLog("getExtraOpenId() failed extraOpenId=" + value + " isNullOrEmpty!")
            return value
        }

        fun setExtraOpenId(extraOpenId: String?) {
            extraOpenId?.let {
                AppSetting.set("0039", it)
            }
        }
        fun getLastVersionCode(): Long {
            val lastVersion by AppSetting("0003", 0L)
            return lastVersion
        }

        fun getAppInstallTime(): Long {
            val appInstallTime by AppSetting("0010", 0L)
            return appInstallTime
        }

        fun getAppLaunchTime(): Long {
            val appLaunchTime by AppSetting("0011", 0L)
            return appLaunchTime
        }

        fun getAppLaunchCount(): Int {
            val appLaunchCount by AppSetting("0012", 1)
            return appLaunchCount
        }

        fun setServerTag(serverTag: String?) { serverTag?.let { AppSetting.set("0009", it) } }

        fun getServerTag(): String? {
            val value by AppSetting("0009", "")
            return value
        }

        fun isShangdi(): Boolean {
            val isShangdiHost by AppSetting("0008", false)
            return isShangdiHost
        }

        fun isDict(): Boolean {
            val isDictHost by AppSetting("0014", false)
            return isDictHost
        }

        fun isSupportJycs(): Boolean {
            val isSupportJycs by AppSetting("0027", false)
            return isSupportJycs
        }

        fun isSupportPad(): Boolean {
            val hasSupportPad by AppSetting("0040", false)
            return hasSupportPad
        }

        /**
         * All four checks must hold: the channel is "vivo", the meta-data value is non-empty, the
         * SDK class loads and the plugin package is installed, and the manufacturer test in
         * isVivoOs passes.
         */
        fun isSupportVivoHms() : Boolean{
            val aliPublicKey = getMetaValueData("com.vivo.unionsdk.open.appid")
            val hasHms = getChannel() == "vivo" && aliPublicKey.isNullOrEmpty().not()
            // Class.forName throws ClassNotFoundException when the SDK is not bundled. In that
            // case the installed-plugin check is skipped and false is used.
            val hasMcPlugin = try {
                Class.forName("com.vivo.unionsdk.open.VivoUnionSDK")
                WelderexAppMarketApi.isOtherAppInstalled("com.vivo.sdkplugin")
            }catch (e: ClassNotFoundException) {
                WelderexLogApi.dLog("[com.vivo.unionsdk.open.VivoUnionSDK] ${e.message}")
                false
            }
            val vivoOs = isVivoOs()
            WelderexLogApi.dLog("isSupportVivoPay=$hasHms isVivoPluginInstalled=$hasMcPlugin isVivoOs=$vivoOs")
            return hasHms && "vivo" == getChannel() && hasMcPlugin && vivoOs
        }

        /**
         * True only for channels "zhy" or "hwcx", when the class named below can be loaded and
         * isHuaweiOs accepts the manufacturer.
         */
        fun isSupportHuaweiHms(): Boolean {
            val hasPlugin = try {
                Class.forName("com.huawei.hms.jos.JosApps");true
            }catch (e: ClassNotFoundException) {
                WelderexLogApi.dLog("[com.huawei.hms.jos.JosApps] ${e.message}")
                false
            }
            val huaweiOs = isHuaweiOs()
            WelderexLogApi.nLog("isHuaweiPluginInstalled=$hasPlugin isHuaweiOs=$huaweiOs")
            return ("zhy" == getChannel() || "hwcx" == getChannel()) && hasPlugin && huaweiOs
        }

        /**
         * Needs channel "honour", the IAP class on the classpath, and a manufacturer that
         * isHuaweiOs accepts; that check matches both "huawei" and "honor".
         */
        fun isSupportHonorHms(): Boolean {
            val hasPlugin = try {
                Class.forName("com.hihonor.iap.sdk.Iap");true
            }catch (e: ClassNotFoundException) {
                WelderexLogApi.dLog("[com.hihonor.iap.sdk.Iap] ${e.message}")
                false
            }
            val huaweiOs = isHuaweiOs()
            WelderexLogApi.dLog("isSupportHonorHms() isHonorPluginInstalled=$hasPlugin channel=" + getChannel())
            return hasPlugin && "honour" == getChannel() && huaweiOs
        }

        /**
         * The flag goes into its own preferences file, separate from AppSetting and ConfigStore.
         * apply() updates memory at once and writes to disk in the background.
         */
        fun doAgreeWelderexProtocol() {
            val preferences = AppBaseApplication.application.getSharedPreferences("100000", Context.MODE_PRIVATE)
            val edit = preferences.edit()
            edit.putBoolean("100001", true)
            edit.apply()
        }

        fun isAgreeWelderexProtocol(): Boolean {
            val preferences: SharedPreferences? = AppBaseApplication.application.getSharedPreferences("100000", Context.MODE_PRIVATE)
            // getSharedPreferences does not return null on Android, so the effective default is
            // false until doAgreeWelderexProtocol runs.
            return preferences?.getBoolean("100001", false) ?: true
        }

        fun isSupportZhiyanAse() = false

        fun isSupportAutoGetExperiencePeriod(): Boolean {
            val isSupportGetExperiencePeriod by AppSetting("00593", false)
            return isSupportGetExperiencePeriod
        }

        /**
         * Both checks re-read the atype id for each comparison and test membership in a fixed set
         * of ids. An id outside the set yields false.
         */
        fun isSupportFloatingMediaPlayView() = getAtypeId() == 8033 || getAtypeId() == 8015 || getAtypeId() == 8012 ||
                getAtypeId() == 8014 || getAtypeId() == 8205 || getAtypeId() == 8011 || getAtypeId() == 8027

        fun isSupportWelderexMallApp() = getAtypeId() == 8213 || getAtypeId() == 8033 || getAtypeId() == 8015 ||
                getAtypeId() == 8012 || getAtypeId() == 8014 || getAtypeId() == 8205 || getAtypeId() == 8011 ||
                getAtypeId() == 8027 || getAtypeId() == 10034

        fun isWelderexMallEnable(): Boolean {
            val enableAse by AppSetting("006770", true)
            WelderexLogApi.nLog("[ms] isWelderexMallEnable($enableAse)")
            return enableAse
        }

        fun getWelderexMallDisableTips(): String {
            val tips by AppSetting("006772", "")
            return tips
        }

        fun getWelderexMallCustomerQrcode(): String {
            val qrCodeUrl by AppSetting("006771", "")
            WelderexLogApi.nLog("[ms] welderex mall customer qrcode($qrCodeUrl)")
            return qrCodeUrl
        }

        /**
         * Writes each mapping in both directions: entry dtype to grant becomes 1206_dtype to grant
         * and 1207_grant to dtype. For example, {"10" to "g"} stores 1206_10=g and 1207_g=10. If
         * two dtypes share one grant, associate keeps the last entry, so the reverse lookup
         * returns that later dtype. An empty map writes nothing.
         */
        fun initDtypeGrantMap(dtypeGrantMap: Map<String, String>) {
            if (dtypeGrantMap.isEmpty()) return
            ConfigStore.putAll(0,
                dtypeGrantMap.mapKeys { "1206_${it.key}" }
            )
            ConfigStore.putAll(0,
                dtypeGrantMap.entries.associate {
                    "1207_${it.value}" to it.key
                }
             )
        }

        /**
         * Single-pair form of the same two-way mapping. Nothing is written unless both values are
         * non-empty.
         */
        fun initDtypeGrantMap(dtype: String?, grant: String?) {
            if ((!dtype.isNullOrEmpty()) && (!grant.isNullOrEmpty())) {
                ConfigStore.putAll(0,
                    LinkedHashMap<String, String>().apply {
                        put("1206_${dtype}", grant)
                        put("1207_${grant}", dtype)
                    }
                )
            }
        }

        /**
         * Both lookups turn the stored empty default into null, so callers can chain them with the
         * elvis operator.
         */
        fun getDtypeByGrant(grant: String): String? {
            val dtype by ConfigStore(0, "1207_${grant}", "")
            return dtype.ifEmpty { null }
        }

        fun getGrantByDtype(dtype: String): String? {
            val grant by ConfigStore(0, "1206_${dtype}", "")
            return grant.ifEmpty { null }
        }

        /*当前应用会员的grant*/
        fun getAppMembershipGrant(): String {
            // Looks up the grant mapped to the current gtype id. If none is mapped, it falls back
            // to the app grant under key 0006.
            return getGrantByDtype(getGtypeId().toString()) ?: getAppGrant()
        }

        /**
         * Takes the text after the last dot and shifts it right by 8 bits. For example, "a.b.2561"
         * gives 2561, and 2561 shr 8 is 10, so the result is "10". Without a dot, lastIndexOf
         * returns -1, so the whole string is parsed. Non-numeric text or null input returns null.
         */
        fun resolveDtypeByProductId(externalMembershipGrant: String?): String?{
            return try {
                val productId = externalMembershipGrant?.substring(externalMembershipGrant.lastIndexOf(".") + 1)
                productId?.toIntOrNull()?.let { (it shr 8).toString() }
            }catch (exception: Exception) {
                WelderexLogApi.wLog("$TAG->resolveDtypeByProductId() failed productId=${externalMembershipGrant}")
                null
            }
        }

        fun getContinuousCheckInDays(offset: Int=0) = DailyPageStats.continuousCheckInDays(offset)
        /**
         * When no types are passed, the call is made with 0 as the single type.
         */
        fun getTotalCheckInDays(vararg type: Int) : Int = if(type.isEmpty()) DailyPageStats.totalCheckInDays(0) else DailyPageStats.totalCheckInDays(*type)
        fun getTotalPageDuration(pageCode: Int) : Long = DailyPageStats.totalPageDuration(pageCode)
        fun getTotalPageDurationForDate(pageCode: Int, timestamp: Long) : Long = DailyPageStats.totalPageDurationForDate(pageCode,timestamp)
        /**
         * AppEnv-设备
         */
        fun getSystemProperties(key: String, defaultValue: String): String? = DeviceInfo.systemProperty(key, defaultValue)

        fun isSupportWechat() = true
        /**
         * True only when the class named in Class.forName can be loaded at runtime; otherwise the
         * exception is logged and false is returned.
         */
        fun isSupportQQ() = try {
            Class.forName("welderex.hub.g62")
            true
        }catch (e: ClassNotFoundException) {
            WelderexLogApi.dLog("[com.tencent.tauth.Tencent] ${e.message}")
            false
        }

        fun isSupportWeibo() = true
        fun isHuaweiOs() : Boolean {
            val manufacturer = Build.MANUFACTURER
            WelderexLogApi.debug(TAG,"isHuaweiOs() MANUFACTURER=${manufacturer}")
            // The manufacturer is lowercased with Locale.ROOT so that case does not matter:
            // "HONOR" and "honor" both match. A locale-specific lowercase could otherwise change
            // letters on some device languages.
            return when(manufacturer.lowercase(Locale.ROOT)) {
                "huawei", "honor" -> true
                else -> false
            }
        }

        fun isVivoOs() : Boolean {
            val manufacturer = Build.MANUFACTURER
            WelderexLogApi.debug(TAG,"isVivoOs() MANUFACTURER=${manufacturer}")
            return when(manufacturer.lowercase(Locale.ROOT)) {
                "vivo", "iqoo", "nex" -> true
                else -> false
            }
        }

        fun isWelderexMallOrder(orderId: String?) : Boolean {/* 海迪商城订单号以11开头 */
            return orderId?.startsWith("11") == true
        }

        fun isLiteOs() = WelderexAppUiApi.isWearDevice
        /**
         * Decided only by the channel meta-data value, not by any device property.
         */
        fun isEducationalDevices() = (getChannel() == "cdsp" ||
                                        getChannel() == "moaansmart" ||
                                        getChannel() == "kyd")

        /**
         * When no atype name is stored, one is derived from the package name: keep the last dot
         * segment, then cut at its last underscore. For example, "x.y.foo_bar" becomes "foo". That
         * name must appear in the whitelist resource array.
         */
        fun isEducationalDevicesFreeApp() : Boolean {
            if (!isEducationalDevices()) return false
            val atypeName = if (getAtypeName().isEmpty()) {
                var packageName : String? = null
                try {
                    packageName = AppBaseApplication.application.packageName
                    packageName = packageName.substring(packageName.lastIndexOf(".")+1)
                    if (packageName.contains("_")) packageName = packageName.substring(0, packageName.lastIndexOf("_"))
                }catch (e: Exception) {
                    WelderexLogApi.exception(TAG, e)
                }
                packageName
            }else getAtypeName()
            return educationalDevicesCdspWhitelistAppArray?.contains(atypeName) == true
        }

        /**
         * Both conditions are needed: the stored auth time plus a window must not be earlier than
         * server time, and ConfigStore 1 must hold a non-empty 1102 or 1103. The window is 30 days
         * (2,592,000,000 ms) when setting 0050 is true, otherwise 730 days (63,072,000,000 ms). A
         * never-set auth time of 0 fails once server time is past the window.
         */
        fun isEducationalDevicesAuthSuccess() : Boolean{
            val deviceAuthTime by ConfigStore(1, "1104", 0L)
            val isDebug by AppSetting("0050", false)
            WelderexLogApi.debug(TAG,"isEducationalDevicesAuthSuccess() isDebug=$isDebug deviceAuthTime=$deviceAuthTime servertime=${getServertime()}")
            return deviceAuthTime + (if (isDebug) 1000L * 60 * 60 * 24 * 30 else 1000L * 60 * 60 * 24 * 365 * 2) >= getServertime() &&
                    (ConfigStore.get(1, "1102", "").isNotEmpty() || ConfigStore.get(1, "1103", "").isNotEmpty())
        }

        fun isLoginBySerialAuthDevices() = getChannel() == "mituwear"

        fun isSupportEmailAccount(): Boolean {
            val isSupportEmail by AppSetting("0016", false)
            return isSupportEmail
        }

        fun isSupportWorkManager() = true

        fun isUserDiscountUpgrade(): Boolean {
            val isSupportEmail by ConfigStore(0, "1204", false)
            return isSupportEmail
        }

        /**
         * Only atype 8027 can return false. It does so when the membership order is authorised
         * with ettl equal to 0, or when an unlimited payment certificate exists. Every other atype
         * returns true.
         */
        fun isLimitedTimeDiscountSupported(): Boolean {
            if (getAtypeId() == 8027) {
                val userPaymentUnlimitedCert = WelderexAppAuthApi.getUserPaymentUnlimitedCert()
                val orderInfo: AppOrderInfo? = WelderexAppAuthApi.getOrderInfo(getAppMembershipGrant())
                if ((WelderexAppAuthApi.isAuthorize(orderInfo, false) && orderInfo?.ettl == 0L) || userPaymentUnlimitedCert.isNotEmpty()) return false
            }
            return true
        }

        /**
         * AppEnv-时间
         */
        fun setServertime(value: Long) {
            // Values below 20,000,000,000 are treated as seconds and multiplied by 1000. For
            // example, 1,700,000,000 is stored as 1,700,000,000,000, while a millisecond value is
            // stored unchanged. The elapsed-realtime reading taken at the same moment anchors
            // later extrapolation. Zero or negative input is ignored.
            if (value > 0) {
                AppSetting.set("0001", if (value < 20000000000L) value * 1000 else value)
                AppSetting.set("0002", SystemClock.elapsedRealtime())
            }
        }

        /**
         * Adds the time elapsed since the anchor to the stored server time. For example, server
         * time 1,000,000 stored at elapsed 5,000, read at elapsed 8,000, gives 1,003,000. The
         * elapsed clock is unaffected by wall-clock changes. Before any setServertime call, both
         * stored values are 0, so the result is just the elapsed realtime.
         */
        fun getServertime(): Long {
            val serverTime by AppSetting("0001", 0L)
            val appStartTime by AppSetting("0002", 0L)
            return serverTime + SystemClock.elapsedRealtime() - appStartTime
        }

        /**
         * Server time in whole seconds, as text; integer division drops the milliseconds.
         */
        fun getTs() = (getServertime() / 1000).toString()

        fun getDateFormat(pattern: String?=null) : String = TimeUtil.formatDateNow(pattern)

        fun getDateFormat(timestamp : Long, pattern: String?=null) : String = TimeUtil.formatDate(timestamp, pattern)

        /**
         * Uses server time rather than the device clock, so the zero time follows the
         * server-synchronised time.
         */
        fun getZeroTime() : Long = getZeroTime(getServertime())

        fun getZeroTime(currentTimestamp : Long) : Long = TimeUtil.zeroTime(currentTimestamp)

        fun secondToTime(second: Int)= TimeUtil.secondToTime(second)

        fun secondToTimePoint(second: Int) = TimeUtil.secondToTimePoint(second)

        /**
         * AppEnv-应用
         */
        fun getAliyunToken(): String? {

            // The expiry under key 0038 is compared with server time divided by 1000, so it is
            // held in seconds. The token is returned only while that expiry is not earlier than
            // now; otherwise the result is null.
            val aliyunAccessToken by AppSetting("00371", String())

            val aliyunAccessTokenExpireTime by AppSetting("0038", 0L)

            WelderexLogApi.nLog("isAliyunTokenAvailable() hasAliyunAccessToken=${aliyunAccessToken.isNotEmpty()} aliyunAccessTokenExpireTime=${aliyunAccessTokenExpireTime} ts=${getServertime()/1000}")

            return if (aliyunAccessToken.isNotEmpty() && aliyunAccessTokenExpireTime >= getServertime()/1000) aliyunAccessToken else null
        }

        fun getOtherAppVersion(packageName: String?): String? = AppVersionInfo.versionOf(packageName)
        fun getOtherAppVersionCode(packageName: String?) : Long? = AppVersionInfo.versionCodeOf(packageName)

        fun getMetaValueData(metaDataKey: String) = DeviceInfo.metaValue(metaDataKey)

        /*渠道*/
        fun getChannel() = DeviceInfo.metaValue("UMENG_CHANNEL")

        fun  getPublicIp(): String = NetworkInfo.getPublicIp(AppBaseApplication.application)

        /**
         * AppEnv-微信相关
         */
        fun getWxAppId(): String {
            // Both values are read from ConfigStore 1 with an empty-string default, so a missing
            // value returns "" rather than null.
            val appWxAppId by ConfigStore(1, "1000", "")
            return appWxAppId
        }

        fun getWxAppSecret(): String {
            val appWxAppSecret by ConfigStore(1, "1001", "")
            return appWxAppSecret
        }

        /**
         * AppEnv-版本
         */
        fun getVersion() = AppVersionInfo.version()

        fun getVersionCode() = AppVersionInfo.versionCode()

        /**
         * AppEnv-公共函数
         */
        fun compareVersion(version1: String, version2: String): Int {
            // Passes both version strings to AppVersionInfo.compare and returns its integer result
            // unchanged.
            return AppVersionInfo.compare(version1,version2)
        }

        fun getDeviceSn() = DeviceInfo.sn()

        fun getDeviceMacAddress() = DeviceInfo.macAddress()
        /**
         * Device wall-clock time in milliseconds. Unlike getServertime, it is not adjusted by the
         * stored server offset.
         */
        fun getSystemTime() = System.currentTimeMillis()
    }
}
