/*
 * Reads and writes per-user authorization state: order records are looked up in OrderInfoStore by
 * grant code and uid, and payment, coupon and dictionary settings are kept in PrefValue under keys
 * of the form "<prefix>_<uid>" for the current login user. The isAuthorize overloads decide
 * whether an order counts as valid by checking its cert, its trial fields eperiod and ettl, and
 * expire against server time in seconds. An educational-device check can then grant access. For
 * two fixed grant codes, lookups and checks that find no valid order retry once with a paired
 * code. The trial-period helpers go through getOrderInfo and turn ettl and created into remaining
 * seconds or day counts.
 */
package com.welderex.framework.api

import android.text.TextUtils
import com.welderex.framework.repo.db.pojo.AppOrderInfo
import com.welderex.log.api.WelderexLogApi
import com.squareup.moshi.Types
import welderex.hub.ListJsonUtils
import welderex.hub.OrderInfoStore
import welderex.hub.PrefValue

@Suppress("UNUSED", "SpellCheckingInspection")
class WelderexAppAuthApi {
    companion object {
        /**
         * 获取最后一次的订单数据
         *
         * @param grant 授权码
         * @return [AppOrderInfo]?
         */
        fun getLastOrderInfo(grant: String): AppOrderInfo? {
            // Passes null as the uid, unlike getOrderInfo, and the fallback lookups below do the
            // same.
            var orderInfo = OrderInfoStore.find(grant, null)
            // When the order for this grant fails isAuthorize with the period check, the paired
            // code's order replaces it, even if that one is also null or invalid.
            if (grant == "5378048" && !isAuthorize(orderInfo)) {
                WelderexLogApi.nLog("getLastOrderInfo() grant bridge [21008->21137]")
                orderInfo = OrderInfoStore.find("5411072", null)
            } else if (grant == "2100480" && !isAuthorize(orderInfo)) {
                WelderexLogApi.nLog("getLastOrderInfo() grant bridge 8205 [v2->v3]")
                orderInfo = OrderInfoStore.find("2100481", null)
            }
            return orderInfo
        }

        /**
         * 根据授权码获取本地保存的订单信息
         *
         * 注意: 统一在这里处理了授权码与 8205 的过度兼容
         *
         * @param grant 授权码
         * @return [AppOrderInfo]?
         */
        fun getOrderInfo(grant: String?): AppOrderInfo? {
            // Same fallback as getLastOrderInfo, but scoped to the current login uid; a null grant
            // matches neither fallback branch.
            var orderInfo = OrderInfoStore.find(grant, WelderexAppAccountApi.currentLoginUserUid)
            if (grant == "5378048" && !isAuthorize(orderInfo)) {
                WelderexLogApi.nLog("getOrderInfo() grant bridge [21008->21137]")
                orderInfo = OrderInfoStore.find("5411072", WelderexAppAccountApi.currentLoginUserUid)
            } else if (grant == "2100480" && !isAuthorize(orderInfo)) {
                WelderexLogApi.nLog("getOrderInfo() grant bridge 8205 [v2->v3]")
                orderInfo = OrderInfoStore.find("2100481", WelderexAppAccountApi.currentLoginUserUid)
            }
            return orderInfo
        }

        /**
         * 根据授权码获取本地保存的订单信息
         *
         * 注意: 统一在这里处理了授权码与 8205 的过度兼容
         *
         * @param grant 授权码
         * @return [AppOrderInfo]?
         */
        fun getOrderInfo(grant: String, uid: String): AppOrderInfo? {
            // The caller's uid is used for both the direct and the fallback lookup; the
            // trial-period helpers call this overload.
            var orderInfo = OrderInfoStore.find(grant, uid)
            if (grant == "5378048" && !isAuthorize(orderInfo)) {
                WelderexLogApi.nLog("getOrderInfo() grant bridge [21008->21137]")

                val orderInfo137 = OrderInfoStore.find("5411072", uid)
                orderInfo = orderInfo137
            } else if (grant == "2100480" && !isAuthorize(orderInfo)) {
                WelderexLogApi.nLog("getOrderInfo() grant bridge 8205 [v2->v3]")

                orderInfo = OrderInfoStore.find("2100481", uid)
            }
            return orderInfo
        }

        /**
         * 获取授权状态码及到期时间
         *
         * @param grant 授权码
         */
        @Deprecated(message = "Method getAuthorizeStatus() Not Recommended!", replaceWith = ReplaceWith("nothing"))
        fun getAuthorizeStatus(grant: String): Pair<Int, Long?> {
            val info = OrderInfoStore.find(grant, WelderexAppAccountApi.currentLoginUserUid)
            // With a cert, eperiod true maps to 4 with ettl. Without a cert, eperiod false maps to
            // 5 with ettl, and eperiod null maps to 3 when ettl > 0, otherwise 0 with ettl.
            val status = if (info != null) {
                if (!info.cert.isNullOrEmpty()) {
                    when (info.eperiod) {
                        true -> Pair(4, info.ettl)
                        // With a cert and eperiod false or null, ettl > 0 gives 2 with ettl;
                        // otherwise the result is 1 with no ettl.
                        false, null -> if (info.ettl > 0L) Pair(2, info.ettl) else Pair(1, null)
                    }
                } else if (info.eperiod == false) {
                    Pair(5, info.ettl)
                } else if (info.eperiod == null) {
                    if (info.ettl > 0L) Pair(3, info.ettl) else Pair(0, info.ettl)
                } else {
                    // eperiod true without a cert ends here, so it returns (0, null) below, the
                    // same as a missing record.
                    null
                }
            } else {
                null
            }
            return status ?: Pair(0, null)
        }

        /**
         * 获取用户旧版词典授权映射表
         */
        fun getUserLegacyDictionaryAuth(): Map<String, String>? {
            val uid = WelderexAppAccountApi.currentLoginUserUid
            // Holds JSON of a String-to-String map under "1212_<uid>"; an empty stored value
            // returns null without parsing.
            val upcouponCertList by PrefValue(0, "1212_$uid", "")
            if (upcouponCertList.isNotEmpty()) {
                val jsonStr = upcouponCertList
                val type = Types.newParameterizedType(Map::class.java, String::class.java, String::class.java)
                // Malformed JSON is logged with the raw string and type, and null is returned
                // instead of throwing.
                val result = runCatching {
                    WelderexAppJsonApi.moshi.adapter<Map<String, String>>(type).nullSafe().fromJson(jsonStr)
                }
                result.onFailure { WelderexLogApi.exception("WelderexAppJsonApi", it, "fromJson() jsonStr=$jsonStr type=$type") }
                return result.getOrNull()
            }
            return null
        }

        fun setUserLegacyDictionaryAuth(maps: Map<String, String>?) {
            val uid = WelderexAppAccountApi.currentLoginUserUid
            val key = "1212_$uid"
            // A null map and a failed serialization both store "", so a later
            // getUserLegacyDictionaryAuth returns null.
            val jsonStr = if (maps == null) null
            else {
                runCatching { WelderexAppJsonApi.moshi.adapter(Map::class.java).nullSafe().toJson(maps) }
                    .onFailure { WelderexLogApi.exception("WelderexAppJsonApi", it) }
                    .getOrNull()
            }
            PrefValue.put(0, key, jsonStr ?: "")
        }

        /**
         * 获取用户的 upcoupon 凭证
         */
        fun getUserPaymentUpcouponCert(): String {
            val uid = WelderexAppAccountApi.currentLoginUserUid
            val upcouponCert by PrefValue(0, "1210_$uid", "")
            return upcouponCert
        }

        /**
         * 保存用户的 upcoupon 凭证
         */
        fun setUserPaymentUpcouponCert(upcouponCert: String) {
            val uid = WelderexAppAccountApi.currentLoginUserUid
            // Written under the same "1210_<uid>" key that getUserPaymentUpcouponCert reads.
            PrefValue.put(0, "1210_$uid", upcouponCert)
        }

        /**
         * 获取签约类型
         *
         * @return Int
         */
        fun getUserPaymentSignedType(): Int {
            val uid = WelderexAppAccountApi.currentLoginUserUid
            // Sign type uses "12091_<uid>", which is separate from the sign status key
            // "1209_<uid>".
            val signType by PrefValue(0, "12091_$uid", 0)
            return signType
        }

        /**
         * 设置签约类型
         *
         * @param value Int
         */
        fun setUserPaymentSignType(value: Int) {
            val uid = WelderexAppAccountApi.currentLoginUserUid
            PrefValue.put(0, "12091_$uid", value)
        }

        fun getUserPaymentUnlimitedCert(): String {
            val uid = WelderexAppAccountApi.currentLoginUserUid
            // Reads the "1211_<uid>" key that setUserPaymentUnlimitedCert writes.
            val upcouponCert by PrefValue(0, "1211_$uid", "")
            return upcouponCert
        }

        fun setUserPaymentUnlimitedCert(unlimitedCert: String) {
            val uid = WelderexAppAccountApi.currentLoginUserUid
            PrefValue.put(0, "1211_$uid", unlimitedCert)
        }

        /**
         * 获取签约状态(是否签约和未签约)
         *
         * @return Boolean
         */
        fun isUserPaymentSigned(): Boolean {
            val uid = WelderexAppAccountApi.currentLoginUserUid
            val signStatus by PrefValue(0, "1209_$uid", 0)
            // Only a stored 1 counts as signed; the default 0 and any other value read as
            // unsigned.
            return signStatus == 1
        }

        /**
         * 设置签约状态(是否签约和未签约)
         *
         * @param value Int
         */
        fun setUserPaymentSignStatus(value: Int) {
            val uid = WelderexAppAccountApi.currentLoginUserUid
            PrefValue.put(0, "1209_$uid", value)
        }

        /**
         * 获取无限次凭证的最后时间戳
         */
        fun getUserUnlimitedCertLastTs(): String {
            val uid = WelderexAppAccountApi.currentLoginUserUid
            // Kept as a string under "1213_<uid>", paired with setUserUnlimitedCertLastTs.
            val upcouponCert by PrefValue(0, "1213_$uid", "")
            return upcouponCert
        }

        /**
         * 保存无限次凭证的最后时间戳
         */
        fun setUserUnlimitedCertLastTs(upcouponCert: String) {
            val uid = WelderexAppAccountApi.currentLoginUserUid
            PrefValue.put(0, "1213_$uid", upcouponCert)
        }

        /**
         * 获取一年的会员是否属于扫一扫
         *
         * @return Boolean
         */
        fun isOneYearMembershipFromBookScan(): Boolean {
            val uid = WelderexAppAccountApi.currentLoginUserUid
            val isOneYearMembershipFromBookScan by PrefValue(0, "1214_$uid", false)
            return isOneYearMembershipFromBookScan
        }

        /**
         * 设置一年的会员是否属于扫一扫
         *
         * @param value Boolean
         */
        fun setOneYearMembershipFromBookScan(value: Boolean) {
            val uid = WelderexAppAccountApi.currentLoginUserUid
            PrefValue.put(0, "1214_$uid", value)
        }

        /**
         * 通过授权码获取授权状态
         *
         * @param grant 授权代码
         * @param containsPeriod 是否校验授权的到期时间
         */
        fun isAuthorize(grant: String?, containsPeriod: Boolean = true): Boolean {
            // A null or empty grant returns false at once, with no fallback and no
            // educational-device check.
            if (grant.isNullOrEmpty()) {
                WelderexLogApi.wLog("isAuthorize() failed grant is null")
                return false
            }
            val uid = WelderexAppAccountApi.currentLoginUserUid
            val order = OrderInfoStore.find(grant, uid)

            // Server time is treated as milliseconds; dividing by 1000 puts it in the seconds that
            // ettl and expire are compared in.
            val serverTime = WelderexAppEnvApi.getServertime() / 1000
            // Without the period check, a record passes only if it has a cert and eperiod is not
            // true. With the check, an empty cert fails, and a true eperiod fails once ettl is
            // below server time, e.g. ettl 100 at server time 101.
            var isAuthorize = if (order == null) false else if (!containsPeriod) {
                //不校验授权到期时间
                !order.cert.isNullOrEmpty() && order.eperiod != true
            } else if (TextUtils.isEmpty(order.cert) || (order.eperiod == true && order.ettl < serverTime)) {
                false
            } else {
                true
            }
            // expire overrides both branches; expire 1000 at server time 1000 already fails
            // because the test is <=.
            if (isAuthorize && order != null && order.expire <= serverTime) {
                WelderexLogApi.wLog("isAuthorize() grant=${grant} containsPeriod=${containsPeriod} expire=${order.expire} serverTime=${serverTime} isCertValid is false")
                isAuthorize = false
            }

            // 先判断免费版，再判断教育机授权
            isAuthorize =
                isAuthorize || (WelderexAppEnvApi.isEducationalDevicesFreeApp() && WelderexAppEnvApi.isEducationalDevicesAuthSuccess())

            // 未授权时回退到关联的授权码
            if (!isAuthorize) {
                // The recursion stops after one step because the paired codes match neither
                // branch; containsPeriod is passed on unchanged.
                if (grant == "5378048") {
                    WelderexLogApi.nLog("isAuthorize() grant bridge [21008->21137]")
                    isAuthorize = isAuthorize("5411072", containsPeriod)
                } else if (grant == "2100480") {
                    WelderexLogApi.nLog("isAuthorize() grant bridge 8205 [v2->v3]")
                    isAuthorize = isAuthorize("2100481", containsPeriod)
                }
            }
            WelderexLogApi.dLog("isAuthorize() grant=${grant} containsPeriod=${containsPeriod} isAuthorize=${isAuthorize}")
            return isAuthorize
        }

        /**
         * 通过订单信息获取授权状态
         *
         * @param containsPeriod 是否校验授权的到期时间
         */
        fun isAuthorize(orderInfo: AppOrderInfo?, containsPeriod: Boolean = true): Boolean {
            if (orderInfo == null) {
                WelderexLogApi.wLog("isAuthorize() failed orderInfo is null")
                return false
            }
            val serverTime = WelderexAppEnvApi.getServertime() / 1000
            // Same rules as the grant overload, applied to the given record, with no store lookup
            // and no paired-code fallback; getOrderInfo uses this to decide whether to fall back.
            var isAuthorize = if (!containsPeriod) {
                !orderInfo.cert.isNullOrEmpty() && orderInfo.eperiod != true
            } else if (TextUtils.isEmpty(orderInfo.cert) || (orderInfo.eperiod == true && orderInfo.ettl < serverTime)) {
                false
            } else {
                true
            }
            if (isAuthorize && orderInfo.expire <= serverTime) {
                WelderexLogApi.wLog("isAuthorize() grant=${orderInfo.grant} containsPeriod=${containsPeriod} expire=${orderInfo.expire} serverTime=${serverTime} isCertValid is false")
                isAuthorize = false
            }

            // Logged before the educational-device override, so the logged value reflects only the
            // order record.
            WelderexLogApi.dLog("isAuthorize() grant=${orderInfo.grant} containsPeriod=${containsPeriod} isAuthorize=${isAuthorize}")

            // 先判断免费版，再判断教育机授权
            isAuthorize = isAuthorize || (WelderexAppEnvApi.isEducationalDevicesFreeApp() && WelderexAppEnvApi.isEducationalDevicesAuthSuccess())

            return isAuthorize
        }

        /**
         * 删除本地所有的授权信息
         */
        fun deleteOrderInfo() {
            OrderInfoStore.deleteAll()
        }

        /**
         * 获取所有的授权码
         */
        fun getAllUserOrderGrants(containExamMember: Boolean): List<String> {
            // containExamMember is forwarded unchanged, and any filtering happens in
            // OrderInfoStore.
            return OrderInfoStore.allGrants(containExamMember)
        }

        /**
         * 获取当前用户的所有授权码
         */
        fun getUserOrderGrants(containExamMember: Boolean): List<String> {
            // Same as getAllUserOrderGrants, but limited to the current login uid.
            return OrderInfoStore.userGrants(WelderexAppAccountApi.currentLoginUserUid, containExamMember)
        }

        /**
         * 获取试用期剩余秒数
         */
        fun getExperiencePeriodRemainingSeconds(grant: String?): Long {
            if (grant.isNullOrEmpty()) return 0
            // Only records with a cert, a non-null eperiod and a positive ettl count. For example,
            // ettl 1000 at server time 900000 ms gives 100 seconds, and a past ettl is clamped to
            // 0.
            var second = 0L
            // Goes through getOrderInfo, so the paired-code fallback applies here and in the day
            // helpers below.
            val info = getOrderInfo(grant, WelderexAppAccountApi.currentLoginUserUid)
            // 数据识别
            if (info != null &&
                !info.cert.isNullOrEmpty() &&
                (info.eperiod == true || info.eperiod == false) &&
                info.ettl > 0L
            ) {
                // 返回 0 不返回负数
                second = (info.ettl - WelderexAppEnvApi.getServertime() / 1000L).coerceAtLeast(0)
            }
            return second
        }

        /**
         * 试用期剩余天数(服务器时间显示)
         */
        fun getExperiencePeriodRemainingDays(grant: String?): Int {
            if (grant.isNullOrEmpty()) return 0
            var days = 0
            val info = getOrderInfo(grant, WelderexAppAccountApi.currentLoginUserUid)
            // 数据识别
            if (info != null &&
                !info.cert.isNullOrEmpty() &&
                (info.eperiod == true || info.eperiod == false) &&
                info.ettl > 0L
            ) {
                // 服务器时间
                val serverTime = WelderexAppEnvApi.Companion.getZeroTime()
                // ettl is in seconds, so it is scaled to milliseconds before getZeroTime, which
                // matches the millisecond day length divided by below.
                val ettlTime = WelderexAppEnvApi.Companion.getZeroTime(info.ettl * 1000)
                // 返回 0 不返回负数
                val l = ettlTime - serverTime
                // Counts days inclusively: a difference of 0 gives 1 day, and exactly two days
                // gives 3; a negative difference leaves 0.
                if (l >= 0L) days = (l / (1000 * 3600 * 24)).toInt() + 1
            }
            return days
        }

        /**
         * 试用期持续总天数(服务器时间显示)
         */
        fun getExperiencePeriodAllDays(grant: String?): Int {
            if (grant.isNullOrEmpty()) return 0
            var days = 0
            val info = getOrderInfo(grant, WelderexAppAccountApi.currentLoginUserUid)
            // 数据识别
            if (info != null &&
                !info.cert.isNullOrEmpty() &&
                (info.eperiod == true || info.eperiod == false) &&
                !info.created.isNullOrEmpty() &&
                info.ettl > 0L
            ) {
                val ettl = WelderexAppEnvApi.Companion.getZeroTime(info.ettl * 1000)
                // created is a numeric string of seconds; a non-numeric value makes toLong throw.
                val created = WelderexAppEnvApi.Companion.getZeroTime(info.created!!.toLong() * 1000)
                // 不输出负数
                val l = (ettl - created)
                // Counts days inclusively, like the remaining-days helper, so created and ettl
                // three days apart give 4.
                if (l >= 0L) days = (l / (1000L * 3600 * 24)).toInt() + 1
            }
            return days
        }

        /**
         * 是否支持牛津词典。
         */
        fun isHanfenSupportOxfordDictionary(): Boolean {
            // The fallback inside isAuthorize("5378048") cannot make this true, because the first
            // term already requires "5411072" to fail. The result therefore rests on the "5378048"
            // record alone; the educational-device override also makes the first term false.
            return !isAuthorize("5411072") && isAuthorize("5378048")
        }

        /**
         * 限购数量列表
         */
        fun getLimitedPurchaseQuantityList(): List<Int> {
            val uid = WelderexAppAccountApi.currentLoginUserUid
            val quantityJson by PrefValue(0, "1215_$uid", "")
            // Holds a JSON int list under "1215_<uid>"; how "" parses is up to ListJsonUtils.
            return ListJsonUtils.parseIntList(quantityJson)
        }

        fun setLimitedPurchaseQuantityList(list: List<Int>?) {
            val uid = WelderexAppAccountApi.currentLoginUserUid
            // A null list is stored as an empty string.
            val json = list?.let { ListJsonUtils.toJson(it) } ?: ""
            PrefValue.put(0, "1215_$uid", json)
        }
    }
}
