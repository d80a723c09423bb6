package welderex.hub

import org.json.JSONArray

object ListJsonUtils {

    /**
     * Text that is not a JSON array of numbers, "" included, gives an empty list.
     */
    fun parseIntList(json: String?): List<Int> {
        val array = JsonUtil.parseArray(json) ?: return emptyList()
        return (0 until array.length()).map { array.optInt(it) }
    }

    fun toJson(list: List<Int>): String = JSONArray(list).toString()
}
