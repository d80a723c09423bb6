/*
 * Provides static lookups over module configuration. Module details are read per dtype from the
 * current gtype's config entry and turned into a caller-chosen type with Gson. Price entries are
 * read from a price_detail JSON object that is cached in ModuleStoreHolder after the first price
 * lookup. The home page helpers get module types from ModuleStoreHolder, map each type to dtypes
 * through the gtype's "lesson" JSON and, for user data, through "user_lesson", then call
 * getAppModuleInfo for each dtype. Failures are caught and logged, so callers receive null or
 * whatever map entries were built before the failure, never an exception.
 */
package com.welderex.framework.api

import com.welderex.log.api.WelderexLogApi
import welderex.hub.ConfigRepository
import welderex.hub.DtypeList
import welderex.hub.FloatingPositionHolder
import welderex.hub.JsonArrayUtils
import welderex.hub.ModuleStoreHolder
import org.json.JSONObject

class WelderexAppModuleApi {
    companion object {
        /**
         * Computed once, on first access, from the class's simple name; it is nullable because
         * KClass.simpleName may return null.
         */
        val TAG: String? by lazy { WelderexAppModuleApi::class.simpleName }
        /**
         * 获取app原创模块类型
         */
        fun getModuleOriginalTypes(): List<String>? {
            return ModuleStoreHolder.getModuleOriginalTypes()
        }
        /**
         * 获取app课程类型
         */
        fun getModuleUserTypes(): List<String>? {
            return ModuleStoreHolder.getModuleUserTypes()
        }
        
        /**
         * 获取所有原创模块dtype
         */
        fun getAllOriginalModuleDtypes(): List<String> {
            return ModuleStoreHolder.allOriginalDtypes()
        }

        /**
         * 获取所有课程dtype
         */
        fun getAllUserModuleDtypes(): List<String> {
            return ModuleStoreHolder.allUserDtypes()
        }

        /**
         * T is reified so that T::class.java exists at runtime for Gson; each inline call site
         * gets its own copy of this body. Returns null when the config entry for dtype is null or
         * empty, and also when any Throwable occurs, including Gson parse errors and failures
         * while reading the gtype id.
         */
        inline fun <reified T> getAppModuleInfo(dtype: String) : T? {
            val store = ModuleStoreHolder
            return try {
                val gtypeId = WelderexAppEnvApi.getGtypeId().toString()
                val gtypeKey = store.gtypeKey(gtypeId)
                val moduleDetailInfoJson = ConfigRepository.getFromConfig(gtypeKey, dtype)
                // Logs the raw JSON text, so large module entries show up in full in debug output.
                WelderexLogApi.debug(store.logTag, "getAppModuleInfo() gtypeId=$gtypeId $dtype->$moduleDetailInfoJson")
                if (moduleDetailInfoJson.isNullOrEmpty()) {
                    null
                } else {
                    val gSon = FloatingPositionHolder.getGsonHolder().gSon
                    gSon.fromJson(moduleDetailInfoJson, T::class.java)
                }
            } catch (e: Throwable) {
                WelderexLogApi.exception(store.logTag, e)
                null
            }
        }
        /**
         * Maps dtype to a grant through WelderexAppEnvApi first and returns null before touching
         * the price cache if no grant is found. After that it follows the same cache-then-lookup
         * path as getAppModulesPriceInfoByGrant.
         */
        inline fun <reified T> getAppModulesPriceInfoByDtype(dtype: String) : T? {
            val store = ModuleStoreHolder
            val grant = WelderexAppEnvApi.getGrantByDtype(dtype)
            if (grant.isNullOrEmpty()) {
                WelderexLogApi.eLog("getAppModulesPriceInfoByDtype() dtype=$dtype->grant isNullOrEmpty")
                return null
            } else {
                WelderexLogApi.nLog("getAppModulesPriceInfoByDtype() dtype=$dtype->grant=$grant")
            }
            return try {
                // 价格数据未缓存时从配置读取，配置为空则使用assets中的文件
                if (store.getPriceDetail() == null || store.getPurchasableItems() == null) {
                    val priceDetailStr =
                        ConfigRepository.getFromConfig(store.getPrice_detail_prefix(), "price_detail")
                    // An empty remote config entry falls back to the bundled asset file. If both
                    // are empty, the price detail is cached as null.
                    val priceDetailJson =
                        if (priceDetailStr.isNullOrEmpty()) WelderexAppFileApi.getAssetFileText("json/price_detail.json")
                        else priceDetailStr
                    // A malformed string makes the JSONObject constructor throw before
                    // setPriceDetail runs. The exception is caught below, the caches keep their
                    // earlier values, and the next call tries again.
                    store.setPriceDetail(if (priceDetailJson.isNullOrEmpty()) null else JSONObject(priceDetailJson))
                    store.setPurchasableItems(store.getPriceDetail()?.optJSONObject("purchasable_items"))
                }
                // org.json optString returns "" for a missing key and the JSON text of a nested
                // object. For example, purchasable_items {"g1":{"p":1}} with grant "g1" gives
                // "{\"p\":1}", which Gson then parses into T.
                val modulePriceData = store.getPurchasableItems()?.optString(grant)
                if (modulePriceData.isNullOrEmpty()) {
                    WelderexLogApi.eLog("getAppModulesPriceInfoByGrant() grant=$grant priceData is null")
                    null
                } else {
                    WelderexLogApi.dLog("getAppModulesPriceInfoByGrant() grant=$grant modulePriceData=$modulePriceData")
                    val gSon = FloatingPositionHolder.getGsonHolder().gSon
                    gSon.fromJson(modulePriceData, T::class.java)
                }
            } catch (e: Throwable) {
                WelderexLogApi.exception(store.logTag, e)
                WelderexLogApi.eLog("getAppModulesPriceInfoByGrant() grant=$grant priceData is null")
                null
            }
        }

        /**
         * Same price lookup as the dtype variant, but the grant is supplied directly, so there is
         * no grant resolution and no early return for an empty grant.
         */
        inline fun <reified T> getAppModulesPriceInfoByGrant(grant: String) : T? {
            val store = ModuleStoreHolder
            return try {
                // 价格数据未缓存时从配置读取，配置为空则使用assets中的文件
                if (store.getPriceDetail() == null || store.getPurchasableItems() == null) {
                    val priceDetailStr =
                        ConfigRepository.getFromConfig(store.getPrice_detail_prefix(), "price_detail")
                    val priceDetailJson =
                        if (priceDetailStr.isNullOrEmpty()) WelderexAppFileApi.getAssetFileText("json/price_detail.json")
                        else priceDetailStr
                    store.setPriceDetail(if (priceDetailJson.isNullOrEmpty()) null else JSONObject(priceDetailJson))
                    store.setPurchasableItems(store.getPriceDetail()?.optJSONObject("purchasable_items"))
                }
                val modulePriceData = store.getPurchasableItems()?.optString(grant)
                if (modulePriceData.isNullOrEmpty()) {
                    WelderexLogApi.eLog("getAppModulesPriceInfoByGrant() grant=$grant priceData is null")
                    null
                } else {
                    WelderexLogApi.dLog("getAppModulesPriceInfoByGrant() grant=$grant modulePriceData=$modulePriceData")
                    val gSon = FloatingPositionHolder.getGsonHolder().gSon
                    gSon.fromJson(modulePriceData, T::class.java)
                }
            } catch (e: Throwable) {
                WelderexLogApi.exception(store.logTag, e)
                WelderexLogApi.eLog("getAppModulesPriceInfoByGrant() grant=$grant priceData is null")
                null
            }
        }
        
        /**
         * 获取首页模块数据（原创课程）
         */
        inline fun <reified T> getHomeModuleOriginalStructData() : LinkedHashMap<String, List<T>> {
            val store = ModuleStoreHolder
            val finDataMap = LinkedHashMap<String, List<T>>()
            // Used only to log the elapsed time along with the resulting keys.
            val start = System.currentTimeMillis()
            val gtypeId = WelderexAppEnvApi.getGtypeId().toString()
            try {
                val moduleTypeArray = getModuleOriginalTypes()
                if (!moduleTypeArray.isNullOrEmpty()) {
                    val gtypeKey = store.gtypeKey(gtypeId)
                    val originalLessonData = ConfigRepository.getFromConfig(gtypeKey, "lesson")
                    if (!originalLessonData.isNullOrEmpty()) {
                        val originalLessonJson = JSONObject(originalLessonData)
                        for (moduleType in moduleTypeArray) {
                            val dtypeArray = originalLessonJson.optJSONArray(moduleType)
                            if (!JsonArrayUtils.isNullOrEmpty(dtypeArray)) {
                                val dtypes = JsonArrayUtils.toStringList(dtypeArray!!)
                                val dataList = ArrayList<T>()
                                for (dtype in dtypes) {
                                    val moduleDetailInfo = getAppModuleInfo<T>(dtype)
                                    if (moduleDetailInfo != null) {
                                        dataList.add(moduleDetailInfo)
                                    }
                                }
                                // Example: types ["a","b"], lesson {"a":["d1","d2"]}, and no
                                // config for d2. The result is {"a":[info(d1)]}, and "b" is
                                // absent.
                                finDataMap[moduleType] = dataList
                            }
                        }
                    }
                }
            } catch (e: Throwable) {
                WelderexLogApi.exception(store.logTag, e)
            }
            WelderexLogApi.dLog("getHomeModuleOriginalStructData() gtypeId=$gtypeId moduleTypes=${finDataMap.keys} time=${System.currentTimeMillis() - start}")
            return finDataMap
        }

        /**
         * 获取首页模块数据（用户课程）
         */
        inline fun <reified T> getHomeModuleUserStructData() : LinkedHashMap<String, List<T>> {
            val store = ModuleStoreHolder
            val finDataMap = LinkedHashMap<String, List<T>>()
            val start = System.currentTimeMillis()
            val gtypeId = WelderexAppEnvApi.getGtypeId().toString()
            try {
                val moduleTypeArray = getModuleUserTypes()
                if (!moduleTypeArray.isNullOrEmpty()) {
                    val originalLessonData = ConfigRepository.getFromConfig(store.gtypeKey(gtypeId), "lesson")
                    val userDtypesString = ConfigRepository.getFromConfig(store.gtypeKey(gtypeId), "user_lesson")
                    // An empty user_lesson string skips parsing and leaves userDtypes null, which
                    // sends the method into the error branch below.
                    val userDtypes = if (userDtypesString.isNullOrEmpty())  null else DtypeList.parse(userDtypesString)
                    if (originalLessonData.isNullOrEmpty() || userDtypes.isNullOrEmpty()) {
                        WelderexLogApi.eLog("getHomeModuleUserStructData() gtypeId=$gtypeId originalLessonData=$originalLessonData or userDtypes=${userDtypesString} is isNullOrEmpty")
                    } else {
                        val originalLessonJson = JSONObject(originalLessonData)
                        for (moduleType in moduleTypeArray) {
                            val dtypes = originalLessonJson.optJSONArray(moduleType)?.let { dtypeArray -> JsonArrayUtils.toStringList(
                                dtypeArray
                            ) }
                            // A type with no array in "lesson" is skipped, while a type whose
                            // array matches no user dtype still gets an empty list.
                            if (dtypes.isNullOrEmpty()) {
                                continue
                            }
                            val dataList = ArrayList<T>()
                            for (dtype in userDtypes) {
                                // contains is a linear scan over the type's dtype list for each
                                // user dtype, so the cost grows with both list sizes.
                                if (dtypes.contains(dtype).not()) {
                                    continue
                                }
                                val moduleDetailInfo = getAppModuleInfo<T>(dtype)
                                if (moduleDetailInfo != null) {
                                    dataList.add(moduleDetailInfo)
                                }
                            }
                            finDataMap[moduleType] = dataList
                        }
                    }
                }
            } catch (e: Throwable) {
                WelderexLogApi.exception(store.logTag, e)
            }
            WelderexLogApi.dLog("getHomeModuleUserStructData() gtypeId=$gtypeId moduleTypes=${finDataMap.keys} time=${System.currentTimeMillis() - start}")
            return finDataMap
        }

        /**
         * 获取首页模块数据（Map结构体课程）
         */
        inline fun <reified T> getHomeModulesOriginalDataMap() : LinkedHashMap<String, T> {
            val store = ModuleStoreHolder
            val finDataMap = LinkedHashMap<String, T>()
            val start = System.currentTimeMillis()
            val gtypeId = WelderexAppEnvApi.getGtypeId().toString()
            try {
                val moduleTypeArray = getModuleOriginalTypes()
                if (!moduleTypeArray.isNullOrEmpty()) {
                    val gtypeKey = store.gtypeKey(gtypeId)
                    val originalLessonData = ConfigRepository.getFromConfig(gtypeKey, "lesson")
                    if (!originalLessonData.isNullOrEmpty()) {
                        val originalLessonJson = JSONObject(originalLessonData)
                        for (moduleType in moduleTypeArray) {
                            val dtypeArray = originalLessonJson.optJSONArray(moduleType)
                            if (!JsonArrayUtils.isNullOrEmpty(dtypeArray)) {
                                val dtypes = JsonArrayUtils.toStringList(dtypeArray!!)
                                for (dtype in dtypes) {
                                    val moduleDetailInfo = getAppModuleInfo<T>(dtype)
                                    if (moduleDetailInfo != null) {
                                        finDataMap[dtype] = moduleDetailInfo
                                    }
                                }
                            }
                        }
                    }
                }
            } catch (e: Throwable) {
                WelderexLogApi.exception(store.logTag, e)
            }
            WelderexLogApi.dLog("getHomeModulesOriginalDataMap() gtypeId=$gtypeId dtypes=${finDataMap.keys} time=${System.currentTimeMillis() - start}")
            return finDataMap
        }

        /**
         * 获取首页模块数据（Map结构体课程）
         */
        inline fun <reified T> getHomeModulesUserDataMap() : LinkedHashMap<String, T> {
            val store = ModuleStoreHolder
            val finDataMap = LinkedHashMap<String, T>()
            val start = System.currentTimeMillis()
            val gtypeId = WelderexAppEnvApi.getGtypeId().toString()
            try {
                    val gtypeKey = store.gtypeKey(gtypeId)
                    val userDtypesString = ConfigRepository.getFromConfig(gtypeKey, "user_lesson")
                    if (!userDtypesString.isNullOrEmpty()) {
                        val userDtypes = DtypeList.parse(userDtypesString)
                        for (dtype in userDtypes) {
                            val moduleDetailInfo = getAppModuleInfo<T>(dtype)
                            if (moduleDetailInfo != null) {
                                finDataMap[dtype]= moduleDetailInfo
                            }
                        }
                    }
            } catch (e: Throwable) {
                WelderexLogApi.exception(store.logTag, e)
            }
            WelderexLogApi.dLog("getHomeModulesUserDataMap() gtypeId=$gtypeId dtypes=${finDataMap.keys} time=${System.currentTimeMillis() - start}")
            return finDataMap
        }
        
        /**
         * 初始化首页模版预览数据
         */
        fun initHomeStructPreviewData(previewList: List<Triple<String, List<String>, List<String>>>?) {
            ModuleStoreHolder.initHomeStructPreview(previewList)
        }

        /**
         * The gtypeId is passed in by the caller, whereas the read functions above take it from
         * WelderexAppEnvApi.getGtypeId().
         */
        fun updateModuleUserLessonData(gtypeId: String, userDtypes: List<String>?, homePreviewTypes: List<String>?) {
            ModuleStoreHolder.updateModuleUserLesson(gtypeId, userDtypes, homePreviewTypes)
        }
    }
}
