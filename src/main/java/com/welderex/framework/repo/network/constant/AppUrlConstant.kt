/*
 * Collects the pieces the network layer builds URLs from. These are schemes, media types, two
 * fixed gateway base URLs, host prefixes and domains to join, action names, endpoint paths, and an
 * enum of agent workflow paths. Six companion functions build "about" pages by filling a private
 * template. They fill it with the server tag, a domain that DomainResolver resolves from aboutHost
 * and that tag, an app id, and values from WelderexAppEnvApi. The default app id and every
 * environment value are read again on each call, so the returned URL reflects the environment at
 * that moment.
 */
package com.welderex.framework.repo.network.constant

import com.welderex.framework.api.WelderexAppEnvApi
import welderex.hub.DomainResolver

/**
 * app url constant
 */
class AppUrlConstant {
    /**
     * Every constant and builder lives in the companion, so callers reach them as
     * AppUrlConstant.name without creating an instance.
     */
    companion object {
        const val contentScheme = "content://"
        const val httpScheme = "http://"
        const val httpsScheme = "https://"
        const val jsonMediaType = "application/json"
        const val octetStreamMediaType = "application/octet-stream"
        /**
         * The test gateway uses plain http while the other gateway uses https. Both end in "/" so
         * a path such as updatePath can be appended directly.
         */
        const val gTestBaseUrl = "http://gateway-test.dictapp.example/"
        const val gWelderexBaseUrl = "https://gateway.dictapp.example/"
        const val typeCodeOne = 1
        /**
         * typeCodeOne and typeCodeFour are Int but typeCodeTwo and typeCodeFive are String, so
         * callers must use the matching type when comparing or sending them.
         */
        const val typeCodeTwo = "2"
        const val typeCodeFour = 4
        const val typeCodeFive = "5"
        /**
         * Host prefixes end in "." so they can be joined in front of a domain such as
         * welderexDomain, giving a host like "about.dictapp.example/".
         */
        const val aboutHost = "about."
        /**
         * Domains end in "/" so a path can follow them directly. For example, aboutHost +
         * welderexDomain + noticePath gives "about.dictapp.example/notice.php?".
         */
        const val appCpDomain = "partnerhost.example/"
        const val welderexDomain = "dictapp.example/"
        const val shangdiiDomain = "mirrorapp.example/"
        const val passportHost = "passport."
        const val mallHost = "mall."
        const val cmsHost = "cms."
        const val datacenterHost = "datacenter."
        const val agentifyHost = "agentify."
        const val grantHost = "grant."
        const val payHost = "pay."
        const val ucHost = "uc."
        const val logHost = "log."
        const val ccmsHost = "ccms."
        const val cdnHost = "cdn."
        const val imgHost = "img."
        const val secureImgHost = "simg."
        const val audioHost = "audio."
        const val secureAudioHost = "saudio."
        const val secureUserImgHost = "suimg."
        const val pkgDownloadHost = "pkgdl."
        const val downloadHost = "dl."
        const val svideoHost = "svideo."
        const val couponHost = "coupon."
        const val shangdiHost = "shangdi."
        const val linkHost = "link."
        const val devicesHost = "devices."
        const val asrHost = "asr."
        const val hducHost = "hduc."
        /**
         * A complete URL, not assembled from a host prefix and domain, so it does not change with
         * the server tag.
         */
        const val chatWorkflowRunUrl = "https://workflow.dictapp.example/v1/workflows/run"

        /**
         * Action values are sent exactly as spelled. Some mix case, such as updatelistId,
         * multiDtypeSync and ParseWords, so their spelling must not be normalised.
         */
        const val disbandAction = "disband"
        const val joinAction = "join"
        const val quitAction = "quit"
        const val renewAction = "renew"
        const val createAction = "create"
        const val forceRenewAction = "forcerenew"
        const val submitAction = "submit"
        const val cancelAction = "cancel"
        const val closeAction = "close"
        const val getAction = "get"
        const val removeAction = "remove"
        const val mixSyncAction = "mixsync"
        const val msyncAction = "msync"
        const val deleteParentAction = "delete_parent"
        const val joinableAction = "joinable"
        const val unjoinableAction = "unjoinable"
        const val getListAction = "getlist"
        const val getInfoAction = "getinfo"
        const val discardAction = "discard"
        const val mdiscardAction = "mdiscard"
        const val baseInfoAction = "baseinfo"
        const val clockInAction = "clockin"
        const val updateListIdAction = "updatelistId"
        const val syncAction = "sync"
        const val multiDtypeSyncAction = "multiDtypeSync"
        const val appAction = "app"
        const val asrAction = "asr"
        const val moduleAction = "module"
        const val accountAction = "account"
        const val parseWordsAction = "ParseWords"
        const val logAction = "log"
        const val lwSignupAction = "lwsignup"
        const val getStatusAction = "getstatus"
        /**
         * Takes one value through String.format. For example, apiPath.format(syncAction) gives
         * "api/sync?".
         */
        const val apiPath = "api/%s?"

        /**
         * Paths end in "?" so a query string can be appended without a separator. For example,
         * reciteWordsPath + "a=1" gives "recitewords.php?a=1".
         */
        const val reciteWordsPath = "recitewords.php?"
        const val translateGeneralPath = "translateGeneral.php?"
        const val getPromptPath = "getPrompt.php?"
        const val azureAudioTokenPath = "getazureAudiotoken.php?"
        const val addExpGetHongbaoPath = "addexpgethongbao.php?"
        const val hwActivatePath = "hw_activate.php?"
        const val localDnsPath = "localdns.php?"
        const val updatePath = "update.php?"
        const val noticePath = "notice.php?"
        const val experiencePath = "experience.php?"
        const val verifyPath = "verify.php?"
        const val renewPath = "renew.php?"

        const val devicesPath = "devices.php?"
        const val clientLogPath = "clientlog.php?"
        const val vodPath = "vod.php?"
        const val pushTokenPath = "pushtoken.php?"
        const val hcrPath = "hcr.php?"
        const val mallOrderPath = "mallorder.php?"
        const val getCidPath = "getcid.php?"
        const val clientAddIdfaPath = "clientaddidfa.php?"
        const val clientAscribePath = "clientascribe.php?"
        const val appLogPath = "applog.php?"
        const val feedbackPath = "feedback.php?"
        const val uploadImgPath = "uploadimg.php?"
        const val uploadAudioPath = "uploadaudio.php?"
        const val cikubaoPath = "cikubao.php?"
        const val nlpPath = "nlp.php?"
        const val nlsPath = "nls.php?"
        const val personalDataPath = "personal_data.php?"
        const val uiCollectionPath = "ui_collection.php?"
        const val combineUpdatePath = "combine_update.php?"
        const val activatePath = "activate.php?"
        const val priceDetailsPath = "price_details.php?"
        const val pricePagePath = "price_page.php?"
        const val orderPath = "order.php?"
        const val huaweiReceiptNotifyPath = "receipt_huawei_notify.php?"
        const val honorReceiptNotifyPath = "receipt_honor_notify.php?"
        const val uiPath = "ui.php?"
        const val centerDictPath = "centerdict.php?"
        const val payDictPath = "paydict.php?"
        const val folderPath = "folder.php?"
        const val userPath = "user.php?"
        const val groupPath = "group.php?"
        const val childrenPath = "children.php?"
        const val generalPath = "general.php?"
        /**
         * Unlike the paths above, this page name has no trailing "?", so a query must add its own.
         */
        const val qrPayPage = "qrpay.html"

        const val getNeedUrlPath = "get_need_url.php?"
        /**
         * These two paths end in "?" but have no ".php" suffix.
         */
        const val autopayAgreementPath = "autopay_agreement?"
        const val autopayServiceTermsPath = "autopay_service_terms?"

        /**
         * Placeholders fill in order: server tag, resolved about domain, app id, client id,
         * version. The resolved domain must end in "/" because the format puts "help" straight
         * after it, as welderexDomain does.
         */
        private const val helpUrlFormat = "https://about.%s%shelp?atype=%s&cid=%s&ver=%s"
        /**
         * Takes six values in order: tag, domain, app id, client id, version and channel. The app
         * id becomes a path segment rather than a query value.
         */
        private const val appIntroUrlFormat = "https://about.%s%sapp/%s/?type=intro&cid=%s&ver=%s&chn=%s"
        /**
         * Each of these four templates takes four values: tag, domain, app id as f, and channel as
         * chn.
         */
        private const val personalListUrlFormat = "https://about.%s%spersonallist?f=%s&chn=%s"
        private const val thirdPartyUrlFormat = "https://about.%s%sthirdparty?f=%s&chn=%s"
        private const val privacyUrlFormat = "https://about.%s%sprivacy?f=%s&chn=%s"
        private const val termsUrlFormat = "https://about.%s%sterms?f=%s&chn=%s"

        fun helpUrl(appId: String = WelderexAppEnvApi.getAtypeId().toString()): String {
            return helpUrlFormat.format(
                WelderexAppEnvApi.getServerTag(),
                DomainResolver.resolveDomain(aboutHost, WelderexAppEnvApi.getServerTag() ?: ""),
                appId,
                WelderexAppEnvApi.getClientId(),
                WelderexAppEnvApi.getVersion()
            )
        }

        /**
         * Builds the same way as helpUrl but also appends the channel. The app id goes into
         * "app/<id>/" before the query.
         */
        fun appIntroUrl(appId: String = WelderexAppEnvApi.getAtypeId().toString()): String {
            return appIntroUrlFormat.format(
                WelderexAppEnvApi.getServerTag(),
                DomainResolver.resolveDomain(aboutHost, WelderexAppEnvApi.getServerTag() ?: ""),
                appId,
                WelderexAppEnvApi.getClientId(),
                WelderexAppEnvApi.getVersion(),
                WelderexAppEnvApi.getChannel()
            )
        }

        /**
         * Passes only the tag, the resolved domain, the app id and the channel. No client id or
         * version is included.
         */
        fun personalListUrl(appId: String = WelderexAppEnvApi.getAtypeId().toString()): String {
            return personalListUrlFormat.format(
                WelderexAppEnvApi.getServerTag(),
                DomainResolver.resolveDomain(aboutHost, WelderexAppEnvApi.getServerTag() ?: ""),
                appId,
                WelderexAppEnvApi.getChannel()
            )
        }

        /**
         * Built like personalListUrl, with only the page segment "thirdparty" different.
         */
        fun thirdPartyUrl(appId: String = WelderexAppEnvApi.getAtypeId().toString()): String {
            return thirdPartyUrlFormat.format(
                WelderexAppEnvApi.getServerTag(),
                DomainResolver.resolveDomain(aboutHost, WelderexAppEnvApi.getServerTag() ?: ""),
                appId,
                WelderexAppEnvApi.getChannel()
            )
        }

        /**
         * Built like personalListUrl, with the page segment "privacy".
         */
        fun privacyUrl(appId: String = WelderexAppEnvApi.getAtypeId().toString()): String {
            return privacyUrlFormat.format(
                WelderexAppEnvApi.getServerTag(),
                DomainResolver.resolveDomain(aboutHost, WelderexAppEnvApi.getServerTag() ?: ""),
                appId,
                WelderexAppEnvApi.getChannel()
            )
        }

        /**
         * Built like personalListUrl, with the page segment "terms".
         */
        fun termsUrl(appId: String = WelderexAppEnvApi.getAtypeId().toString()): String {
            return termsUrlFormat.format(
                WelderexAppEnvApi.getServerTag(),
                DomainResolver.resolveDomain(aboutHost, WelderexAppEnvApi.getServerTag() ?: ""),
                appId,
                WelderexAppEnvApi.getChannel()
            )
        }
    }

    /**
     * Each constant carries a relative API path ending in "?", so query parameters can be appended
     * to api directly.
     */
    enum class AppAgentWorkflow(val api: String) {
        AGENT_REQ_COMPOSE("llm/v2/cms/compose?"),
        AGENT_REQ_TRANSLATE("llm/v2/cms/translate?"),
        AGENT_REQ_GRAMMAR_POINTS("llm/v2/cms/grammarpoints?"),
        AGENT_REQ_GRAMMAR_ANALYSIS("llm/v2/cms/grammaranalysis?"),

        /**
         * The streaming variants use the same path as their non-stream counterparts with "/stream"
         * inserted before the "?". For example, compose becomes "llm/v2/cms/compose/stream?".
         */
        AGENT_REQ_COMPOSE_STREAM("llm/v2/cms/compose/stream?"),
        AGENT_REQ_TRANSLATE_STREAM("llm/v2/cms/translate/stream?"),
        AGENT_REQ_GRAMMAR_POINTS_STREAM("llm/v2/cms/grammarpoints/stream?"),
        AGENT_REQ_GRAMMAR_ANALYSIS_STREAM("llm/v2/cms/grammaranalysis/stream?")
    }
}
