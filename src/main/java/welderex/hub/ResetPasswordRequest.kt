/*
 * Fills a password-reset request with mob, token, vcode and action resetpwd; the new password goes
 * only in the form UrlSigner.encryptPassword returns, under newpwdcode.
 */
package welderex.hub

import org.json.JSONObject

internal class ResetPasswordRequest(
    private val mob: String,
    private val newPwd: String,
    private val token: String,
    private val vcode: String
) : (JSONObject) -> Unit {


    internal fun populate(cdata: JSONObject) {
        cdata.put("mob", mob)
        cdata.put("newpwdcode", UrlSigner.encryptPassword(newPwd))
        cdata.put("token", token)
        cdata.put("vcode", vcode)
        cdata.put("action", "resetpwd")
    }

    override fun invoke(p1: JSONObject) = populate(p1)
}
