package welderex.hub

import org.json.JSONArray

/**
 * dtype 列表文本：JSON 数组或以逗号分隔
 */
object DtypeList {

    fun parse(text: String): List<String> {
        val value = text.trim()
        if (value.startsWith("[")) {
            val array = JSONArray(value)
            return (0 until array.length()).map { array.optString(it) }.filter { it.isNotEmpty() }
        }
        return value.split(",").map { it.trim() }.filter { it.isNotEmpty() }
    }
}
