/*
 * Records how long the logged-in user spends on each page per day, and reports totals and day
 * counts from those records. addDailyPageDuration adds a duration to the current day's row for a
 * page, updating that row or inserting it. Days are keyed by zero_time, the local midnight that
 * zeroTime computes. queryLong returns 0 when there is no database, no row or an error, so those
 * cases show up as zero totals and counts.
 */
package welderex.hub

import android.content.ContentValues
import com.welderex.framework.api.WelderexAppAccountApi
import java.util.Calendar

/**
 * 每天各页面的停留时长: table_page_during_info (AppBaseApplication.onCreateDatabase),
 * 一个用户每天每个页面一行; 有记录的一天算作一天签到
 */
object DailyPageStats {

    private const val TAG = "DailyPageStats"

    private const val TABLE = "table_page_during_info"

    private const val DAY_MILLIS = 24 * 60 * 60 * 1000L

    /**
     * Read anew on every call, so rows and queries follow whichever user is logged in at that
     * moment.
     */
    private fun uid(): String = WelderexAppAccountApi.currentLoginUserUid

    /**
     * Uses the default time zone: any moment during a day, such as 15:30, maps to 00:00:00.000 of
     * that same day.
     */
    private fun zeroTime(timestamp: Long): Long = Calendar.getInstance().apply {
        timeInMillis = timestamp
        set(Calendar.HOUR_OF_DAY, 0)
        set(Calendar.MINUTE, 0)
        set(Calendar.SECOND, 0)
        set(Calendar.MILLISECOND, 0)
    }.timeInMillis

    /**
     * Returns the first column of the first row as a long; 0 comes back when the database is
     * missing, the result has no row, or the query throws.
     */
    private fun queryLong(sql: String, vararg args: String): Long {
        val db = DatabaseUtil.getDatabase() ?: return 0L
        var value = 0L
        try {
            DatabaseUtil.safeQuery(db.rawQuery(sql, arrayOf(*args))) {
                if (it.moveToFirst()) value = it.getLong(0)
            }
        } catch (e: Exception) {
            Logger.exception(TAG, e)
        }
        return value
    }

    /**
     * Synchronized so that two concurrent calls can't both read the same old total and lose one of
     * the additions; this covers only callers that go through this method.
     */
    @Synchronized
    fun addDailyPageDuration(pageId: Int, duration: Long) {
        val db = DatabaseUtil.getDatabase() ?: return
        val uid = uid()
        val now = System.currentTimeMillis()
        // The day comes from the time of the call, so a duration passed in just after midnight is
        // added to the new day.
        val zero = zeroTime(now)
        try {
            // The row's current duration for this user, day and page, or 0 when there is none;
            // e.g. a stored 3000 plus a duration of 500 writes 3500.
            val total = queryLong(
                "SELECT duration FROM $TABLE WHERE uid = ? AND zero_time = ? AND type = ?",
                uid, zero.toString(), pageId.toString()
            )
            val values = ContentValues().apply {
                put("uid", uid)
                put("duration", total + duration)
                put("zero_time", zero)
                put("type", pageId)
                // Each write also resets state to 0 and stamps modify_time.
                put("state", 0)
                put("modify_time", now)
            }
            // update returns the number of rows it changed; 0 means there is no row yet for this
            // user, day and page, so one is inserted.
            if (db.update(TABLE, values, "uid = ? AND zero_time = ? AND type = ?", arrayOf(uid, zero.toString(), pageId.toString())) == 0) {
                db.insert(TABLE, null, values)
            }
        } catch (e: Exception) {
            Logger.exception(TAG, e)
        }
    }

    /**
     * SQLite's total() returns 0.0 rather than NULL when no rows match, and getLong truncates the
     * floating result.
     */
    fun totalPageDuration(pageCode: Int): Long =
        queryLong("SELECT total(duration) FROM $TABLE WHERE uid = ? AND type = ?", uid(), pageCode.toString())

    /**
     * Only the rows of the local day containing timestamp are summed.
     */
    fun totalPageDurationForDate(pageCode: Int, timestamp: Long): Long =
        queryLong(
            "SELECT total(duration) FROM $TABLE WHERE uid = ? AND type = ? AND zero_time = ?",
            uid(), pageCode.toString(), zeroTime(timestamp).toString()
        )

    /**
     * 有记录的天数; 页面 0 表示不分页面
     */
    fun totalCheckInDays(vararg type: Int): Int {
        // No page given, or page 0 among the pages, counts distinct days across all pages: (0, 3)
        // counts the same as ().
        if (type.isEmpty() || type.contains(0)) {
            return queryLong("SELECT count(DISTINCT zero_time) FROM $TABLE WHERE uid = ?", uid()).toInt()
        }
        // One placeholder per page, so pages (1, 2, 3) give "?,?,?", bound as text after uid.
        val marks = type.joinToString(",") { "?" }
        return queryLong(
            "SELECT count(DISTINCT zero_time) FROM $TABLE WHERE uid = ? AND type IN ($marks)",
            uid(), *type.map { it.toString() }.toTypedArray()
        ).toInt()
    }

    /**
     * 到 offset 天前为止连续有记录的天数
     */
    fun continuousCheckInDays(offset: Int): Int {
        // offset 0 starts today and 1 starts yesterday; offset * DAY_MILLIS is computed as Long,
        // so a large offset does not overflow an Int.
        var day = zeroTime(System.currentTimeMillis() - offset * DAY_MILLIS)
        var days = 0
        // Each loop checks for any row of any page on that day; the first day with no row ends the
        // count, so a start day without rows gives 0.
        while (queryLong("SELECT count(*) FROM $TABLE WHERE uid = ? AND zero_time = ?", uid(), day.toString()) > 0) {
            // Going back half a day before taking midnight lands on the previous day's midnight
            // even when that day is 23 or 25 hours long: midnight minus 12 hours is noon of the
            // day before.
            days++
            day = zeroTime(day - DAY_MILLIS / 2)
        }
        return days
    }
}
