/*
 * Stores resumable download state in a hub SQLite table keyed by package name and type. Each call
 * fetches the current database through getDatabase, which creates the table once per database
 * object. find maps a row back to a DownloadRecord, save overwrites any row with the same key, and
 * downloadedBytes picks its byte count by state.
 */
package welderex.hub;

import android.database.Cursor;

import org.sqlite.database.sqlite.SQLiteDatabase;

/**
 * The download records, one per package name and type, in the hub database.
 */
public class DownloadRecords {
    private static final String TAG = "DownloadRecords";
    private static final String TABLE = "table_download_record";

    /**
     * The database object the table was last created on. A different object from DatabaseUtil runs
     * CREATE TABLE IF NOT EXISTS again.
     */
    private static SQLiteDatabase preparedDatabase = null;

    private static synchronized SQLiteDatabase getDatabase() {
        SQLiteDatabase db = DatabaseUtil.getDatabase();
        if (db != null && db != preparedDatabase) {
            DatabaseUtil.createTableWithoutCheckTableExist(db,
                    "CREATE TABLE IF NOT EXISTS " + TABLE + "(package_name TEXT,package_type INTEGER,url TEXT,temp_path TEXT,total_size LONG,downloaded_size LONG,state INTEGER,PRIMARY KEY (package_name,package_type))",
                    null);
            preparedDatabase = db;
        }
        return db;
    }

    public static DownloadRecord find(String packageName, int packageType) {
        SQLiteDatabase db = getDatabase();
        if (db == null) {
            // With no database, find returns null, as it does for a missing row or a query error.
            return null;
        }
        Cursor cursor = null;
        try {
            cursor = db.rawQuery("SELECT url,temp_path,total_size,downloaded_size,state FROM " + TABLE
                    + " WHERE package_name = ? AND package_type = ?", DaoSupport.args(packageName, packageType));
            if (cursor.moveToFirst()) {
                DownloadRecord record = new DownloadRecord();
                record.packageName = packageName;
                record.packageType = packageType;
                record.url = cursor.getString(0);
                record.tempPath = cursor.getString(1);
                record.totalSize = cursor.getLong(2);
                record.downloadedSize = cursor.getLong(3);
                record.state = cursor.getInt(4);
                return record;
            }
        } catch (Exception e) {
            Logger.exception(TAG, e);
        } finally {
            DatabaseUtil.closeCursor(cursor);
        }
        return null;
    }

    public static void save(DownloadRecord record) {
        // INSERT OR REPLACE on the primary key keeps one row per package name and type, so saving
        // again overwrites every column.
        DaoSupport.execute(getDatabase(), "INSERT OR REPLACE INTO " + TABLE
                        + "(package_name,package_type,url,temp_path,total_size,downloaded_size,state) VALUES (?,?,?,?,?,?,?)",
                record.packageName, record.packageType, record.url, record.tempPath, record.totalSize,
                record.downloadedSize, record.state);
    }

    public static void remove(String packageName, int packageType) {
        DaoSupport.execute(getDatabase(), "DELETE FROM " + TABLE + " WHERE package_name = ? AND package_type = ?",
                packageName, packageType);
    }

    public static long downloadedBytes(String packageName, int packageType) {
        DownloadRecord record = find(packageName, packageType);
        // A state 1 record reports the temp file's current size, any other state reports the
        // stored downloaded_size, and no record gives 0.
        return record == null ? 0L : record.state == 1 ? FileManagerTool.getFileSize(record.tempPath) : record.downloadedSize;
    }
}
