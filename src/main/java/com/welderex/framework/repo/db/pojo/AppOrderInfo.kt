/*
 * Describes a user's purchase state for Moshi, which generates adapters for this class and for the
 * nested experience info held in info. status carries one of the ORDER_STATUS_ codes.
 */
package com.welderex.framework.repo.db.pojo

import com.welderex.framework.repo.network.pojo.AppBaseRequestBean
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class AppOrderInfo : AppBaseRequestBean() {

    companion object {

        // 全部状态: 
        // 0--未购买; 
        // 1--已买断; 
        // 2--已购买在服务范围内; 
        // 3--已购买超出服务范围 
        // 4--未购买在体验期内 ; 
        // 5--未购买超过体验期
        const val ORDER_STATUS_NOT_PURCHASED = 0
        const val ORDER_STATUS_PURCHASED_BUYOUT = 1
        const val ORDER_STATUS_PURCHASED_IN_PERIOD = 2
        const val ORDER_STATUS_PURCHASED_OUT_PERIOD = 3
        const val ORDER_STATUS_NOT_PURCHASED_IN_EXPERIENCE_PERIOD = 4
        const val ORDER_STATUS_NOT_PURCHASED_OUT_EXPERIENCE_PERIOD = 5
        /**
         * Shares the value 3 with ORDER_STATUS_PURCHASED_OUT_PERIOD, so a status of 3 matches both
         * names.
         */
        const val ORDER_STATUS_EXPIRE_OUT_DATE = 3

        const val EPERIOD_STATUS_INVALID = -1
        const val EPERIOD_STATUS_EXPIRED = 0
        const val EPERIOD_STATUS_NORMAL = 1
    }

    @JsonClass(generateAdapter = true)
    class AppExperienceInfo{
        var content: String? = null
        var ettl: Long = 0
        var period: Int = 0
    }

    var uid: String? = null
    var status = 0
    /**
     * Nullable, so when no value is set it stays null instead of defaulting to false.
     */
    var eperiod: Boolean? = null//是否处于体验期
    var dest: String? = null
    var grant: String? = null
    var card: String? = null
    var cert: String? = null
    var mob: String? = null
    var order_id: String? = null
    var ttl: Long = 0
    var ettl: Long = 0
    var created: String? = null
    var create_time: String? = null
    var expire = 0L

    var info: AppExperienceInfo? = null
}
