/*
 * Entry points for the login methods. The lazily created instance only holds the third-party login
 * callback; everything else lives in the companion object, whose flags are plain in-memory fields
 * that start false. loginWechat sends a WeChat auth request when the app is installed. loginQq,
 * loginHuawei and loginHonor only log and show the not-installed toast, and the one-key paths fall
 * back to the normal login page.
 */
package welderex.hub

import android.app.Activity
import android.content.Intent
import com.tencent.mm.opensdk.modelmsg.SendAuth
import com.welderex.framework.api.WelderexAppAccountApi
import com.welderex.framework.api.WelderexAppEnvApi
import com.welderex.framework.api.WelderexAppUiApi
import com.welderex.framework.base.AppBaseApplication
import com.welderex.framework.constant.AppBaseConstant
import com.welderex.log.api.WelderexLogApi
import com.welderex.request.repo.AppNcNativeApi

/**
 * 登录方式配置: 微信、QQ、微博、华为、荣耀与一键登录的入口
 *
 * 微信走 WeChat SDK(未安装微信时提示); QQ 只按类名探测 SDK; 一键登录需要 SDK 预取号成功(设置 0018)。
 */
class WxConfig private constructor() {

    /**
     * 第三方登录结果: openId, 令牌, 昵称/头像
     */
    private var callback: ((String?, String?, String?, String?) -> Unit)? = null

    /**
     * Returns the callback last given to setLoginCallback, or null before any has been set.
     */
    fun getCallback(): ((String?, String?, String?, String?) -> Unit)? = callback

