/*
 * Reads and writes server config in table_app_resource_info. A row is found by its group and by
 * the MD5 of its key from AppResourceInfo.getMD5, and its value is held as a UTF-8 blob.
 * getConfigValue and getUrlPrefix return exactly what getFromConfig returns.
 */
package welderex.hub

import com.welderex.framework.repo.db.pojo.AppResourceInfo

/**
 * Values of the configuration the server hands out, kept in the hub database's
 * table_app_resource_info by group (res_group) and key.
 */
object ConfigRepository {

    private const val TAG = "ConfigRepository"

    fun getFromConfig(group: String?, key: String): String? {
        // A missing database gives null, the same as a missing row, so callers can't tell the two
        // apart.
        val db = DatabaseUtil.getDatabase() ?: return null
        var value: String? = null
        try {
            // A null group is queried as the empty string, and only the first matching row is
            // read.
            DatabaseUtil.safeQuery(
                db.rawQuery("SELECT res_value FROM table_app_resource_info WHERE res_group = ? AND res_key_md5 = ?",
                    arrayOf(group ?: "", AppResourceInfo.getMD5(key)))
            ) {
                // A stored SQL NULL also yields null.
                if (it.moveToFirst() && !it.isNull(0)) {
                    // The blob is decoded as UTF-8, matching how setConfigValue encodes it.
                    value = String(it.getBlob(0), Charsets.UTF_8)
                }
            }
        } catch (e: Exception) {
            // A query error is logged and reported as null.
            Logger.exception(TAG, e)
        }
        return value
    }

    fun getConfigValue(group: String?, key: String): String? = getFromConfig(group, key)

    fun setConfigValue(group: String, key: String, value: String?) {
        // A null value is bound as SQL NULL, which getFromConfig then reads back as null. When
        // there is no database the write is skipped without notice.
        DatabaseUtil.getDatabase()?.execSQL("INSERT OR REPLACE INTO table_app_resource_info(res_group,res_key_md5,res_key,res_value) VALUES (?,?,?,?)",
            arrayOf(group, AppResourceInfo.getMD5(key), key, value?.toByteArray(Charsets.UTF_8)))
    }

    fun getUrlPrefix(group: String?, key: String): String? = getFromConfig(group, key)
}
