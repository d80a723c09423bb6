/*
 * Caches home-page module data by gtype id: pairs of original and course module types, user lesson
 * dtypes, and price and purchasable JSON. Lookups use the current gtype id from WelderexAppEnvApi;
 * allOriginalDtypes expands the original types through the config's lesson JSON, and allUserDtypes
 * prefers the cached list over the config's user_lesson entry.
 */
package welderex.hub

import com.welderex.framework.api.WelderexAppEnvApi
import org.json.JSONObject

/**
 * 首页模块数据：各 gtype 的原创/课程模块类型、课程 dtype 与价格表缓存
 */
object ModuleStoreHolder {

    val logTag: String by lazy { ModuleStoreHolder::class.java.simpleName }

    // gtypeId -> (原创模块类型, 课程模块类型)
    private val moduleTypes = HashMap<String, Pair<List<String>, List<String>>>()

    // gtypeId -> 用户课程 dtype
    private val userLessons = HashMap<String, List<String>>()

    private var priceDetail: JSONObject? = null

    private var purchasableItems: JSONObject? = null

    // 配置分组：gtype 模块数据
    fun gtypeKey(gtypeId: String): String = "gtype_$gtypeId"

    // 配置分组：价格表
    fun getPrice_detail_prefix(): String = "price"

    fun getPriceDetail(): JSONObject? = priceDetail

    fun setPriceDetail(priceDetail: JSONObject?) {
        this.priceDetail = priceDetail
    }

    fun getPurchasableItems(): JSONObject? = purchasableItems

    fun setPurchasableItems(purchasableItems: JSONObject?) {
        this.purchasableItems = purchasableItems
    }

    private fun currentGtypeId(): String = WelderexAppEnvApi.getGtypeId().toString()

    /**
     * 首页模版预览数据：每项为 (gtypeId, 原创模块类型, 课程模块类型)
     */
    @Synchronized
    fun initHomeStructPreview(previewList: List<Triple<String, List<String>, List<String>>>?) {
        // Replaces rather than merges: a gtype missing from the new list loses its types, and a
        // null list clears them all.
        moduleTypes.clear()
        previewList?.forEach { (gtypeId, originalTypes, userTypes) ->
            moduleTypes[gtypeId] = Pair(originalTypes, userTypes)
        }
    }

    @Synchronized
    fun updateModuleUserLesson(gtypeId: String, userDtypes: List<String>?, homePreviewTypes: List<String>?) {
        // A null list removes the cached entry, so allUserDtypes reads the config again.
        if (userDtypes == null) {
            userLessons.remove(gtypeId)
        } else {
            userLessons[gtypeId] = userDtypes
        }
        if (homePreviewTypes != null) {
            // Keeps the original types and swaps only the course types; an unknown gtype gets an
            // empty original list.
            moduleTypes[gtypeId] = Pair(moduleTypes[gtypeId]?.first ?: emptyList(), homePreviewTypes)
        }
    }

    @Synchronized
    fun getModuleOriginalTypes(): List<String>? = moduleTypes[currentGtypeId()]?.first

    @Synchronized
    fun getModuleUserTypes(): List<String>? = moduleTypes[currentGtypeId()]?.second

    /**
     * 当前 gtype 原创模块下的所有 dtype
     */
    fun allOriginalDtypes(): List<String> {
        val types = getModuleOriginalTypes() ?: return emptyList()
        // The lesson JSON maps module types to dtype arrays; {"a":["x","y"]} with types [a] gives
        // [x, y].
        val lessonData = ConfigRepository.getFromConfig(gtypeKey(currentGtypeId()), "lesson")
        if (lessonData.isNullOrEmpty()) {
            return emptyList()
        }
        // Malformed lesson text makes JSONObject throw a JSONException to the caller.
        val lessonJson = JSONObject(lessonData)
        val dtypes = ArrayList<String>()
        for (type in types) {
            val dtypeArray = lessonJson.optJSONArray(type)
            if (!JsonArrayUtils.isNullOrEmpty(dtypeArray)) {
                dtypes.addAll(JsonArrayUtils.toStringList(dtypeArray!!))
            }
        }
        return dtypes
    }

    /**
     * 当前 gtype 的所有用户课程 dtype
     */
    fun allUserDtypes(): List<String> {
        val gtypeId = currentGtypeId()
        // Only the map read is locked; the config read and parse run outside the lock.
        synchronized(this) {
            userLessons[gtypeId]?.let { return it }
        }
        val userDtypes = ConfigRepository.getFromConfig(gtypeKey(gtypeId), "user_lesson")
        return if (userDtypes.isNullOrEmpty()) emptyList() else DtypeList.parse(userDtypes)
    }
}
