/*
 * Writes mob and an action of voiceverify when isVoice is set, otherwise getvcode; invoke forwards
 * to populate.
 */
package welderex.hub

import org.json.JSONObject

internal class GetVerifyCodeRequest(private val isVoice: Boolean, private val mob: String) :
    (JSONObject) -> Unit {
    internal fun populate(cdata: JSONObject) {
        cdata.put("action", if (isVoice) "voiceverify" else "getvcode")
        cdata.put("mob", mob)
    }

    override fun invoke(p1: JSONObject) = populate(p1)
}
