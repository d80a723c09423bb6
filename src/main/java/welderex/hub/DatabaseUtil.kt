/*
 * Keeps one cached handle to the application's hub database and offers null-tolerant helpers for
 * cursors, transactions and tables. getDatabase reloads the handle from AppBaseApplication
 * whenever it is missing or closed, or when a reload is forced. The query helpers pass their
 * cursors through safeQuery, which runs a block only on a non-empty cursor and closes the cursor
 * in every case. createTable relies on isTableExist, so its SQL runs only for a table not yet
 * present. Errors are logged through WelderexLogApi and reported as false or null.
 */
package welderex.hub

import android.content.Context
import android.database.Cursor
import android.provider.Settings
import com.welderex.framework.base.AppBaseApplication
import com.welderex.log.api.WelderexLogApi
import org.sqlite.database.sqlite.SQLiteDatabase
import java.security.MessageDigest
import java.util.UUID

/**
 * Helpers around the hub database of [AppBaseApplication].
 */
object DatabaseUtil {

    private const val TAG = "DatabaseUtil"

    /**
     * Shared by all callers, and replaced only inside the synchronized getDatabase.
     */
    private var database: SQLiteDatabase? = null

    @JvmStatic
    @Synchronized
    fun getDatabase(forceReload: Boolean): SQLiteDatabase? {
        val current = database
        if (forceReload || current == null || !current.isOpen) {
            // If this yields null, the next call tries again, because current is null.
            database = AppBaseApplication.application.getDatabase()
        }
        return database
    }

    @JvmStatic
    fun getDatabase(): SQLiteDatabase? = getDatabase(false)

    @JvmStatic
    fun closeCursor(cursor: Cursor?) {
        try {
            if (cursor != null && !cursor.isClosed) {
                cursor.close()
            }
        } catch (e: Exception) {
            WelderexLogApi.exception(TAG, e)
        }
    }

    @JvmStatic
    fun commitTransaction(database: SQLiteDatabase?) {
        // Outside a transaction nothing happens, so a second call, or a call without
        // beginTransaction, does not throw.
        if (database == null || !database.inTransaction()) {
            return
        }
        try {
            database.setTransactionSuccessful()
        } finally {
            // endTransaction sits in finally so the transaction is ended even when marking it
            // successful throws.
            database.endTransaction()
        }
    }

    @JvmStatic
    fun createTable(database: SQLiteDatabase?, tableName: String?, crtSql: String?, crtIndexSql: String?): Boolean {
        if (database == null || tableName.isNullOrEmpty()) {
            return false
        }
        // An existing table counts as success and its SQL is not run, so a changed crtSql does not
        // alter a table that was already created.
        if (isTableExist(database, tableName)) {
            return true
        }
        return createTableWithoutCheckTableExist(database, crtSql, crtIndexSql)
    }

    @JvmStatic
    @JvmOverloads
    fun createTableWithoutCheckTableExist(database: SQLiteDatabase?, crtSql: String?, crtIndexSql: String? = null): Boolean {
        if (database == null || crtSql.isNullOrEmpty()) {
            return false
        }
        return try {
            database.execSQL(crtSql)
            if (!crtIndexSql.isNullOrEmpty()) {
                // The index SQL runs only after the table SQL succeeded. If the index SQL fails,
                // the result is false while the new table remains.
                database.execSQL(crtIndexSql)
            }
            true
        } catch (e: Exception) {
            WelderexLogApi.exception(TAG, e)
            false
        }
    }

    @JvmStatic
    fun deleteTable(database: SQLiteDatabase?, tableName: String?): Boolean {
        if (database == null || tableName.isNullOrEmpty()) {
            return false
        }
        return try {
            // The name is wrapped in double quotes with any inner quotes doubled, so a"b becomes
            // "a""b".
            database.execSQL("DROP TABLE IF EXISTS \"" + tableName.replace("\"", "\"\"") + "\"")
            true
        } catch (e: Exception) {
            WelderexLogApi.exception(TAG, e)
            false
        }
    }

    fun generateRoomMasterKey(context: Context): String {
        val androidId = Settings.Secure.getString(context.contentResolver, Settings.Secure.ANDROID_ID) ?: ""
        // The same package and ANDROID_ID always give the same key: the 16 MD5 bytes written as 32
        // lowercase hex digits.
        val digest = MessageDigest.getInstance("MD5").digest((context.packageName + androidId).toByteArray())
        return digest.joinToString("") { String.format("%02x", it) }
    }

    /**
     * Returns a new random 32-character hex string on every call, so the value differs each time.
     */
    fun generateRoomMasterKeyV2(): String = UUID.randomUUID().toString().replace("-", "")

    fun getDeprecatedDataBase(dbName: String?): SQLiteDatabase? {
        if (dbName.isNullOrEmpty()) {
            return null
        }
        // Resolves the name inside the app's database directory before opening it.
        return openDatabase(AppBaseApplication.application.getDatabasePath(dbName).path)
    }

    fun openDatabase(path: String?): SQLiteDatabase? {
        // A path with no file gives null, so no new database file is created here.
        if (path.isNullOrEmpty() || !FileUtil.instance.isFileExist(path)) {
            return null
        }
        return try {
            SQLiteDatabase.openDatabase(path, null, SQLiteDatabase.OPEN_READWRITE)
        } catch (e: Exception) {
            WelderexLogApi.exception(TAG, e)
            null
        }
    }

    @JvmStatic
    fun isCursorNotEmpty(cursor: Cursor?): Boolean = cursor != null && !cursor.isClosed && cursor.count > 0

    @JvmStatic
    fun isFieldExist(database: SQLiteDatabase?, tableName: String, columnName: String): Boolean {
        if (database == null) {
            return false
        }
        var found = false
        // rawQuery is evaluated before safeQuery is entered, so an exception it throws reaches the
        // caller. An unknown table yields no rows and therefore false.
        safeQuery(database.rawQuery("PRAGMA table_info(\"" + tableName.replace("\"", "\"\"") + "\")", null)) {
            val index = it.getColumnIndex("name")
            while (!found && it.moveToNext()) {
                found = columnName.equals(it.getString(index), ignoreCase = true)
            }
        }
        return found
    }

    @JvmStatic
    fun isTableExist(database: SQLiteDatabase?, tableName: String?): Boolean {
        if (database == null || tableName.isNullOrEmpty()) {
            return false
        }
        var count = 0
        // The name is bound as a parameter and matched exactly against table entries only.
        safeQuery(database.rawQuery("SELECT count(*) FROM sqlite_master WHERE type = 'table' AND name = ?", arrayOf(tableName))) {
            if (it.moveToFirst()) {
                count = it.getInt(0)
            }
        }
        return count > 0
    }

    @JvmStatic
    fun safeQuery(cursor: Cursor?, block: ((Cursor) -> Unit)?) {
        try {
            // The block runs only for an open cursor with rows; an empty or closed cursor is
            // simply closed.
            if (cursor != null && isCursorNotEmpty(cursor)) {
                block?.invoke(cursor)
            }
        } catch (e: Exception) {
            WelderexLogApi.exception(TAG, e)
        } finally {
            closeCursor(cursor)
        }
    }
}
