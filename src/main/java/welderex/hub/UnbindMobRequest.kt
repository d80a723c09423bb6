/*
 * Writes mob and an unbind action, voicevunbindmob when isVoice is set and unbindmob otherwise;
 * invoke just calls populate.
 */
package welderex.hub

import org.json.JSONObject

internal class UnbindMobRequest(private val isVoice: Boolean, private val mob: String) : (JSONObject) -> Unit {
    internal fun populate(cdata: JSONObject) {
        cdata.put("action", if (isVoice) "voicevunbindmob" else "unbindmob")
        cdata.put("mob", mob)
    }

    override fun invoke(p1: JSONObject) = populate(p1)
}
