/*
 * Shows a policy consent row: a toggle image plus a text line whose service-terms and, for
 * merchants, agreement phrases are tappable links that open web pages. The binding is inflated on
 * first access from every constructor, so listeners exist before any text is set. showPolicy
 * rebuilds the text on the view's queue and clears the check each time. The toggle's selected
 * state is the only consent record; validateAgreement reads it and shows a toast tip when it is
 * unset.
 */
package com.welderex.policy.ui

import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.os.Build
import android.text.Spannable
import android.text.SpannableString
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.BackgroundColorSpan
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.annotation.RequiresApi
import com.welderex.framework.api.WelderexAppEnvApi
import com.welderex.framework.api.WelderexAppUiApi
import com.welderex.policy.api.WelderexUserPolicyApi
import welderex.hub.LayoutWelderexMemberServicePolicyBinding
import welderex.hub.R
import welderex.hub.UrlBuilder

class AppMemberServicePolicyView : FrameLayout {

    private val logTag by lazy { AppMemberServicePolicyView::class.java.simpleName }

    // 通过反射调用 inflate 并直接挂载到当前布局
    private val binding: LayoutWelderexMemberServicePolicyBinding by lazy {
        val inflater = LayoutInflater.from(context)
        // inflate is static, so it is invoked with a null receiver; passing true attaches the
        // inflated root as a child of this FrameLayout.
        LayoutWelderexMemberServicePolicyBinding::class.java
            .getMethod("inflate", LayoutInflater::class.java, ViewGroup::class.java, Boolean::class.javaPrimitiveType)
            .invoke(null, inflater, this, true) as LayoutWelderexMemberServicePolicyBinding
    }

    /**
     * Every constructor calls setupListeners, which is the first access to binding and so triggers
     * inflation.
     */
    constructor(context: Context) : super(context) {
        setupListeners()
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        setupListeners()
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        setupListeners()
    }

