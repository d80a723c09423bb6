/*
 * Builds the alternative-login panel of a sign-in screen: one-tap, sign-on and switch-mobile
 * buttons plus a horizontal list of third-party channels. Construction runs initView and then
 * initChannelList, so iconPadding and the layout manager exist before the adapter is attached.
 * channelList and selectedChannel are shared by the list builder, ChannelAdapter and the click
 * handlers. A channel tap sets selectedChannel, asks onPrivacyRequest for consent and starts
 * WelderexOtherLoginActivity for a result. The sign-on buttons open WelderexSignOnActivity, and
 * one-tap either restarts pre-login or logs in with the flash credentials on a background task.
 */
package com.welderex.account.ui

import android.app.Activity
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.widget.AppCompatCheckBox
import androidx.core.view.isVisible
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.welderex.account.databinding.LayoutOtherLoginBinding
import com.welderex.framework.api.WelderexAppAccountApi
import com.welderex.framework.api.WelderexAppEnvApi
import com.welderex.framework.api.WelderexAppRequestApi
import com.welderex.framework.api.WelderexAppShareApi
import com.welderex.framework.api.WelderexAppThreadApi
import com.welderex.framework.api.WelderexAppUiApi
import com.welderex.framework.repo.db.pojo.AppAccountInfo
import com.welderex.framework.repo.extension.inflateView
import com.welderex.framework.repo.extension.setVisible
import com.welderex.log.api.WelderexLogApi
import com.welderex.policy.api.WelderexUserPolicyApi

import welderex.hub.AppSetting
import welderex.hub.R
import welderex.hub.WxConfig
import welderex.hub.AccountRepository

import org.json.JSONObject

/**
 * 其他登录方式视图
 */
