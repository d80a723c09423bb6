/*
 * Writes mob and an action of voiceverify when isVoice is set, otherwise getvcode, into the given
 * JSON; invoke forwards to populate.
 */
package welderex.hub

import org.json.JSONObject

internal class VoiceVerifyRequest(private val mob: String, private val isVoice: Boolean) : (JSONObject) -> Unit {

    internal fun populate(cdata: JSONObject) {
        cdata.put("mob", mob)
        cdata.put("action", if (isVoice) "voiceverify" else "getvcode")
    }

    override fun invoke(p1: JSONObject) = populate(p1)
}
