/*
 * Static data access over three SQLite tables: words gone through per account and tag, the last
 * word and total of each list, and pronunciation plays per word and day. Every method goes through
 * getDatabase, which creates the tables the first time it sees a database instance. clearRecords
 * first saves the account's rows to its records file through saveRecords, then deletes them.
 * loadRecords merges such a file back without overwriting rows already kept.
 */
package welderex.hub;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.sqlite.database.sqlite.SQLiteDatabase;

import java.util.List;

/**
 * Words an account has gone through, per word list or lesson (tag); the last word and size of
 * each list; and the pronunciation plays of a day, limited by AppSettings.getPlaySoundTime().
 */
public class WordRecordDao {
    private static final String TAG = "WordRecordDao";

    private static final String TABLE_RECORD = "table_word_record";
    private static final String TABLE_LIST = "table_word_list_info";
    private static final String TABLE_SOUND = "table_sound_play_record";
    // the kind of the account's file that carries its records in the cloud sync (FileUtil.getSyncFile)
    public static final String RECORDS = "rec";
    private static final String[] RECORD_COLUMNS = {"uid", "tag", "wid", "modify_time"};
    private static final String[] LIST_COLUMNS = {"uid", "tag", "last_wid", "total"};

    /**
     * The database instance whose tables were already created; a different instance from
     * DatabaseUtil gets its tables created again.
     */
    private static SQLiteDatabase preparedDatabase = null;

    private static synchronized SQLiteDatabase getDatabase() {
        SQLiteDatabase db = DatabaseUtil.getDatabase();
        // A null database is returned as it is, and this field is left unchanged; saveRecords and
        // loadRecords check for that null.
        if (db != null && db != preparedDatabase) {
            DatabaseUtil.createTableWithoutCheckTableExist(db,
                    "CREATE TABLE IF NOT EXISTS " + TABLE_RECORD + "(uid TEXT,tag TEXT,wid TEXT,modify_time LONG,PRIMARY KEY (uid,tag,wid))",
                    null);
            DatabaseUtil.createTableWithoutCheckTableExist(db,
                    "CREATE TABLE IF NOT EXISTS " + TABLE_LIST + "(uid TEXT,tag TEXT,last_wid TEXT,total INTEGER DEFAULT 0,PRIMARY KEY (uid,tag))",
                    null);
            DatabaseUtil.createTableWithoutCheckTableExist(db,
                    "CREATE TABLE IF NOT EXISTS " + TABLE_SOUND + "(wid TEXT,play_date TEXT,count INTEGER DEFAULT 0,PRIMARY KEY (wid,play_date))",
                    null);
            preparedDatabase = db;
        }
        return db;
    }

    private static List<String> queryWids(String uid, String tag) {
        // Oldest modify_time comes first. Saving a word again replaces its row with a new time, so
        // that word moves to the end.
        return DaoSupport.queryList(getDatabase(),
                "SELECT wid FROM " + TABLE_RECORD + " WHERE uid = ? AND tag = ? ORDER BY modify_time", uid, tag);
    }

    /**
     * Records the word as gone through in the list and keeps it as the list's last word.
     */
    public static void saveLastWord(String uid, String tag, String wid) {
        // An empty tag or wid is ignored; uid isn't checked.
        if (StringUtils2.isEmpty(tag) || StringUtils2.isEmpty(wid)) {
            return;
        }
        SQLiteDatabase db = getDatabase();
        DaoSupport.execute(db, "INSERT OR REPLACE INTO " + TABLE_RECORD + "(uid,tag,wid,modify_time) VALUES (?,?,?,?)",
                uid, tag, wid, System.currentTimeMillis());
        // INSERT OR IGNORE creates the list row only when it is missing, so an existing total is
        // kept; the UPDATE then sets last_wid. Replacing the whole row instead would reset total
        // to 0.
        DaoSupport.execute(db, "INSERT OR IGNORE INTO " + TABLE_LIST + "(uid,tag,total) VALUES (?,?,0)", uid, tag);
        DaoSupport.execute(db, "UPDATE " + TABLE_LIST + " SET last_wid = ? WHERE uid = ? AND tag = ?", wid, uid, tag);
    }

    public static void updateTotal(String uid, String tag, int total) {
        SQLiteDatabase db = getDatabase();
        // Same create-then-update order as saveLastWord, so the last_wid of an existing row is
        // kept.
        DaoSupport.execute(db, "INSERT OR IGNORE INTO " + TABLE_LIST + "(uid,tag,total) VALUES (?,?,0)", uid, tag);
        DaoSupport.execute(db, "UPDATE " + TABLE_LIST + " SET total = ? WHERE uid = ? AND tag = ?", total, uid, tag);
    }

    public static void addWordRecord(String uid, String tag) {
        // Writes a row whose wid is the tag itself, so it counts in getReadCount and appears among
        // the tag's word ids.
        DaoSupport.execute(getDatabase(), "INSERT OR REPLACE INTO " + TABLE_RECORD + "(uid,tag,wid,modify_time) VALUES (?,?,?,?)",
                uid, tag, tag, System.currentTimeMillis());
    }

    public static int getReadCount(String uid, String tag) {
        return DaoSupport.queryInt(getDatabase(), "SELECT count(*) FROM " + TABLE_RECORD + " WHERE uid = ? AND tag = ?", uid, tag);
    }

    /**
     * Position of the list's last word among the words gone through, 0 when there is none.
     */
    public static int getIndex(String uid, String tag) {
        String last = DaoSupport.queryString(getDatabase(), "SELECT last_wid FROM " + TABLE_LIST + " WHERE uid = ? AND tag = ?", uid, tag);
        // Example: words [a, b, c] in time order with last_wid b give 1. A last word that isn't
        // among them gets -1 from indexOf, which is returned as 0, the same as the first word.
        int index = queryWids(uid, tag).indexOf(last);
        return Math.max(index, 0);
    }

