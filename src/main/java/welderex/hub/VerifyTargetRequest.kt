/*
 * Writes a code check for either channel: action verifycode and vcode, with target stored under
 * mob when isMobile is set, otherwise under email.
 */
package welderex.hub

import org.json.JSONObject

//region verify
internal class VerifyTargetRequest(private val isMobile: Boolean, private val target: String, private val vcode: String) : (JSONObject) -> Unit {
    override fun invoke(p1: JSONObject) = populate(p1)
    internal fun populate(cdata: JSONObject) {
        cdata.put("action", "verifycode")
        if (isMobile) cdata.put("mob", target) else cdata.put("email", target)
        cdata.put("vcode", vcode)
    }
}
//endregion
