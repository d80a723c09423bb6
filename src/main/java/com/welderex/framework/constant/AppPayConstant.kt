/*
 * Holds payment constants in a companion object. Lowercase type strings name each payment method
 * and its agreement variant. Int groups follow for ctype, mode and state. The AppCtype annotation
 * has SOURCE retention, so it is absent after compiling.
 */
package com.welderex.framework.constant

class AppPayConstant {

    @Retention(AnnotationRetention.SOURCE)
    annotation class AppCtype

    companion object {

        // 阿里支付
        const val ALIPAY_PAY_TYPE: String = "alipay"

        const val NOW_WXPAY_TYPE: String = "nowwxpay"

        // 微信支付
        const val WXPAY_TYPE: String = "wxpay"

        // 谷歌支付
        const val GOOGLE_PLAY_PAY_TYPE: String = "googleplay"

        // 华为支付
        const val HUAWEI_PAY_TYPE: String = "huaweipay"

        // vivo微信支付
        const val VIVO_WXPAY_TYPE: String = "vivowxpay"

        // vivo阿里支付
        const val VIVO_ALIPAY_TYPE: String = "vivoalipay"

        // 扫码支付
        const val QR_PAY_TYPE: String = "qrpay"

        // 支付宝协议
        const val ALIPAY_AGREEMENT_TYPE: String = "alipay_agreement"

        // 微信的协议
        const val WXPAY_AGREEMENT_TYPE: String = "wxpay_agreement"

        // 华为协议
        const val HUAWEI_AGREEMENT_TYPE: String = "huawei_agreement"

        // 荣耀支付
        const val HONOR_PAY_TYPE: String = "honorpay"

        // 荣耀协议
        const val HONOR_AGREEMENT_TYPE: String = "honor_agreement"

        /**
         * ctype values are 1, 2, 6 and 8, with gaps between them, so they cannot be used as a
         * dense range or as array indexes.
         */
        const val PAY_CTYPE_1: Int = 1

        const val PAY_CTYPE_2: Int = 2

        const val PAY_CTYPE_6: Int = 6

        const val PAY_MODE_1: Int = 1

        const val PAY_MODE_2: Int = 2

        const val PAY_MODE_2B: Int = 2

        const val PAY_CTYPE_8: Int = 8

        /**
         * Payment states run from 1 to 4; none of them is 0, so an Int left at its default 0
         * matches no state.
         */
        const val PAY_STATE_1: Int = 1

        const val PAY_STATE_2: Int = 2

        const val PAY_STATE_3: Int = 3

        const val PAY_STATE_4: Int = 4
    }
}
