/*
 * Posts the user's role, and optionally educational stage and grade, to the ui_collection
 * endpoint. The JSON body carries login credentials when a real uid exists, plus cid and an info
 * object. It is signed by UrlSigner and sent to a URL carrying a timestamp. A missing cid, a
 * thrown exception and a null response all return the same bean, code -17 with the no_network
 * text, so callers cannot tell these cases apart.
 */
package welderex.hub

import cn.telleto.android.digitize.app.DigitizeApplication
import cn.telleto.android.digitize.hdlg_ryfyrm_12008.R
import com.welderex.framework.api.WelderexAppAccountApi
import com.welderex.framework.api.WelderexAppEnvApi
import com.welderex.framework.api.WelderexAppRequestApi
import com.welderex.framework.repo.network.pojo.AppBaseRequestBean
import com.welderex.log.api.WelderexLogApi
import org.json.JSONObject
import welderex.hub.AppServerApi as AppSettings

/**
 * 向 ui_collection.php 接口提交用户的角色、学段和年级
 */
class UiCollectionApi {
    companion object {

        /**
         * The class simple name is computed once and used as the exception log label.
         */
        private val lazyText = lazy { UiCollectionApi::class.java.simpleName }

        fun requestUiCollection(role: String, kidEducationalStage: String? = null, grade: String? = null): AppBaseRequestBean {
            try {
                val userInfo = WelderexAppAccountApi.loginUserInfo
                val cData = JSONObject()
                if (null != userInfo) {
                    // A uid that is null, empty or "0" is treated as logged out, so neither uid
                    // nor auth is sent.
                    if (!userInfo.uid.isNullOrEmpty() && !userInfo.uid.equals("0")) {
                        cData.put("uid", userInfo.uid)
                        cData.put("auth", userInfo.auth)
                    }
                }
                val cid: String? = AppSettings.cid
                // No request is made without a cid.
                if (cid.isNullOrEmpty()) {
                    return AppBaseRequestBean(-17, DigitizeApplication.getInstance().getString(R.string.no_network))
                }
                cData.put("cid", cid)

                val infoData = JSONObject()
                infoData.put("role", role)
                // Null or empty stage and grade are left out of info rather than sent blank.
                if (!kidEducationalStage.isNullOrEmpty()) {
                    infoData.put("kid_educational_stage", kidEducationalStage)
                }
                if (!grade.isNullOrEmpty()) {
                    infoData.put("grade", grade)
                }
                cData.put("info", infoData)

                // Signing runs only after every field, including info, is in cData.
                UrlSigner.signBody(cData)
                val ts = WelderexAppEnvApi.getTs()
                val url = UrlConfig.buildRequestUrl(UrlConfig.UI_COLLECTION_PATH, ts)
                val bean = WelderexAppRequestApi.requestServerData<AppBaseRequestBean>(cData.toString(), url)
                if (bean != null) {
                    return bean
                }
            } catch (e: Exception) {
                WelderexLogApi.exception(getErrorMessage(), e)
            }
            return AppBaseRequestBean(-17, DigitizeApplication.getInstance().getString(R.string.no_network))
        }

        private fun getErrorMessage() = lazyText.value
    }
}
