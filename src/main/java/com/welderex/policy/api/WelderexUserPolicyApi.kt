/*
 * Routes the app's policy, help, feedback and web-page requests to the right screen, dialog or
 * external viewer. Most entry points take a nullable Activity, log an error and return early when
 * it is null, and otherwise build an Intent and start it. The dialog helpers instead show a
 * DialogFragment on the activity's supportFragmentManager and return it. AppWebShowActivity serves
 * several helpers and is told which page to render by the integer under "extra_key_page". The
 * consent flow links the protocol flag in WelderexAppEnvApi, the agreement dialog's callbacks and
 * the agreement and privacy openers below.
 */
package com.welderex.policy.api

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Process

import androidx.fragment.app.FragmentActivity

import com.welderex.framework.api.WelderexAppEnvApi
import com.welderex.framework.api.WelderexAppFeedbackApi
import com.welderex.framework.repo.network.constant.AppUrlConstant
import com.welderex.log.api.WelderexLogApi
import com.welderex.policy.listener.OnWelderexAccountCancellationListener
import com.welderex.policy.listener.OnWelderexPolicyAuthListener
import com.welderex.policy.ui.AppWebShowActivity
import com.welderex.policy.ui.ContactCustomerServiceDialog
import com.welderex.policy.ui.ContactUsDialog
import com.welderex.policy.ui.HelpAndFeedbackActivity
import com.welderex.policy.ui.UserAccountCancellationActivity
import com.welderex.policy.ui.UserFeedBackActivity
import com.welderex.policy.ui.UserPolicyAgreeDialog

import kotlin.system.exitProcess

