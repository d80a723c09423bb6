/*
 * Writes a code check with action verifycode, the given mob and vcode; invoke forwards to
 * populate.
 */
package welderex.hub

import org.json.JSONObject

internal class VerifyCodeRequest(private val mob: String, private val vcode: String) : (JSONObject) -> Unit {
    override fun invoke(p1: JSONObject) = populate(p1)

    internal fun populate(cdata: JSONObject) {
        cdata.put("action", "verifycode")
        cdata.put("mob", mob)
        cdata.put("vcode", vcode)
    }
}
