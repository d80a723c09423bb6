/*
 * Models one promotion entry parsed by Moshi, with nested records for targeting conditions,
 * limited-purchase options and the click action. createAdInfoEntityFromJson turns raw JSON into an
 * instance, keeps the input text in data, and returns an empty default instance on blank or
 * unparsable input. dataFlatMap turns the click action into a flat string map, adding the entry's
 * type and its nid under the key webNid. The companion also holds string keys for pages and
 * actions, and the integer codes stored in type.
 */
package com.welderex.framework.repo.db.pojo

import com.welderex.framework.api.WelderexAppJsonApi
import com.welderex.log.api.WelderexLogApi
import com.squareup.moshi.JsonClass

/**
 * Moshi generates an adapter from the property names, so snake_case names such as banner_img and
 * show_count must match the JSON keys exactly.
 */
@JsonClass(generateAdapter = true)
class AppPromotionInfo {

    /**
     * After a successful parse, createAdInfoEntityFromJson overwrites this with the full input
     * JSON, replacing any "data" value read from the JSON.
     */
    var data: String? = null

    var nid: String? = null

    var title: String? = null

    var bannerFilePath: String? = null

    var banner_img: String? = null

    /**
     * [AD_TYPE_POPUP] 弹窗
     * [AD_TYPE_POPUP_ONLY_SHOW]
     * [AD_TYPE_BANNER] BANNER
     * [AD_TYPE_NOTIFY] 通知
     * [AD_TYPE_HOME_FLOAT] 首页浮标
     */
    var type: Int = 0

    var message: String? = null

    var weight: Int = 0

    var show_count: Int = 0

    var click_count: Int = 0

    var last_time: Long = 0L

    /**
     * dataFlatMap reads only this object; while it is null, that method returns an empty map.
     */
    var push_click: PushClickInfo? = null

    var condition: ConditionInfo? = null

    var ntype: Int? = null

    var mylotteryCount: Int = 0

    var maxlotteryCount: Int = 0

    /**
     * Keys come out in insertion order because of LinkedHashMap, and null fields are skipped. For
     * example, push_click with url "u" and nid 3, type 2 and nid "a" gives {url=u, nid=3, type=2,
     * webNid=a}.
     */
    fun dataFlatMap(): Map<String, String> {
        val dataMap = LinkedHashMap<String, String>()
        push_click?.let {
            it.launchMode?.let { value -> dataMap["launchMode"] = value }
            it.title?.let { value -> dataMap["title"] = value }
            it.clickType?.let { value -> dataMap["clickType"] = value }
            it.url?.let { value -> dataMap["url"] = value }
            it.supportPay?.let { value -> dataMap["supportPay"] = value }
            it.browserMode?.let { value -> dataMap["browserMode"] = value }
            // The click nid is an Int and is stored as its decimal text.
            it.nid?.let { value -> dataMap["nid"] = value.toString() }
            it.closeMode?.let { value -> dataMap["closeMode"] = value }
            it.showLoading?.let { value -> dataMap["showLoading"] = value }
            it.dimAmount?.let { value -> dataMap["dimAmount"] = value }
            it.uwid?.let { value -> dataMap["uwid"] = value }
            it.autoUwid?.let { value -> dataMap["autoUwid"] = value }
            it.gtype?.let { value -> dataMap["gtype"] = value }
            it.content?.let { value -> dataMap["content"] = value }
            it.appletId?.let { value -> dataMap["appletId"] = value }
            it.miniProgramType?.let { value -> dataMap["miniProgramType"] = value }
            it.miniProgramPath?.let { value -> dataMap["miniProgramPath"] = value }
            // The query map is stored as JSON text, so {k=v} becomes {"k":"v"}.
            it.query?.let { query ->
                try {
                    // Serialization failures are logged and stored as an empty string
                    val json = runCatching {
                        WelderexAppJsonApi.moshi.adapter(Map::class.java).nullSafe().toJson(query)
                    }.onFailure { e ->
                        WelderexLogApi.exception("WelderexAppJsonApi", e)
                    }.getOrNull()
                    dataMap["query"] = json ?: ""
                } catch (ignore: Exception) {
                    dataMap["query"] = query.toString()
                }
            }
            it.grant?.let { value -> dataMap["grant"] = value }
            it.dtype?.let { value -> dataMap["dtype"] = value }
            it.goods_id?.let { value -> dataMap["goods_id"] = value }
            // Written even when every push_click field is null, so a non-null push_click always
            // gives at least "type".
            dataMap["type"] = type.toString()
            // The outer nid goes under webNid so it does not overwrite the "nid" key taken from
            // push_click.
            nid?.let { value -> dataMap["webNid"] = value }
        }
        return dataMap
    }

    @JsonClass(generateAdapter = true)
    class ConditionInfo {

        var mainnid: Int = 0

        var reg: Int = 0

        var install_to_now: Long = 0L

        var install_bef: Long = 0L

        var install_aft: Long = 0L

        var signday_1: Int = 0

        var signday_2: Int = 0

        var signday_3: Int = 0

        var star_1: Int = 0

        var star_2: Int = 0

        var star_3: Int = 0

        var start_num: Int = 0

        var start_to_now: Long = 0L

        var local_match: Map<String, String>? = null

        var local_mismatch: Map<String, String>? = null

        var popup_limit: Int = 0

