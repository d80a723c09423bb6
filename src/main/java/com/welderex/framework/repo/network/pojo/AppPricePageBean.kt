/*
 * Moshi model whose two maps, page_feedback and notice_page_feedback, each map string keys to an
 * AppPageResourceInfo. Every field is a nullable var that starts as null, so a JSON key that is
 * missing leaves its field null.
 */
package com.welderex.framework.repo.network.pojo

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class AppPricePageBean : AppBaseRequestBean() {
    var ctypes: List<String>? = null
    var page_feedback: Map<String, AppPageResourceInfo>? = null
    var notice_page_feedback: Map<String, AppPageResourceInfo>? = null

    @JsonClass(generateAdapter = true)
    class AppPageResourceInfo {
        var url_prefix: String? = null
        var key: String? = null
        var rules: String? = null
        var html: String? = null
        var data: String? = null
        var md5: String? = null
        var images: List<String>? = null
        var dtypeId: String? = null
        var others: List<String>? = null

        /**
         * The shown code declares these string constants but never reads them.
         */
        companion object {
            const val URL_PREFIX = "url_prefix"
            const val URL_RULES = "rules"
            const val HTML_PAGE_PRICE_PAGE = "index.html"
            const val HTML_PAGE_NOTICE_PAGE = "ad_detail.html"
            const val WELDEREX_STRING_PREFIX = "####"
        }
    }
}
