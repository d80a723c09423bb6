package welderex.hub

import org.json.JSONArray

/**
 * 按地区在学校词库(base.school)中查学校: 词条以 "城市区县" 为键, 区县查不到时用城市;
 * 值为学校名的 JSON 数组或逐行的文本。
 */
class SchoolSearcher private constructor() {

    fun findSchools(lexicon: LuaLexicon?, city: String?, district: String?): List<String>? {
        lexicon ?: return null
        val value = listOf((city ?: "") + (district ?: ""), city ?: "")
            .filter { it.isNotEmpty() }
            .firstNotNullOfOrNull { lexicon.lookup(it)?.takeIf { v -> v.isNotBlank() } }
            ?: return null
        val text = value.trim()
        if (text.startsWith("[")) {
            return try {
                val array = JSONArray(text)
                (0 until array.length()).map { array.optString(it) }.filter { it.isNotEmpty() }
            } catch (e: Exception) {
                Logger.exception("SchoolSearcher", e)
                null
            }
        }
        return text.split('\n', ',').map { it.trim() }.filter { it.isNotEmpty() }
    }

    companion object {
        val instance: SchoolSearcher by lazy { SchoolSearcher() }
    }
}
