/*
 * Stores an account's question data in three SQLite tables: a string value per uid and key, one
 * state row per question of a group, and one answer row per question of a paper. Every public
 * method first goes through getDatabase, which creates the tables the first time it sees a given
 * database instance. Each read or write is a single SQL statement run through DaoSupport. The
 * Context methods fill in the signed-in uid themselves.
 */
package welderex.hub;

import android.content.Context;
import android.database.Cursor;

import com.welderex.framework.api.WelderexAppAccountApi;

import org.sqlite.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

/**
 * Question data of an account: stored values (answer positions, commit states, child totals), the
 * state of each answered question of a group, and the answers given on each paper. The Context
 * variants work on the account signed in.
 */
public class LessonCountDao {
    private static final String TAG = "LessonCountDao";

    private static final String TABLE_VALUE = "table_lesson_value";
    private static final String TABLE_STATE = "table_lesson_question_state";
    private static final String TABLE_ANSWER = "table_lesson_answer";

    /**
     * The database instance the tables were last created on. If DatabaseUtil returns a different
     * instance, getDatabase runs the CREATE statements again, and IF NOT EXISTS makes that repeat
     * harmless.
     */
    private static SQLiteDatabase preparedDatabase = null;

    /**
     * Synchronized so that two threads do not run the CREATE statements for the same new instance
     * at once. A null database is passed back unchanged and leaves preparedDatabase as it was.
     */
    private static synchronized SQLiteDatabase getDatabase() {
        SQLiteDatabase db = DatabaseUtil.getDatabase();
        if (db != null && db != preparedDatabase) {
            DatabaseUtil.createTableWithoutCheckTableExist(db,
                    "CREATE TABLE IF NOT EXISTS " + TABLE_VALUE + "(uid TEXT,key TEXT,value TEXT,PRIMARY KEY (uid,key))",
                    null);
            DatabaseUtil.createTableWithoutCheckTableExist(db,
                    "CREATE TABLE IF NOT EXISTS " + TABLE_STATE + "(uid TEXT,group_key TEXT,uwid TEXT,state TEXT,PRIMARY KEY (uid,group_key,uwid))",
                    null);
            // The answer key is (owner, paper_id, uwid), so a paper keeps one row per question,
            // and saving the same question again replaces the earlier row.
            DatabaseUtil.createTableWithoutCheckTableExist(db,
                    "CREATE TABLE IF NOT EXISTS " + TABLE_ANSWER + "(owner TEXT,uwid TEXT,paper_id TEXT,id TEXT,parent_id TEXT,dict_answer TEXT,user_answer TEXT,com_source TEXT,question_num INTEGER,answer TEXT,PRIMARY KEY (owner,paper_id,uwid))",
                    null);
            preparedDatabase = db;
        }
        return db;
    }

    /**
     * The account signed in, or "0" without one, as the screens (BaseActivity.getUid) name it.
     */
    private static String currentUid() {
        String uid = WelderexAppAccountApi.Companion.getCurrentLoginUserUid();
        return StringUtils2.isEmpty(uid) ? "0" : uid;
    }

    //region values

    public static void saveValue(String uid, String key, String value) {
        // INSERT OR REPLACE on the (uid, key) key overwrites the old row, so a key holds only its
        // latest value.
        DaoSupport.execute(getDatabase(), "INSERT OR REPLACE INTO " + TABLE_VALUE + "(uid,key,value) VALUES (?,?,?)", uid, key, value);
    }

    /**
     * Same as saveValue, just as getCount below only reads through getValue.
     */
    public static void setValue(String uid, String key, String value) {
        saveValue(uid, key, value);
    }

    /**
     * The stored value, "0" when there is none.
     */
    public static String getValue(String uid, String key) {
        String value = DaoSupport.queryString(getDatabase(), "SELECT value FROM " + TABLE_VALUE + " WHERE uid = ? AND key = ?", uid, key);
        // A result that StringUtils2.isEmpty judges empty comes back as "0", so such a result and
        // a stored "0" read the same.
        return StringUtils2.isEmpty(value) ? "0" : value;
    }

    public static String getCount(String uid, String key) {
        return getValue(uid, key);
    }

    /**
     * The key is read under currentUid(), so with nobody signed in the values of uid "0" are used.
     */
    public static String getString(Context context, String key) {
        return getValue(currentUid(), key);
    }

    public static void put(Context context, String key, String value) {
        saveValue(currentUid(), key, value);
    }

    /**
     * Removes every stored value of the account. Question states and answers are kept;
     * clearLessonCount and clear remove those.
     */
    public static void resetLessonCount(String uid) {
        DaoSupport.execute(getDatabase(), "DELETE FROM " + TABLE_VALUE + " WHERE uid = ?", uid);
    }

    //endregion

    //region question states

    public static void saveQuestionState(String uid, String groupKey, String uwid, String state) {
        // There is one row per (uid, group_key, uwid), so saving a question again only replaces
        // its state.
        DaoSupport.execute(getDatabase(), "INSERT OR REPLACE INTO " + TABLE_STATE + "(uid,group_key,uwid,state) VALUES (?,?,?,?)",
                uid, groupKey, uwid, state);
    }

    /**
     * Number of questions of the group answered by the account.
     */
    public static int getLearnedCount(String uid, String groupKey) {
        // Counts rows whatever their state holds. Example: uwids a and b are saved for group g,
        // and a is saved twice; the count is 2.
        return DaoSupport.queryInt(getDatabase(), "SELECT count(*) FROM " + TABLE_STATE + " WHERE uid = ? AND group_key = ?", uid, groupKey);
    }

