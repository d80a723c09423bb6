/*
 * Fills a caller-supplied JSONObject with account-binding fields, and invoke forwards to populate
 * so an instance can be passed as a (JSONObject) -> Unit. The constructor values pick one of three
 * groups: a third-party openId with its provider name, a password sent as an encrypted pwdcode, or
 * a mob with a vcode. Flash-login fields are then added on top. Two values come from AppSetting,
 * read through the companion's extension properties.
 */
package welderex.hub

import android.text.TextUtils
import com.welderex.framework.api.WelderexAppAccountApi
import kotlin.jvm.internal.PropertyReference0Impl
import kotlin.jvm.internal.Reflection
import kotlin.reflect.KProperty
import org.json.JSONObject

//region account

internal class BindAccountRequest(private val openId: String?, private val mob: String?, private val vcode: String?, private val provider: Int,
                         private val pwd: String?, private val account: String?, private val email: String?,
                         private val aliFlashToken: String?, private val flashMob: String?, private val flashTicket: String?) : (JSONObject) -> Unit {

    override fun invoke(p1: JSONObject) = populate(p1)

    fun populate(cdata: JSONObject) {
        // Only one group is written, in this order of precedence: openId over pwd, and pwd over
        // vcode.
        if (!openId.isNullOrEmpty()) {
            if (!mob.isNullOrEmpty()) {
                cdata.put("mob", mob)
                cdata.put("vcode", vcode)
                cdata.put("action", "bind")
            }

            cdata.put("openId", openId)

            // Any provider code not listed here, such as 4, adds no provider key.
            when (provider) {
                0 -> cdata.put("provider", "qq")
                1 -> cdata.put("provider", "weibo")
                2 -> {
                    cdata.put("provider", "wechat")

                    val wxOpenIdSetting = AppSetting("0063", "")
                    // wx_openId is added only when the stored setting is non-empty.
                    if (wxOpenIdSetting.wxOpenId.isNotEmpty()) {
                        cdata.put("wx_openId", wxOpenIdSetting.wxOpenId)
                    }

                }
                3 -> cdata.put("provider", "huawei")
                7 -> cdata.put("provider"," honor")
            }

        } else if (!pwd.isNullOrEmpty()) {
            cdata.put("mob", mob)

            // account is sent only when the setting flag is on and account is non-empty.
            if (AppSetting("0020", false).isSupportAccountLogin && !TextUtils.isEmpty(account)) {
                cdata.put("account", account)
            }
            cdata.put("email", email)
            // pwd is non-empty here because of the branch test, so the !! cannot fail.
            cdata.put("pwdcode", UrlSigner.encryptPassword(pwd!!))

        } else if (!vcode.isNullOrEmpty()) {
            cdata.put("mob", mob)
            cdata.put("vcode", vcode)
            cdata.put("action", "bind")
        }

        // These flash fields are added after the branch above and do not depend on which group it
        // wrote.
        if (!aliFlashToken.isNullOrEmpty()) {
            cdata.put("aliflashtoken", aliFlashToken)

            // Uses mobile first and falls back to mobile_binding when mobile is null; with no last
            // login info, oldmob is left out.
            val oldMob = WelderexAppAccountApi.lastLoginUserInfo?.mobile ?: WelderexAppAccountApi.lastLoginUserInfo?.mobile_binding
            if (!oldMob.isNullOrEmpty()) {
                cdata.put("oldmob", oldMob)
            }

            if (!openId.isNullOrEmpty()) {
                // This replaces the "bind" action written earlier when mob was also given.
                cdata.put("action", "aliflashbind")
            }
        }

        if (!flashMob.isNullOrEmpty()) {
            cdata.put("flashmob", flashMob)
        }

        if (!flashTicket.isNullOrEmpty()) {
            cdata.put("flashticket", flashTicket)
        }
    }


    /**
     * Holds property references that the extension properties below pass to AppSetting.getValue
     * with a null receiver, so each reads its stored value.
     */
    private companion object {
        // Property references passed to the delegated setting lookups
        val s = arrayOf<KProperty<*>>(
            Reflection.property0(PropertyReference0Impl(AccountRepository.Api::class.java, "wxOpenId", "<v#0>", 0)),
            Reflection.property0(PropertyReference0Impl(AccountRepository.Api::class.java, "isSupportAccountLogin", "<v#1>", 0))
        )


        private val AppSetting<String>.wxOpenId
            get() = getValue(null, s[0])

        private val AppSetting<Boolean>.isSupportAccountLogin
            get() = getValue(null, s[1])
    }

}

//endregion
