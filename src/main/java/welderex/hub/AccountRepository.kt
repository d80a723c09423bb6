/*
 * Sends the account requests of the user endpoint and keeps the local copy of the signed-in
 * account in step with the answers. Each public companion function builds a lambda that fills the
 * request JSON and hands it to Api.user, which infers the result bean type from the caller. Login
 * calls go through Api.login, which on success saves the session, fetches the full profile with
 * userInfo, and then refreshes request auth and WxConfig's login state. Calls that return profile
 * data pass it to Api.save, which merges it into the stored account. Two helpers call a
 * third-party OAuth endpoint by GET instead.
 */
package welderex.hub

import android.net.Uri
import com.welderex.account.repo.network.pojo.AccountLoginBean
import com.welderex.account.repo.network.pojo.AccountOccupiedBean
import com.welderex.account.repo.network.pojo.AccountResetPwdBean
import com.welderex.account.repo.network.pojo.AccountThirdPartBindBean
import com.welderex.account.repo.network.pojo.AccountUserBean
import com.welderex.account.repo.network.pojo.AccountWxLoginBean
import com.welderex.framework.api.WelderexAppAccountApi
import com.welderex.framework.api.WelderexAppJsonApi
import com.welderex.framework.api.WelderexAppRequestApi
import com.welderex.framework.repo.db.pojo.AppAccountInfo
import com.welderex.framework.repo.network.constant.AppUrlConstant
import com.welderex.framework.repo.network.pojo.AppBaseRequestBean
import org.json.JSONObject

/**
 * 账号接口(用户中心 user.php)与本地账号数据
 *
 * 请求均为阻塞调用, 由界面放在 IO 线程执行; 登录成功后会话保存在 table_framework_user_0000。
 */
class AccountRepository private constructor() {

    /**
     * 从服务器刷新当前账号信息
     */
    fun refreshAccount(): AccountUserBean = Api.userInfo()

