/*
 * Stores feedback messages in a local table and reads them back through one lazily created
 * instance. The add methods insert rows inside one transaction, setting the read flag from the
 * message type. findAllMessage, findLatestMessage and findLastUpdateTime share query and read,
 * while getNewMessageCount and updateMessageState count and clear unread rows. Times and types are
 * stored as text, so ordering casts message_time to an integer. Errors inside the queries and
 * writes are logged, not thrown.
 */
package welderex.hub

import android.content.ContentValues
import android.database.Cursor
import com.welderex.framework.repo.db.pojo.AppFeedbackInfo
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * 意见反馈消息: table_feedback_message (AppBaseApplication.onCreateDatabase)
 *
 * message_flag 为阅读状态: 用户自己发出的消息已读, 回复与系统消息为新消息, 直到 updateMessageState。
 */
class AppFeedbackManager private constructor() {

    companion object {

        private const val TAG = "AppFeedbackManager"

        private const val TABLE = "table_feedback_message"

        /**
         * by lazy creates the single instance on first access and is synchronized by default.
         */
        val instance: AppFeedbackManager by lazy { AppFeedbackManager() }
    }

    /**
     * Goes through the list path, so a single message also gets its own transaction.
     */
    fun addUserMessage(msg: AppFeedbackInfo, addTimestampSuffix: Boolean) {
        addUserMessageList(listOf(msg), addTimestampSuffix)
    }

    fun addUserMessageList(msgList: List<AppFeedbackInfo>, addTimestampSuffix: Boolean) {
        // With no database, nothing is written and no error is logged.
        val db = DatabaseUtil.getDatabase() ?: return
        try {
            // If an insert throws, setTransactionSuccessful is skipped and endTransaction rolls
            // back every row of the batch. The outer catch then logs the error.
            db.beginTransaction()
            try {
                for (msg in msgList) {
                    var content = msg.message_content
                    if (addTimestampSuffix) {
                        // A null content becomes the empty string first, so the stored text is a
                        // space followed by the formatted time.
                        content = (content ?: "") + " " +
                            SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).format(Date(msg.message_time))
                    }
                    val values = ContentValues()
                    values.put("message_time", msg.message_time.toString())
                    values.put("message_type", msg.message_type.toString())
                    values.put("message_content", content)
                    // Only the user's own feedback type is stored as read; every other type counts
                    // as new.
                    values.put(
                        "message_flag",
                        if (msg.message_type == AppFeedbackInfo.MESSAG_TYPE_FEEDBACK) AppFeedbackInfo.MESSAG_STATE_READ
                        else AppFeedbackInfo.MESSAG_STATE_UNREAD
                    )
                    db.insert(TABLE, null, values)
                }
                db.setTransactionSuccessful()
            } finally {
                db.endTransaction()
            }
        } catch (e: Exception) {
            Logger.exception(TAG, e)
        }
    }

    fun findAllMessage(): MutableList<AppFeedbackInfo>? {
        // CAST keeps numeric order: as text "9" would sort after "10", but as integers 9 comes
        // first. Equal times are ordered by message_id ascending.
        val list = query("SELECT * FROM $TABLE ORDER BY CAST(message_time AS INTEGER) ASC, message_id ASC")
        // An empty table gives null, not an empty list.
        return if (list.isEmpty()) null else list
    }

    /**
     * Gives 0 when the table is empty or cannot be read.
     */
    fun findLastUpdateTime(): Long = findLatestMessage()?.message_time ?: 0L

    fun findLatestMessage(): AppFeedbackInfo? =
        query("SELECT * FROM $TABLE ORDER BY CAST(message_time AS INTEGER) DESC, message_id DESC LIMIT 1").firstOrNull()

    fun getNewMessageCount(): Int {
        val db = DatabaseUtil.getDatabase() ?: return 0
        var count = 0
        try {
            DatabaseUtil.safeQuery(
                db.rawQuery("SELECT COUNT(*) FROM $TABLE WHERE message_flag = ?", arrayOf(AppFeedbackInfo.MESSAG_STATE_UNREAD))
            ) {
                if (it.moveToFirst()) count = it.getInt(0)
            }
        } catch (e: Exception) {
            Logger.exception(TAG, e)
        }
        return count
    }

    fun updateMessageState() {
        val db = DatabaseUtil.getDatabase() ?: return
        try {
            db.execSQL(
                "UPDATE $TABLE SET message_flag = ? WHERE message_flag = ?",
                arrayOf<Any?>(AppFeedbackInfo.MESSAG_STATE_READ, AppFeedbackInfo.MESSAG_STATE_UNREAD)
            )
        } catch (e: Exception) {
            Logger.exception(TAG, e)
        }
    }

    private fun query(sql: String): MutableList<AppFeedbackInfo> {
        val list = ArrayList<AppFeedbackInfo>()
        val db = DatabaseUtil.getDatabase() ?: return list
        try {
            DatabaseUtil.safeQuery(db.rawQuery(sql, null)) {
                while (it.moveToNext()) {
                    list.add(read(it))
                }
            }
        } catch (e: Exception) {
            // Rows read before an error stay in the returned list.
            Logger.exception(TAG, e)
        }
        return list
    }

    private fun read(c: Cursor): AppFeedbackInfo = AppFeedbackInfo().apply {
        message_id = c.getInt(c.getColumnIndexOrThrow("message_id"))
        // A time that does not parse as a long reads as 0, and a type that does not parse as an
        // int reads as -1.
        message_time = c.getString(c.getColumnIndexOrThrow("message_time"))?.toLongOrNull() ?: 0L
        message_type = c.getString(c.getColumnIndexOrThrow("message_type"))?.toIntOrNull() ?: -1
        message_content = c.getString(c.getColumnIndexOrThrow("message_content"))
    }
}
