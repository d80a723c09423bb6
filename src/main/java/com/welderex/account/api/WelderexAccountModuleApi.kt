/*
 * Static entry points of the account module, all kept in one companion object: they open the login
 * UI, save module settings, log out, and check the login state with the server. Initialization
 * stops unless the protocol agreement check passes. It then writes its flags into AppSetting as
 * one ContentValues batch, reloads WxConfig, and queues the server config worker. Logout and the
 * status check run their requests through WelderexAppThreadApi and return to the Activity with
 * runOnUiThread before touching dialogs or finishing it. Both can clear the account through
 * quitCurrentAccount, and a failed status check leads back into openWelderexAccountModule.
 */
package com.welderex.account.api

import android.app.Activity
import android.content.Intent
import com.welderex.framework.api.WelderexAppEnvApi
import com.welderex.framework.api.WelderexAppThreadApi
import com.welderex.framework.base.AppBaseApplication
import com.welderex.framework.repo.extension.isThrottled
import com.welderex.log.api.WelderexLogApi
import welderex.hub.AppSetting
import welderex.hub.FormValidator
import welderex.hub.R
import welderex.hub.WxConfig

/**
 * Holds no state of its own; every member sits in the companion object, so callers never create an
 * instance.
 */
class WelderexAccountModuleApi {
    companion object {
        // 模块日志 Tag
        private val TAG by lazy {
            // Computed once, on first use; only the protocol warning in initWelderexAccountModule
            // reads it.
            WelderexAccountModuleApi::class.java.simpleName
        }

        /**
         * 打开账号模块入口
         */
        @JvmStatic
        fun openWelderexAccountModule(context: Activity) {
            // This overload is exposed to Java as a static method; it passes null for title, user
            // id and next intent, so isPasserby keeps its default of false.
            openWelderexAccountModule(context, null, null, null)
        }

        /**
         * 打开账号模块入口
         *
         * @param context
         * @param pageTitle 页面标题
         * @param defaultUserId 预填用户id标识
         * @param nextStepIntent 登录成功之后继续执行的操作
         * @param isPasserby true视当前登录者为过路人，否则为普通登录
         */
        fun openWelderexAccountModule(
            context: Activity?,
            pageTitle: String?,
            defaultUserId: String?,
            nextStepIntent: Intent?,
            isPasserby: Boolean = false,
        ) {
            // 调用过于频繁时不执行
            if (isThrottled({
                // setPasserby runs before either page opens, so the flag from this call is already
                // in WxConfig when the page starts.
                val config = WxConfig
                config.setPasserby(isPasserby)
                // The quick login page is chosen when WxConfig reports it enabled; otherwise the
                // normal login page opens. Both get the same four arguments.
                if (config.isQuickLoginEnabled()) {
                    config.openQuickLoginPage(context, pageTitle, defaultUserId, nextStepIntent)
                } else {
                    config.openLoginPage(context, pageTitle, defaultUserId, nextStepIntent)
                }
                })) {
                // This is reached only when isThrottled returns true for this call.
                WelderexLogApi.uLog("openWelderexAccountModule() failed too frequent!")
            }
        }

        /**
         * 初始化账号模块
         *
         * @param isSupportOtherLogin true 支持第三方登录  || false: 不支持其他登录方式
         * @param isSupportAccountLogin true 支持账号登录  || false: 不支持账号登录方式
         * @param isSupportOption2  whether support option2
         * @param code  data scenario code
         * @param userName  current user name
         * @param isSupportOption3  whether support option3
         */
        fun initWelderexAccountModule(isSupportOtherLogin: Boolean, isSupportAccountLogin: Boolean,
                                    isSupportOption2: Boolean, code: Int,
                                    userName: String? = null, isSupportOption3: Boolean = false) {
            // terms and conditions have not been agreed
            if (!WelderexAppEnvApi.isAgreeWelderexProtocol()) {
                WelderexLogApi.wLog("${TAG}->initWelderexAccountModule() failed with not agree nortavo protocol")
                return
            }
            // Start time for the elapsed milliseconds in the final [MT] log.
            val startTime = System.currentTimeMillis()
            WelderexLogApi.nLog("initWelderexAccountModule() isSupportAccountLogin=$isSupportAccountLogin")
            // save
            val contentValues = android.content.ContentValues()
            contentValues.put("0020", isSupportAccountLogin)
            // On educational devices the value for "0023" is forced to false whatever
            // isSupportOtherLogin says, while the closing log still prints the argument as passed.
            if (WelderexAppEnvApi.isEducationalDevices()) {
                // 智能教具设备，强制关闭其他登录
                contentValues.put("0023", false)
            } else {
                contentValues.put("0023", isSupportOtherLogin)
            }
            contentValues.put("0026", isSupportOption2)
            contentValues.put("0024", code)
            contentValues.put("00593", isSupportOption3)

            // A null or empty name puts no "0058" entry into the batch.
            if (userName != null && userName.isNotEmpty()) {
                // save user name
                contentValues.put("0058", userName)
            }

            // The batch is saved before initConfig, so the reloaded config can read the values
            // written by this call.
            AppSetting.save(contentValues)
            WxConfig.initConfig()
            // request server config info
            WelderexAppThreadApi.executeUniqueTask(
                com.welderex.account.repo.worker.AppAccountServerConfigWorker::class.java
            )
            // The elapsed time is end minus start; for example, a start of 1000 and an end of 1045
            // logs 45.
            WelderexLogApi.nLog("[MT] initWelderexAccountModule(${(System.currentTimeMillis() - startTime)}) isSupportOtherLogin=$isSupportOtherLogin isSupportAccountLogin=$isSupportAccountLogin")
        }

        /**
         * login out account
         */
        fun loginOutWelderexAccount(context: Activity?, isFinish: Boolean = true) {
            if (context == null) {
                WelderexLogApi.eLog("loginOutWelderexAccount failed: context is null")
                return
            }

            val currentLoginInfo = com.welderex.framework.api.WelderexAppAccountApi.loginUserInfo
            // Only a haspwd that starts with "0" sends the user to the set-password page. A haspwd
            // of "1", a null haspwd, or no login info at all goes on to the confirm dialog.
            if (currentLoginInfo != null && currentLoginInfo.haspwd?.startsWith("0") == true) {
                // 若未设置过密码，则跳转密码设置页面（退出账号模式）
                val intent = Intent(context, com.welderex.account.ui.WelderexSetPasswordActivity::class.java)
                // These extras open the set-password page in exit-account mode rather than forced
                // setup.
                intent.putExtra("extra_force_setting", false)
                intent.putExtra("extra_exit_account", true)
                context.startActivity(intent)
                return
            }

            showLoginOutConfirmDialog(context, isFinish)
        }

        /**
         * show login out confirm dialog
         */
        fun showLoginOutConfirmDialog(context: Activity?, isFinish: Boolean = true) {
            if (context == null) {
                WelderexLogApi.eLog("showLoginOutConfirmDialog failed: context is null")
                return
            }

            // All four dialog texts come from the Activity's resources.
            val title = context.getString(R.string.logout_dialog_title)
            val content = context.getString(R.string.logout_dialog_message)
            val pos = context.getString(R.string.title_confirm)
            val neg = context.getString(R.string.title_cancel)

            // The positive button's callback dismisses the confirm dialog, shows a loading dialog,
            // and then starts the logout work; the cancel button gets no callback here.
            com.welderex.framework.api.WelderexAppUiApi.showNativeCommonDialog(context, title, content,
                pos, { dialog, _ ->
                dialog?.dismiss()

                val dialog = com.welderex.framework.api.WelderexAppUiApi.showLoadingDialog(
                    context, R.string.logout_loading, true)
                // The local account is cleared before the server auth call, and both run inside
                // the task handed to executeTask.
                WelderexAppThreadApi.executeTask {
                    // clear account info
                    com.welderex.framework.api.WelderexAppAccountApi.quitCurrentAccount()

                    // logout server
                    com.welderex.framework.api.WelderexAppRequestApi.auth()

                    // The UI work is posted back to the Activity: the loading dialog is closed, a
                    // toast is shown, and the Activity finishes only when isFinish is true.
                    context.runOnUiThread {
                        dialog?.dismiss()
                        com.welderex.framework.api.WelderexAppUiApi.showToast(R.string.logout_success)
                        if (isFinish) {
                            context.finish()
                        }
                    }
                }
            }, neg)
        }

        /**
         * 当前用户登录状态确认
         */
        fun checkAccountStatus(context: Activity?) {
            if (context == null) {
                WelderexLogApi.eLog("checkAccountStatus() failed: context is null")
                return
            }

            WelderexLogApi.nLog("checkAccountStatus() " +
                    "activity=${context.javaClass.simpleName}")
            // When no user is logged in, no renew request is sent.
            if (!com.welderex.framework.api.WelderexAppAccountApi.isLogin()) {
                // account not login status
                return
            }

            // renew runs inside the task handed to executeTask, and its result is handled on the
            // UI thread.
            WelderexAppThreadApi.executeTask {
                // 续期登录信息
                val bean = com.welderex.framework.api.WelderexAppRequestApi.renew()
                context.runOnUiThread {
                    // State 1 leaves the session as it is; states 2, 3 and 4 always end the
                    // session; other states end it only when a message comes with them.
                    when (bean.state) {
                        1 -> {
                            // 账号状态正常
                        }
                        // A non-empty server message is shown as it is. Without one, state 4 uses
                        // the offsite-login text and states 2 and 3 use the expired-auth text.
                        2, 3, 4 -> {
                            // 账号状态异常
                            val msgStr = bean.msg?.takeIf { it.isNotEmpty() } ?: when (bean.state) {
                                4 -> {
                                    AppBaseApplication.application.getString(R.string.relogin_by_offsite_login)
                                }
                                else -> {
                                    AppBaseApplication.application.getString(R.string.relogin_by_auth_expired)
                                }
                            }

                            // clear current account
                            com.welderex.framework.api.WelderexAppAccountApi.quitCurrentAccount()

                            val neg = context.getString(R.string.title_relogin)
                            // The dialog has only a relogin button, which reopens the login module
                            // with no title, user id or next intent and then dismisses the dialog.
                            com.welderex.framework.api.WelderexAppUiApi.showNativeCommonDialog(context, null,
                                msgStr, neg, { dia, _ ->
                                    openWelderexAccountModule(context, null, null, null)

                                    dia?.dismiss()
                                })
                        }
                        else -> {
                            // For example, state 7 with a non-empty msg clears the account and
                            // shows the relogin dialog. State 0, a negative state, or a positive
                            // state with a null or empty msg is only logged, and the account stays
                            // logged in.
                            if (bean.state > 0 && bean.msg?.isNotEmpty() == true) {
                                // 账号状态异常
                                val msgStr = bean.msg!!
                                // clear current account
                                com.welderex.framework.api.WelderexAppAccountApi.quitCurrentAccount()

                                val neg = context.getString(R.string.title_relogin)
                                com.welderex.framework.api.WelderexAppUiApi.showNativeCommonDialog(context, null,
                                    msgStr, neg, { dia, _ ->
                                        openWelderexAccountModule(context, null, null, null)

                                        dia?.dismiss()
                                    })
                            } else {
                                WelderexLogApi.eLog("checkAccountStatus() state exception=${bean.state}")
                            }
                        }
                    }
                }
            }
        }

        /**
         * 生成展示的用户名
         */
        fun userShowName(name: String?): String? {
            // Formatting is delegated entirely to FormValidator.formatShowName, including how a
            // null name is handled.
            return FormValidator.formatShowName(name)
        }
    }
}
