package welderex.hub

import android.content.ContentValues
import android.database.Cursor
import com.welderex.framework.constant.AppBaseConstant
import com.welderex.framework.repo.db.pojo.AppOrderInfo
import org.sqlite.database.sqlite.SQLiteDatabase

/**
 * 订单授权数据: table_order_info (AppBaseApplication.onCreateDatabase), 主键 (uid, grant)
 */
object OrderInfoStore {

    private const val TAG = "OrderInfoStore"

    private const val TABLE = "table_order_info"

    private fun database(): SQLiteDatabase? = DatabaseUtil.getDatabase()

    private fun read(c: Cursor): AppOrderInfo = AppOrderInfo().apply {
        fun text(name: String): String? = c.getColumnIndex(name).let { if (it < 0 || c.isNull(it)) null else c.getString(it) }
        fun number(name: String): Long = c.getColumnIndex(name).let { if (it < 0 || c.isNull(it)) 0L else c.getLong(it) }
        grant = text("grant")
        card = text("card")
        mob = text("mob")
        uid = text("uid")
        order_id = text("order_id")
        cert = text("cert")
        expire = number("expire")
        create_time = text("create_time")
        created = create_time
        dest = text("dest")
        ettl = number("ettl")
        eperiod = text("eperiod")?.let { it == "1" || it == "true" }
        status = number("status").toInt()
    }

    private fun query(sql: String, args: Array<String>): List<AppOrderInfo> {
        val db = database() ?: return emptyList()
        val list = ArrayList<AppOrderInfo>()
        try {
            DatabaseUtil.safeQuery(db.rawQuery(sql, args)) {
                while (it.moveToNext()) list.add(read(it))
            }
        } catch (e: Exception) {
            Logger.exception(TAG, e)
        }
        return list
    }

    /**
     * uid 为 null 时不限用户, 取最近保存的一条
     */
    fun find(grant: String?, uid: String?): AppOrderInfo? {
        if (grant.isNullOrEmpty()) return null
        return if (uid == null) {
            query("SELECT * FROM $TABLE WHERE grant = ? ORDER BY CAST(modify_time AS INTEGER) DESC LIMIT 1", arrayOf(grant))
        } else {
            query("SELECT * FROM $TABLE WHERE grant = ? AND uid = ? LIMIT 1", arrayOf(grant, uid))
        }.firstOrNull()
    }

    fun saveAll(orders: Collection<AppOrderInfo>) {
        val db = database() ?: return
        val now = System.currentTimeMillis().toString()
        try {
            db.beginTransaction()
            try {
                for (order in orders) {
                    if (order.grant.isNullOrEmpty()) continue
                    val values = ContentValues().apply {
                        put("grant", order.grant)
                        put("card", order.card)
                        put("mob", order.mob)
                        put("uid", order.uid ?: "")
                        put("order_id", order.order_id)
                        put("cert", order.cert)
                        put("expire", order.expire)
                        put("modify_time", now)
                        put("create_time", order.create_time ?: order.created)
                        put("dest", order.dest)
                        put("ettl", order.ettl)
                        order.eperiod?.let { put("eperiod", if (it) 1 else 0) }
                        put("status", order.status)
                    }
                    db.insertWithOnConflict(TABLE, null, values, android.database.sqlite.SQLiteDatabase.CONFLICT_REPLACE)
                }
                db.setTransactionSuccessful()
            } finally {
                db.endTransaction()
            }
        } catch (e: Exception) {
            Logger.exception(TAG, e)
        }
    }

    fun deleteAll() {
        val db = database() ?: return
        try {
            db.delete(TABLE, null, null)
        } catch (e: Exception) {
            Logger.exception(TAG, e)
        }
    }

    private fun grants(orders: List<AppOrderInfo>, containExamMember: Boolean): List<String> {
        val examMembers = AppBaseConstant.getMaskKeyList()
        return orders.mapNotNull { it.grant }
            .filter { containExamMember || it !in examMembers }
            .distinct()
    }

    fun allGrants(containExamMember: Boolean): List<String> =
        grants(query("SELECT * FROM $TABLE", arrayOf()), containExamMember)

    fun userGrants(uid: String?, containExamMember: Boolean): List<String> =
        grants(query("SELECT * FROM $TABLE WHERE uid = ?", arrayOf(uid ?: "")), containExamMember)
}
