/*
 * Holds the framework's shared constants in a companion object, so callers read them as
 * AppBaseConstant.NAME without making an instance. The constants cover the login key, event names,
 * date pattern strings, log level names, language codes and indexes, database file names, type
 * strings and numeric codes. Three functions build receiver address strings at call time by
 * putting the running application's package name in front of a fixed suffix. The mask key array is
 * private and is reached only through getMaskKeyList. Each annotation class has SOURCE retention,
 * so it exists only at compile time and is absent from the built classes.
 */
package com.welderex.framework.constant

import com.welderex.framework.base.AppBaseApplication

class AppBaseConstant {

    /**
     * SOURCE retention keeps this marker in source only; it has no parameters, so it adds meaning
     * for readers and source tools but no runtime check.
     */
    @Retention(AnnotationRetention.SOURCE)
    annotation class AppMaskKeyType

    @Retention(AnnotationRetention.SOURCE)
    annotation class MaskKeyType

    @Retention(AnnotationRetention.SOURCE)
    annotation class AppSpeechWorkMode

    @Retention(AnnotationRetention.SOURCE)
    annotation class AppZhiYanLangType

    @Retention(AnnotationRetention.SOURCE)
    annotation class PageDuringType

    companion object {

        // 用户是否登录的键
        const val USER_IS_LOGIN_KEY: String = "user_is_login"

        const val MESSAGE_TYPE_10: String = "10"
        const val WX_LOGIN_EVENT: String = "wx_login_event"

        const val MESSAGE_TYPE_11: String = "11"
        const val WX_SHARE_EVENT: String = "wx_share_event"

        const val MESSAGE_TYPE_12: String = "12"
        const val MINI_PRO_RESP_EVENT: String = "mini_pro_resp_event"

        const val MESSAGE_TYPE_13: String = "13"
        /**
         * Pattern letters follow java.text.SimpleDateFormat: yyyy is the year, MM the month, dd
         * the day, HH the 24-hour hour, mm the minute and ss the second.
         */
        const val DATE_COMPACT_FORMAT: String = "yyyyMMdd"

        const val MESSAGE_TYPE_14: String = "14"
        const val DATE_DASH_FORMAT: String = "yyyy-MM-dd"

        const val MESSAGE_TYPE_15: String = "15"
        /**
         * The time fields are separated by spaces, not colons, so text made with this pattern must
         * be parsed with this same pattern and not with DATETIME_FORMAT.
         */
        const val DATETIME_COMPACT_FORMAT: String = "yyyyMMdd HH mm ss"

        // 应用日志 - 调试级
        const val LOG_LEVEL_DEBUG: String = "DEBUG"

        /**
         * Uppercase MM means month and lowercase mm means minute; swapping them still formats
         * without error but gives wrong numbers.
         */
        const val DATETIME_FORMAT: String = "yyyy-MM-dd HH:mm:ss"

        // 应用日志 - 用户级
        const val LOG_LEVEL_USER: String = "USER"

        const val MONTH_DAY_FORMAT: String = "MM-dd"

        // 应用日志 - 信息级
        const val LOG_LEVEL_INFO: String = "INFO"

        /**
         * For a time of 14:07, this pattern gives 14时07分 and HOUR_MINUTE_FORMAT gives 14:07.
         */
        const val HOUR_MINUTE_CN_FORMAT: String = "HH时mm分"

        // 应用日志 - 提示级
        const val LOG_LEVEL_NOTICE: String = "NOTICE"

        const val DATETIME_CN_FORMAT: String = "yyyy年MM月dd日 HH时mm分"

        // 应用日志 - 错误级
        const val LOG_LEVEL_ERROR: String = "ERROR"

        const val HOUR_MINUTE_FORMAT: String = "HH:mm"

        // 应用日志 - 致命级
        const val LOG_LEVEL_FATAL: String = "FATAL"

        const val DATE_CN_FORMAT: String = "yyyy年MM月dd日"

        const val USER_CODE_100000: String = "100000"

        const val YEAR_MONTH_CN_FORMAT: String = "yyyy年MM月"

        const val USER_CODE_100001: String = "100001"

        const val SLASH_MONTH_DAY_FORMAT: String = "MM/dd"

        /**
         * -1 cannot be confused with any index declared in this class, since all of them start at
         * 0.
         */
        const val NO_VALUE_INT: Int = -1

        const val SLASH_DATE_FORMAT: String = "yyyy/MM/dd"

        const val ZERO_INT: Int = 0

        const val YEAR_FORMAT: String = "yyyy"

        const val ONE_INT: Int = 1

        // 语言脚码
        const val LANG_INDEX_0: Int = 0

        // 语言编码
        const val LANG_ZH_HANS: String = "zh-Hans"

        // 语言脚码
        const val LANG_INDEX_1: Int = 1

        // 语言编码
        const val LANG_EN: String = "en"

        // 语言脚码
        const val LANG_INDEX_2: Int = 2

        // 语言编码
        const val LANG_JA: String = "ja"

        // 语言脚码
        const val LANG_INDEX_3: Int = 3

        // 语言编码
        const val LANG_KO: String = "ko"

        // 模式脚码
        const val MODE_INDEX_0: Int = 0

        // 语言编码
        const val LANG_RU: String = "ru"

        // 模式脚码
        const val MODE_INDEX_1: Int = 1

        // 语言编码
        const val LANG_DE: String = "de"

        // 模式脚码
        const val MODE_INDEX_2: Int = 2

        // 语言编码
        const val LANG_HI: String = "hi"

        // 模式脚码
        const val MODE_INDEX_3: Int = 3

        // 语言编码
        const val LANG_BO: String = "bo"

        const val TYPE_INDEX_0: Int = 0

        /**
         * Mask keys are stored as strings of decimal digits, not numbers, so any match against
         * them is a text comparison.
         */
        const val MASK_KEY_5378048: String = "5378048"

        const val TYPE_INDEX_1: Int = 1

        const val MASK_KEY_5411072: String = "5411072"

        // 框架模块包名
        const val PACKAGE_FRAMEWORK_MODULE: String = "com_welderex_module_framework"

        const val TYPE_INDEX_2: Int = 2

        const val MASK_KEY_2100480: String = "2100480"

        const val FRAMEWORK_NAME: String = "n"

        const val TYPE_INDEX_3: Int = 3

        const val MASK_KEY_2100481: String = "2100481"

        // 中心数据库名字
        const val HUB_DB_NAME: String = "welderex_hub.db"

        const val TYPE_INDEX_4: Int = 4

        // 掩码列表
        private val MASK_KEYS: Array<String> = arrayOf("1346560", "1346816", "1347072", "1347328", "1347584")

        // 中心数据库开放名字
        const val HUB_OPEN_DB_NAME: String = "welderex_hub_open.db"

        const val TYPE_INDEX_5: Int = 5

        /**
         * Sixty seconds in milliseconds (60 × 1000); it is a Long so it can be added to
         * System.currentTimeMillis() values without widening.
         */
        const val CACHE_TIMEOUT_MS: Long = 60000

        // 中心数据库框架名字
        const val HUB_FRAME_DB_NAME: String = "welderex_hub_frame.db"

        // 状态脚码
        const val STATE_INDEX_0: Int = 0

        // 状态脚码
        const val STATE_INDEX_1: Int = 1

        // 状态脚码
        const val STATE_INDEX_1B: Int = 1

        // 状态脚码
        const val STATE_INDEX_2: Int = 2

        // 状态脚码
        const val STATE_INDEX_3: Int = 3

        // 状态脚码
        const val STATE_INDEX_4: Int = 4

        // 状态脚码
        const val STATE_INDEX_5: Int = 5

        // 模式标志
        const val MODE_FLAG_1: Int = 1

        // 模式标志
        const val MODE_FLAG_2: Int = 1

        /**
         * KIND values are plain Ints from 0 to 4, so the compiler does not restrict a variable to
         * these five values.
         */
        const val KIND_0: Int = 0

        const val KIND_1: Int = 1

        const val KIND_2: Int = 2

        const val KIND_3: Int = 3

        const val KIND_4: Int = 4

        /**
         * These are eight consecutive codes, from 1000 to 1007.
         */
        const val CODE_1000: Int = 1000

        const val CODE_1001: Int = 1001

        const val CODE_1002: Int = 1002

        const val CODE_1003: Int = 1003

        const val CODE_1004: Int = 1004

        const val CODE_1005: Int = 1005

        const val CODE_1006: Int = 1006

        const val CODE_1007: Int = 1007

        const val WEBSITE_URL: String = "http://www.vendor.example"

        // 值邮箱
        const val EMAIL_TYPE: String = "email"

        // 值学生
        const val STUDENT_TYPE: String = "student"

        // 值教师
        const val TEACHER_TYPE: String = "teacher"

        const val ROLE_INDEX_0: Int = 0

        const val ROLE_INDEX_1: Int = 1

        // 角色脚码
        const val ROLE_INDEX_0B: Int = 0

        // 角色脚码
        const val ROLE_INDEX_1B: Int = 1

        // 角色脚码
        const val ROLE_INDEX_2: Int = 2

        /**
         * Status codes are one-digit strings from "0" to "9", so they must be compared as text;
         * the Int 0 is not equal to STATUS_0.
         */
        const val STATUS_0: String = "0"

        const val STATUS_1: String = "1"

        const val STATUS_2: String = "2"

        const val STATUS_3: String = "3"

        const val STATUS_4: String = "4"

        const val STATUS_5: String = "5"

        const val STATUS_6: String = "6"

        const val STATUS_7: String = "7"

        const val STATUS_8: String = "8"

        const val STATUS_9: String = "9"

        /**
         * 消息地址常量，根据包名拼接成字符串
         */
        fun getMiniProRespReceiver(): String {
            // String.format puts the package name in place of %s, so for package a.b the result is
            // a.b.mini.pro.resp.receiver. AppBaseApplication.application is read on every call,
            // and the result is not cached.
            val miniProRespReceiver: String = String.format("%s.mini.pro.resp.receiver", AppBaseApplication.application.packageName)
            return miniProRespReceiver
        }

        /**
         * 消息地址常量，根据包名拼接成字符串
         */
        fun getAccountStatusReceiver(): String {
            // Same method with the .account.status.receiver suffix; because it starts with the
            // package name, each installed app gets its own address.
            val accountStatusReceiver: String = String.format("%s.account.status.receiver", AppBaseApplication.application.packageName)
            return accountStatusReceiver
        }

        /**
         * 消息地址常量，根据包名拼接成字符串
         */
        fun getWxEventReceiver(): String {
            // Same method with the .wx.event.receiver suffix.
            val wxEventReceiver: String = String.format("%s.wx.event.receiver", AppBaseApplication.application.packageName)
            return wxEventReceiver
        }

        /**
         * 获取掩码列表
         */
        fun getMaskKeyList(): Array<String> {
            // Returns the private array itself, not a copy, so callers must treat it as read-only;
            // writing into it would change what every later caller sees.
            val maskKeys: Array<String> = MASK_KEYS
            return maskKeys
        }

        /**
         * Any call to this gets a deprecation warning, and the suggested replacement is
         * SHARE_PAGE_TYPE_MODULE; the body returns right away and does nothing.
         */
        @Deprecated(message = "SHARE_PAGE_TYPE_OPEN_DICTATION Not Supported!",
                replaceWith = ReplaceWith(expression = "SHARE_PAGE_TYPE_MODULE"))
        fun openDictationUnsupported() { return }
    }
}
