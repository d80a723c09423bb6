/*
 * Writes the step that confirms an unbind: mob, vcode and action verifyunbindmob are all put
 * unconditionally; invoke calls populate.
 */
package welderex.hub

import org.json.JSONObject

internal class VerifyUnbindMobRequest(private val mob: String, private val vcode: String) : (JSONObject) -> Unit {
    override fun invoke(p1: JSONObject) = populate(p1)

    internal fun populate(cdata : JSONObject) {
        cdata.put("mob", mob)
        cdata.put("vcode", vcode)
        cdata.put("action", "verifyunbindmob")
    }
}
