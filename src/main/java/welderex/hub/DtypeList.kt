package welderex.hub

import org.json.JSONArray

/**
 * 配置中的用户课程 dtype 列表：JSON 字符串数组
 */
object DtypeList {

    /**
     * Throws JSONException when the text is not a JSON array.
     */
    fun parse(json: String): List<String> = JsonArrayUtils.toStringList(JSONArray(json))
}
