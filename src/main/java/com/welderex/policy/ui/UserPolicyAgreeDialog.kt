/*
 * Shows a non-cancelable consent dialog. Its text welcomes the user by a formatted title, embeds
 * two clickable, underlined links and ends with a fixed privacy summary. newInstance puts the
 * title in the argument bundle, onCreate reads it back, and initView formats it and builds the
 * text. Link and button taps go to an optional Listener, and nothing shown here dismisses the
 * dialog on a tap.
 */
package com.welderex.policy.ui

import android.content.res.Configuration
import android.graphics.Color
import android.os.Bundle
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.SpannedString
import android.text.TextUtils
import android.text.method.LinkMovementMethod
import android.text.style.ForegroundColorSpan
import android.text.style.UnderlineSpan
import android.view.Gravity
import android.view.WindowManager
import com.welderex.framework.base.AppBaseViewBindingDialogFragment
import com.welderex.framework.repo.extension.appendClickable
import welderex.hub.R
import welderex.hub.ScreenUtils
import welderex.hub.UserPolicyAgreeDialogBinding

class UserPolicyAgreeDialog : AppBaseViewBindingDialogFragment<UserPolicyAgreeDialogBinding>() {

    companion object {
        private const val TITLE_KEY = "EXTRA_KEY_TITLE"
        private val TAG = UserPolicyAgreeDialog::class.java.simpleName

        /**
         * A null or empty title is stored as is, and initView later replaces it with the default
         * title string.
         */
        fun newInstance(title: String?): UserPolicyAgreeDialog {
            val dialog = UserPolicyAgreeDialog()
            val bundle = Bundle()
            bundle.putString(TITLE_KEY, title)
            dialog.arguments = bundle
            return dialog
        }
    }

    /**
     * Holds the raw argument until initView runs, then the formatted title, which
     * buildAgreementText reads.
     */
    private var title: String? = null
    /**
     * Not stored in the arguments, so a recreated dialog has no listener until setListener is
     * called again, and taps do nothing until then.
     */
    private var listener: Listener? = null

    /**
     * The width comes from ScreenUtils.dialogWidth and is capped, so 1600 becomes 1200 while 1080
     * stays. The height is four fifths of the screen, so 2400 gives 1920, and 0.7 is the dim
     * amount.
     */
    override fun dialogSize(): Triple<Int, Int, Float>? {
        val displayMetrics = resources.displayMetrics
        val width = displayMetrics.widthPixels
        val height = displayMetrics.heightPixels
        val size = ScreenUtils.dialogWidth(width, height)
        val finalWidth = if (size > 1500) 1200 else size
        val finalHeight = height * 4 / 5
        return Triple(finalWidth, finalHeight, 0.7F)
    }