class WelderexUserPolicyApi {
    companion object {
        /**
         * Shared static state: showAppAccountCancellationPage overwrites it on every call, even
         * with null, so only the most recent caller's listener is kept.
         */
        var onWelderexAccountCancellationListener: OnWelderexAccountCancellationListener? =
            null

        /**
         * Passes the call straight through to WelderexAppFeedbackApi with no caching, so each call
         * reads the current count.
         */
        fun getNewFeedbackCount(): Int {
            return WelderexAppFeedbackApi.getNewMessageCount()
        }

        /**
         * 跳转到用户常见问题页面
         */
        fun showUserCommonQuestion(context: Activity?, domain: String?) {
            // A null activity only logs and returns, so the caller gets no signal that nothing was
            // opened; the other context-taking helpers follow the same pattern.
            if (context == null) {
                WelderexLogApi.eLog("showUserCommonQuestion() failed context is null!")
                return
            }

            val intent = Intent(
                context,
                AppWebShowActivity::class.java
            )
            // The domain is put even when null, so the receiving activity must handle a missing or
            // null value.
            intent.putExtra("extra_key_app_domain", domain)
            // Each page selector is distinct among the helpers that launch AppWebShowActivity:
            // 1003 here, 1000 for the about page and 1004 for arbitrary web pages.
            intent.putExtra("extra_key_page", 1003)
            context.startActivity(intent)
        }

        /**
         * 跳转到APP的关于页面
         */
        fun showAppAboutPage(context: Activity?) {
            if (context == null) {
                WelderexLogApi.eLog("showAppAboutPage() failed context is null!")
                return
            }

            val intent = Intent(
                context,
                AppWebShowActivity::class.java
            )
            // Unlike the 1003 and 1004 launches, this one sends no domain extra.
            intent.putExtra("extra_key_page", 1000)
            context.startActivity(intent)
        }

        /**
         * 跳转到帮助与反馈页面
         */
        fun showUserHelpAndFeedbackPage(context: Activity?, domain: String?) {
            if (context == null) {
                WelderexLogApi.eLog("showUserHelpAndFeedbackPage() failed context is null!")
                return
            }
            // 展示帮助与反馈页面
            context.startActivity(
                Intent(
                    context,
                    HelpAndFeedbackActivity::class.java
                )
            )
        }

        /**
         * 展示意见反馈界面
         * @param feedbackMessage 反馈内容，此参数为null时不填写反馈内容
         */
        fun showFeedbackPage(context: Activity?, feedbackMessage: String? = null) {
            if (context == null) {
                WelderexLogApi.eLog("showFeedbackPage() failed context is null!")
                return
            }
            // 意见反馈
            val intent = Intent(
                context,
                UserFeedBackActivity::class.java
            )
            // An empty string is treated like null, so for feedbackMessage = "" the extra is left
            // out and the page opens with nothing prefilled.
            if (!feedbackMessage.isNullOrEmpty()) {
                // 传递反馈内容
                intent.putExtra("extra_message", feedbackMessage)
            }
            context.startActivity(intent)
        }

        /**
         * 展示联系我们界面
         */
        fun showContactUsDialog(activity: FragmentActivity?): ContactUsDialog? {
            if (activity == null) {
                WelderexLogApi.eLog("showContactUsDialog() failed activity=null!")
                return null
            }
            // 联系我们
            val dialog = ContactUsDialog.create()
            val manager = activity.supportFragmentManager
            // The simple class name is used as the fragment tag, so callers can look the dialog up
            // by that tag later.
            dialog.show(manager, ContactUsDialog::class.java.simpleName)
            // The shown instance is returned so the caller can dismiss it or keep a reference to
            // it.
            return dialog
        }

        /**
         * 展示联系客服电话的确认对话框
         */
        fun showContactCustomerServiceDialog(activity: FragmentActivity?): ContactCustomerServiceDialog? {
            // Returns null rather than a dialog when there is no activity, so callers must
            // null-check the result.
            if (activity == null) {
                WelderexLogApi.eLog("showContactCustomerServiceDialog() failed activity=null!")
                return null
            }
            // 拨打客服电话
            val dialog = ContactCustomerServiceDialog.create()
            val manager = activity.supportFragmentManager
            dialog.show(
                manager,
                ContactCustomerServiceDialog::class.java.simpleName
            )
            return dialog
        }

        /**
         * 获取对应APP的ICP备案号
         */
        val appICP : String
            get() {
                WelderexAppEnvApi.getAtypeId()
                // 当前未配置备案号，返回空字符串
                return ""
            }

        /**
         * 展示用户服务协议页面
         */
        fun showUserServicesAgreement(context: Activity?,atypeId: String) {
            if (context == null) {
                WelderexLogApi.eLog("showUserServicesAgreement() failed context is null!")
                return
            }
            // 用户协议
            var url = AppUrlConstant.termsUrl(atypeId)
            WelderexLogApi.uLog("showUserServicesAgreement() url=$url")
            val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
            context.startActivity(intent)
        }

        /**
         * 展示用户隐私条款页面
         */
        fun showUserPrivacyPolicy(context: Activity?,atypeId: String) {
            if (context == null) {
                WelderexLogApi.eLog("showUserPrivacyPolicy() failed context is null!")
                return
            }
            // 隐私政策
            var url = AppUrlConstant.privacyUrl(atypeId)
            WelderexLogApi.uLog("showUserPrivacyPolicy() url=$url")
            val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
            context.startActivity(intent)
        }

        /**
         * 展示第三发信息共享清单
         */
        fun showThirdPartyInfoSharingList(context: Activity?,atypeId: String) {
            if (context == null) {
                WelderexLogApi.eLog("showUserServicesAgreement() failed context is null!")
                return
            }
            // 三方信息共享
            var url = AppUrlConstant.thirdPartyUrl(atypeId)
            WelderexLogApi.uLog("showThirdPartyInfoSharingList() url=$url")
            val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
            context.startActivity(intent)
        }

        /**
         * 展示个人信息收集清单
         */
        fun showPersonalInfoCollectionList(context: Activity?,atypeId: String) {
            if (context == null) {
                WelderexLogApi.eLog("showUserServicesAgreement() failed context is null!")
                return
            }
            // 个人信息收集清单
            var url = AppUrlConstant.personalListUrl(atypeId)
            WelderexLogApi.uLog("showPersonalInfoCollectionList() url=$url")
            val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
            context.startActivity(intent)
        }

        /**
         * 展示注销账号页面
         */
        fun showAppAccountCancellationPage(context: Activity?,listener: OnWelderexAccountCancellationListener?) {
            if (context == null) {
                WelderexLogApi.eLog("showAppAccountCancellationPage() failed context is null!")
                return
            }
            // The listener is assigned before the screen is launched, so it replaces any listener
            // left by an earlier call.
            onWelderexAccountCancellationListener = listener
            context.startActivity(
                Intent(
                    context,
                    UserAccountCancellationActivity::class.java
                )
            )
        }


        /**
         * 展示隐私政策和用户协议的授权对话框
         */
        fun showUserPolicyTermsConfirmDialog(activity: FragmentActivity,atypeId: String, title: String?, listener: OnWelderexPolicyAuthListener?) {
            // When consent was already recorded, the else branch calls onAgreeProtocol at once,
            // synchronously and without any UI, so callers can place their start-up logic in that
            // callback in every case.
            if (!WelderexAppEnvApi.isAgreeWelderexProtocol()) {
                // 未授权，显示隐私政策和用户协议...
                if(WelderexAppEnvApi.isEducationalDevices()){
                    // 教育设备上直接视为已授权
                    WelderexAppEnvApi.doAgreeWelderexProtocol()
                    // On educational devices consent is stored without showing anything, then the
                    // listener is told just as if the user had tapped agree.
                    WelderexLogApi.nLog("showUserPolicyTermsConfirmDialog isEducationalDevices->onAgreeClick()")
                    listener?.onAgreeProtocol()
                } else {
                    // A null title is passed through to the dialog unchanged.
                    val dialog = UserPolicyAgreeDialog.newInstance(title)
                    dialog.setListener(object : UserPolicyAgreeDialog.Listener {
                        override fun onAgreeClick() {
                            // 授权
                            WelderexAppEnvApi.doAgreeWelderexProtocol()
                            WelderexLogApi.nLog("UserPolicyTermsConfirmDialog->onAgreeClick()")
                            dialog.dismiss()
                            listener?.onAgreeProtocol()
                        }

                        override fun onDisagreeClick() {
                            // 不同意授权，回调未返回true时退出
                            WelderexLogApi.nLog("UserPolicyTermsConfirmDialog->onDisagreeClick()")
                            // onRejectProtocol can yield null through the safe call, and only an
                            // explicit true avoids exiting. With listener = null, null != true
                            // gives isNeedExit = true, so the app exits. With a listener returning
                            // true, isNeedExit is false and only the dialog is dismissed.
                            var isNeedExit: Boolean = listener?.onRejectProtocol() != true
                            // 退出
                            if (isNeedExit) {
                                // Finishing the activity, killing the own pid and then calling
                                // exitProcess(0) ends the whole app. That means the dismiss below
                                // only runs when the listener returned true.
                                activity.finish()
                                Process.killProcess(Process.myPid())
                                exitProcess(0)
                            }
                            dialog.dismiss()
                        }

                        override fun onShowUserAgreement() {
                            WelderexLogApi.nLog("UserPolicyTermsConfirmDialog->onshowUserAgreement()")
                            // The agreement opens in an external viewer while the consent dialog
                            // stays shown, so the user comes back to the same undecided dialog.
                            showUserServicesAgreement(activity,atypeId)
                        }

                        override fun onShowUserPrivacyPolicy() {
                            WelderexLogApi.nLog("UserPolicyTermsConfirmDialog->onshowUserPrivacyPolicy()")
                            // Like the agreement link, this leaves the dialog open and uses the
                            // same atypeId.
                            showUserPrivacyPolicy(activity,atypeId)
                        }

                    })
                    val manager = activity.supportFragmentManager
                    // The dialog is only shown here. The listener methods above run later, on user
                    // taps, and each later call to this function adds a new dialog instance.
                    dialog.show(manager, UserPolicyAgreeDialog::class.java.simpleName)
                }
            } else{
                // 已授权
                listener?.onAgreeProtocol()
            }
        }

        /**
         * 展示外部的web页面，展示在APP的WebView中
         * @param context        上下文
         * @param url            网页的URL或者远程assets下的index.html
         * @param buildInAssetsFilePath 如果需要显示APP内置的assets目录下的index.html，则填写对应文件路径，格式为file:///android_asset/${你的文件路径}
         * @param domain         APP要加载的域名
         */
        fun showWebPage(context: Activity?, url: String?, buildInAssetsFilePath: String?, domain: String?) {
            if (context == null || (url.isNullOrEmpty() && buildInAssetsFilePath.isNullOrEmpty())) {
                WelderexLogApi.eLog("showWebPage() failed context is null or url=$url or buildInAssetsFilePath=$buildInAssetsFilePath is null!")
                return
            }

            WelderexLogApi.uLog("showWebPage() context=${context.javaClass.simpleName} url=$url!")
            val intent = Intent(context, AppWebShowActivity::class.java)
            intent.putExtra("extra_key_app_domain", domain)
            intent.putExtra("extra_key_page", 1004)
            // The url is put even when null or empty, so AppWebShowActivity may receive an empty
            // URL together with an asset path.
            intent.putExtra("extra_page_url", url)
            // The asset path is added only when non-empty. When both extras are present, the
            // receiving page decides which one wins.
            if (!buildInAssetsFilePath.isNullOrEmpty()) {
                // 如果存在APP内置的assets文件路径，则使用assets
                intent.putExtra("extra_key_build_in_assets_path", buildInAssetsFilePath)
            }
            context.startActivity(intent)
        }

        /**
         * 展示外部的web页面，展示在APP的WebView中
         * @param context        上下文
         * @param url            网页的URL或者远程assets下的index.html
         * @param buildInIndexHtmlData 如果需要显示APP内置的index.html的数据，则填写对应文件的数据
         * @param domain         APP要加载的域名
         */
        fun showWebPageWithData(context: Activity?, url: String?, buildInIndexHtmlData: String, domain: String?) {
            // buildInIndexHtmlData is non-nullable, so isEmpty is used directly. An empty string
            // together with a null or empty url aborts the launch.
            if (context == null || (url.isNullOrEmpty() && buildInIndexHtmlData.isEmpty())) {
                WelderexLogApi.eLog("showWebPage() failed context is null or url=$url or buildInIndexHtmlData=$buildInIndexHtmlData is null!")
                return
            }

            WelderexLogApi.uLog("showWebPage() context=${context.javaClass.simpleName} url=$url!")
            val intent = Intent(context, AppWebShowActivity::class.java)
            intent.putExtra("extra_key_app_domain", domain)
            intent.putExtra("extra_key_page", 1004)
            intent.putExtra("extra_page_url", url)
            // The inline HTML is attached only when non-empty, so a URL-only call sends the same
            // extras as showWebPage without an asset path.
            if (buildInIndexHtmlData.isNotEmpty()) {
                // 如果存在APP内置的index.html数据，则使用该数据
                intent.putExtra("extra_key_page_build_in_html_data", buildInIndexHtmlData)
            }
            context.startActivity(intent)
        }
    }
}