    companion object {

        private const val TAG = "WxConfig"

        private const val QQ_SDK_CLASS = "com.tencent.tauth.Tencent"

        private const val SIGN_ON_ACTIVITY = "com.welderex.account.ui.WelderexSignOnActivity"

        private const val SINA_WEIBO_ACTIVITY = "com.welderex.account.ui.SinaWeiboActivity"

        val instance: WxConfig by lazy { WxConfig() }

        /**
         * 当前登录者视为过路人: 可以跳过登录
         */
        private var passerby = false

        private var shanYanAutoStart = false

        fun initConfig() {
            // Registers the app id with the WeChat API; does nothing when PayPlatform has no API.
            PayPlatform.getInstance().getWxApi()?.registerApp(getWxAppId())
        }

        fun getWxAppId(): String = WelderexAppEnvApi.getWxAppId()

        /**
         * getWechatAppId and getWxAppKey both return the same id as getWxAppId.
         */
        fun getWechatAppId(): String = getWxAppId()

        fun getWxAppKey(): String = getWxAppId()

        fun getWxAppSecret(): String = WelderexAppEnvApi.getWxAppSecret()

        /**
         * The id and key are chosen by WelderexAppEnvApi.isShangdi().
         */
        fun getLoginAppId(): String = AppNcNativeApi.getAliAppId(WelderexAppEnvApi.isShangdi())

        fun getLoginAppKey(): String = AppNcNativeApi.getAliAppKey(WelderexAppEnvApi.isShangdi())

        fun setPasserby(isPasserby: Boolean) {
            passerby = isPasserby
        }

        /**
         * Reflects only the last setPasserby call; false until then.
         */
        fun canSkipLogin(): Boolean = passerby

        fun isQuickLoginEnabled(): Boolean {
            // Reads setting 0018 through a local delegate with false as its given default, on each
            // call, so a change shows up on the next call.
            val shanYanPreIntStatus by AppSetting("0018", false)
            return shanYanPreIntStatus
        }

        fun setShanYanAutoStart(autoStart: Boolean) {
            shanYanAutoStart = autoStart
        }

        fun closeOneKeyLogin() {
            shanYanAutoStart = false
        }

        fun openLoginPage(context: Activity?, pageTitle: String?, defaultUserId: String?, nextIntent: Intent?) {
            // Without an Activity, the app context starts the page. Android only allows that with
            // FLAG_ACTIVITY_NEW_TASK, which is why the flag is added below.
            val ctx = context ?: AppBaseApplication.application
            val intent = Intent().setClassName(ctx, SIGN_ON_ACTIVITY)
            intent.putExtra("extra_page_title", pageTitle)
            intent.putExtra("extra_account_id", defaultUserId)
            intent.putExtra("action_next_intent", nextIntent)
            if (context == null) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            ctx.startActivity(intent)
        }

        /**
         * 一键登录取号; 没有一键登录 SDK 时进入普通登录页
         */
        fun preLogin(context: Activity?, pageTitle: String?, defaultUserId: String?, nextIntent: Intent?) {
            // Always logs and opens the normal login page.
            WelderexLogApi.nLog("$TAG preLogin() one-key login sdk not available")
            openLoginPage(context, pageTitle, defaultUserId, nextIntent)
        }

        fun openQuickLoginPage(context: Activity?, pageTitle: String?, defaultUserId: String?, nextIntent: Intent?) {
            preLogin(context, pageTitle, defaultUserId, nextIntent)
        }

        fun setLoginCallback(callback: (String?, String?, String?, String?) -> Unit) {
            // Stored on the singleton, so a later call replaces the earlier callback.
            instance.callback = callback
        }

        fun loginWechat(activity: Activity) {
            val api = PayPlatform.getInstance().getWxApi()
            // With no API or no WeChat app, the user sees the not-installed toast and no request
            // is sent.
            if (api == null || !api.isWXAppInstalled) {
                WelderexLogApi.nLog("$TAG loginWechat() wechat not installed")
                WelderexAppUiApi.showToast(R.string.login_not_installed)
                return
            }
            val req = SendAuth.Req()
            // snsapi_userinfo asks for user-info access. state, set to the package name, is
            // returned with the auth response.
            req.scope = "snsapi_userinfo"
            req.state = activity.packageName
            api.sendReq(req)
        }

        fun loginQq(activity: Activity) {
            // The class probe only feeds the log; the toast is shown whether or not the class is
            // found.
            val hasSdk = try {
                Class.forName(QQ_SDK_CLASS); true
            } catch (e: ClassNotFoundException) {
                false
            }
            WelderexLogApi.nLog("$TAG loginQq() hasSdk=$hasSdk activity=${activity.localClassName}")
            WelderexAppUiApi.showToast(R.string.login_not_installed)
        }

        fun loginWeibo(activity: Activity) {
            // SINA_WEIBO_ACTIVITY is started by class name in the activity's own package, so that
            // class must be in the app or startActivity throws.
            activity.startActivity(Intent().setClassName(activity, SINA_WEIBO_ACTIVITY))
        }

        fun loginHuawei(activity: Activity) {
            // Logs the environment check result and shows the not-installed toast either way;
            // loginHonor does the same.
            WelderexLogApi.nLog("$TAG loginHuawei() hms=${WelderexAppEnvApi.isSupportHuaweiHms()} activity=${activity.localClassName}")
            WelderexAppUiApi.showToast(R.string.login_not_installed)
        }

        fun loginHonor(activity: Activity) {
            WelderexLogApi.nLog("$TAG loginHonor() hms=${WelderexAppEnvApi.isSupportHonorHms()} activity=${activity.localClassName}")
            WelderexAppUiApi.showToast(R.string.login_not_installed)
        }

        /**
         * QQ、华为、荣耀 SDK 的授权结果; 这些 SDK 不在本应用中
         */
        @Suppress("UNUSED_PARAMETER")
        fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        }

        /**
         * 通知登录状态变化(AppDispatcherActivity.addUserLoginListener)
         */
        fun refreshLoginState() {
            // Broadcasts the current login state under AppBaseConstant's receiver action. It is
            // sent through the application context, so no Activity is needed.
            val intent = Intent(AppBaseConstant.getAccountStatusReceiver())
            intent.putExtra(AppBaseConstant.USER_IS_LOGIN_KEY, WelderexAppAccountApi.isLogin())
            AppBaseApplication.application.sendBroadcast(intent)
        }
    }
}