    override fun initView() {
        // A null or empty title falls back to the default title, and both cases go through the
        // same format string.
        title = if (TextUtils.isEmpty(title)) getString(R.string.policy_title_format, getString(R.string.default_title))
        else getString(R.string.policy_title_format, title)
        val spannableStringBuilder = SpannableStringBuilder()
        spannableStringBuilder.append("欢迎使用${title}！\n\n")
        spannableStringBuilder.append("我们依据相关法律制定了")
        var color: Int

        // Clickable link text, underlined and colored
        color = Color.parseColor("#131313")
        spannableStringBuilder.apply {
            // Start is taken before appending, so both spans cover exactly the link text.
            val start = length
            appendClickable({ listener?.onShowUserAgreement() }) {
                append(getString(R.string.user_agreement))
            }
            setSpan(UnderlineSpan(), start, length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
            setSpan(ForegroundColorSpan(color), start, length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
        }
        spannableStringBuilder.append(getString(R.string.policy_link_separator))

        color = Color.parseColor("#131313")
        spannableStringBuilder.apply {
            val start = length
            appendClickable({ listener?.onShowUserPrivacyPolicy() }) {
                append(getString(R.string.privacy_policy))
            }
            setSpan(UnderlineSpan(), start, length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
            setSpan(ForegroundColorSpan(color), start, length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
        }
        // Must come after the title formatting above, because its closing sentence embeds the
        // title field.
        spannableStringBuilder.append(buildAgreementText())
        // The text is frozen into an immutable copy before it is shown.
        val htmlBuilder = SpannedString(spannableStringBuilder)
        viewBinding().contentText.apply {
            text = htmlBuilder
        }
        // Without this movement method the clickable link spans would not respond to taps.
        viewBinding().contentText.movementMethod = LinkMovementMethod.getInstance()
        viewBinding().agreeButton.setOnClickListener { listener?.onAgreeClick() }
        viewBinding().disagreeButton.setOnClickListener {
            listener?.onDisagreeClick()
        }
        // Back presses and outside taps cannot close the dialog, so a choice has to go through the
        // two buttons.
        isCancelable = false
    }

    override fun initData() {}

    /**
     * The screen size changes on rotation, so the size is recomputed from the new display metrics
     * and written back to the window, centered.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        val window = dialog?.window
        if (window != null) {
            val lp: WindowManager.LayoutParams = window.attributes
            lp.gravity = Gravity.CENTER
            val sa = dialogSize()
            if (sa == null) {
                lp.width = WindowManager.LayoutParams.MATCH_PARENT
                lp.height = WindowManager.LayoutParams.WRAP_CONTENT
                lp.dimAmount = 0.7f //这个是设置 周围阴影的 暗度
            } else {
                lp.width = sa.first
                lp.height = sa.second
                lp.dimAmount = sa.third //这个是设置 周围阴影的 暗度
            }
            window.attributes = lp
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // initView expects the title to be loaded from the arguments already.
        title = arguments?.getString(TITLE_KEY)
    }

    fun setListener(listener: Listener?) {
        this.listener = listener
    }

    /**
     * Joins a fixed privacy summary with a closing sentence that names the formatted title.
     */
    private fun buildAgreementText() = """，点击“同意”按钮代表您已同意上述协议，请您在点击同意之前仔细阅读并充分理解相关条款。我们将严格按照上述协议为您提供服务，保护您的信息安全。

为方便您阅读和理解上述协议，我们将通过下方隐私政策摘要，向您展示我们收集、使用您个人信息的类型、目的与范围：

用户基本信息
●手机号码
使用目的：一键登录、客服、满足相关法律法规的网络实名制要求
●性别、年龄、地区、学历（选填）
使用目的：完成用户账号注册，保护用户账号安全

用户购买信息
●购买消费记录
使用目的：客服售后
●订单数据
使用目的：通过用户购买的商品提供相应的配套服务

用户使用过程信息
●搜索记录
使用目的：页面搜索、功能使用、安全风控
●分享行为数据
使用目的：页面分享、功能使用
●剪贴板
使用目的：页面搜索、功能使用

设备属性信息
●设备型号、设备MAC地址、操作系统版本、设备设置、唯一移动设备识别码（Android ID）、UUID、必要的移动应用列表信息、软硬件及设备、设备环境信息、设备IP地址、WiFi网络、电信运营商网络
使用目的：识别设备，进行应用安全风控，维护应用服务的正常运行，改进及优化服务体验。

收集用户信息的使用目的：履行维护网络安全义务，提高使用服务的安全性。

上述权限及摄像头、麦克风等敏感权限均不会默认或强制开启收集信息。您可随时在“设置-个人资料”查看、编辑您的个人信息，也可在“设置-个人资料-账号安全管理”进行注销账号、更换绑定等隐私设置。

""" + "${title}不会主动共享或转让您的个人信息，如存在其他共享或转让的情形时，我们会直接征得或确认第三方征得您对上述行为的明示同意。同时，我们会对“对外提供信息”的行为进行风险评估。\n        "

    interface Listener {
        fun onShowUserAgreement()
        fun onShowUserPrivacyPolicy()
        fun onAgreeClick()
        fun onDisagreeClick()
    }
}
