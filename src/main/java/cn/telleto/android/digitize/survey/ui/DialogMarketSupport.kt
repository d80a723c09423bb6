/*
 * Shows a dialog with a message, a confirm button that opens the app market and a cancel button
 * that opens the feedback page. initData sets default texts and actions, then lets a remote JSON
 * list override them by slot. It then hides any empty element, wires the clicks and updates the
 * stored show counters and timestamp. onClick acts only when a button's stored action is the one
 * that button knows how to perform.
 */
package cn.telleto.android.digitize.survey.ui

import android.view.View
import android.view.WindowManager
import cn.telleto.android.digitize.hdlg_ryfyrm_12008.R
import cn.telleto.android.digitize.inside.MarketPopUpInfo
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.welderex.framework.api.WelderexAppEnvApi
import com.welderex.framework.base.AppBaseDialogFragment
import com.welderex.policy.api.WelderexUserPolicyApi
import welderex.hub.AppConfigProperty
import welderex.hub.MarketLauncher
import welderex.hub.PreferenceProperty
import kotlinx.android.synthetic.main.dialog_market_support_layout.*

class DialogMarketSupport : AppBaseDialogFragment()
    , View.OnClickListener {

    //弹窗内容
    private var content: String? = null

    //确定按钮文案
    private var okText: String? = null

    //取消按钮文案
    private var cancelText: String? = null

    //确定按钮压后跳转拼接
    private var okAction: String? = null

    //取消按钮点击后跳转拼接
    private var cancelAction: String? = null

    /**配置项-当前天弹窗次数(079_0)*/
    private var todayNum: Int by PreferenceProperty("079_0", 0)

    /**配置项-总弹窗次数(079_1)*/
    private var allNum: Int by PreferenceProperty("079_1", 0)

    /**配置项-上次触发弹窗时间戳(083)*/
    private var showTime: Long by PreferenceProperty("083", 0L)

    override fun getLayoutRes(): Int = R.layout.dialog_market_support_layout

    // Created on first use in initData and reused for any later parse.
    private val gson by lazy {
        Gson()
    }

    override fun initData() {
        content =
            getString(R.string.support_market_content, getString(R.string.app_name))
        okText = getString(R.string.support_market_ok)
        cancelText = getString(R.string.support_market_cancel)
        okAction = "market"
        cancelAction = "feedback"

        //远程配置的弹窗文案与跳转，覆盖默认值
        val marketPopup: String by AppConfigProperty(12008, MARKET_POPUP_KEY, "")

        // An empty config string, which is the default, keeps the built-in texts and actions.
        if (marketPopup.isNotEmpty()) {
            // Parses a JSON array of MarketPopUpInfo; malformed JSON makes Gson throw here, since
            // nothing in this method catches it.
            val marketInfos: List<MarketPopUpInfo>? = gson.fromJson(
                marketPopup,
                object : TypeToken<List<MarketPopUpInfo>>() {}.type
            )

            if (!marketInfos.isNullOrEmpty()) {
                for (i in marketInfos) {
                    // pos picks the slot: 0 is the message, 1 the confirm button and 2 the cancel
                    // button. Other values are skipped, and a later entry for the same pos
                    // overwrites an earlier one. For example,
                    // [{"pos":1,"label":"Go","action":"x"}] changes the confirm text to Go and its
                    // action to x, so that button no longer opens the market.
                    when (i.pos) {
                        0 -> {
                            // Only the label is used for the message, and any action given for pos
                            // 0 is ignored; a null label here hides the message view below.
                            content = i.label
                        }

                        1 -> {
                            okText = i.label
                            okAction = i.action
                        }

                        2 -> {
                            cancelText = i.label
                            cancelAction = i.action
                        }
                    }
                }
            }
        }

        // Any null or empty text, whether default or configured, hides its view instead of showing
        // a blank one.
        content_tv.visibility = if (content.isNullOrEmpty()) View.GONE else View.VISIBLE
        market_support_sure_btn.visibility = if (okText.isNullOrEmpty()) View.GONE else View.VISIBLE
        market_support_cancel_btn.visibility = if (cancelText.isNullOrEmpty()) View.GONE else View.VISIBLE

        // orEmpty covers hidden views whose text is still null.
        content_tv.text = content.orEmpty()
        market_support_sure_btn.text = okText.orEmpty()
        market_support_cancel_btn.text = cancelText.orEmpty()

        market_support_sure_btn.setOnClickListener(this)
        market_support_cancel_btn.setOnClickListener(this)
        iv_close.setOnClickListener(this)

        // Each display sets today's count to exactly 1 rather than incrementing it, while the
        // total grows by one.
        todayNum = 1
        allNum += 1
        //记录最后一次显示的时间
        showTime = WelderexAppEnvApi.getTs().toLong()
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.market_support_sure_btn -> {
                // A null action, or any action other than "market" (for example one from remote
                // config), makes the click do nothing, not even dismiss.
                if (!okAction.equals("market")) return

                MarketLauncher.openMarketApp(context)
                this.dismiss()
                // Opening the market sets the total count to 2, overwriting whatever value it had.
                allNum = 2
            }

            R.id.market_support_cancel_btn -> {
                // The same rule as the confirm button applies, with "feedback" as the only
                // accepted action. The feedback page needs a live activity, yet the dialog
                // dismisses either way.
                if (!cancelAction.equals("feedback")) return
                activity?.let {
                    WelderexUserPolicyApi.showFeedbackPage(it)
                }
                this.dismiss()
            }

            R.id.iv_close -> {
                this.dismiss()
            }
        }
    }

    override fun initViews() {
    }

    // Both dimensions match the parent window, and the 0.7 third value is passed on to the base
    // dialog.
    override fun getWindowParams(): Triple<Int, Int, Float>? {
        return Triple(
            WindowManager.LayoutParams.MATCH_PARENT,
            WindowManager.LayoutParams.MATCH_PARENT,
            0.7f
        )
    }

    companion object {
        /**
         * Returns a bare instance; all content is resolved later in initData.
         */
        fun create(): DialogMarketSupport {
            return DialogMarketSupport()
        }
        /**市场弹窗配置key*/
        const val MARKET_POPUP_KEY = "market_popup"
    }
}
