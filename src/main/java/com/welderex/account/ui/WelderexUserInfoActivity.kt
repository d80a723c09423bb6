/*
 * Shows the signed-in account's mobile, email, password state and third-party bindings, and lets
 * the user bind, unbind or change each of them. Local data from
 * WelderexAppAccountApi.loginUserInfo is cached in accountInfo and drawn by refreshAccountInfo and
 * refreshThirdPartBindings. Network calls through AccountRepository run on Dispatchers.IO inside
 * coroutines launched on the activity, and after a successful change the user info is fetched
 * again and the views are redrawn. A third-party bind starts in startThirdPartLogin, whose
 * callback (or, for "wechat", the local broadcast handled by loginEventReceiver) reaches
 * bindThirdPart; a conflict response leads through two confirm dialogs to a forced bind. Mobile,
 * email and password edits open other activities and are resolved by request code in
 * onActivityResult, and the receiver lives from onViewReady to onDestroy.
 */
package com.welderex.account.ui

import android.app.Activity
import android.content.BroadcastReceiver
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.ActivityInfo
import android.os.Bundle
import android.text.TextUtils
import android.view.View

import androidx.appcompat.app.AlertDialog
import androidx.localbroadcastmanager.content.LocalBroadcastManager

import com.welderex.account.repo.network.pojo.AccountWeiXinLoginEvent
import com.welderex.framework.api.WelderexAppAccountApi
import com.welderex.framework.api.WelderexAppAuthApi
import com.welderex.framework.api.WelderexAppEnvApi
import com.welderex.framework.api.WelderexAppRequestApi
import com.welderex.framework.api.WelderexAppShareApi
import com.welderex.framework.api.WelderexAppStringApi
import com.welderex.framework.api.WelderexAppUiApi
import com.welderex.framework.base.AppBaseActivity
import com.welderex.framework.base.AppBaseViewBindingActivity
import com.welderex.framework.constant.AppBaseConstant
import com.welderex.framework.repo.db.pojo.AppAccountInfo
import com.welderex.log.api.WelderexLogApi
import com.welderex.policy.api.WelderexUserPolicyApi
import com.welderex.policy.listener.OnWelderexAccountCancellationListener

import welderex.hub.AccountRepository
import welderex.hub.AppSetting
import welderex.hub.R2
import welderex.hub.UserInfoBinding
import welderex.hub.WxConfig

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import org.json.JSONObject

class WelderexUserInfoActivity : AppBaseViewBindingActivity<UserInfoBinding>(), View.OnClickListener {
    /**
     * Cached account, possibly null. Click handlers fill it lazily from loginUserInfo when it is
     * null, and refreshAccountInfo, refreshThirdPartBindings and onActivityResult overwrite it
     * with the current stored value.
     */
    private var accountInfo: AppAccountInfo? = null
    /**
     * String key of the most recently started third-party login. The callback installed in
     * startThirdPartLogin reads it when the login completes, so starting another login first
     * changes which numeric type gets bound.
     */
    private var thirdPartType: String? = null

    /**
     * 接收微信登录结果广播
     */
    private val loginEventReceiver = object : BroadcastReceiver() {
        // Acts only on the action from AppBaseConstant.getWxEventReceiver(); a null intent,
        // another action or a missing "wx_login_event" extra does nothing.
        override fun onReceive(context: Context?, intent: Intent?) {
            intent?.let {
                val action = it.action
                if (AppBaseConstant.getWxEventReceiver() == action) {
                    val wxLoginEvent = it.getParcelableExtra<AccountWeiXinLoginEvent>("wx_login_event")
                    wxLoginEvent?.also {
                        loginWithWechat(it.openId, it.access_token)
                    }

                }
            }

        }

    }