    @RequiresApi(Build.VERSION_CODES.LOLLIPOP)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int, defStyleRes: Int) : super(context, attrs, defStyleAttr, defStyleRes) {
        setupListeners()
    }

    // 在主线程队列中设置协议文本
    fun showPolicy(activity: Activity, id: Int, isMerchant: Boolean) {
        // Every call runs resetAgreement through applyPolicyText, so showing the policy again
        // discards a check the user already made.
        post {
            applyPolicyText(isMerchant, activity, id)
        }
    }

    // 设置 TextView 的内容
    private fun applyPolicyText(isMerchant: Boolean, activity: Activity, id: Int) {
        resetAgreement()
        // Clearing first stops repeated calls from appending onto earlier text.
        binding.policyText.text = null
        // 普通文本
        binding.policyText.append(binding.policyText.context.getString(R.string.member_policy_prefix))
        // 服务协议带样式的文本
        val serviceTerms = binding.policyText.context.getString(R.string.member_policy_service_terms)
        // Text is built in order: prefix, linked service terms, then separator and linked
        // agreement only when isMerchant, then suffix. With isMerchant false the result has three
        // parts.
        val serviceChartArray = SpannableString(serviceTerms)
        setUpHybridSpanString(serviceChartArray, activity, id)
        binding.policyText.append(serviceChartArray)
        // 构建商户用户的协议说明文本
        if(isMerchant){
            binding.policyText.append(binding.policyText.context.getString(R.string.member_policy_separator))
            val memberAgreementArray = binding.policyText.context.getString(R.string.member_policy_agreement)
            val spannableString1 = SpannableString(memberAgreementArray)
            setupUnderlinePolicySpanString(spannableString1, activity, id)
            binding.policyText.append(spannableString1)
        }
        // 协议服务说明
        binding.policyText.append(binding.policyText.context.getString(R.string.member_policy_suffix))
    }

    /** 服务协议样式 */
    private fun setUpHybridSpanString(spanStr: SpannableString, activity: Activity, id: Int) {
        // The click span, colour span and background span all cover the whole phrase, from 0 to
        // its length.
        spanStr.setSpan(ServiceTermsSpan(activity, id), 0, spanStr.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        val serviceTermsColor = ForegroundColorSpan(Color.parseColor("#636C9A"))
        spanStr.setSpan(serviceTermsColor, 0, spanStr.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        // INCLUSIVE_EXCLUSIVE lets text inserted at the phrase start take this background, but
        // text inserted at its end does not.
        spanStr.setSpan(BackgroundColorSpan(Color.parseColor("#00000000")), 0, spanStr.length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
    }

    /** 会员用户协议样式 */
    private fun setupUnderlinePolicySpanString(spanStr: SpannableString, activity: Activity, id: Int) {
        // Same layout as the service-terms phrase, but the click opens the agreement page and the
        // background value differs.
        spanStr.setSpan(AgreementSpan(activity, id), 0, spanStr.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        val serviceTermsColor = ForegroundColorSpan(Color.parseColor("#636C9A"))
        spanStr.setSpan(serviceTermsColor, 0, spanStr.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        spanStr.setSpan(BackgroundColorSpan(Color.parseColor("#FFFFFF")), 0, spanStr.length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
    }

    /** 处理监听事件 */
    private fun setupListeners() {
        binding.agreementCheck.setOnClickListener { onCheckToggled(it) }
        // Without LinkMovementMethod, taps on the text never reach the ClickableSpan onClick
        // handlers.
        binding.policyText.movementMethod = LinkMovementMethod.getInstance()
    }

    /** 切换勾选 */
    private fun onCheckToggled(v: View) {
        // The view's selected flag is the stored consent state, and the image is switched to match
        // it.
        v.isSelected = !v.isSelected
        binding.agreementCheck.setImageResource(if(v.isSelected) R.drawable.ic_policy_checked else R.drawable.ic_policy_unchecked)
    }

    /**
     * Returns the selected state unchanged; the toast is a side effect only when it is false.
     */
    fun validateAgreement(): Boolean {
        val isSelected = binding.agreementCheck.isSelected
        if (!isSelected) {
            WelderexAppUiApi.showToast(R.string.member_policy_unchecked_tip)
        }
        return isSelected
    }

    /**
     * Public so callers can clear consent; applyPolicyText also calls it on every rebuild.
     */
    fun resetAgreement() {
        binding.agreementCheck.isSelected = false
        binding.agreementCheck.setImageResource(R.drawable.ic_policy_unchecked)
    }

    // 协议服务span样式
    class ServiceTermsSpan(private val activity: Activity, private val id: Int) : ClickableSpan() {
        override fun onClick(textView: View) {
            // The URL comes from the span's id, a fixed page segment and the client id; the id is
            // also passed to showWebPage as a string.
            val webUrl = UrlBuilder.buildUrl(id, "about.", "autopay_service_terms?", WelderexAppEnvApi.getClientId())
            WelderexUserPolicyApi.showWebPage(activity, webUrl, null, id.toString())
        }

        override fun updateDrawState(ds: TextPaint) {
            super.updateDrawState(ds)
            // Runs after super, so these settings replace the link underline and the colour that
            // the default ClickableSpan drawing applies.
            ds.isUnderlineText = false
            ds.color = Color.parseColor("#FFFFFF")
        }
    }

    // 会员用户协议span样式
    class AgreementSpan(private val activity: Activity, private val id: Int) : ClickableSpan() {
        override fun onClick(textView: View) {
            // Differs from ServiceTermsSpan only in the page segment passed to buildUrl.
            val webUrl = UrlBuilder.buildUrl(id, "about.", "autopay_agreement?", WelderexAppEnvApi.getClientId())
            WelderexUserPolicyApi.showWebPage(activity, webUrl, null, id.toString())
        }

        /**
         * Draws the link the same way as ServiceTermsSpan: no underline and a fixed colour.
         */
        override fun updateDrawState(ds: TextPaint) {
            super.updateDrawState(ds)
            ds.isUnderlineText = false
            ds.color = Color.parseColor("#FFFFFF")
        }
    }

}