    /**
     * user.php 的请求
     */
    internal class Api {
        companion object {

            /**
             * reified T lets each caller get its own bean type, either named explicitly or
             * inferred from the declared return type, as in checkEmail. populate is noinline
             * because it is passed on as a value.
             */
            inline fun <reified T> user(noinline populate: (JSONObject) -> Unit): T =
                WelderexAppRequestApi.jsonBeanRequest(AppUrlConstant.ucHost, AppUrlConstant.userPath, populate)

            fun login(accountType: Int, mobile: String?, username: String?, populate: (JSONObject) -> Unit): AccountLoginBean {
                val bean = user<AccountLoginBean>(populate)
                val user = bean.user
                // Only a successful answer carrying a non-empty uid starts a session; any other
                // answer is returned untouched and nothing is saved.
                if (bean.state == 1 && user != null && !user.uid.isNullOrEmpty()) {
                    val last = WelderexAppAccountApi.getOtherUserInfo(user.uid)
                    // Starts from the row already stored for this uid so that fields the answer
                    // lacks survive. A first login starts from an empty AppAccountInfo.
                    WelderexAppAccountApi.saveUserInfo((last ?: AppAccountInfo()).apply {
                        uid = user.uid
                        auth = user.auth
                        // The refresh value is stored as its text form, and loginTime is the
                        // current time in milliseconds as text.
                        refresh = user.refresh.toString()
                        this.accountType = accountType
                        loginTime = System.currentTimeMillis().toString()
                        // A null or empty mobile or username keeps whatever the stored row had.
                        if (!mobile.isNullOrEmpty()) this.mobile = mobile
                        if (!username.isNullOrEmpty()) this.username = username
                    })
                    // userInfo runs after the session is saved, because save edits loginUserInfo
                    // and does nothing when that is null.
                    userInfo()
                    WelderexAppRequestApi.auth()
                    WxConfig.refreshLoginState()
                }
                return bean
            }

            fun userInfo(): AccountUserBean {
                val bean = user<AccountUserBean> { it.put("action", "info") }
                // Only a successful answer updates the local account; the bean is returned either
                // way.
                if (bean.state == 1) save(bean.ui)
                return bean
            }

            /**
             * 服务器返回的用户信息写入当前账号
             */
            fun save(ui: AccountUserBean.UserInfo?) {
                ui ?: return
                val info = WelderexAppAccountApi.loginUserInfo ?: return
                // Each server field replaces the local one only when it is not null. An absent
                // field keeps its old value, while an empty string does overwrite it.
                info.mobile = ui.mob ?: info.mobile
                info.email = ui.email ?: info.email
                info.username = ui.uname ?: info.username
                info.name = ui.name ?: info.name
                info.nickname = ui.nickname ?: info.nickname
                info.iconUrl = ui.head ?: info.iconUrl
                info.gender = ui.gender ?: info.gender
                info.birth = ui.birth ?: info.birth
                info.grade = ui.grade ?: info.grade
                info.province = ui.province ?: info.province
                info.city = ui.city ?: info.city
                info.district = ui.district ?: info.district
                info.school = ui.school ?: info.school
                info.education = ui.education ?: info.education
                info.haspwd = ui.haspwd ?: info.haspwd
                // thirdpart is stored as the JSON text of the map the server sent.
                ui.thirdpart?.let { info.thirdpart = JSONObject(it as Map<*, *>).toString() }
                ui.schoolicon?.let { PrefValue.put(0, "1208", it) }
                WelderexAppAccountApi.saveUserInfo(info)
            }

            /**
             * The lambda runs when the request is made and writes only fields that are neither
             * null nor empty. For example, nickname "" is left out, so this request cannot clear a
             * field.
             */
            fun profile(
                name: String?, nickname: String?, head: String?, gender: String?, birth: String?, grade: String?,
                province: String?, city: String?, district: String?, school: String?, education: String?
            ): (JSONObject) -> Unit = { cdata ->
                cdata.put("action", "update")
                mapOf(
                    "name" to name, "nickname" to nickname, "head" to head, "gender" to gender, "birth" to birth,
                    "grade" to grade, "province" to province, "city" to city, "district" to district,
                    "school" to school, "education" to education
                ).forEach { (key, value) -> if (!value.isNullOrEmpty()) cdata.put(key, value) }
            }

            /**
             * 微信开放平台接口(GET, 明文 JSON)
             */
            fun wx(url: String): AccountWxLoginBean {
                // A null response and JSON that fails to parse both become an empty bean; a parse
                // failure is also logged.
                val bean = WelderexAppRequestApi.request(url, true, true)?.let {
                    try {
                        WelderexAppJsonApi.moshi.adapter(AccountWxLoginBean::class.java).fromJson(it)
                    } catch (e: Exception) {
                        Logger.exception("AccountRepository", e)
                        null
                    }
                } ?: AccountWxLoginBean()
                // state is set here and replaces anything parsed: 1 when openid or nickname is
                // present, otherwise -17.
                bean.state = if (!bean.openid.isNullOrEmpty() || !bean.nickname.isNullOrEmpty()) 1 else -17
                return bean
            }
        }
    }

