/*
 * Receives the callbacks that the WeChat SDK delivers through this activity and turns them into
 * toasts and app-wide broadcasts. When the activity is created or handed a new intent, it passes
 * the intent to the lazily fetched IWXAPI, which calls onResp. onResp moves the work onto a
 * main-thread coroutine in WxRespHandler. For auth responses with a code, WxLoginFetcher exchanges
 * the code for login data on the IO dispatcher before the result is broadcast. Once a response is
 * handled, WxRespHandler.handle finishes the activity.
 */
package com.welderex.account.ui

import android.content.pm.ActivityInfo
import com.welderex.account.repo.network.pojo.AccountWeiXinLoginEvent
import com.welderex.account.repo.network.pojo.AccountWxLoginBean
import com.welderex.framework.api.WelderexAppEnvApi
import com.welderex.framework.api.WelderexAppUiApi
import com.welderex.framework.base.AppBaseActivity
import com.welderex.framework.base.AppBaseApplication
import com.welderex.framework.constant.AppBaseConstant
import com.welderex.log.api.WelderexLogApi
import com.tencent.mm.opensdk.constants.ConstantsAPI
import com.tencent.mm.opensdk.modelbase.BaseReq
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram
import com.tencent.mm.opensdk.modelmsg.SendAuth
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler
import welderex.hub.AccountRepository
import welderex.hub.AppSetting
import welderex.hub.FloatingPositionHolder
import welderex.hub.R
import welderex.hub.WxConfig
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.launch

class WXEntryActivity : AppBaseActivity(), IWXAPIEventHandler {

    /**
     * Built on first use by ApiProvider. The returned IWXAPI, or null, is then kept for the
     * activity's lifetime; with a null api, no intent is ever dispatched to the SDK.
     */
    private val wxApi by lazy(ApiProvider)