    /**
     * Alias of getLearnedCount, as are the next three methods.
     */
    public static int getFinishedCount(String uid, String groupKey) {
        return getLearnedCount(uid, groupKey);
    }

    public static int getLessonCount(String uid, String groupKey) {
        return getLearnedCount(uid, groupKey);
    }

    public static int getStudyCount(String uid, String groupKey) {
        return getLearnedCount(uid, groupKey);
    }

    public static int countChildren(String uid, String groupKey) {
        return getLearnedCount(uid, groupKey);
    }

    /**
     * Removes all question states of the account, while the stored values stay.
     */
    public static void clearLessonCount(String uid) {
        DaoSupport.execute(getDatabase(), "DELETE FROM " + TABLE_STATE + " WHERE uid = ?", uid);
    }

    //endregion

    //region answers

    /**
     * Stores one answer; true when the question already had one.
     */
    public static boolean saveAnswer(String owner, String uwid, String paperId, String id, String parentId, String dictAnswer,
                                     String userAnswer, String comSource, String questionNum, String answer) {
        SQLiteDatabase db = getDatabase();
        // The existence check runs before the write because INSERT OR REPLACE does not report a
        // replaced row. Both statements use the same (owner, paper_id, uwid) key.
        boolean contained = DaoSupport.queryInt(db, "SELECT count(*) FROM " + TABLE_ANSWER + " WHERE owner = ? AND paper_id = ? AND uwid = ?",
                owner, paperId, uwid) > 0;
        // questionNum arrives as text. The INTEGER column's affinity stores a numeric string as a
        // number, which is why ORDER BY question_num puts "10" after "9".
        DaoSupport.execute(db, "INSERT OR REPLACE INTO " + TABLE_ANSWER + "(owner,uwid,paper_id,id,parent_id,dict_answer,user_answer,com_source,question_num,answer) VALUES (?,?,?,?,?,?,?,?,?,?)",
                owner, uwid, paperId, id, parentId, dictAnswer, userAnswer, comSource, questionNum, answer);
        return contained;
    }

    /**
     * Maps caller field names to column names. Any other name gives null, so only these five names
     * ever become part of the SQL text the column is concatenated into.
     */
    private static String answerColumn(String field) {
        if ("userAnswer".equals(field)) {
            return "user_answer";
        } else if ("dictAnswer".equals(field)) {
            return "dict_answer";
        } else if ("id".equals(field) || "parent_id".equals(field) || "answer".equals(field)) {
            return field;
        }
        return null;
    }

    /**
     * One stored field (userAnswer, dictAnswer, id, parent_id or answer) of a question of the
     * paper, or "".
     */
    public static String queryField(String paperId, String field, String uwid) {
        String column = answerColumn(field);
        if (column == null) {
            return "";
        }
        // The one paperId value is compared with both owner and paper_id, so a call can be keyed
        // by either.
        String value = DaoSupport.queryString(getDatabase(), "SELECT " + column + " FROM " + TABLE_ANSWER
                + " WHERE (owner = ? OR paper_id = ?) AND uwid = ?", paperId, paperId, uwid);
        return value == null ? "" : value;
    }

    /**
     * The questions answered wrongly on the paper (or by the owner), in order.
     */
    public static List<LessonEntity> queryLessons(String paperId) {
        List<LessonEntity> list = new ArrayList<LessonEntity>();
        SQLiteDatabase db = getDatabase();
        // Without a database the list is empty. A query failure is logged, and the entities read
        // up to that point are returned.
        if (db == null) {
            return list;
        }
        Cursor cursor = null;
        try {
            // Only answers stored as "0" are listed. com_source goes into paperName and
            // question_num into ktIndex.
            cursor = db.rawQuery("SELECT uwid, id, parent_id, paper_id, com_source, question_num FROM " + TABLE_ANSWER
                    + " WHERE (owner = ? OR paper_id = ?) AND answer = ? ORDER BY question_num", DaoSupport.args(paperId, paperId, "0"));
            while (cursor.moveToNext()) {
                LessonEntity unit = new LessonEntity();
                unit.setUwid(cursor.getString(0));
                unit.setId(cursor.getString(1));
                unit.setParentId(cursor.getString(2));
                unit.setPaperId(cursor.getString(3));
                unit.setPaperName(cursor.getString(4));
                unit.setKtIndex(cursor.getString(5));
                list.add(unit);
            }
        } catch (Exception e) {
            Logger.exception(TAG, e);
        } finally {
            DatabaseUtil.closeCursor(cursor);
        }
        return list;
    }

    /**
     * The results ("1" right, "0" wrong) of the paper's questions in order.
     */
    public static ArrayList<String> getStringList(Context context, String paperId) {
        // Matches on owner or paper_id like queryLessons, but lists every answer, right or wrong,
        // ordered by question_num.
        return new ArrayList<String>(DaoSupport.queryList(getDatabase(), "SELECT answer FROM " + TABLE_ANSWER
                + " WHERE owner = ? OR paper_id = ? ORDER BY question_num", paperId, paperId));
    }

    public static void clear(Context context, String paperId) {
        // Deletes the paper's rows under either column, which are the same rows getStringList
        // reads.
        DaoSupport.execute(getDatabase(), "DELETE FROM " + TABLE_ANSWER + " WHERE owner = ? OR paper_id = ?", paperId, paperId);
    }

    //endregion
}
