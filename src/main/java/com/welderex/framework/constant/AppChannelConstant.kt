/*
 * Gathers channel-related string constants in a companion object. These are package names and an
 * intent action of other apps, names of manifest meta-data keys, and short channel identifier
 * strings. Most meta-data key names are followed by a second, shorter key name of the same kind,
 * such as QQ_ID_META_KEY and QQ_ID_VALUE_KEY. Nothing here is computed, so callers compare against
 * one shared spelling instead of repeating string literals.
 */
package com.welderex.framework.constant

class AppChannelConstant {

    /**
     * SOURCE retention keeps this marker in source only, as with the annotations in
     * AppBaseConstant.
     */
    @Retention(AnnotationRetention.SOURCE)
    annotation class MetaDataKey

    companion object {

        // QQ包名
        const val QQ_PACKAGE_NAME: String = "com.tencent.mobileqq"

        // 微博包名
        const val WEIBO_PACKAGE_NAME: String = "com.sina.weibo"

        // 华为市场包名
        const val HUAWEI_MARKET_PACKAGE_NAME: String = "com.huawei.appmarket"

        // 华为市场详情页Action
        const val HUAWEI_MARKET_DETAIL_ACTION: String = "com.huawei.appmarket.intent.action.AppDetail"

        // 包名标记变量
        const val PACKAGE_NAME_META_KEY: String = "APP_PACKAGENAME"

        // vivo统一登录包名
        const val VIVO_SDK_PACKAGE_NAME: String = "com.vivo.sdkplugin"

        // vivo unionsdk的AppId键
        const val VIVO_UNION_APP_ID_KEY: String = "com.vivo.unionsdk.open.appid"

        // vivo的AppId标记变量
        const val VIVO_APP_ID_META_KEY: String = "vivo_appid"

        // UMeng市场标记变量
        const val UMENG_CHANNEL_META_KEY: String = "UMENG_CHANNEL"

        // QQ的AppId标记变量
        const val QQ_ID_META_KEY: String = "QQ_ID"

        // QQ的AppId键
        const val QQ_ID_VALUE_KEY: String = "qq_id"

        // 微博的AppId标记变量
        const val WEIBO_ID_META_KEY: String = "WEIBO_ID"

        // 微博的AppId键
        const val WEIBO_ID_VALUE_KEY: String = "wb_id"

        // 闪验的AppId标记变量
        const val SHANYAN_ID_META_KEY: String = "SHANYAN_ID"

        // 闪验的AppId键
        const val SHANYAN_ID_VALUE_KEY: String = "sy_id"

        // vivo推送的ApiKey标记变量
        const val VIVO_PUSH_API_KEY_META: String = "com.vivo.push.api_key"

        // vivo推送的ApiKey键
        const val VIVO_PUSH_KEY_VALUE: String = "vivo_push_key"

        // vivo推送的AppId标记变量
        const val VIVO_PUSH_APP_ID_META: String = "com.vivo.push.app_id"

        // vivo推送的AppId键
        const val VIVO_PUSH_ID_VALUE: String = "vivo_push_id"

        /**
         * Channel identifiers are lowercase letters only, so a match with equals needs exactly the
         * same lowercase spelling.
         */
        const val ZHY_CHANNEL: String = "zhy"

        // 值荣耀
        const val HONOUR_CHANNEL: String = "honour"

        // 值华为
        const val HWCX_CHANNEL: String = "hwcx"

        // 值vivo
        const val VIVO_CHANNEL: String = "vivo"

        // 值小米
        const val MIUI_CHANNEL: String = "miui"

        // 值oppo
        const val OPPO_CHANNEL: String = "oppo"

        // 值google
        const val GOOGLE_CHANNEL: String = "google"

        // 值cdsp
        const val CDSP_CHANNEL: String = "cdsp"

        const val KYD_CHANNEL: String = "kyd"

        const val MOAAN_SMART_CHANNEL: String = "moaansmart"

        const val JXW_CHANNEL: String = "jxw"

        const val JXW_ALX_CHANNEL: String = "jxwalx"

        /**
         * JXW_ALX_CHANNEL is a prefix of this value, so a startsWith check on jxwalx would match
         * both; use equals to tell them apart.
         */
        const val JXW_ALX2_CHANNEL: String = "jxwalx2"

        const val IPEN_DUSHULANG_CHANNEL: String = "ipendushulang"

        const val IPEN_ZWKJ_CHANNEL: String = "ipenzwkj"

        const val IPEN_DJINSHANG_CHANNEL: String = "ipendjinshang"

        const val IPEN_HAIER_CHANNEL: String = "ipendhaier"

        const val IPEN_BEIBO_CHANNEL: String = "ipendbeibo"

        const val ZMC_CHANNEL: String = "zmc"

        const val XTC_CHANNEL: String = "xtc"

        const val MITUWEAR_CHANNEL: String = "mituwear"

        const val YDT_CHANNEL: String = "ydt"

        /**
         * Unlike the channel names above, this value is all digits, but it is still a String, so
         * it must be compared as text.
         */
        const val CHANNEL_CODE_6278: String = "6278"

        // 支付宝包名
        const val ALIPAY_PACKAGE_NAME: String = "com.eg.android.AlipayGphone"

        // 微信包名
        const val WECHAT_PACKAGE_NAME: String = "com.tencent.mm"
    }
}