    override fun getLayoutId(): Int {
        // On devices reported as pads, the screen orientation follows the sensor. Other devices
        // keep whatever orientation the activity otherwise has.
        if (WelderexAppEnvApi.isSupportPad()) setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR)
        return R.layout.activity_wx_entry
    }

    override fun initData() {
        handleWxCallback()
    }

    private fun handleWxCallback() {
        try {
            // A true result from handleIntent means the SDK took the intent, so the activity stays
            // open until onResp finishes it. A false result or a null api falls through to
            // finish(). An exception is only logged.
            wxApi?.let { if (it.handleIntent(intent, this)) return }
            finish()
        } catch (e: Exception) {
            WelderexLogApi.exception(logTag, e)
        }
    }

    override fun onNewIntent(intent: android.content.Intent) {
        super.onNewIntent(intent)
        // setIntent makes later reads of intent see the new one. Unlike handleWxCallback, an
        // intent the SDK rejects here does not finish the activity.
        setIntent(intent)
        wxApi?.handleIntent(intent, this)
    }

    override fun initView() {}

    override fun onReq(baseReq: BaseReq) = Unit

    override fun onResp(resp: BaseResp?) {
        // A null response is ignored and leaves the activity open. Otherwise handling runs on the
        // main dispatcher in the activity's own scope, which is passed on so that the auth step
        // can start its network call as a child of it.
        resp ?: return
        launch(Dispatchers.Main) { WxRespHandler.handle(this, resp, this@WXEntryActivity) }
    }

    private object WxRespHandler {
        suspend fun handle(scope: CoroutineScope, resp: BaseResp, activity: WXEntryActivity) {
            var toast: String? = null
            // Only the toast text is chosen per response type. Response types other than the three
            // below add no toast and send nothing.
            when (resp.getType()) {
                ConstantsAPI.COMMAND_SENDAUTH -> toast = handleAuth(scope, resp, activity)

                ConstantsAPI.COMMAND_SENDMESSAGE_TO_WX -> {
                    when (resp.errCode) {
                        -4 -> toast = activity.getString(R.string.wx_share_denied)
                        -2 -> toast = activity.getString(R.string.wx_share_cancel)
                        // Success also sends a broadcast carrying wx_share_event = true. Error
                        // codes other than -4, -2 and 0 give no toast.
                        0 -> {
                            toast = activity.getString(R.string.wx_share_success)
                            AppBaseApplication.application.sendBroadcast(android.content.Intent(AppBaseConstant.getWxEventReceiver()).apply {
                                putExtra("wx_share_event", true)
                            })
                        }
                    }
                }

                ConstantsAPI.COMMAND_LAUNCH_WX_MINIPROGRAM -> {
                    // Only a WXLaunchMiniProgram.Resp with a non-empty extMsg is forwarded, as the
                    // mini_pro_resp_event extra. No toast is set for this type.
                    try {
                        (resp as? WXLaunchMiniProgram.Resp)?.extMsg?.takeIf { it.isNotEmpty() }?.let { extMsg ->
                            AppBaseApplication.application.sendBroadcast(android.content.Intent(AppBaseConstant.getMiniProRespReceiver()).apply {
                                putExtra("mini_pro_resp_event", extMsg)
                            })
                        }
                    } catch (e: Exception) {
                        WelderexLogApi.exception(activity.logTag, e)
                    }
                }
            }
            // Runs for every response type, so the activity closes even when no toast is due.
            if (toast.isNullOrEmpty().not()) WelderexAppUiApi.showToast(toast)
            activity.finish()
        }

        private suspend fun handleAuth(scope: CoroutineScope, resp: BaseResp, activity: WXEntryActivity): String? {
            // Returns the toast text for the outcome; only the denied case yields one. Denied and
            // cancelled both send the event broadcast with no extras, so listeners can tell them
            // from a login only by the missing wx_login_event.
            return when (resp.errCode) {
                -4 -> {
                    WelderexLogApi.nLog("wx onResp COMMAND_SENDAUTH ERR_AUTH_DENIED.")
                    activity.getString(R.string.wx_auth_denied).also {
                        android.content.Intent(AppBaseConstant.getWxEventReceiver()).also { intent -> AppBaseApplication.application.sendBroadcast(intent) }
                    }
                }

                -2 -> {
                    WelderexLogApi.nLog("wx onResp COMMAND_SENDAUTH ERR_USER_CANCEL.")
                    android.content.Intent(AppBaseConstant.getWxEventReceiver()).also { intent -> AppBaseApplication.application.sendBroadcast(intent) }
                    null
                }

                0 -> {
                    WelderexLogApi.nLog("wx onResp ERR_OK cancle.")
                    val code = (resp as SendAuth.Resp).code
                    WelderexLogApi.error(activity.logTag, "code received")
                    // The code is exchanged on the IO dispatcher while this main-thread coroutine
                    // suspends on await.
                    val loginBean = scope.async(Dispatchers.IO) { WxLoginFetcher.fetch(code) }.await()
                    // State 1 counts as success. openid is saved first, as an empty string when
                    // null, and then the broadcast carries unionid and access_token. Any other
                    // state is only logged, so no broadcast reaches listeners.
                    if (loginBean.state == 1) {
                        WelderexLogApi.nLog("wx onResp COMMAND_SENDAUTH ERROR_CODE_SUCCESS ERROR_CODE_SUCCESS.")
                        android.content.Intent(AppBaseConstant.getWxEventReceiver()).apply {
                            putExtra("wx_login_event", AccountWeiXinLoginEvent(loginBean.unionid, loginBean.access_token))
                            AppSetting.putString("0063", loginBean.openid ?: "")
                        }.also { intent -> AppBaseApplication.application.sendBroadcast(intent) }
                    } else {
                        WelderexLogApi.nLog("wx onResp COMMAND_SENDAUTH ERROR_CODE_SUCCESS accessToken failed.")
                    }
                    // Success and failure both return null, so a login never shows a toast.
                    null
                }

                else -> null
            }
        }

        private object WxLoginFetcher {
            suspend fun fetch(code: String): AccountWxLoginBean {
                // Sends the configured app id and secret together with the code taken from the
                // auth response.
                return AccountRepository.requestWxLogin(WxConfig.getWxAppId(), WxConfig.getWxAppSecret(), code)
            }
        }
    }

    /**
     * Serves as the initializer for lazy, so FloatingPositionHolder is asked for the api once, on
     * first access of wxApi.
     */
    private object ApiProvider : () -> IWXAPI? {
        override fun invoke(): IWXAPI? {
            return FloatingPositionHolder.getInstance().getWxApi()
        }
    }
}
