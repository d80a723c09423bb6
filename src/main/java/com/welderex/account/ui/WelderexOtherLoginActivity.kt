/*
 * Runs a third-party login for the channel named in the intent and turns the account it returns
 * into an app login. onCreate starts the channel's authorization and keeps the page open only when
 * a result is expected. The result arrives either as a local broadcast with a wx_login_event or
 * through the WxConfig login callback. Both paths set authorized and call onAccountAuthorized.
 * That method logs in with the openId, then either finishes with RESULT_OK or opens the bind page,
 * whose result onActivityResult passes on.
 */
package com.welderex.account.ui

import android.app.Activity
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.welderex.account.repo.network.pojo.AccountWeiXinLoginEvent
import com.welderex.framework.api.WelderexAppUiApi
import com.welderex.framework.base.AppBaseActivity
import com.welderex.framework.constant.AppBaseConstant
import com.welderex.framework.repo.db.pojo.AppAccountInfo
import com.welderex.log.api.WelderexLogApi
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import welderex.hub.AccountRepository
import welderex.hub.AppSetting
import welderex.hub.PayPlatform
import welderex.hub.R
import welderex.hub.WxConfig

/**
 * 第三方账号登录(OtherLoginView 的渠道)
 *
 * 取得第三方账号后用 openId 登录; 该账号尚未绑定手机号时进入绑定手机号页面。
 */
class WelderexOtherLoginActivity : AppBaseActivity() {

    private var channel: String? = null
    private var nextIntent: Intent? = null
    private var waiting = false
    /**
     * This is set at the first onPause, so onResume reacts only after the page has been covered,
     * not when it first starts.
     */
    private var paused = false
    /**
     * Either result path sets this before logging in, so onResume does not close the page while
     * the login runs.
     */
    private var authorized = false

    private val wxLoginReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            if (intent?.action != AppBaseConstant.getWxEventReceiver()) return
            val event = intent.getParcelableExtra<AccountWeiXinLoginEvent>("wx_login_event")
            if (event == null) {
                finish()
                return
            }
            authorized = true
            launch(Dispatchers.Main) {
                // The access token is exchanged for the profile off the main thread; nickname and
                // headimgurl are used from it, and the openId comes from the event.
                val wxBean = withContext(Dispatchers.IO) { AccountRepository.wxLogin(event.openId, event.access_token) }
                onAccountAuthorized(AppAccountInfo.ACCOUNT_TYPE_WEIXIN, event.openId, wxBean.nickname, wxBean.headimgurl)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        channel = intent.getStringExtra("extra_other_login_channel")
        nextIntent = intent.getParcelableExtra("action_next_intent")
        LocalBroadcastManager.getInstance(this).registerReceiver(wxLoginReceiver, IntentFilter(AppBaseConstant.getWxEventReceiver()))
        // The channel maps to an account type, and any other channel, WECHAT or null included,
        // gives the WEIXIN type; the second argument is not used.
        WxConfig.setLoginCallback { openId, _, nickname, iconUrl ->
            val type = when (channel) {
                AppAccountInfo.ACCOUNT_PROVIDE_QQ -> AppAccountInfo.ACCOUNT_TYPE_QQ
                AppAccountInfo.ACCOUNT_PROVIDE_WEIBO -> AppAccountInfo.ACCOUNT_TYPE_SINA
                AppAccountInfo.ACCOUNT_PROVIDE_HUAWEI -> AppAccountInfo.ACCOUNT_TYPE_HUAWEI
                AppAccountInfo.ACCOUNT_PROVIDE_HONOR -> AppAccountInfo.ACCOUNT_TYPE_HONOR
                else -> AppAccountInfo.ACCOUNT_TYPE_WEIXIN
            }
            authorized = true
            launch(Dispatchers.Main) { onAccountAuthorized(type, openId, nickname, iconUrl) }
        }
        WelderexLogApi.nLog("$logTag channel=$channel")
        // 微信与微博授权后回到本页面, 其余方式没有可用的客户端
        waiting = when (channel) {
            AppAccountInfo.ACCOUNT_PROVIDE_WECHAT -> {
                WxConfig.loginWechat(this)
                // For WECHAT the page stays open only if the API object exists and reports the app
                // installed.
                PayPlatform.getInstance().getWxApi()?.isWXAppInstalled == true
            }
            AppAccountInfo.ACCOUNT_PROVIDE_WEIBO -> {
                WxConfig.loginWeibo(this)
                true
            }
            AppAccountInfo.ACCOUNT_PROVIDE_QQ -> {
                WxConfig.loginQq(this)
                false
            }
            AppAccountInfo.ACCOUNT_PROVIDE_HUAWEI -> {
                WxConfig.loginHuawei(this)
                false
            }
            AppAccountInfo.ACCOUNT_PROVIDE_HONOR -> {
                WxConfig.loginHonor(this)
                false
            }
            else -> false
        }
        // Channels that are not waited on close the page right after their login starts.
        if (!waiting) finish()
    }

    override fun onResume() {
        super.onResume()
        // 授权页面关闭且没有结果(取消或失败)
        if (paused && waiting && !authorized) finish()
    }

    override fun onPause() {
        super.onPause()
        paused = true
    }

    private suspend fun onAccountAuthorized(type: Int, openId: String?, nickname: String?, iconUrl: String?) {
        // Without an openId there is nothing to log in with, so the page closes.
        if (openId.isNullOrEmpty()) {
            finish()
            return
        }
        showLoadingDialog(R.string.binding_account, false)
        // The login uses only the openId and account type, with no mobile number or code.
        val bean = withContext(Dispatchers.IO) { AccountRepository.loginByMobile(null, null, openId, type) }
        dismissLoadingDialog()
        // State 1 counts as logged in. Any other state opens the bind page with the profile and
        // the follow-up intent.
        if (bean.state == 1) {
            var lastLoginType by AppSetting("0019", 3)
            lastLoginType = 3
            WelderexAppUiApi.showToast(R.string.login_success)
            // The follow-up intent, if there is one, starts before this page returns RESULT_OK.
            nextIntent?.let { startActivity(it) }
            setResult(Activity.RESULT_OK)
            finish()
        } else {
            val intent = Intent(this, WelderexBindMobileActivity::class.java)
            intent.putExtra(WelderexBindMobileActivity.EXTRA_OPENID, openId)
            intent.putExtra(WelderexBindMobileActivity.EXTRA_ACCOUNT_TYPE, type)
            intent.putExtra(WelderexBindMobileActivity.EXTRA_ACCOUNT_NAME, nickname)
            intent.putExtra(WelderexBindMobileActivity.EXTRA_ACCOUNT_ICON, iconUrl)
            intent.putExtra(WelderexBindMobileActivity.ACTION_NEXT_INTENT, nextIntent)
            startActivityForResult(intent, REQUEST_BIND_MOBILE)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // WxConfig gets every result first, including the bind page's.
        WxConfig.onActivityResult(requestCode, resultCode, data)
        super.onActivityResult(requestCode, resultCode, data)
        // Only the bind page's result is copied to the caller, and the page then closes whatever
        // that result is.
        if (requestCode == REQUEST_BIND_MOBILE) {
            setResult(resultCode)
            finish()
        }
    }

    override fun onDestroy() {
        LocalBroadcastManager.getInstance(this).unregisterReceiver(wxLoginReceiver)
        super.onDestroy()
    }

    companion object {
        private const val REQUEST_BIND_MOBILE = 10005
    }
}
