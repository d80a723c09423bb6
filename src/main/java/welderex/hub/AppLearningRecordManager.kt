/*
 * Keeps learning records and daily check-ins in a local table, each stamped with the local
 * midnight of its day. save writes with INSERT OR REPLACE, so the same key on the same day
 * overwrites the row. query and count return an empty list or 0 when the database is missing or
 * fails. Check-ins are rows with gid checkin and type 0, at most one per day. getCheckInDays
 * truncates only its start time, so an end time at noon still counts that day. getDataForSync
 * exports a user's rows as JSON, and handleSyncData stores server rows and marks the user's rows
 * synced.
 */
package welderex.hub

import android.database.Cursor
import com.welderex.framework.api.WelderexAppAccountApi
import com.welderex.framework.repo.db.pojo.AppLearningRecordInfo
import org.json.JSONArray
import org.json.JSONObject
import java.util.Calendar

/**
 * 学习记录与签到: table_learning_record_info (AppBaseApplication.onCreateDatabase),
 * 主键 (uid, gid, type, zero_time, uwid, status); volume 存入 status, siteid 存入 content,
 * state 0 为未同步、1 为已同步
 */
object AppLearningRecordManager {

    private const val TAG = "AppLearningRecordManager"

    private const val TABLE = "table_learning_record_info"

    private const val CHECK_IN_GID = "checkin"

    private const val CHECK_IN_TYPE = "0"

    private fun uid(): String = WelderexAppAccountApi.currentLoginUserUid

    /**
     * Returns the local midnight of the timestamp's day in milliseconds: a time 1 h 30 min past
     * midnight comes back 5,400,000 ms smaller.
     */
    private fun zeroTime(timestamp: Long): Long = Calendar.getInstance().apply {
        timeInMillis = timestamp
        set(Calendar.HOUR_OF_DAY, 0)
        set(Calendar.MINUTE, 0)
        set(Calendar.SECOND, 0)
        set(Calendar.MILLISECOND, 0)
    }.timeInMillis

    /**
     * uid, state and modify_time are not read into the record.
     */
    private fun read(c: Cursor): AppLearningRecordInfo = AppLearningRecordInfo().apply {
        gid = c.getString(c.getColumnIndex("gid"))
        type = c.getString(c.getColumnIndex("type"))
        zeroTime = c.getLong(c.getColumnIndex("zero_time"))
        uwid = c.getString(c.getColumnIndex("uwid"))
        status = c.getString(c.getColumnIndex("status"))
        content = c.getString(c.getColumnIndex("content"))
    }

    private fun query(sql: String, vararg args: String): List<AppLearningRecordInfo> {
        val db = DatabaseUtil.getDatabase() ?: return emptyList()
        val list = ArrayList<AppLearningRecordInfo>()
        try {
            DatabaseUtil.safeQuery(db.rawQuery(sql, arrayOf(*args))) {
                while (it.moveToNext()) list.add(read(it))
            }
        } catch (e: Exception) {
            Logger.exception(TAG, e)
        }
        return list
    }

    /**
     * Returns the first column of the first row, or 0.
     */
    private fun count(sql: String, vararg args: String): Int {
        val db = DatabaseUtil.getDatabase() ?: return 0
        var value = 0
        try {
            DatabaseUtil.safeQuery(db.rawQuery(sql, arrayOf(*args))) {
                if (it.moveToFirst()) value = it.getInt(0)
            }
        } catch (e: Exception) {
            Logger.exception(TAG, e)
        }
        return value
    }

    /**
     * type is stored as a number: "2" becomes 2, and a non-numeric type such as "" becomes 0. Null
     * status and content are stored as "0", and modify_time is set to now on every write,
     * including a replace.
     */
    private fun save(uid: String, gid: String, type: String, zeroTime: Long, uwid: String, status: String?, content: String?, state: Int) {
        val db = DatabaseUtil.getDatabase() ?: return
        try {
            db.execSQL(
                "INSERT OR REPLACE INTO $TABLE(uid,gid,type,zero_time,uwid,status,content,state,modify_time) VALUES (?,?,?,?,?,?,?,?,?)",
                arrayOf<Any>(uid, gid, type.toIntOrNull() ?: 0, zeroTime, uwid, status ?: "0", content ?: "0", state, System.currentTimeMillis())
            )
        } catch (e: Exception) {
            Logger.exception(TAG, e)
        }
    }

    fun addCheckInRecord() {
        // Checks first, so a second call on the same day writes nothing and keeps the first row's
        // modify_time.
        if (!isTodayCheckIn()) {
            save(uid(), CHECK_IN_GID, CHECK_IN_TYPE, zeroTime(System.currentTimeMillis()), "0", "0", "0", 0)
        }
    }