    /**
     * Exchanges the openId and token through AccountRepository.wxLogin on the IO dispatcher. On
     * state 1 the returned nickname and headimgurl go to bindThirdPart with numeric type 2, the
     * code the conflict dialogs map to the weixin strings. Both branches dismiss the loading
     * dialog first, because bindThirdPart opens its own.
     */
    private fun loginWithWechat(openId: String?, accessToken: String?) {
        launch(Dispatchers.Main) {
            this@WelderexUserInfoActivity.showLoadingDialog(R2.string.binding_account, true)
            val wxLoginBean = async(Dispatchers.IO) {
                AccountRepository.wxLogin(openId, accessToken)
            }.await()
            if (wxLoginBean.state == 1) {
                this@WelderexUserInfoActivity.dismissLoadingDialog()
                bindThirdPart(
                    2, openId,
                    wxLoginBean.nickname,
                    wxLoginBean.headimgurl,
                    false
                )
                WelderexLogApi.uLog("user info wx logining success.")
            } else {
                this@WelderexUserInfoActivity.dismissLoadingDialog()
                WelderexAppUiApi.showSnackbar(window, wxLoginBean.msg)
            }
        }
    }

    /**
     * Registered through LocalBroadcastManager, so only broadcasts sent through the app-local
     * manager with this action reach loginEventReceiver.
     */
    private fun registerLoginReceiver() {
        val intentFilter = IntentFilter()
        intentFilter.addAction(AppBaseConstant.getWxEventReceiver())
        LocalBroadcastManager.getInstance(this).registerReceiver(loginEventReceiver, intentFilter)
    }

    private fun unregisterLoginReceiver() {
        LocalBroadcastManager.getInstance(this).unregisterReceiver(loginEventReceiver)
    }

    /**
     * Each platform row is shown only when its environment or share-channel check passes; the
     * "wechat" row needs both a non-empty app id and an available "wechat_friends" channel.
     */
    override fun initViews() {
        setThemeStyle(AppBaseActivity.ThemeStyle.STYLE_LIGHT_THEME)
        binding.titleBar.titleText.text = getString(R2.string.account_info)
        binding.huaweiLayout.visibility =
            if (WelderexAppEnvApi.isSupportHuaweiHms()) View.VISIBLE else View.GONE
        binding.honorLayout.visibility =
            if (WelderexAppEnvApi.isSupportHonorHms()) View.VISIBLE else View.GONE

        // The email row depends on this boolean setting, which defaults to false;
        // refreshAccountInfo, called below, makes the row visible again whenever a logged-in user
        // exists.
        val isSupportEmailAccount by AppSetting("0016", false)
        binding.emailLayout.visibility = if (isSupportEmailAccount) View.VISIBLE else View.GONE

        binding.weiboLayout.visibility =
            if (WelderexAppShareApi.isShareChannelAvailable("sina_weibo")) View.VISIBLE else View.GONE
        binding.qqLayout.visibility =
            if (WelderexAppShareApi.isShareChannelAvailable("qq")) View.VISIBLE else View.GONE
        binding.wechatLayout.visibility =
            if (WxConfig.getWechatAppId().isNotEmpty() && (WelderexAppShareApi.isShareChannelAvailable(
                    "wechat_friends"
                ))
            ) View.VISIBLE else View.GONE
        binding.cancellationText.text = WelderexAppStringApi.text2Html(getString(R2.string.account_cancellation))
        // Local data is drawn first so the screen is filled at once; syncUserInfo then fetches
        // fresh data and redraws the account fields only if that fetch succeeds.
        refreshAccountInfo()
        refreshThirdPartBindings()
        syncUserInfo()
        binding.mobileItem.setOnClickListener(this)
        binding.emailItem.setOnClickListener(this)
        binding.huaweiLayout.setOnClickListener(this)
        binding.honorLayout.setOnClickListener(this)
        binding.weiboItem.setOnClickListener(this)
        binding.qqItem.setOnClickListener(this)
        binding.wechatItem.setOnClickListener(this)
        binding.passwordItem.setOnClickListener(this)
        binding.cancellationText.setOnClickListener(this)

        binding.titleBar.backButton.setOnClickListener { finish() }
    }