    companion object {

        /**
         * Created on first use; by lazy synchronizes that first access by default.
         */
        val instance: AccountRepository by lazy { AccountRepository() }

        private fun isMobile(target: String?) = FormValidator.isMobile(target)

        //region 登录与注册

        /**
         * 手机号验证码登录; 只有 openId 时为第三方账号登录
         */
        fun loginByMobile(mobile: String?, vcode: String?, openId: String?, provider: Int): AccountLoginBean =
            Api.login(provider, mobile, mobile) {
                it.put("action", "login")
                // openId, mobile, vcode and provider go in through BindAccountRequest, and
                // provider is stored as the account type with the mobile also as username.
                BindAccountRequest(openId, mobile, vcode, provider, null, null, null, null, null, null).invoke(it)
            }

        /**
         * @param email 邮箱账号, 其他账号为 null
         * @param account 手机号或用户名
         * @param username 输入的账号原文
         */
        fun loginByAccount(email: String?, account: String?, pwd: String?, username: String?): AccountLoginBean =
            Api.login(AppAccountInfo.ACCOUNT_TYPE_DICT, if (isMobile(account)) account else null, username) {
                // The mobile is passed to Api.login only when the account text is a phone number;
                // otherwise the stored row keeps its old mobile.
                it.put("action", "login")
                BindAccountRequest(
                    null, if (isMobile(account)) account else null, null, AppAccountInfo.ACCOUNT_TYPE_DICT, pwd,
                    account, email, null, null, null
                ).invoke(it)
            }

        /**
         * 邮箱加密码登录
         */
        fun login(email: String?, pwd: String?): AccountLoginBean = loginByAccount(email, email, pwd, email)

        /**
         * 邮箱注册; 注册页随后以 login 登录
         */
        fun register(avatar: String?, email: String?, pwd: String?, subscribe: String?): AccountLoginBean =
            Api.user {
                // Registration goes through Api.user, not Api.login, so no session is saved here.
                // action is put after BindAccountRequest writes its fields, so JSONObject.put
                // makes "register" win if that key was already set.
                BindAccountRequest(null, null, null, AppAccountInfo.ACCOUNT_TYPE_DICT, pwd, null, email, null, null, null).invoke(it)
                it.put("action", "register")
                // avatar and subscribe are sent only when they are not null.
                avatar?.let { v -> it.put("head", v) }
                subscribe?.let { v -> it.put("subscribe", v) }
            }

        /**
         * 一键登录
         */
        fun loginByFlash(appId: String?, appKey: String?, aliFlashToken: String?, flashMob: String?, flashTicket: String?): AccountLoginBean =
            Api.login(AppAccountInfo.ACCOUNT_TYPE_SHANYAN, flashMob, flashMob) {
                it.put("action", "login")
                // appid and appkey travel as plain fields beside the ones BindAccountRequest
                // writes.
                it.put("appid", appId)
                it.put("appkey", appKey)
                BindAccountRequest(null, null, null, AppAccountInfo.ACCOUNT_TYPE_SHANYAN, null, null, null, aliFlashToken, flashMob, flashTicket).invoke(it)
            }

        /**
         * 手机号加验证码登录(绑定手机号页面)
         */
        fun requestFastLogin(mobile: String?, vcode: String?): AccountLoginBean =
            loginByMobile(mobile, vcode, null, AppAccountInfo.ACCOUNT_TYPE_MOBILE)

        /**
         * 第三方账号绑定手机号并登录
         */
        fun requestBindAccount(mobile: String?, vcode: String?, openId: String?, accountType: Int): AccountLoginBean =
            Api.login(accountType, mobile, mobile) {
                // Unlike loginByMobile, this lambda puts no action, so the request carries only
                // what BindAccountRequest writes.
                BindAccountRequest(openId, mobile, vcode, accountType, null, null, null, null, null, null).invoke(it)
            }

        //endregion

        //region 验证码

        /**
         * 手机号收短信或语音验证码, 邮箱收邮件验证码
         */
        fun getVerifyCode(target: String, isVoice: Boolean): AppBaseRequestBean =
            Api.user(VerifyChannelRequest(isVoice, isMobile(target), target))

        fun requestVerifyCode(mobile: String, isVoice: Boolean): AppBaseRequestBean =
            Api.user(GetVerifyCodeRequest(isVoice, mobile))

        fun requestFastVerifyCode(mobile: String, isVoice: Boolean): AppBaseRequestBean =
            Api.user(VoiceVerifyRequest(mobile, isVoice))

        /**
         * The same isMobile test tells the request whether the account is a phone number.
         */
        fun checkResetPwdCode(account: String, vcode: String): AccountResetPwdBean =
            Api.user(VerifyTargetRequest(isMobile(account), account, vcode))

        //endregion

        //region 密码

        fun resetPwd(account: String, newPwd: String, token: String, vcode: String): AppBaseRequestBean =
            Api.user(ResetPasswordRequest(account, newPwd, token, vcode))

        fun setPassword(pwd: String): AccountUserBean {
            val bean = Api.user<AccountUserBean> {
                it.put("action", "setpwd")
                // The password goes out only after encryptPassword; on success the returned
                // profile is merged by save.
                it.put("pwdcode", UrlSigner.encryptPassword(pwd))
            }
            if (bean.state == 1) Api.save(bean.ui)
            return bean
        }

        fun resetPassword(oldPwd: String, newPwd: String): AccountUserBean {
            val bean = Api.user<AccountUserBean> {
                it.put("action", "setpwd")
                it.put("oldpwdcode", UrlSigner.encryptPassword(oldPwd))
                // Uses the same action as setPassword, plus the old password encrypted the same
                // way.
                it.put("pwdcode", UrlSigner.encryptPassword(newPwd))
            }
            if (bean.state == 1) Api.save(bean.ui)
            return bean
        }

        //endregion

        //region 账号信息

        fun checkEmail(value: String, type: String): AccountOccupiedBean = Api.user {
            it.put("action", "occupied")
            it.put("type", type)
            // type serves both as the value of "type" and as the key of the value. For example,
            // type "email" with value "x" sends {"action":"occupied","type":"email","email":"x"}.
            it.put(type, value)
        }

        fun bindEmail(email: String): AccountUserBean {
            val bean = Api.user<AccountUserBean> {
                it.put("action", "bindemail")
                it.put("email", email)
            }
            if (bean.state == 1) Api.save(bean.ui)
            return bean
        }

        fun unbindMobile(mobile: String, vcode: String): AccountUserBean {
            // VerifyUnbindMobRequest fills the request; on success the returned profile is merged
            // as in the other account calls.
            val bean = Api.user<AccountUserBean>(VerifyUnbindMobRequest(mobile, vcode))
            if (bean.state == 1) Api.save(bean.ui)
            return bean
        }

        fun getUserInfo(): AccountUserBean = Api.userInfo()

        fun fetchUserInfo(): AccountUserBean = Api.userInfo()

        /**
         * Goes through the shared instance, which also ends in Api.userInfo.
         */
        fun refreshAccount(): AccountUserBean = instance.refreshAccount()

        fun updateUserInfo(
            name: String?, nickname: String?, head: String?, gender: String?, birth: String?, grade: String?,
            province: String?, city: String?, district: String?, school: String?, education: String? = null
        ): AccountUserBean {
            // education defaults to null, and profile leaves null or empty fields out of the
            // request.
            val bean = Api.user<AccountUserBean>(Api.profile(name, nickname, head, gender, birth, grade, province, city, district, school, education))
            if (bean.state == 1) Api.save(bean.ui)
            return bean
        }

        /**
         * 只改本地账号, 由 submitAccountInfo 提交
         */
        fun updateAccountInfo(
            name: String?, nickname: String?, head: String?, gender: String?, birth: String?, grade: String?,
            province: String?, city: String?, district: String?, school: String?
        ) {
            // Without a signed-in account nothing changes. Non-null values, even empty ones,
            // overwrite, and education is not touched here.
            val info = WelderexAppAccountApi.loginUserInfo ?: return
            name?.let { info.name = it }
            nickname?.let { info.nickname = it }
            head?.let { info.iconUrl = it }
            gender?.let { info.gender = it }
            birth?.let { info.birth = it }
            grade?.let { info.grade = it }
            province?.let { info.province = it }
            city?.let { info.city = it }
            district?.let { info.district = it }
            school?.let { info.school = it }
            WelderexAppAccountApi.saveUserInfo(info)
        }

        fun submitAccountInfo(): AccountUserBean {
            val info = WelderexAppAccountApi.loginUserInfo
            // Sends the local fields back, and profile drops the empty ones. With no signed-in
            // account every field is null, so only the update action goes out.
            return updateUserInfo(
                info?.name, info?.nickname, info?.iconUrl, info?.gender, info?.birth, info?.grade,
                info?.province, info?.city, info?.district, info?.school, info?.education
            )
        }

        //endregion

        //region 第三方账号

        /**
         * @param type 第三方账号类型, AppAccountInfo.ACCOUNT_TYPE_*
         * @param force 该第三方账号已绑定其他账号时仍然绑定
         */
        fun bindThirdPart(type: Int, openId: String?, force: Boolean): AccountThirdPartBindBean = Api.user {
            // The request fields are written first and action after, so "bindthirdpart" holds;
            // force is sent as 1 or 0.
            BindAccountRequest(openId, null, null, type, null, null, null, null, null, null).invoke(it)
            it.put("action", "bindthirdpart")
            it.put("force", if (force) 1 else 0)
        }

        /**
         * @param provider 第三方账号标识, AppAccountInfo.ACCOUNT_PROVIDE_*
         */
        fun unbindThirdPart(provider: String): AppBaseRequestBean = Api.user {
            it.put("action", "unbindthirdpart")
            // provider is a string here, unlike the int type that bindThirdPart takes.
            it.put("provider", provider)
        }

        /**
         * 微信授权码换取 access_token 与 openid
         */
        fun requestWxLogin(appId: String, secret: String, code: String): AccountWxLoginBean = Api.wx(
            "https://api.weixin.qq.com/sns/oauth2/access_token?appid=" + Uri.encode(appId) + "&secret=" + Uri.encode(secret) +
                "&code=" + Uri.encode(code) + "&grant_type=authorization_code"
        )

        /**
         * 微信用户信息(昵称、头像)
         */
        fun wxLogin(openId: String?, accessToken: String?): AccountWxLoginBean = Api.wx(
            "https://api.weixin.qq.com/sns/userinfo?access_token=" + Uri.encode(accessToken ?: "") + "&openid=" + Uri.encode(openId ?: "")
        )

        //endregion
    }
}
