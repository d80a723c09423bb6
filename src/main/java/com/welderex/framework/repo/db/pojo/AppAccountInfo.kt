/*
 * Holds one user's account data as a mutable bean. Every field starts null except the two Int
 * fields, which start at 0, and the two-argument constructor fills only uid and auth. The
 * companion groups constants by the field or response they describe. Several groups reuse the same
 * numbers, so a value only has meaning within its own group.
 */
package com.welderex.framework.repo.db.pojo

/**
 *
 * @name    AppAccountInfo
 * @desc    用户信息;
 */
class AppAccountInfo {

    var uid: String? = null
    var nickname: String? = null
    var username: String? = null
    var mobile: String? = null
    var auth: String? = null
    var refresh: String? = null
    var email: String? = null
    var birth: String? = null
    var gender: String? = null
    /**
     * Only reads are trimmed: the stored value keeps everything, but the getter cuts from the
     * first "?x-oss-process" onward, so "a.png?x-oss-process=image/resize,w_100" reads as "a.png".
     * Null, or a URL without that marker, is returned as is.
     */
    var iconUrl: String? = null
        get() = if (field?.contains("?x-oss-process") == true) {
            field?.substring(0, field!!.indexOf("?x-oss-process"))
        } else {
            field
        }
    var thirdpart: String? = null
    var name: String? = null
    var grade: String? = null
    var school: String? = null
    var city: String? = null
    var province: String? = null
    var district: String? = null
    var type: Int = 0
    var education: String? = null
    var mobile_binding: String? = null
    /**
     * Stored as a String, so compare it with ACCOUNT_HAS_PASSWORD or ACCOUNT_NO_PASSWORD, not with
     * numbers.
     */
    var haspwd: String? = null
    var openid: String? = null
    var loginTime: String? = null
    var accountType: Int = 0
    var password: String? = null

    constructor()

    constructor(uid: String?, auth: String?) {
        this.uid = uid
        this.auth = auth
    }

    companion object {

        const val ACCOUNT_PROVIDE_QQ = "qq"
        const val ACCOUNT_PROVIDE_HONOR = " honor"
        const val ACCOUNT_PROVIDE_HUAWEI = "huawei"
        const val ACCOUNT_PROVIDE_WECHAT = "wechat"
        const val ACCOUNT_PROVIDE_WEIBO = "weibo"
        const val ACCOUNT_HAS_PASSWORD = "1"
        const val ACCOUNT_NO_PASSWORD = "0"

        const val STUDY_PREFERENCE_PRIMARY_STUDENT = 0
        const val STUDY_PREFERENCE_PRIMARY_TEACHER = 1

        /**
         * These codes overlap with other groups; for example, ACCOUNT_TYPE_QQ and
         * LAST_ACCOUNT_TYPE_MOBILE are both 0.
         */
        const val ACCOUNT_TYPE_DICT = 4
        const val ACCOUNT_TYPE_HONOR = 7
        const val ACCOUNT_TYPE_HUAWEI = 3
        const val ACCOUNT_TYPE_MOBILE = 5
        const val ACCOUNT_TYPE_QQ = 0
        const val ACCOUNT_TYPE_SHANYAN = 6
        const val ACCOUNT_TYPE_SINA = 1
        const val ACCOUNT_TYPE_WEIXIN = 2

        const val OCCUPIED_EMAIL = "email"
        const val OCCUPIED_NAME = "name"
        const val OCCUPIED_PHONE = "mob"

        //手机是否绑定第三方账号: 1 绑定， 0解绑
        const val THIRD_PART_ACCOUNT_BIND_STATUS = 1
        const val THIRD_PART_ACCOUNT_UNBIND_STATUS = 0

        // 上一次登录方式: 0--手机号; 1--账号; 2--闪验; 3--第三方账号;
        const val LAST_ACCOUNT_TYPE_MOBILE = 0
        const val LAST_ACCOUNT_TYPE_ACCOUNT = 1
        const val LAST_ACCOUNT_TYPE_SHANYAN = 2
        const val LAST_ACCOUNT_TYPE_OTHER = 3

        //登录状态返回值
        const val LOGIN_STATUS_NOMAL = 1 //正常
        const val LOGIN_STATUS_CHECK_FAIL = 2 //校验失败
        const val LOGIN_STATUS_OUT_DATA = 3 //数据过期
        const val LOGIN_STATUS_RELOGIN = 4 //重新登录
    }
}
