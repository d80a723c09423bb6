// Stand-in for the Kotlin Android Extensions synthetic properties of layout
// dialog_market_support_layout (the compiler plugin is gone): the views DialogMarketSupport uses, found
// by id in the fragment's view.
package kotlinx.android.synthetic.main.dialog_market_support_layout

import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.Fragment
import cn.telleto.android.digitize.hdlg_ryfyrm_12008.R

/**
 * Each access looks the view up again, while the plugin caches the views it has found.
 */
val Fragment.content_tv: TextView
    get() = requireView().findViewById(R.id.content_tv)

val Fragment.market_support_sure_btn: TextView
    get() = requireView().findViewById(R.id.market_support_sure_btn)

val Fragment.market_support_cancel_btn: TextView
    get() = requireView().findViewById(R.id.market_support_cancel_btn)

val Fragment.iv_close: ImageView
    get() = requireView().findViewById(R.id.iv_close)