    public static List<String> getWordIds(String uid, String tag) {
        return queryWids(uid, tag);
    }

    public static List<String> getWordList(String uid, String tag) {
        return queryWids(uid, tag);
    }

    public static List<String> getWordRecords(String uid, String tag) {
        return queryWids(uid, tag);
    }

    public static List<String> getRecords(String uid, String tag) {
        return queryWids(uid, tag);
    }

    public static List<String> getLearnedUwids(String uid, String tag) {
        return queryWids(uid, tag);
    }

    public static List<String> queryRecordedUwids(String uid, String tag) {
        return queryWids(uid, tag);
    }

    public static List<String> listRecords(String uid, String tag) {
        return queryWids(uid, tag);
    }

    /**
     * Takes tag before uid, the reverse of the other list methods.
     */
    public static List<String> listStudiedUwids(String tag, String uid) {
        return queryWids(uid, tag);
    }

    /**
     * Clears the account's records; they are kept in the account's records file first, which the
     * sync loads back (SyncResultParser).
     */
    public static void clearRecords(String uid) {
        // When the save fails (no database, a JSON error or a failed write), nothing is deleted.
        // The sound play table is not touched here.
        if (!saveRecords(uid)) {
            return;
        }
        SQLiteDatabase db = getDatabase();
        DaoSupport.execute(db, "DELETE FROM " + TABLE_RECORD + " WHERE uid = ?", uid);
        DaoSupport.execute(db, "DELETE FROM " + TABLE_LIST + " WHERE uid = ?", uid);
    }

    public static boolean saveRecords(String uid) {
        SQLiteDatabase db = getDatabase();
        if (db == null) {
            return false;
        }
        try {
            JSONObject json = new JSONObject();
            // The keys records and lists are the ones loadRecords reads back.
            json.put("records", DaoSupport.readRows(db, TABLE_RECORD, RECORD_COLUMNS, "uid", uid));
            json.put("lists", DaoSupport.readRows(db, TABLE_LIST, LIST_COLUMNS, "uid", uid));
            return FileUtil.writeSyncFile(uid, RECORDS, json);
        } catch (JSONException e) {
            Logger.exception(TAG, e);
            return false;
        }
    }

    /**
     * Adds the records of a records file's text to the account's; a list's last word already
     * kept stays.
     */
    public static boolean loadRecords(String uid, String text) {
        JSONObject json = JsonUtil.parseObject(text);
        SQLiteDatabase db = getDatabase();
        // A null parse result, or no database, returns false with nothing written.
        if (json == null || db == null) {
            return false;
        }
        // A missing array is skipped by the null check in insertRows.
        insertRows(db, TABLE_RECORD, json.optJSONArray("records"), RECORD_COLUMNS, uid);
        insertRows(db, TABLE_LIST, json.optJSONArray("lists"), LIST_COLUMNS, uid);
        return true;
    }

    private static void insertRows(SQLiteDatabase db, String table, JSONArray rows, String[] columns, String uid) {
        for (int i = 0; rows != null && i < rows.length(); i++) {
            // CONFLICT_IGNORE leaves any row whose key already exists as it is, so the local
            // modify_time, last_wid and total win over the file's values.
            db.insertWithOnConflict(table, null, DaoSupport.rowValues(rows.optJSONObject(i), columns, "uid", uid),
                    android.database.sqlite.SQLiteDatabase.CONFLICT_IGNORE);
        }
    }

    /**
     * Plays of the word still allowed on that day; asking counts as one play.
     */
    public static int getRemainingPlays(String wid, String date) {
        SQLiteDatabase db = getDatabase();
        int played = DaoSupport.queryInt(db, "SELECT count FROM " + TABLE_SOUND + " WHERE wid = ? AND play_date = ?", wid, date);
        // Example with a limit of 3: the first call reads 0 plays and returns 3, the third reads 2
        // and returns 1, and the fourth returns 0. Each call still adds one to count.
        int remaining = AppSettings.getInstance().getPlaySoundTime() - played;
        // Creates the day's row at 0 only if it is missing, then increments it, so the first play
        // of a day also counts.
        DaoSupport.execute(db, "INSERT OR IGNORE INTO " + TABLE_SOUND + "(wid,play_date,count) VALUES (?,?,0)", wid, date);
        DaoSupport.execute(db, "UPDATE " + TABLE_SOUND + " SET count = count + 1 WHERE wid = ? AND play_date = ?", wid, date);
        return Math.max(remaining, 0);
    }

    public static int getPlayCount(String wid, String date) {
        // Delegates to getRemainingPlays, so it returns the plays left rather than the plays made,
        // and it counts one more play.
        return getRemainingPlays(wid, date);
    }

    public static void deleteSoundRecords(String date) {
        // Removes every word's count for that date.
        DaoSupport.execute(getDatabase(), "DELETE FROM " + TABLE_SOUND + " WHERE play_date = ?", date);
    }

    /**
     * The lesson data handed to the lesson page, with its dictionary type; null without lessons.
     */
    public static JSONObject buildLessonWords(String dtype, JSONObject lesson) {
        // The lesson needs a lesson or lessons key. The given object is changed in place by adding
        // dtype, then returned.
        if (lesson == null || (!lesson.has("lesson") && !lesson.has("lessons"))) {
            return null;
        }
        try {
            lesson.put("dtype", dtype);
        } catch (JSONException e) {
            // A failed put is only logged, and the lesson is still returned.
            Logger.exception(TAG, e);
        }
        return lesson;
    }
}
