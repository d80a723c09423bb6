/*
 * Writes a verification request for either a mobile number or an email address, chosen by
 * isMobile; invoke forwards to populate.
 */
package welderex.hub

import org.json.JSONObject

internal class VerifyChannelRequest(
    private val isVoice: Boolean,
    private val isMobile: Boolean,
    private val target: String
) : (JSONObject) -> Unit {
    override fun invoke(cdata: JSONObject) = populate(cdata)

    internal fun populate(cdata: JSONObject) {
        // isVoice takes priority over isMobile: with isVoice=true and isMobile=false the action is
        // voiceverify, yet target is stored under email.
        cdata.put("action", if (isVoice) "voiceverify" else if (isMobile) "getvcode" else "emailverify")
        if (isMobile) {
            cdata.put("mob", target)
        } else {
            cdata.put("email", target)
        }
    }
}
