/*
 * Decides whether to show the app-store rating dialog and the user survey dialog, using counters,
 * flags and timestamps read from shared preferences through PreferenceProperty delegates.
 * showUserSurveyIfNeeded opens the survey first and then calls showMarketDialog with isShow true.
 * That flag skips the launch-age, purchase and visit checks, but not the daily or lifetime limits.
 * These methods only read the stored counters and never write them.
 */
package welderex.hub

import androidx.fragment.app.FragmentActivity
import cn.telleto.android.digitize.activity.BaseActivity
import cn.telleto.android.digitize.survey.ui.DialogMarketSupport
import cn.telleto.android.digitize.survey.ui.DialogUserSurveyWebShow
import com.welderex.framework.api.WelderexAppAccountApi
import com.welderex.framework.api.WelderexAppEnvApi
import com.welderex.log.api.WelderexLogApi

class AppProductHelper {
    companion object {
        const val TAG = "AppProductHelper"

        fun showMarketDialog(isShow: Boolean?, activity: BaseActivity?): DialogMarketSupport? {
            activity?.run {
                // No dialog is shown for an activity that is finishing, destroyed or not flagged
                // resumed, so no fragment is committed to a dead or background screen.
                if (isFinishing || isDestroyed || !resumed) {
                    return null
                } else {
                    val todayNum: Int by PreferenceProperty("079_0", 0)
                    val allNum: Int by PreferenceProperty("079_1", 0)
                    val showTime: Long by PreferenceProperty("083", 0.toLong())
                  // This is a daily limit. 24 * 3600 = 86400, which is one day when both times are
                  // in seconds. Example: todayNum 1 and a last show 3600 before now gives a gap
                  // under 86400, so null is returned.
                  if (todayNum >= 1 && (WelderexAppEnvApi.getTs().toLong() - showTime) < 24 * 3600 * 1) {
                      return null
                  }
                  // This is a lifetime limit: after two recorded shows the dialog never appears,
                  // even when forced.
                  if (allNum >= 2) {
                      return null
                  } else {
                      val appLaunchTimes: Long by PreferenceProperty("080", 0.toLong())
                      val time: Long = WelderexAppEnvApi.getTs().toLong() - appLaunchTimes
                      val buy: Boolean by PreferenceProperty("082", false)
                      val visitTime: Int by PreferenceProperty("081", 0)
                      WelderexLogApi.info("DialogMarketSupport", "appLaunchTimes = $appLaunchTimes time = $time visitTime = $visitTime" )
                      // Any one condition is enough. A launch time of 0 means none is stored, so
                      // the age test is skipped. Otherwise the first launch must be at least
                      // 172800 (two days) back.
                      if ((appLaunchTimes > 0 && time >= 24 * 3600 * 2) || buy || visitTime > 2 || isShow == true) {
                          return DialogMarketSupport.create().also {
                              it.show(supportFragmentManager, DialogMarketSupport::class.java.simpleName)
                          }
                      }
                  }
                }
            }
            return null
        }

        /**
         * Returns null only when activity is null. The url is passed through unchanged, even when
         * it is null.
         */
        fun showUserSurveyDialog(activity: FragmentActivity?, url: String?, cancelable: Boolean = true): DialogUserSurveyWebShow? {
            if (activity != null) {
                return DialogUserSurveyWebShow.create3().also {
                    it.setUrlAndCancelable(url, cancelable)
                    it.show(activity.supportFragmentManager, DialogUserSurveyWebShow::class.java.simpleName)
                }
            }
            return null
        }

        fun showUserSurveyIfNeeded(activity: BaseActivity) {
            WelderexLogApi.eLog("弹出了用户小调查")
            var showKey = WelderexAppAccountApi.currentLoginUserUid
            // The flag key is per user, e.g. "103_" followed by the current uid, so each account
            // is asked once.
            val showUserSurvey: Boolean by PreferenceProperty("103_$showKey", false)
            if (showUserSurvey) return
            val url = getSurveyUrl()
            showUserSurveyDialog(activity, url, true)
            showMarketDialog(true, activity)
        }

        fun getSurveyUrl() = UrlConfig.HTTPS_SCHEME + UrlConfig.getDomain(false) + "survey/12008/"
    }
}
