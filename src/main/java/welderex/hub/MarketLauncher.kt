package welderex.hub

import android.content.Context
import android.content.Intent
import android.net.Uri
import cn.telleto.android.digitize.hdlg_ryfyrm_12008.R
import com.welderex.framework.api.WelderexAppUiApi
import com.welderex.log.api.WelderexLogApi

class MarketLauncher {
    companion object {
        /**
         * 在应用市场中打开本应用的详情页
         */
        fun openMarketApp(context: Context?) {
            if (context == null) {
                return
            }
            try {
                val uri = Uri.parse("market://details?id=" + context.packageName)
                val intent = Intent(Intent.ACTION_VIEW, uri)
                // The channel is read from the UMENG_CHANNEL metadata. Only an exact "zhy" match
                // pins the store app.
                if ("zhy" == ChannelConfig.getMetaData("UMENG_CHANNEL")) {
                    intent.setPackage("com.huawei.appmarket")
                }
                // NEW_TASK is needed because the context may be an application context rather than
                // an Activity.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                context.startActivity(intent)
            } catch (e: Exception) {
                WelderexLogApi.nLog(context.getString(R.string.no_android_market))
                WelderexAppUiApi.showToast(R.string.no_android_market)
            }
        }

        /**
         * 在应用市场中打开指定包名的详情页，包名为空时使用本应用
         */
        fun openMarketAppById(context: Context?, packageName: String?) {
            if (context == null) {
                return
            }
            try {
                // Only null falls back to this app's package. An empty string is used as given.
                val uri: Uri = Uri.parse("market://details?id=" + (packageName
                    ?: context.packageName))
                val intent = Intent(Intent.ACTION_VIEW, uri)
                if ("zhy" == ChannelConfig.getMetaData("UMENG_CHANNEL")) {
                    intent.setPackage("com.huawei.appmarket")
                }
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                context.startActivity(intent)
            } catch (e: Exception) {
                WelderexLogApi.nLog(context.getString(R.string.no_android_market))
                WelderexAppUiApi.showToast(R.string.no_android_market)
            }
        }

        /**
         * This getter has no state and always returns false.
         */
        val isStoreRedirectEnabled: Boolean
            get() = false

        fun isMarketCheckSkipped(): Boolean = false
    }
}
