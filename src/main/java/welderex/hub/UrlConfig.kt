/*
 * Holds the server domains, subdomain prefixes and endpoint paths used to build request URLs.
 * Every path ends in "?" so query parameters can be appended directly. Domains end in "/" so a
 * path can follow. Full URLs are assembled from scheme, then prefix, then domain, then path, as
 * buildRequestUrl does for the uc host.
 */
package welderex.hub

/**
 * 服务端域名、子域名前缀及接口路径配置
 */
class UrlConfig {
    companion object {
        const val GROUP_PATH = "group.php?"
        const val CHILDREN_PATH = "children.php?"
        const val GENERAL_PATH = "general.php?"
        const val FOLDER_PATH = "folder.php?"

        /**
         * 更新的相对url地址
         */
        const val UPDATE_PATH = "update.php?"

        /**
         * pyc 接口的相对url
         */
        const val PYC_PATH = "pyc.php?"

        /**
         * ui_collection 接口的相对url
         */
        const val UI_COLLECTION_PATH = "ui_collection.php?"

        /**
         * https协议
         */
        const val HTTPS_SCHEME = "https://"

        /**
         * http协议
         */
        const val HTTP_SCHEME = "http"

        /**
         * 默认域名
         */
        private const val MAIN_DOMAIN = "hub.example/"

        /**
         * needUseShangdi 为 true 时使用的域名
         */
        private const val ALT_DOMAIN = "mirror.example/"

        /**
         * Gateway and backup entries are complete URLs with scheme, unlike the bare domains and
         * prefixes.
         */
        const val ALT_GATEWAY_URL = "https://g.mirror.example/"

        const val MAIN_GATEWAY_URL = "https://g.hub.example/"

        const val TEST_ALT_GATEWAY_URL = "https://g.t.mirror.example/"

        const val TEST_MAIN_GATEWAY_URL = "https://g.t.hub.example/"

        const val ALT_BACKUP_URL = "https://b.mirror.example/"

        /**
         * 自定义 scheme 格式
         */
        const val DEEP_LINK_FORMAT = "hd%s://"

        const val SITE_DOMAIN = "lexicon.example/"

        /**
         * Prefixes go directly before a domain, e.g. "uc." + "hub.example/" gives
         * "uc.hub.example/".
         */
        private const val PASSPORT_PREFIX = "passport."

        private const val AUDIO_PREFIX = "audio."

        private const val IMG_PREFIX = "img."

        const val MSPAY_PREFIX = "mspay."

        private const val LOG_PREFIX = "log."

        /**
         * cms 子域名前缀
         */
        const val CMS_PREFIX = "cms."

        private const val CCMS_PREFIX = "ccms."

        private const val UC_PREFIX = "uc."

        private const val PAY_PREFIX = "pay."

        private const val GRANT_PREFIX = "grant."

        const val DATACENTER_PREFIX = "datacenter."

        private const val CDN_PREFIX = "cdn."

        /**
         * capi 子域名前缀
         */
        const val CAPI_PREFIX = "capi."

        /**
         * 用户接口的相对url
         */
        const val USER_PATH = "user.php?"

        /**
         * Each request gets fixed dzip and atype values, the app version and the caller's
         * timestamp. For example, ts "1700" gives "...&ver=<version>&ts=1700".
         */
        fun buildRequestUrl(action: String, ts: String): String {
            return getUcBaseUrl() + action + "dzip=2&atype=12008&ver=" + AppVersion.getVersion() + "&ts=" + ts
        }

        private fun getUcBaseUrl(): String = HTTPS_SCHEME + UC_PREFIX + getDomain(false)

        /**
         * "".isEmpty() is always true, so only the flag decides: true gives "mirror.example/",
         * false gives "hub.example/".
         */
        fun getDomain(needUseShangdi: Boolean): String =
            "" + if ("".isEmpty() && needUseShangdi) ALT_DOMAIN else MAIN_DOMAIN
    }
    
    
}