    fun addRecord(gid: String, type: String, uwid: String, volume: String?, siteid: String?) {
        // New and repeated records start unsynced with state 0, even when they replace a synced
        // row.
        save(uid(), gid, type, zeroTime(System.currentTimeMillis()), uwid, volume, siteid, 0)
    }

    fun deleteRecord(gid: String, type: String, uwid: String, volume: String?) {
        val db = DatabaseUtil.getDatabase() ?: return
        try {
            // Deletes matching rows of every day; a null volume matches only rows whose status is
            // "0".
            db.delete(TABLE, "uid = ? AND gid = ? AND type = ? AND uwid = ? AND status = ?", arrayOf(uid(), gid, type, uwid, volume ?: "0"))
        } catch (e: Exception) {
            Logger.exception(TAG, e)
        }
    }

    fun deleteRecordsWithType(type: String) {
        val db = DatabaseUtil.getDatabase() ?: return
        try {
            // Removes rows of this type across every gid.
            db.delete(TABLE, "uid = ? AND type = ?", arrayOf(uid(), type))
        } catch (e: Exception) {
            Logger.exception(TAG, e)
        }
    }

    /**
     * Rows come oldest day first, and the returned list itself is never null.
     */
    fun getRecordList(gid: String, type: String): List<AppLearningRecordInfo?>? =
        query("SELECT * FROM $TABLE WHERE uid = ? AND gid = ? AND type = ? ORDER BY zero_time", uid(), gid, type)

    /**
     * isVolume 为 null 时不看 status; true 只看整卷（status 不为 "0"）, false 只看单条
     */
    fun hasBeenLearned(gid: String, type: String, uwid: String, isVolume: Boolean?): Boolean {
        // With isVolume false the condition ends in AND status = '0', so only single-item rows of
        // that uwid count.
        val where = "uid = ? AND gid = ? AND type = ? AND uwid = ?" + when (isVolume) {
            null -> ""
            true -> " AND status != '0'"
            false -> " AND status = '0'"
        }
        return count("SELECT count(*) FROM $TABLE WHERE $where", uid(), gid, type, uwid) > 0
    }

    /**
     * 签到天数; 时间为 null 时不限
     */
    fun getCheckInDays(ftime: Long?, ttime: Long?): Int =
        count(
            "SELECT count(DISTINCT zero_time) FROM $TABLE WHERE uid = ? AND gid = ? AND zero_time >= ? AND zero_time <= ?",
            uid(), CHECK_IN_GID, (ftime?.let { zeroTime(it) } ?: 0L).toString(), (ttime ?: Long.MAX_VALUE).toString()
        )

    /**
     * Matches today's midnight exactly, as stored by addCheckInRecord.
     */
    fun isTodayCheckIn(): Boolean =
        count(
            "SELECT count(*) FROM $TABLE WHERE uid = ? AND gid = ? AND zero_time = ?",
            uid(), CHECK_IN_GID, zeroTime(System.currentTimeMillis()).toString()
        ) > 0

    /**
     * 用户的全部记录: {"tag", "records":[{gid,type,zero_time,uwid,status,content}]}
     */
    fun getDataForSync(uid: String, dataTag: String): JSONObject {
        val records = JSONArray()
        // Uses the uid passed in, not the current user. Synced and unsynced rows are exported
        // alike, and state is left out.
        for (info in query("SELECT * FROM $TABLE WHERE uid = ?", uid)) {
            records.put(JSONObject().apply {
                put("gid", info.gid)
                put("type", info.type)
                put("zero_time", info.zeroTime)
                put("uwid", info.uwid)
                put("status", info.status)
                put("content", info.content)
            })
        }
        return JSONObject().apply {
            put("tag", dataTag)
            put("records", records)
        }
    }

    /**
     * 服务器的记录并入本地, 本地记录随之标为已同步
     */
    fun handleSyncData(uid: String, sdata: JSONObject, dataTag: String) {
        // Without a records array, nothing is saved and no rows are marked synced.
        val records = sdata.optJSONArray("records") ?: return
        for (i in 0 until records.length()) {
            val r = records.optJSONObject(i) ?: continue
            // Missing fields take defaults: gid and type become "", and an empty type is stored as
            // 0. zero_time becomes 0, and uwid, status and content become "0".
            save(
                uid, r.optString("gid"), r.optString("type"), r.optLong("zero_time"), r.optString("uwid", "0"),
                r.optString("status", "0"), r.optString("content", "0"), 1
            )
        }
        val db = DatabaseUtil.getDatabase() ?: return
        try {
            db.execSQL("UPDATE $TABLE SET state = 1 WHERE uid = ?", arrayOf<Any>(uid))
        } catch (e: Exception) {
            Logger.exception(TAG, e)
        }
    }
}