    override fun onViewReady() {
        registerLoginReceiver()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Forwarded before the result-code check, so WxConfig receives every result, including
        // cancelled ones.
        WxConfig.onActivityResult(requestCode, resultCode, data)
        if (Activity.RESULT_OK == resultCode) {
            // Only a RESULT_OK return re-reads the stored account; other results leave the views
            // as they were.
            accountInfo = WelderexAppAccountApi.loginUserInfo
            if (accountInfo != null) {
                when (requestCode) {
                    REQUEST_BIND_MOBILE -> {
                        // The caller gets RESULT_OK here only when a mobile number is present
                        // after the child screen returns.
                        if (!TextUtils.isEmpty(accountInfo!!.mobile)) {
                            binding.mobileText.text = accountInfo!!.mobile
                            setResult(Activity.RESULT_OK)
                        } else {
                            binding.mobileText.text = getString(R2.string.not_bind_mobile)
                        }
                    }

                    REQUEST_BIND_EMAIL -> {
                        binding.emailLayout.visibility = View.VISIBLE
                        if (!TextUtils.isEmpty(accountInfo!!.email)) {
                            binding.emailText.text = accountInfo!!.email
                        } else {
                            binding.emailText.text = getString(R2.string.not_bind)
                        }
                    }

                    REQUEST_SET_PASSWORD -> {
                        binding.passwordText.text = getString(R2.string.modify_password)
                        // When haspwd is "0" the label is cleared; any other value shows the
                        // modify-password text.
                        if ("0" == accountInfo!!.haspwd) {
                            binding.passwordText.text = null
                        }
                    }
                }
            }
        }
        super.onActivityResult(requestCode, resultCode, data)
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R2.id.mobile_item -> {
                if (accountInfo == null) {
                    accountInfo = WelderexAppAccountApi.loginUserInfo
                }
                // A null or empty mobile opens the bind screen; otherwise the unbind screen gets
                // the current number in "extra_old_mobile". Both report under REQUEST_BIND_MOBILE.
                val intent: Intent = if (accountInfo?.mobile.isNullOrEmpty()) {
                    Intent(this, WelderexBindMobileActivity::class.java)
                } else {
                    Intent(this, WelderexUnBindMobileActivity::class.java).apply {
                        putExtra("extra_old_mobile", accountInfo?.mobile)
                    }
                }
                startActivityForResult(intent, REQUEST_BIND_MOBILE)
            }

            R2.id.email_item -> startActivityForResult(
                Intent(
                    this,
                    WelderexBindEmailActivity::class.java
                ), REQUEST_BIND_EMAIL
            )

            R2.id.huawei_layout -> bindOrUnbindThirdPart("huawei")

            // The " honor" key, leading space included, has to match the keys in
            // showUnbindConfirmDialog, startThirdPartLogin and refreshThirdPartBindings, or this
            // row falls into their else branches.
            R2.id.honor_layout -> bindOrUnbindThirdPart(" honor")

            R2.id.weibo_item -> bindOrUnbindThirdPart("weibo")

            R2.id.qq_item -> bindOrUnbindThirdPart("qq")

            R2.id.wechat_item -> bindOrUnbindThirdPart("wechat")

            R2.id.password_item -> {
                if (accountInfo == null) {
                    accountInfo = WelderexAppAccountApi.loginUserInfo
                }
                // If no account can be loaded, the tap does nothing.
                if (accountInfo != null) {
                    // With haspwd "0" a forced set-password screen is opened for a result;
                    // otherwise the reset screen starts without one, so onActivityResult never
                    // refreshes the label for it.
                    if ("0" == accountInfo!!.haspwd) {
                        val intent = Intent(this, WelderexSetPasswordActivity::class.java)
                        intent.putExtra(
                            "extra_force_setting",
                            true
                        )
                        startActivityForResult(intent, REQUEST_SET_PASSWORD)
                    } else {
                        startActivity(
                            Intent(
                                this,
                                WelderexResetPasswordActivity::class.java
                            )
                        )
                    }
                }
            }

            R2.id.cancellation_text -> {
                WelderexUserPolicyApi.showAppAccountCancellationPage(
                    this,
                    object : OnWelderexAccountCancellationListener {
                        // Called back by the policy page after cancellation; quitAccount is
                        // suspending, so it runs in a coroutine on the main dispatcher.
                        override fun onAccountCancellation() {
                            this@WelderexUserInfoActivity.launch(Dispatchers.Main) {
                                quitAccount()
                            }
                        }
                    });
            }
        }
    }

    /**
     * Chooses between unbinding and starting a login from the account's thirdpart JSON. optInt
     * gives 0 for a missing key, so with {"qq":1,"weibo":0} a "qq" tap opens the unbind dialog
     * while "weibo" or "huawei" starts a login.
     */
    private fun bindOrUnbindThirdPart(type: String) {
        if (!WelderexAppRequestApi.isNetworkAvailable(this)) {
            WelderexAppUiApi.showSnackbar(window, getString(R2.string.network_unavailable))
            return
        }
        if (accountInfo == null) {
            accountInfo = WelderexAppAccountApi.loginUserInfo
        }

        try {
            // A missing account or an empty thirdpart string counts as nothing bound.
            if (accountInfo == null || TextUtils.isEmpty(
                    accountInfo!!.thirdpart
                )
            ) {
                startThirdPartLogin(type)
                return
            }
            val thirdPartJson = JSONObject(accountInfo!!.thirdpart)
            if (thirdPartJson.optInt(type) == 1) {
                showUnbindConfirmDialog(type)
            } else {
                startThirdPartLogin(type)
            }
        } catch (e: Exception) {
            // Malformed JSON throws here and is only logged, so the tap has no visible effect.
            WelderexLogApi.exception(logTag, e)
        }
    }

    private fun showUnbindConfirmDialog(type: String) {
        // An unknown type leaves the message empty, yet the dialog still appears and can unbind.
        val text = when (type) {
            "wechat" -> getString(R2.string.unbind_weixin_account)
            "qq" -> getString(R2.string.unbind_qq_account)
            "weibo" -> getString(R2.string.unbind_weibo_account)
            " honor" -> getString(R2.string.unbind_honor_account)
            "huawei" -> getString(R2.string.unbind_huawei_account)
            else -> ""
        }
        // getButton returns a button only after the dialog is shown, so the color is set on the
        // result of show().
        AlertDialog.Builder(this)
            .setTitle(R2.string.unbind)
            .setMessage(WelderexAppStringApi.text2Html(text))
            .setPositiveButton(R2.string.unbind) { _, _ ->
                launch(Dispatchers.Main) { unbindThirdPart(type) }
            }
            .setNegativeButton(R2.string.cancel) { dialog, _ -> dialog?.dismiss() }
            .show().getButton(DialogInterface.BUTTON_NEGATIVE)
            .setTextColor(WelderexAppUiApi.getCompatColor(R2.color.dialog_cancel))
    }

    /**
     * Declared on CoroutineScope so the async calls are children of the scope that launched it.
     */
    private suspend fun CoroutineScope.unbindThirdPart(type: String) {
        showLoadingDialog(R2.string.unbinding, true)
        val unbindBean = async(Dispatchers.IO) {
            AccountRepository.unbindThirdPart(type)
        }.await()
        if (unbindBean.state != 1) {
            dismissLoadingDialog()
            WelderexAppUiApi.showSnackbar(window, unbindBean.msg)
        } else {
            // The fetch result is not checked: the success snackbar and the refresh follow
            // whatever it returns, and refreshThirdPartBindings reads loginUserInfo again, so the
            // new status appears only if getUserInfo has updated that stored data.
            async(Dispatchers.IO) {
                AccountRepository.getUserInfo()
            }.await()
            dismissLoadingDialog()
            WelderexAppUiApi.showSnackbar(window, R2.string.unbind_success)
            refreshThirdPartBindings()
        }
    }

    /**
     * Stores the type before installing the callback, and installs the callback before starting
     * the login, so the result finds both in place.
     */
    private fun startThirdPartLogin(type: String) {
        thirdPartType = type
        // Maps the string key to the numeric type the server expects: "qq" 0, "weibo" 1, "huawei"
        // 3, " honor" 7; an unknown key does nothing.
        WxConfig.setLoginCallback { openId, _, iconUrl, nickname ->
            when (thirdPartType) {
                // WeChat is bound through the login broadcast instead
                "wechat" -> {
                }

                "qq" -> bindThirdPart(0, openId, nickname, iconUrl, false)
                "weibo" -> bindThirdPart(1, openId, nickname, iconUrl, false)
                " honor" -> bindThirdPart(7, openId, nickname, iconUrl, false)
                "huawei" -> bindThirdPart(3, openId, nickname, iconUrl, false)
            }
        }

        // An unknown type leaves the callback installed but starts no login.
        when (type) {
            "wechat" -> {
                WxConfig.loginWechat(this)
            }

            "qq" -> {
                WxConfig.loginQq(this)
            }

            "weibo" -> {
                WxConfig.loginWeibo(this)
            }

            " honor" -> {
                WxConfig.loginHonor(this)
            }

            "huawei" -> {
                WxConfig.loginHuawei(this)
            }

            else -> {

            }
        }
    }

    /**
     * The first attempt passes force false; only the confirm button of showBindConflictDialog
     * repeats the call with force true.
     */
    private fun bindThirdPart(
        type: Int,
        openId: String?,
        nickname: String?,
        iconUrl: String?,
        force: Boolean
    ) {
        launch(Dispatchers.Main) {
            showLoadingDialog(R2.string.binding_account, true)
            val bindBean = async(Dispatchers.IO) {
                AccountRepository.bindThirdPart(type, openId, force)
            }.await()
            when (bindBean.state) {
                // already bound to another account
                -9999 -> {
                    dismissLoadingDialog()
                    val orgAccount = bindBean.org_acc
                    // With an empty org_acc the loading dialog closes and no message is shown.
                    if (!orgAccount.isNullOrEmpty()) {
                        showThirdPartConflictDialog(type, orgAccount, openId, nickname, iconUrl)
                    }
                }

                1 -> {
                    //bind & refresh
                    dismissLoadingDialog()
                    // updateLocalUserInfo goes on to fetch the account again and shows the final
                    // success or error message.
                    updateLocalUserInfo(nickname, iconUrl)
                }

                else -> {
                    dismissLoadingDialog()
                    WelderexAppUiApi.showSnackbar(window, bindBean.msg)
                }
            }
        }
    }

    /**
     * Returns silently when offline, so the screen keeps its local data without a message.
     */
    private fun syncUserInfo() {
        if (!WelderexAppRequestApi.isNetworkAvailable(this)) {
            return
        }
        launch {
            showLoadingDialog(R2.string.updating_user_info, true)
            val infoBean = async(Dispatchers.IO) {
                AccountRepository.getUserInfo()
            }.await()
            if (infoBean.state == 1) {
                dismissLoadingDialog()
                // A failed fetch only closes the dialog; the fields drawn in initViews stay as
                // they are.
                refreshAccountInfo()
            } else {
                dismissLoadingDialog()
            }
        }
    }

    /**
     * The order info is deleted before the account is quit, both off the main thread; setResult
     * and finish run after that, back on the calling dispatcher.
     */
    private suspend fun quitAccount() {
        withContext(Dispatchers.IO) {
            WelderexAppAuthApi.deleteOrderInfo()
            WelderexAppAccountApi.quitCurrentAccount()
        }
        setResult(Activity.RESULT_OK)
        finish()
    }

    /**
     * updateUserInfo
     */
    private fun updateLocalUserInfo(nickname: String?, iconUrl: String?) {
        // Fills the nickname and icon only where the stored value is empty and the new one is not,
        // so an existing value is kept: stored "A" with third-party "B" stays "A". A null userinfo
        // is saved as it is.
        val userinfo = WelderexAppAccountApi.loginUserInfo
        if (!nickname.isNullOrEmpty() && userinfo?.nickname.isNullOrEmpty()) {
            userinfo?.nickname = nickname
        }
        if (!iconUrl.isNullOrEmpty() && userinfo?.iconUrl.isNullOrEmpty()) {
            userinfo?.iconUrl = iconUrl
        }
        WelderexAppAccountApi.saveUserInfo(userinfo)
        // We also need to update account info from net...
        launch(Dispatchers.Main) {
            // The loading dialog dismissed by bindThirdPart is dismissed again here; the success
            // snackbar and the binding refresh depend on this second fetch.
            val infoBean = async(Dispatchers.IO) {
                AccountRepository.getUserInfo()
            }.await()
            if (infoBean.state == 1) {
                dismissLoadingDialog()
                WelderexAppUiApi.showSnackbar(
                    window,
                    getString(R2.string.bind_success)
                )
                refreshThirdPartBindings()
            } else {
                dismissLoadingDialog()
                WelderexAppUiApi.showSnackbar(window, infoBean.msg)
            }
        }
    }

    /**
     * Sets accountInfo even when the stored user is null; in that case the views keep their
     * previous text.
     */
    private fun refreshAccountInfo() {
        val userinfo = WelderexAppAccountApi.loginUserInfo
        accountInfo = userinfo
        if (userinfo != null) {
            binding.emailLayout.visibility = View.VISIBLE
            if (!TextUtils.isEmpty(userinfo.email)) {
                binding.emailText.text = userinfo.email
            } else {
                binding.emailText.text = getString(R2.string.not_bind)
            }
            if (!TextUtils.isEmpty(userinfo.mobile)) {
                binding.mobileText.text = userinfo.mobile
            } else {
                binding.mobileText.text = getString(R2.string.not_bind_mobile)
            }
            binding.passwordText.text = getString(R2.string.modify_password)
            if ("0" == userinfo.haspwd) {
                binding.passwordText.text = null
            }
        }
    }

    private fun refreshThirdPartBindings() {
        // With this boolean setting false (its default) the whole section is hidden, and the
        // method returns before accountInfo is reloaded.
        val isSupportOtherLogin by AppSetting("0023", false)
        if (!isSupportOtherLogin) {
            binding.thirdPartLayout.visibility = View.GONE
            return
        }
        try {
            accountInfo = WelderexAppAccountApi.loginUserInfo
            if (accountInfo != null) {
                // Every status is reset to not bound first, so a platform removed from the JSON,
                // for example after an unbind, reverts to not bound.
                binding.huaweiStatus.text = getString(R2.string.not_bind)
                binding.honorStatus.text = getString(R2.string.not_bind)
                binding.weiboStatus.text = getString(R2.string.not_bind)
                binding.qqStatus.text = getString(R2.string.not_bind)
                binding.wechatStatus.text = getString(R2.string.not_bind)
                if (!TextUtils.isEmpty(accountInfo!!.thirdpart)) {
                    val thirdPartJson = JSONObject(accountInfo!!.thirdpart)
                    // Only a value of 1 counts as bound: {"qq":1,"wechat":0} marks qq bound and
                    // leaves the other four rows not bound.
                    val huaweiBind = thirdPartJson.optInt("huawei")
                    val honorBind = thirdPartJson.optInt(" honor")
                    val wechatBind = thirdPartJson.optInt("wechat")
                    val weiboBind = thirdPartJson.optInt("weibo")
                    val qqBind = thirdPartJson.optInt("qq")
                    if (huaweiBind == 1) {
                        binding.huaweiStatus.text = getString(R2.string.has_bind)
                    }
                    if (honorBind == 1) {
                        binding.honorStatus.text = getString(R2.string.has_bind)
                    }
                    if (wechatBind == 1) {
                        binding.wechatStatus.text = getString(R2.string.has_bind)
                    }
                    if (weiboBind == 1) {
                        binding.weiboStatus.text = getString(R2.string.has_bind)
                    }
                    if (qqBind == 1) {
                        binding.qqStatus.text = getString(R2.string.has_bind)
                    }
                }
            }
        } catch (e: Exception) {
            // A parse failure is logged after the reset, so every row shows not bound.
            WelderexLogApi.exception(logTag, e)
        }
    }

    /**
     * Second and last step of the conflict flow. It uses the "_commit" strings filled with the
     * other account's name, and its confirm button repeats the bind with force true.
     */
    private fun showBindConflictDialog(
        type: Int,
        orgAcc: String,
        openId: String?,
        nickname: String?,
        iconUrl: String?
    ) {
        // The numeric codes match those passed by startThirdPartLogin and loginWithWechat; any
        // other value gives an empty message.
        val text = when (type) {
            0 -> {
                getString(R2.string.has_bind_qq_account_commit, orgAcc)
            }

            1 -> {
                getString(R2.string.has_bind_weibo_account_commit, orgAcc)
            }

            2 -> {
                getString(R2.string.has_bind_weixin_account_commit, orgAcc)
            }

            3 -> {
                getString(R2.string.has_bind_huawei_account_commit, orgAcc)
            }

            7 -> {
                getString(R2.string.has_bind_honor_account_commit, orgAcc)
            }

            else -> {
                ""
            }
        }
        AlertDialog.Builder(this)
            .setMessage(WelderexAppStringApi.text2Html(text))
            .setPositiveButton(R2.string.confirm_bind) { dialog, _ ->
                dialog?.dismiss()
                bindThirdPart(type, openId, nickname, iconUrl, true)
            }
            .setNegativeButton(R2.string.cancel) { dialog, _ -> dialog?.dismiss() }
            .show()
    }

    /**
     * First step of the conflict flow, reached when bindThirdPart gets state -9999 with a
     * non-empty org_acc. Continuing opens showBindConflictDialog with the same arguments, and
     * cancel ends the flow without a bind.
     */
    private fun showThirdPartConflictDialog(
        type: Int,
        orgAcc: String,
        openId: String?,
        nickname: String?,
        iconUrl: String?
    ) {
        val text = when (type) {
            0 -> {
                getString(R2.string.has_bind_qq_account, orgAcc)
            }

            1 -> {
                getString(R2.string.has_bind_weibo_account, orgAcc)
            }

            2 -> {
                getString(R2.string.has_bind_weixin_account, orgAcc)
            }

            3 -> {
                getString(R2.string.has_bind_huawei_account, orgAcc)
            }

            7 -> {
                getString(R2.string.has_bind_honor_account, orgAcc)
            }

            else -> {
                ""
            }
        }
        AlertDialog.Builder(this)
            .setMessage(WelderexAppStringApi.text2Html(text))
            .setPositiveButton(R2.string.continue_bind) { dialog, _ ->
                dialog?.dismiss()
                showBindConflictDialog(type, orgAcc, openId, nickname, iconUrl)
            }
            .setNegativeButton(R2.string.cancel) { dialog, _ -> dialog?.dismiss() }
            .show()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Orientation is opened to the sensor only on pads; other devices keep whatever the
        // manifest or the base class sets.
        if (WelderexAppEnvApi.isSupportPad()) {
            requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_SENSOR
        }
    }

    override fun onDestroy() {
        // Unregistered before super.onDestroy so the receiver no longer holds this activity once
        // it is torn down.
        unregisterLoginReceiver()
        super.onDestroy()
    }

    /**
     * Distinct request codes that onActivityResult uses to tell which child screen returned.
     */
    companion object {
        private const val REQUEST_BIND_EMAIL = 10001
        private const val REQUEST_BIND_MOBILE = 10002
        private const val REQUEST_SET_PASSWORD = 10004
    }
}
