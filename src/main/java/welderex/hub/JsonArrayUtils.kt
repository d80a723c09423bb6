/*
 * Kotlin wrappers over JsonUtil's array emptiness check and string-list conversion.
 */
package welderex.hub

import org.json.JSONArray

object JsonArrayUtils {

    fun isNullOrEmpty(array: JSONArray?): Boolean = !JsonUtil.isNotEmpty(array)

    fun toStringList(array: JSONArray): List<String> = JsonUtil.toStringList(array)
}
