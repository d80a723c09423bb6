/*
 * Checks account form input. The predicates isMobile and isEmail only return a boolean. The other
 * checks call fail on the first rule that breaks, which shows a toast from a string resource and
 * returns false, so each call shows at most one message. A null or empty value is always reported
 * with its "empty" message before any format rule is tried. FormValidatorRules, also reachable as
 * validator, repeats these checks under other names and adds checks for accounts, code-request
 * accounts and user names.
 */
package welderex.hub

import android.content.Context
import android.util.Patterns
import com.welderex.framework.api.WelderexAppUiApi

/**
 * 账号表单校验: 不合法时提示原因并返回 false
 */
object FormValidator {

    /**
     * Exactly 11 digits with a leading 1: "13812345678" matches, while "1381234567" (10 digits)
     * and "+8613812345678" do not.
     */
    private val MOBILE = Regex("^1\\d{10}$")
    /**
     * Four to six digits and nothing else: "1234" and "123456" pass, while "123" and "12a4" fail.
     */
    private val VERIFY_CODE = Regex("^\\d{4,6}$")
    private const val PASSWORD_MIN = 6
    private const val PASSWORD_MAX = 20
    private const val USER_NAME_MIN = 2
    private const val USER_NAME_MAX = 20

    val validator = FormValidatorRules

    /**
     * Only resId reaches the toast, which WelderexAppUiApi.showToast displays, so a null context
     * still shows the message.
     */
    @Suppress("UNUSED_PARAMETER")
    private fun fail(context: Context?, resId: Int): Boolean {
        WelderexAppUiApi.showToast(resId)
        return false
    }

    fun isMobile(mobile: String?): Boolean = mobile != null && MOBILE.matches(mobile)

    fun isEmail(email: String?): Boolean = !email.isNullOrEmpty() && Patterns.EMAIL_ADDRESS.matcher(email).matches()

    fun isMobileValid(context: Context?, mobile: String?): Boolean = when {
        mobile.isNullOrEmpty() -> fail(context, R.string.form_mobile_empty)
        !isMobile(mobile) -> fail(context, R.string.form_mobile_invalid)
        else -> true
    }

    fun checkMobile(context: Context?, mobile: String?): Boolean = isMobileValid(context, mobile)

    fun checkEmail(context: Context?, email: String?): Boolean = when {
        email.isNullOrEmpty() -> fail(context, R.string.form_email_empty)
        !isEmail(email) -> fail(context, R.string.form_email_invalid)
        else -> true
    }

    fun isVerifyCodeValid(context: Context?, code: String?): Boolean = when {
        code.isNullOrEmpty() -> fail(context, R.string.form_code_empty)
        !VERIFY_CODE.matches(code) -> fail(context, R.string.form_code_invalid)
        else -> true
    }

    fun checkVerifyCode(context: Context?, code: String?): Boolean = isVerifyCodeValid(context, code)

    /**
     * @param isSupportName 是否允许用户名或昵称作为账号
     */
    fun isAccountValid(context: Context?, account: String?, isSupportName: Boolean): Boolean = when {
        account.isNullOrEmpty() -> fail(context, R.string.form_account_empty)
        // With isSupportName true, any non-empty account passes. Otherwise it must match the
        // mobile pattern or the email pattern.
        !isSupportName && !isMobile(account) && !isEmail(account) -> fail(context, R.string.form_account_invalid)
        else -> true
    }

    /**
     * @param checkFormat 是否校验密码长度(登录时只需非空)
     */
    fun isPasswordValid(context: Context?, password: String?, checkFormat: Boolean): Boolean = when {
        password.isNullOrEmpty() -> fail(context, R.string.form_password_empty)
        // Length counts UTF-16 chars. With checkFormat, "12345" (5) fails, lengths 6 through 20
        // pass, and 21 fails. Without checkFormat, any non-empty password passes.
        checkFormat && password.length !in PASSWORD_MIN..PASSWORD_MAX -> fail(context, R.string.form_password_invalid)
        else -> true
    }

    fun validatePassword(context: Context?, password: String?, checkFormat: Boolean): Boolean =
        isPasswordValid(context, password, checkFormat)

    fun validatePasswordConfirm(context: Context?, password: String?, confirm: String?): Boolean = when {
        confirm.isNullOrEmpty() -> fail(context, R.string.form_password_confirm_empty)
        // Plain, case-sensitive string equality. A null password with a non-empty confirm counts
        // as a mismatch.
        password != confirm -> fail(context, R.string.form_password_not_match)
        else -> true
    }

    /**
     * `&&` stops after a failing password, so the confirm rules and their toast are skipped and
     * only one message appears.
     */
    fun validateNewPassword(context: Context?, password: String?, confirm: String?): Boolean =
        isPasswordValid(context, password, true) && validatePasswordConfirm(context, password, confirm)

    /**
     * 手机号显示为 138****1234, 其他原样返回
     */
    fun formatShowName(name: String?): String? {
        // isMobile has already ensured a non-null 11-digit string. The first three digits are kept
        // and the last four follow the stars: "13812345678" becomes "138****5678".
        if (isMobile(name)) return name!!.substring(0, 3) + "****" + name.substring(7)
        return name
    }

    object FormValidatorRules {

        fun isPhoneNumber(account: String?): Boolean = isMobile(account)

        fun isMobileNumber(mobile: String?): Boolean = isMobile(mobile)

        fun checkMobile(context: Context?, mobile: String?): Boolean = isMobileValid(context, mobile)

        fun checkVerifyCode(context: Context?, code: String?): Boolean = isVerifyCodeValid(context, code)

        fun validateEmail(context: Context?, email: String?): Boolean = checkEmail(context, email)

        fun validatePassword(context: Context?, password: String?, checkFormat: Boolean): Boolean =
            isPasswordValid(context, password, checkFormat)

        fun validatePasswordConfirm(context: Context?, password: String?, confirm: String?): Boolean =
            FormValidator.validatePasswordConfirm(context, password, confirm)

        fun checkNewPassword(context: Context?, password: String?, confirm: String?): Boolean =
            validateNewPassword(context, password, confirm)

        /**
         * 手机号或邮箱
         */
        fun checkAccount(context: Context?, account: String?): Boolean = when {
            // Unlike isAccountValid, this check has no name option: only a mobile number or an
            // email passes.
            account.isNullOrEmpty() -> fail(context, R.string.form_account_empty)
            !isMobile(account) && !isEmail(account) -> fail(context, R.string.form_account_invalid)
            else -> true
        }

        /**
         * @param mobileOnly 是否只接受手机号
         */
        fun checkAccountForCode(context: Context?, account: String?, mobileOnly: Boolean): Boolean =
            if (mobileOnly) isMobileValid(context, account) else checkAccount(context, account)

        fun checkUserName(context: Context?, userName: String?): Boolean = when {
            userName.isNullOrEmpty() -> fail(context, R.string.form_user_name_empty)
            // isNullOrEmpty smart-casts userName to non-null here. The length must be 2 to 20, so
            // "a" fails and "ab" passes.
            userName.length !in USER_NAME_MIN..USER_NAME_MAX -> fail(context, R.string.form_user_name_invalid)
            else -> true
        }
    }
}
