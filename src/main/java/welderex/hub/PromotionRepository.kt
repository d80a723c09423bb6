/*
 * Stores operation promotions in one SQLite table, one row per numeric nid. Each row holds the
 * server JSON plus type and weight, with show and click counters kept beside it. saveAll replaces
 * the set from a server list inside one transaction. query rebuilds objects from the JSON and
 * overlays the stored counters, and increase bumps one counter and last_time. When no database is
 * available, or an exception is logged, each public method returns an empty list or null, or
 * writes nothing.
 */
package welderex.hub

import android.content.ContentValues
import com.welderex.framework.api.WelderexAppJsonApi
import com.welderex.framework.repo.db.pojo.AppPromotionInfo
import org.sqlite.database.sqlite.SQLiteDatabase

/**
 * 运营推广(公告)数据: table_operation_ad_info (AppBaseApplication.onCreateDatabase)
 *
 * data 列保存服务器下发的原始 JSON; 展示与点击次数单独计数。
 */
object PromotionRepository {

    private const val TAG = "PromotionRepository"

    private const val TABLE = "table_operation_ad_info"

    private fun database(): SQLiteDatabase? = DatabaseUtil.getDatabase()

    /**
     * Rows always come back sorted by weight, highest first. selection is appended as raw SQL, so
     * values must be passed through args.
     */
    private fun query(selection: String?, args: Array<String>?): List<AppPromotionInfo> {
        val db = database() ?: return emptyList()
        val list = ArrayList<AppPromotionInfo>()
        try {
            val where = if (selection == null) "" else " WHERE $selection"
            DatabaseUtil.safeQuery(
                db.rawQuery("SELECT nid, data, show_count, click_count, last_time FROM $TABLE$where ORDER BY weight DESC", args)
            ) {
                while (it.moveToNext()) {
                    val info = AppPromotionInfo.createAdInfoEntityFromJson(it.getString(1))
                    // The row's nid column fills in the nid only when the JSON does not carry one.
                    info.nid = info.nid ?: it.getLong(0).toString()
                    info.show_count = it.getInt(2)
                    info.click_count = it.getInt(3)
                    info.last_time = it.getLong(4)
                    list.add(info)
                }
            }
        } catch (e: Exception) {
            Logger.exception(TAG, e)
        }
        return list
    }

    /**
     * 以服务器下发的公告替换本地公告, 保留已有的展示与点击次数
     */
    fun saveAll(promotions: List<AppPromotionInfo>) {
        val db = database() ?: return
        try {
            db.beginTransaction()
            try {
                // Only promotions whose nid parses as a Long are kept. For example, nids "12",
                // "abc" and "7" keep rows 12 and 7 and delete every other row.
                val keep = promotions.mapNotNull { it.nid?.toLongOrNull() }
                if (keep.isEmpty()) {
                    db.delete(TABLE, null, null)
                } else {
                    db.delete(TABLE, "nid NOT IN (" + keep.joinToString(",") { "?" } + ")", keep.map { it.toString() }.toTypedArray())
                }
                for (info in promotions) {
                    val nid = info.nid?.toLongOrNull() ?: continue
                    // Prefers the raw data string, otherwise serialises the object, and skips the
                    // promotion if neither gives JSON.
                    val data = info.data ?: WelderexAppJsonApi.toJson(info) ?: continue
                    val values = ContentValues().apply {
                        put("type", info.type)
                        put("weight", info.weight)
                        put("data", data)
                    }
                    // Updating first lets an existing row keep its show_count, click_count and
                    // last_time. A new row is inserted only when no row matched.
                    if (db.update(TABLE, values, "nid = ?", arrayOf(nid.toString())) <= 0) {
                        values.put("nid", nid)
                        db.insert(TABLE, null, values)
                    }
                }
                db.setTransactionSuccessful()
            } finally {
                // endTransaction commits only if setTransactionSuccessful was reached, so an
                // exception partway through the loop also rolls back the delete.
                db.endTransaction()
            }
        } catch (e: Exception) {
            Logger.exception(TAG, e)
        }
    }

    fun getAllPromotions(): List<AppPromotionInfo>? = query(null, null)

    fun getPromotionInfo(nid: String?): AppPromotionInfo? {
        val id = nid?.toLongOrNull() ?: return null
        return query("nid = ?", arrayOf(id.toString())).firstOrNull()
    }

    fun findPromotionInfo(nid: String?): AppPromotionInfo? = getPromotionInfo(nid)

    private fun increase(nid: String?, column: String) {
        val id = nid?.toLongOrNull() ?: return
        val db = database() ?: return
        try {
            // column is placed directly into the SQL text, so callers pass only the fixed column
            // names used below. The nid and the time are bound as arguments.
            db.execSQL(
                "UPDATE $TABLE SET $column = $column + 1, last_time = ? WHERE nid = ?",
                arrayOf<Any?>(System.currentTimeMillis(), id)
            )
        } catch (e: Exception) {
            Logger.exception(TAG, e)
        }
    }

    fun updateOperationActivitiesShowTimes(nid: String?) = increase(nid, "show_count")

    fun updatePromotionClickTimes(nid: String?) = increase(nid, "click_count")
}