        var click_limit: Int = 0

        var interval: Int = 0

        var control_lottery: Int = 0

        var bought: List<Int>? = null
        var no_bought: List<Int>? = null

        var date_from: String? = null
        var date_to: String? = null
        var second_from: Int = 0
        var second_to: Int = 0
        var inapptime: String? = null
        var stopbuy: Int? = null
        var sharetext: String? = null
        var sharebutton: String? = null
        var appraisetext: String? = null
        var appraisebutton: String? = null
        var dilatetext: String? = null
        var couponname: String? = null
        var orgprice: String? = null
        var applyall: String? = null
        var couponexpire: String? = null
        var advertBackground: String? = null
        var advertText: String? = null
        var advertColor: String? = null
        var toptitle: String? = null
        var advertNum: Int = 0
        var bubbleBackground: String? = null
        var bubbleText: String? = null
        var bubbleColor: String? = null
         var startprice: String? = null
        /**
         * Each element is decoded with the LimitPurchaseOptionInfo adapter.
         */
        var applylist: List<LimitPurchaseOptionInfo>? = null
        var advertBorder: String? = null

    }

    @JsonClass(generateAdapter = true)
    class LimitPurchaseOptionInfo {

        var unlimited: Boolean? = null
        var quantity: Int? = null
        var grant: String? = null
        var grantorgprice: String? = null
        var granttitle: String? = null
        var grantprice: String? = null

    }

    @JsonClass(generateAdapter = true)
    class PushClickInfo {

        var launchMode: String? = null

        var clickType: String? = null

        var url: String? = null

        var title: String? = null

        var supportPay: String? = null

        var browserMode: String? = null

        var nid: Int? = null

        var closeMode: String? = null

        var showLoading: String? = null

        var dimAmount: String? = null

        var uwid: String? = null

        var autoUwid: String? = null

        var gtype: String? = null

        var content: String? = null

        var appletId: String? = null

        var miniProgramType: String? = null

        var miniProgramPath: String? = null

        var query: Map<String, String>? = null

        var grant: String? = null

        var dtype: String? = null

        var goods_id: String? = null

        /**
         * The webNid key in dataFlatMap comes from the outer nid, not from this field.
         */
        var webNid: Int? = null

        var cancelable: String? = null
    }

    companion object {

        /**
         * Never returns null. Null or empty input, a parse exception, or a literal JSON null
         * (which nullSafe turns into null) each yields a new default instance with data left null.
         * Parse failures are logged together with the input and the target class.
         */
        fun createAdInfoEntityFromJson(jsonStr: String?): AppPromotionInfo =
                if (!jsonStr.isNullOrEmpty()) {
                    runCatching {
                        WelderexAppJsonApi.moshi.adapter(AppPromotionInfo::class.java).nullSafe().fromJson(jsonStr)
                    }.onFailure { e ->
                        WelderexLogApi.exception(
                                "WelderexAppJsonApi", e,
                                "fromJson() jsonStr=$jsonStr type=${AppPromotionInfo::class.java}"
                        )
                    }.getOrNull()?.apply {
                        data = jsonStr
                    } ?: AppPromotionInfo()
                } else {
                    AppPromotionInfo()
                }

        /**
         * Page-type keys, kept here as shared string constants.
         */
        const val PAGE_TYPE_PRODUCT = "pages"

        const val PAGE_TYPE_AD = "npages"

        const val PAGE_TYPE_HONGBAO = "hongbaopages"

        /**
         * Action keys for coupon, hongbao and notice requests.
         */
        const val ACTION_COUPON_LIST = "coupon_list"

        const val ACTION_COUPON_GET = "coupon_get"

        const val ACTION_HONGBAO_LIST = "hongbao_list"

        const val ACTION_COUPON_HONGBAO_LIST = "coupon_hongbao_list"

        const val ACTION_NOTICE_DATA = "notice_data"

        const val HONGBAO_LIST = 1

        /**
         * 数据流量模式
         *      * [PROMOTION_MODE_SAVE_DATA_NORMAL] 普通模式
         *      * [PROMOTION_MODE_SAVE_DATA_FLOW] 省流模式
         */
        const val PROMOTION_MODE_SAVE_DATA_NORMAL = 0

        const val PROMOTION_MODE_SAVE_DATA_FLOW = 1

        /**
         * 首页公告弹窗
         */
        const val AD_TYPE_POPUP = 1

        const val AD_TYPE_POPUP_ONLY_SHOW = 4

        /**
         * Banner
         */
        const val AD_TYPE_BANNER = 2

        /**
         * Notify bar
         */
        const val AD_TYPE_NOTIFY = 3

        /**
         * Home float button
         */
        const val AD_TYPE_HOME_FLOAT = 5

        const val AD_TYPE_PURCHASE_DISMISS = 6

        /**
         * 首页礼包
         */
        const val AD_TYPE_HOME_GIFT = 7

        /**
         * 限时抵扣券 公告
         */
        const val AD_TYPE_DISCOUNT_PURCHASE = 8

        /**
         *【学习中心】弹窗
         */
        const val AD_TYPE_HOME_STUDY_AD = 9

        /**
         *【商城】限时优惠券
         */
        const val AD_TYPE_LIMITED_TIME_COUPONS = 10

        /**
         *【商城】首页Banner
         */
        const val AD_TYPE_MALL_BANNER = 11
    }

}
