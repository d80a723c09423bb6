/*
 * Keeps an account's study progress in two SQLite tables: one row per studied uwid under a lesson
 * id, and one string item per key. Each method goes through getDatabase, which creates both tables
 * once per database instance. A progress read is a row count, so saving the same uwid again
 * refreshes its time without raising the count. The other get and count methods are all names for
 * getProgress.
 */
package welderex.hub;

import android.database.Cursor;

import org.json.JSONObject;
import org.sqlite.database.sqlite.SQLiteDatabase;

/**
 * Study progress of an account: the items (uwid) studied under each lesson or group id, and the
 * key-value items the lesson pages store.
 */
public class LessonProgressDao {
    private static final String TAG = "LessonProgressDao";

    private static final String TABLE_PROGRESS = "table_lesson_progress";
    private static final String TABLE_ITEM = "table_lesson_item";

    /**
     * Tracks the database instance the tables were created on. When a different instance appears,
     * the CREATE statements run again.
     */
    private static SQLiteDatabase preparedDatabase = null;

    /**
     * Synchronized so that the CREATE statements for a new instance run on one thread at a time. A
     * null database is returned as it is.
     */
    private static synchronized SQLiteDatabase getDatabase() {
        SQLiteDatabase db = DatabaseUtil.getDatabase();
        if (db != null && db != preparedDatabase) {
            DatabaseUtil.createTableWithoutCheckTableExist(db,
                    "CREATE TABLE IF NOT EXISTS " + TABLE_PROGRESS + "(uid TEXT,lesson_id TEXT,uwid TEXT,modify_time LONG,PRIMARY KEY (uid,lesson_id,uwid))",
                    null);
            DatabaseUtil.createTableWithoutCheckTableExist(db,
                    "CREATE TABLE IF NOT EXISTS " + TABLE_ITEM + "(uid TEXT,key TEXT,value TEXT,PRIMARY KEY (uid,key))",
                    null);
            preparedDatabase = db;
        }
        return db;
    }

    public static void saveProgress(String uid, String lessonId, String uwid) {
        // modify_time is the current wall-clock time in milliseconds. It is replaced along with
        // the row each time the same (uid, lesson_id, uwid) is saved.
        DaoSupport.execute(getDatabase(), "INSERT OR REPLACE INTO " + TABLE_PROGRESS + "(uid,lesson_id,uwid,modify_time) VALUES (?,?,?,?)",
                uid, lessonId, uwid, System.currentTimeMillis());
    }

    public static void saveStudyStatus(String uid, String lessonId, String uwid) {
        saveProgress(uid, lessonId, uwid);
    }

    /**
     * Drops every studied item of one lesson, after which count(*) for that lesson yields 0.
     */
    public static void removeProgress(String uid, String lessonId) {
        DaoSupport.execute(getDatabase(), "DELETE FROM " + TABLE_PROGRESS + " WHERE uid = ? AND lesson_id = ?", uid, lessonId);
    }

    /**
     * Clears both the progress rows and the key-value items of the account, using one database
     * reference for both deletes.
     */
    public static void clearProgress(String uid) {
        SQLiteDatabase db = getDatabase();
        DaoSupport.execute(db, "DELETE FROM " + TABLE_PROGRESS + " WHERE uid = ?", uid);
        DaoSupport.execute(db, "DELETE FROM " + TABLE_ITEM + " WHERE uid = ?", uid);
    }

    /**
     * Number of items studied under the lesson.
     */
    public static int getProgress(String uid, String lessonId) {
        // Example: items a, b and then a again saved under lesson L give a count of 2.
        return DaoSupport.queryInt(getDatabase(), "SELECT count(*) FROM " + TABLE_PROGRESS + " WHERE uid = ? AND lesson_id = ?",
                uid, lessonId);
    }

    public static int getAlternateProgress(String uid, String lessonId) {
        return getProgress(uid, lessonId);
    }

    public static int getStudyProgress(String uid, String lessonId) {
        return getProgress(uid, lessonId);
    }

    public static int getProgressCount(String uid, String lessonId) {
        return getProgress(uid, lessonId);
    }

    public static int getLearnedCount(String uid, String lessonId) {
        return getProgress(uid, lessonId);
    }

    public static int getFinishedCount(String uid, String lessonId) {
        return getProgress(uid, lessonId);
    }

    public static int getStudyCount(String uid, String lessonId) {
        return getProgress(uid, lessonId);
    }

    public static int getStudyCountAlt(String uid, String lessonId) {
        return getProgress(uid, lessonId);
    }

    public static int countProgress(String uid, String lessonId) {
        return getProgress(uid, lessonId);
    }

    public static int countProgressAlt(String uid, String lessonId) {
        return getProgress(uid, lessonId);
    }

    public static String getItem(String uid, String key) {
        return DaoSupport.queryString(getDatabase(), "SELECT value FROM " + TABLE_ITEM + " WHERE uid = ? AND key = ?", uid, key);
    }

    public static void setItem(String uid, String key, String value) {
        DaoSupport.execute(getDatabase(), "INSERT OR REPLACE INTO " + TABLE_ITEM + "(uid,key,value) VALUES (?,?,?)", uid, key, value);
    }

    /**
     * Items whose key matches the pattern, "*" standing for any text, as key to value.
     */
    public static JSONObject getMatchedItems(String uid, String pattern) {
        JSONObject ret = new JSONObject();
        SQLiteDatabase db = getDatabase();
        if (db == null) {
            return ret;
        }
        Cursor cursor = null;
        try {
            // GLOB is case-sensitive and also treats "?" as any single character and [...] as a
            // character set, so patterns need care with keys that contain those characters.
            // Example: "lesson_*" matches "lesson_12" but not "Lesson_12".
            cursor = db.rawQuery("SELECT key, value FROM " + TABLE_ITEM + " WHERE uid = ? AND key GLOB ?", DaoSupport.args(uid, pattern));
            while (cursor.moveToNext()) {
                // org.json's put with a null value removes the name, so items stored as NULL are
                // left out.
                ret.put(cursor.getString(0), cursor.getString(1));
            }
        } catch (Exception e) {
            // A failure is logged, and the items collected up to that point are returned.
            Logger.exception(TAG, e);
        } finally {
            DatabaseUtil.closeCursor(cursor);
        }
        return ret;
    }
}