class OtherLoginView(
    private val isFromWelderexAuth: Boolean,
    private val activity: Activity,
    private val pageTitle: String?,
    private val accountId: String?,
    private val nextIntent: Intent?,
    private val flashMobile: String? = null,
    private val flashToken: String? = null,
    private val isMobileFirst: Boolean = true,
    private val onPrivacyRequest: () -> Boolean
) : FrameLayout(activity) {

    companion object {
        /**
         * Fixes the default display order of the channel list. Each key must match exactly,
         * including " honor" as written, the thirdpart JSON key read in initChannelList, the
         * remove calls and the branches in onBindViewHolder.
         */
        val CHANNEL_KEYS = arrayOf(
            "huawei",
            " honor",
            "wechat",
            "qq",
            "weibo"
        )
    }

    /**
     * Null until initChannelList runs; the adapter and getItemCount read it, and getItemCount
     * treats null as zero items.
     */
    private var channelList: MutableList<String>? = null
    /**
     * Set first from the last account's thirdpart flags and later overwritten by each channel tap;
     * the adapter compares it with each row to decide the last-login callout.
     */
    private var selectedChannel: String? = null
    /**
     * Two dp in pixels, set in initView; onBindViewHolder applies it to every logo and zeroes it
     * only on rows that show a callout.
     */
    private var iconPadding = 0
    private val simpleTag by lazy { OtherLoginView::class.java.simpleName }
    private val huaweiSupported by lazy { WelderexAppEnvApi.isSupportHuaweiHms() }
    private val honorSupported by lazy { WelderexAppEnvApi.isSupportHonorHms() }
    /**
     * The view binding obtained through the inflateView delegate; every method that touches
     * buttons or the list goes through it.
     */
    private val binding by inflateView<LayoutOtherLoginBinding>(this, true)

    // 上次登录类型
    private var lastLoginType by AppSetting("0019", 3)

    // 是否是支持其他的第三方登录
    private val isSupportOtherAccount by AppSetting("0023", false)

    /**
     * Builds channelList in four stages: pick the last-used channel, filter unavailable channels,
     * move the last-used one to the front, then force Huawei and Honor to the very front. Example:
     * Huawei off, Honor on, QQ unavailable, last account type 1 with weibo flag 1. [huawei, honor,
     * wechat, qq, weibo] becomes [honor, wechat, weibo], then [weibo, honor, wechat], then [weibo,
     * wechat], and finally [honor, weibo, wechat].
     */
    private fun initChannelList() {
        // 1. 读取上次登录的第三方账号
        val accountInfo: AppAccountInfo? = WelderexAppAccountApi.lastLoginUserInfo
        val platforms = accountInfo?.thirdpart
        if (!platforms.isNullOrEmpty()) {
            // The non-null assertion holds because a non-empty thirdpart implies accountInfo is
            // non-null.
            accountInfo!!.thirdpart.apply {
                val jsonObject = JSONObject(this)
                // optInt returns 0 for a missing key, so an absent flag never selects that
                // channel.
                val huawei = jsonObject.optInt("huawei")
                val honor = jsonObject.optInt(" honor")
                val wechat = jsonObject.optInt("wechat")
                val weibo = jsonObject.optInt("weibo")
                val qq = jsonObject.optInt("qq")
                // The account type picks one channel, and that channel is chosen only if its flag
                // in thirdpart is 1. Any other type, or a flag that isn't 1, leaves
                // selectedChannel null.
                when (accountInfo.accountType) {
                    3 -> {
                        if (huawei == 1) {
                            selectedChannel = "huawei"
                        }
                    }
                    7 -> {
                        if (honor == 1) {
                            selectedChannel = " honor"
                        }
                    }
                    2 -> {
                        if (wechat == 1) {
                            selectedChannel = "wechat"
                        }
                    }
                    0 -> {
                        if (qq == 1) {
                            selectedChannel = "qq"
                        }
                    }
                    1 -> {
                        if (weibo == 1) {
                            selectedChannel = "weibo"
                        }
                    }
                }
            }
        }

        // 第三方
        channelList = CHANNEL_KEYS.toMutableList()

        // 外置, 需要过滤
        // 华为
        if (!isHuaweiEnabled()) {
            // Removing a key that isn't present leaves the list unchanged, so these filters are
            // harmless when repeated.
            channelList?.remove("huawei")
        }

        // 荣耀
        if (!isHonorEnabled()) {
            channelList?.remove(" honor")
        }

        // 1.5 微信
        if (!WelderexAppShareApi.isShareChannelAvailable("wechat_friends") ||
            (WxConfig.getWxAppKey()).isEmpty()
        ) {
            channelList?.remove("wechat")
        }

        // 1.6 QQ
        if (!WelderexAppShareApi.isShareChannelAvailable("qq")) {
            channelList?.remove("qq")
        }

        // 1.7 微博
        if (!WelderexAppShareApi.isShareChannelAvailable("sina_weibo")) {
            channelList?.remove("weibo")
        }

        val channels = channelList
        // 常用在第一个
        if (channels != null && !selectedChannel.isNullOrEmpty()) {
            // 上次使用的优先
            selectedChannel?.run {
                // indexOf is -1 when the last channel was filtered out above, and 0 when it is
                // already first; in both cases nothing moves.
                val index = channels.indexOf(this)
                if (index > 0) {
                    channels.remove(this)
                    channels.add(0, this)
                }
            }
        }

        // 特殊华为(内置)
        channelList?.remove("huawei")
        // Huawei is removed and re-added whatever the last-used order, so when enabled it always
        // sits ahead of the other channels.
        if (isHuaweiEnabled()) {
            channelList?.add(0, "huawei")
        }

        // 特殊荣耀(内置)
        channelList?.remove(" honor")
        // Added after Huawei at index 0, so when both are enabled Honor ends up first and Huawei
        // second.
        if (isHonorEnabled()) {
            channelList?.add(0, " honor")
        }

        // A new adapter is created only here; later changes to channelList or selectedChannel show
        // up only when rows are rebound.
        binding.rvOtherLogin.adapter = ChannelAdapter()
        // Overrides the tips visibility set in initView: the tips also stay hidden when every
        // channel was filtered out.
        binding.tvOtherLoginTips.setVisible(isOtherAccountSupported() && (channelList?.size ?: 0) > 0)
    }

    private fun initView() {
        // Must run before initChannelList attaches the adapter, because onBindViewHolder pads
        // logos with this value.
        iconPadding = WelderexAppUiApi.dip2px(2F)

        // 用户协议
        binding.layoutAgreement?.apply {
            tvUserAgreement?.setOnClickListener {
                showUserAgreement(this@OtherLoginView, it)
            }
        }
        // 隐私政策
        binding.layoutAgreement?.apply {
            tvPrivacyPolicy?.setOnClickListener {
                showPrivacyPolicy(this@OtherLoginView, it)
            }
        }

        // 教育设备服务协议默认选中, 隐藏
        applyEducationalDeviceLayout()

        // 第三方
        binding.rvOtherLogin.apply {
            // Horizontal strip whose vertical scrolling is disabled, so vertical gestures are not
            // taken by the list.
            layoutManager = object : LinearLayoutManager(this@OtherLoginView.context, LinearLayoutManager.HORIZONTAL, false) {
                override fun canScrollVertically(): Boolean {
                    return false
                }
            }
        }
        // Visibility of the list and tips depends only on the "0023" setting here; the tips are
        // narrowed further in initChannelList.
        binding.rvOtherLogin.isVisible = isOtherAccountSupported()
        binding.tvOtherLoginTips.isVisible = isOtherAccountSupported()

        // 一键登录
        val shanYanPreIntStatus by AppSetting("0018", false)
        if (isFromWelderexAuth) {
            val isNetSupport = WelderexAppRequestApi.isNetworkAvailable(context)
            // One-tap is offered only when the "0018" setting is true and the network is available
            // at construction; it is never offered outside the auth flow.
            binding.btnOneKeyLogin.isVisible = shanYanPreIntStatus && isNetSupport
            // Sign-on and switch-mobile are shown as alternatives in the auth flow; elsewhere both
            // are shown.
            binding.btnSignOn.isVisible = isMobileFirst
            // 使用其他手机号
            binding.btnSwitchMobile.isVisible = !isMobileFirst
        } else {
            binding.btnOneKeyLogin.isVisible = false
            binding.btnSignOn.isVisible = true
            binding.btnSwitchMobile.isVisible = true
        }

        // 一键登录
        binding.btnOneKeyLogin.setOnClickListener { onOneTapClick(this, it) }
        // 登录或者注册
        binding.btnSignOn.setOnClickListener { onSignOnClick(this, it) }
        // 使用其他手机号登录或者注册
        binding.btnSwitchMobile.setOnClickListener { onSwitchMobileClick(this, it) }
    }

    private fun applyEducationalDeviceLayout() {
        try {
            // On educational devices the agreement is pre-accepted and its row hidden, which is
            // why the launch methods skip unchecking it there. Any exception is logged rather than
            // thrown.
            if (WelderexAppEnvApi.isEducationalDevices()) {
                // 同意相关协议
                val checkbox = findViewById<AppCompatCheckBox>(R.id.cb_agreement)
                checkbox?.apply {
                    isChecked = true
                }
                // 协议说明
                val network = findViewById<LinearLayout>(R.id.ll_agreement)
                network?.setVisible(false)
            }
        } catch (t: Throwable) {
            WelderexLogApi.exception(simpleTag, t)
        }
    }

    /**
     * 启动其他登录请求
     * @param accountType 第三方模式
     */
    private fun startOtherLoginActivity(accountType: String?) {
        // When the "0018" setting is true, resetShanYanAutoStart turns off auto-start 800 ms after
        // the launch.
        val shanYanPreIntStatus by AppSetting("0018", false)
        // 延迟关闭闪验自动启动
        if (shanYanPreIntStatus) postDelayed({ resetShanYanAutoStart() }, 800)

        // 教育设备不重置用户协议
        if (!WelderexAppEnvApi.isEducationalDevices()) {
            // 还原用户协议
            binding.layoutAgreement?.apply {
                // Unchecks the agreement so the user sees it unchecked on return. Educational
                // devices keep it checked because their agreement row is hidden.
                cbAgreement?.isChecked = false
            }
        }

        // 启动
        val intent = Intent(context, WelderexOtherLoginActivity::class.java)
        // The channel key is passed as given, with the exact spelling from CHANNEL_KEYS.
        intent.putExtra("extra_other_login_channel", accountType)
        intent.putExtra("action_next_intent", nextIntent)
        intent.putExtra("extra_is_from_welderex_auth", isFromWelderexAuth)
        // Launched for a result with request code 10004, so the host activity receives the outcome
        // in onActivityResult.
        activity.startActivityForResult(intent, 10004)
    }

    /**
     * 启动登录或注册页面
     * @param switchMobile 是否使用其他手机号登录
     */
    private fun startSignOnActivity(switchMobile: Boolean) {
        // Same delayed auto-start reset and agreement reset as startOtherLoginActivity.
        val shanYanPreIntStatus by AppSetting("0018", false)
        // 延迟关闭闪验自动启动
        if (shanYanPreIntStatus) postDelayed({ resetShanYanAutoStart() }, 800)

        // 教育设备不重置用户协议
        if (!WelderexAppEnvApi.isEducationalDevices()) {
            // 还原用户协议
            binding.layoutAgreement?.apply {
                cbAgreement?.isChecked = false
            }
        }

        // Flips the button pair for when the user returns: after opening switch-mobile, sign-on is
        // shown and switch-mobile hidden, and the reverse after sign-on.
        if (isFromWelderexAuth) {
            // 登录或者注册
            binding.btnSignOn.isVisible = switchMobile
            // 使用其他手机号
            binding.btnSwitchMobile.isVisible = !switchMobile
        }

        // 启动
        val intent = Intent(activity, WelderexSignOnActivity::class.java)
        intent.putExtra("extra_page_title", pageTitle)
        intent.putExtra("extra_account_id", accountId)
        intent.putExtra("action_next_intent", nextIntent)
        intent.putExtra("action_switch_mobile_login", switchMobile)
        // Started without a result, unlike the third-party flow, and with a push-right transition.
        activity.startActivity(intent)
        activity.overridePendingTransition(R.anim.welderex_anim_push_right_in, R.anim.welderex_anim_push_right_out)

        // 关闭一键登录
        WxConfig.closeOneKeyLogin()
    }

    private fun resetShanYanAutoStart() {
        // 关闭闪验
        WxConfig.setShanYanAutoStart(false)
    }

    /**
     * 是否支持其他账号登录
     *
     * @return true 是, false 否
     */
    private fun isOtherAccountSupported(): Boolean {
        return isSupportOtherAccount
    }

    /**
     * 是否支持荣耀登录
     */
    private fun isHonorEnabled(): Boolean {
        return honorSupported
    }

    /**
     * 是否支持华为登录
     */
    private fun isHuaweiEnabled(): Boolean {
        return huaweiSupported
    }

    /**
     * Expose the constructor's consent callback and flash credentials to callers; onOneTapClick
     * reads the credentials through getFlashMobile and getFlashToken.
     */
    fun getPrivacyChecker(): () -> Boolean {
        return onPrivacyRequest
    }

    fun getFlashMobile(): String? {
        return flashMobile
    }

    fun getFlashToken(): String? {
        return flashToken
    }

    fun onDetach() {

    }

    private inner class ChannelViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        /**
         * Looked up once per holder in welderex_item_other_account; the callout, logo and name are
         * reset or overwritten on each bind.
         */
        var calloutView: TextView = itemView.findViewById(R.id.tv_callout)
        var logoView: ImageView = itemView.findViewById(R.id.iv_channel_logo)
        var nameView: TextView = itemView.findViewById(R.id.tv_channel_name)
    }

    // 适配器
    private inner class ChannelAdapter : RecyclerView.Adapter<ChannelViewHolder>() {

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ChannelViewHolder {
            val view = LayoutInflater.from(context).inflate(R.layout.welderex_item_other_account, parent, false)
            return ChannelViewHolder(view)
        }

        /**
         * Each bind first hides the callout and restores padding, because recycled holders may
         * still carry a previous row's callout and zero padding.
         */
        override fun onBindViewHolder(viewHolder: ChannelViewHolder, position: Int) {
            // 1. 隐藏气泡
            viewHolder.calloutView.visibility = View.INVISIBLE
            viewHolder.logoView.setPadding(iconPadding, iconPadding, iconPadding, iconPadding)
            // 2. 初始化界面
            when (channelList!![position]) {
                "huawei" -> {
                    viewHolder.nameView.text = context.getString(R.string.other_login_huawei)
                    viewHolder.logoView.setImageResource(R.drawable.ic_login_huawei)
                }
                " honor" -> {
                    viewHolder.nameView.text = context.getString(R.string.other_login_honor)
                    viewHolder.logoView.setImageResource(R.drawable.ic_login_honor)
                }
                "wechat" -> {
                    viewHolder.nameView.text = context.getString(R.string.other_login_wechat)
                    viewHolder.logoView.setImageResource(R.drawable.ic_login_wechat)
                }
                "qq" -> {
                    viewHolder.nameView.text = context.getString(R.string.other_login_qq)
                    viewHolder.logoView.setImageResource(R.drawable.ic_login_qq)
                }
                "weibo" -> {
                    viewHolder.nameView.text = context.getString(R.string.other_login_weibo)
                    viewHolder.logoView.setImageResource(R.drawable.ic_login_weibo)
                }
            }

            // 3. 上次登录类型为 3 时显示气泡
            if (lastLoginType == 3) {
                if (selectedChannel.isNullOrEmpty()) {
                    // 微信气泡
                    if ("wechat" == channelList!![position]) {
                        // With no last-used channel, WeChat's row gets the recommend text but
                        // shows it only when neither Huawei nor Honor is enabled. Its padding is
                        // zeroed in both cases.
                        viewHolder.calloutView.visibility = if (isHuaweiEnabled()
                            || isHonorEnabled()
                        ) View.INVISIBLE else View.VISIBLE
                        viewHolder.calloutView.text = context.getText(R.string.callout_recommend)
                        viewHolder.logoView.setPadding(0, 0, 0, 0)
                    }
                } else if (selectedChannel == channelList!![position]) {
                    // 上次使用的渠道气泡
                    viewHolder.calloutView.visibility = View.VISIBLE
                    viewHolder.calloutView.text = context.getText(R.string.callout_last_login)
                    viewHolder.logoView.setPadding(0, 0, 0, 0)
                }
            } else {
                // 气泡全部关闭
                viewHolder.calloutView.visibility = View.INVISIBLE
            }

            // 4. 点击事件
            viewHolder.itemView.tag = channelList!![position]
            // The tag carries the channel key so onChannelClick can recover it without the adapter
            // position.
            viewHolder.itemView.setOnClickListener {
                onChannelClick(this@OtherLoginView, it)
            }
        }

        override fun getItemCount(): Int {
            return channelList?.size ?: 0
        }
    }

    private fun onChannelClick(view: OtherLoginView, v: View?) {
        // A tap replaces selectedChannel even if consent is then refused. The adapter isn't
        // notified, so the last-login callout moves only when rows are rebound.
        view.selectedChannel = v?.tag as? String
        if (view.selectedChannel != null) {
            // onPrivacyRequest acts as a gate: false aborts the launch.
            if (!view.onPrivacyRequest()) {
                return
            }
            view.startOtherLoginActivity(view.selectedChannel)
        }
    }

    private fun showUserAgreement(view: OtherLoginView, v: View) {
        // Both policy screens receive the atype id as a string and use the host activity.
        WelderexUserPolicyApi.showUserServicesAgreement(view.activity, WelderexAppEnvApi.getAtypeId().toString())
    }

    private fun showPrivacyPolicy(view: OtherLoginView, v: View) {
        WelderexUserPolicyApi.showUserPrivacyPolicy(view.activity, WelderexAppEnvApi.getAtypeId().toString())
    }

    private fun onOneTapClick(view: OtherLoginView, v: View) {
        if (view.isFromWelderexAuth) {
            val flashMobile = view.flashMobile
            val flashToken = view.flashToken
            // Missing flash credentials fall back to a fresh pre-login and close this page instead
            // of logging in.
            if (flashMobile.isNullOrEmpty() || flashToken.isNullOrEmpty()) {
                // 闪验登录, 闪验重试
                WxConfig.preLogin(view.activity, view.pageTitle, view.accountId, view.nextIntent)
                // 关闭页面
                view.activity.finish()
            } else {
                // This branch assumes the host activity is WelderexSignOnActivity. Any other host
                // throws ClassCastException here.
                val activity = view.activity as WelderexSignOnActivity
                val showText = view.activity.getString(
                    R.string.logining_mobile,
                    view.flashMobile
                )
                // The loading dialog is not cancellable and is dismissed only on failure; on
                // success the activity finishes instead.
                activity.showLoadingDialog(showText, false)
                WelderexAppThreadApi.executeTask {
                    // Runs inside the task passed to executeTask, using the configured login app
                    // id and key with the constructor's flash mobile and token.
                    val response = AccountRepository.loginByFlash(
                        WxConfig.getLoginAppId(), WxConfig.getLoginAppKey(), null, view.getFlashMobile(), view.getFlashToken()
                    )
                    // A state of 1 counts as success; any other state shows the response message
                    // and leaves the page open.
                    if (response.state == 1) {
                        // 记录登录类型
                        view.lastLoginType = 2
                        AccountRepository.refreshAccount()
                        // 登录成功提示
                        WelderexAppUiApi.showToast(R.string.login_success)
                        // 发送下次需要意图
                        view.nextIntent?.apply {
                            // The next intent is started from this view's context before the page
                            // finishes.
                            view.context.startActivity(view.nextIntent)
                        }
                        // 关闭闪验
                        WxConfig.closeOneKeyLogin()
                        // 关闭页面
                        view.activity.finish()
                    } else {
                        val activity1 = view.activity as WelderexSignOnActivity
                        activity1.dismissLoadingDialog()
                        WelderexAppUiApi.showToast(response.msg)
                    }
                }
            }
        } else {
            // Outside the auth flow one-tap only hides itself; initView already hides it there.
            view.binding.btnOneKeyLogin.isVisible = false
        }
    }

    private fun onSignOnClick(view: OtherLoginView, v: View) {
        view.startSignOnActivity(false)
    }

    private fun onSwitchMobileClick(other: OtherLoginView, v: View) {
        other.startSignOnActivity(true)
    }


    /**
     * Placed after all property declarations so every initializer has run before the views are
     * wired and the list is built.
     */
    init {
        initView()
        initChannelList()
    }
}
