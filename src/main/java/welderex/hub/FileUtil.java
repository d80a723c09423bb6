/*
 * Each method that touches the database first calls getDatabase, which creates the four tables and
 * their indexes once per database object. The method then works through the queryInt and execute
 * helpers or its own cursor loop. Database errors are logged and turned into 0, false, an empty
 * list or null instead of being thrown. Changes that touch words together with their category's
 * counts run in one transaction, so the rows and the counts move together. Reviews raise or reset
 * a word's familiarity and set its next due date from REVIEW_INTERVALS. saveWordBook and
 * loadWordBook carry an account's categories and words, plan state included, through one JSON
 * file.
 */
package welderex.hub;

import android.content.ContentValues;
import android.content.Context;
import android.content.res.AssetManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.os.StatFs;
import android.provider.MediaStore;
import android.text.format.Formatter;
import android.util.Base64;

import com.welderex.framework.base.AppBaseApplication;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.sqlite.database.sqlite.SQLiteDatabase;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import cn.telleto.android.digitize.dictionary.HistoryItem;
import cn.telleto.android.digitize.dictionary.LocalDictSearch;
import cn.telleto.android.digitize.memo.CategoryFilter;
import cn.telleto.android.digitize.memo.MemoCategory;
import cn.telleto.android.digitize.memo.MemoItem;
import cn.telleto.android.digitize.plan.PlanReviewWord;

/**
 * Storage of the word book (categories, their words and list filters), the search history and the
 * review plan, kept in tables of the hub database; plus, through {@link #instance}, the file
 * helpers of the framework.
 *
 * A category's words carry its table name; auth "0" (or none) marks the categories of no account.
 * The plan is the account's word book words: each word keeps its familiarity (1-5), its next
 * review date and the date it was last reviewed.
 */
public class FileUtil {
    public static final String TAG = "FileUtil";

    /**
     * Shared object for the non-static file helpers in the last region; the database methods are
     * static and need no instance.
     */
    public static final FileUtil instance = new FileUtil();

    /**
     * Word rows point to their category by table_name, and filter rows keep table_name too, so
     * deleting a category can remove both by that one value.
     */
    private static final String TABLE_CATEGORY = "table_memo_category";
    private static final String TABLE_WORD = "table_memo_word";
    private static final String TABLE_FILTER = "table_memo_filter";
    private static final String TABLE_HISTORY = "table_word_history";

    /**
     * The value owner() writes for no account. Lookups for no account also accept rows with NULL
     * or '' in auth.
     */
    private static final String LOCAL_AUTH = "0";
    // the kind of the account's file that carries its word book in the cloud sync
    public static final String WORD_BOOK = "scb";
    /**
     * The category columns written to and read from the word book file. num is not among them.
     */
    private static final String[] CATEGORY_COLUMNS = {"category_id", "category_name", "time", "version", "word_count",
            "add_count", "auth", "stat", "table_name"};
    /**
     * review_date, last_review and review_count are listed although readMemoItem does not read
     * them, so the plan state also travels through the word book file.
     */
    private static final String[] WORD_COLUMNS = {"table_name", "wid", "key", "data", "stat", "familiar", "add_time",
            "update_time", "category_id", "auth", "review_date", "last_review", "review_count"};
    /**
     * The top familiarity. getFamiliarCounts and the familiarity headers clamp stored values into
     * 1 to 5, so an unset 0 is shown as 1.
     */
    private static final int MAX_FAMILIAR = 5;
    // days until the next review, by familiarity 1..5
    private static final int[] REVIEW_INTERVALS = {1, 2, 4, 7, 15};
    /**
     * saveMemo trims the search history to this many newest entries after each save.
     */
    private static final int HISTORY_LIMIT = 100;

    /**
     * The database object the tables were last created on. When DatabaseUtil hands back a
     * different object, getDatabase runs the creates again; null is never stored here.
     */
    private static SQLiteDatabase preparedDatabase = null;

    /**
     * Synchronized so two threads cannot run the creates for the same new database at once.
     * Returns null when DatabaseUtil has no database, and each caller then gives its empty answer
     * without touching SQL.
     */
    private static synchronized SQLiteDatabase getDatabase() {
        SQLiteDatabase db = DatabaseUtil.getDatabase();
        if (db != null && db != preparedDatabase) {
            // The index on auth serves the account filter that most category lookups use.
            DatabaseUtil.createTableWithoutCheckTableExist(db,
                    "CREATE TABLE IF NOT EXISTS " + TABLE_CATEGORY + "(num INTEGER PRIMARY KEY AUTOINCREMENT,category_id INTEGER,category_name TEXT,time LONG,version TEXT,word_count INTEGER DEFAULT 0,add_count INTEGER DEFAULT 0,auth TEXT,stat INTEGER DEFAULT 0,table_name TEXT)",
                    "CREATE INDEX IF NOT EXISTS " + TABLE_CATEGORY + "_index on " + TABLE_CATEGORY + "(auth);");
            // The key (table_name, wid) lets one word sit once in each of several categories. That
            // is why account-wide counts use count(DISTINCT wid) and familiarity is read as
            // max(familiar) per wid.
            DatabaseUtil.createTableWithoutCheckTableExist(db,
                    "CREATE TABLE IF NOT EXISTS " + TABLE_WORD + "(table_name TEXT,wid TEXT,key TEXT,data TEXT,stat INTEGER DEFAULT 0,familiar INTEGER DEFAULT 0,add_time LONG,update_time LONG,category_id INTEGER,auth TEXT,review_date TEXT,last_review TEXT,review_count INTEGER DEFAULT 0,PRIMARY KEY (table_name,wid))",
                    "CREATE INDEX IF NOT EXISTS " + TABLE_WORD + "_index on " + TABLE_WORD + "(auth,wid);");
            // One filter row per (type, auth, cate_id); saveCategoryFilter overwrites that row
            // through INSERT OR REPLACE.
            DatabaseUtil.createTableWithoutCheckTableExist(db,
                    "CREATE TABLE IF NOT EXISTS " + TABLE_FILTER + "(type INTEGER,auth TEXT,cate_id INTEGER,table_name TEXT,cate_name TEXT,sort_by INTEGER,is_desc INTEGER,idx INTEGER,mark_sort_by INTEGER,mark_desc INTEGER,PRIMARY KEY (type,auth,cate_id))",
                    null);
            // wid is the key, so saving a word already in the history replaces its row, and the
            // new add_time moves it to the top.
            DatabaseUtil.createTableWithoutCheckTableExist(db,
                    "CREATE TABLE IF NOT EXISTS " + TABLE_HISTORY + "(wid TEXT PRIMARY KEY,key TEXT,data TEXT,add_time LONG)",
                    null);
            // Set after the creates, so later calls with the same object go straight to the
            // return.
            preparedDatabase = db;
        }
        return db;
    }

    /**
     * Builds the String[] that rawQuery binds, with null turned into ''. For example, args(3,
     * null) gives {"3", ""}. Integer columns still compare as numbers, because SQLite applies the
     * column's INTEGER affinity to a text value it is compared with.
     */
    private static String[] args(Object... values) {
        String[] ret = new String[values.length];
        for (int i = 0; i < values.length; i++) {
            ret[i] = values[i] == null ? "" : String.valueOf(values[i]);
        }
        return ret;
    }

    /**
     * Reads column 0 of the first row. No database, no row or an SQL error all give 0, so callers
     * cannot tell a real 0 from a failure.
     */
    private static int queryInt(String sql, Object... values) {
        SQLiteDatabase db = getDatabase();
        if (db == null) {
            return 0;
        }
        Cursor cursor = null;
        try {
            cursor = db.rawQuery(sql, args(values));
            if (cursor.moveToFirst()) {
                return cursor.getInt(0);
            }
        } catch (Exception e) {
            Logger.exception(TAG, e);
        } finally {
            DatabaseUtil.closeCursor(cursor);
        }
        return 0;
    }

    /**
     * Unlike queryInt, the values go to execSQL as objects, so numbers are bound as numbers and
     * null as NULL. true means only that the statement ran, not that any row changed.
     */
    private static boolean execute(String sql, Object... values) {
        SQLiteDatabase db = getDatabase();
        if (db == null) {
            return false;
        }
        try {
            db.execSQL(sql, values);
            return true;
        } catch (Exception e) {
            Logger.exception(TAG, e);
            return false;
        }
    }

    /**
     * No account may be spelled null, '' or '0', and all three count the same here.
     */
    private static boolean isLocalAuth(String auth) {
        return StringUtils2.isEmpty(auth) || LOCAL_AUTH.equals(auth);
    }

    // the word book of no account is stored under "0", whichever of "", "0" or null the caller has
    private static String owner(String auth) {
        return isLocalAuth(auth) ? LOCAL_AUTH : auth;
    }

    public static void init(Context context) {
        // Opening the database here makes sure the tables exist before the first query.
        getDatabase();
    }

    public static boolean exists(String path) {
        return FileManagerTool.fileExists(path);
    }

    //region word book categories

    private static MemoCategory readCategory(Cursor cursor) {
        // Looks each column up by name, so the column order of SELECT * does not matter.
        MemoCategory category = new MemoCategory();
        category.setNum(cursor.getInt(cursor.getColumnIndex("num")));
        category.setCategoryID(cursor.getInt(cursor.getColumnIndex("category_id")));
        category.setCategoryName(cursor.getString(cursor.getColumnIndex("category_name")));
        category.setTime(cursor.getLong(cursor.getColumnIndex("time")));
        category.setVersion(cursor.getString(cursor.getColumnIndex("version")));
        category.setWordCount(cursor.getInt(cursor.getColumnIndex("word_count")));
        category.setAddCount(cursor.getInt(cursor.getColumnIndex("add_count")));
        category.setAuth(cursor.getString(cursor.getColumnIndex("auth")));
        category.setStat(cursor.getInt(cursor.getColumnIndex("stat")));
        category.setTableName(cursor.getString(cursor.getColumnIndex("table_name")));
        return category;
    }

    /**
     * where and orderBy are pasted into the SQL text and only the values are bound, so callers
     * pass fixed SQL with a ? for each value. With no orderBy, rows come in num order, which is
     * insertion order under AUTOINCREMENT.
     */
    private static List<MemoCategory> queryCategories(String where, String orderBy, Object... values) {
        List<MemoCategory> list = new ArrayList<MemoCategory>();
        SQLiteDatabase db = getDatabase();
        if (db == null) {
            return list;
        }
        Cursor cursor = null;
        try {
            String sql = "SELECT * FROM " + TABLE_CATEGORY;
            if (where != null) {
                sql += " WHERE " + where;
            }
            sql += " ORDER BY " + (orderBy == null ? "num" : orderBy);
            cursor = db.rawQuery(sql, args(values));
            while (cursor.moveToNext()) {
                list.add(readCategory(cursor));
            }
        } catch (Exception e) {
            Logger.exception(TAG, e);
        } finally {
            DatabaseUtil.closeCursor(cursor);
        }
        return list;
    }

    public static boolean categoryExists(String auth, String categoryName) {
        // auth = ? can never match NULL, so no account has its own test that takes NULL, '' and
        // '0' rows alike.
        if (isLocalAuth(auth)) {
            return queryInt("SELECT count(*) FROM " + TABLE_CATEGORY + " WHERE (auth IS NULL OR auth = '' OR auth = '0') AND category_name = ?", categoryName) > 0;
        }
        return queryInt("SELECT count(*) FROM " + TABLE_CATEGORY + " WHERE auth = ? AND category_name = ?", auth, categoryName) > 0;
    }

    /**
     * Stores the category under owner(auth), so no account is written as '0'. The new row id goes
     * back into num, which renames, count updates and deletes key on.
     */
    public static boolean createCategory(MemoCategory category) {
        SQLiteDatabase db = getDatabase();
        if (db == null || category == null) {
            return false;
        }
        ContentValues values = new ContentValues();
        values.put("category_id", category.getCategoryID());
        values.put("category_name", category.getCategoryName());
        values.put("time", category.getTime());
        values.put("version", category.getVersion());
        values.put("word_count", category.getWordCount());
        values.put("add_count", category.getAddCount());
        values.put("auth", owner(category.getAuth()));
        values.put("stat", category.getStat());
        values.put("table_name", category.getTableName());
        try {
            long num = db.insert(TABLE_CATEGORY, null, values);
            // A negative id means no row was inserted, and num is left as it was.
            if (num < 0) {
                return false;
            }
            category.setNum((int) num);
            return true;
        } catch (Exception e) {
            Logger.exception(TAG, e);
            return false;
        }
    }

    public static boolean addCategory(MemoCategory category) {
        return createCategory(category);
    }

    public static List<MemoCategory> getAllCategories() {
        return queryCategories(null, null);
    }

    /**
     * Categories of one account, by creation time or by name.
     */
    public static List<MemoCategory> getCategories(String auth, boolean byName, boolean desc) {
        // With byName true and desc false the order is category_name ASC. Otherwise rows sort by
        // time, which createCategory takes from the item and renameCategory sets to now.
        String orderBy = (byName ? "category_name" : "time") + (desc ? " DESC" : " ASC");
        if (isLocalAuth(auth)) {
            return queryCategories("(auth IS NULL OR auth = '' OR auth = '0')", orderBy);
        }
        return queryCategories("auth = ?", orderBy, auth);
    }

    public static List<MemoCategory> getUserCategories(String auth, boolean byName, boolean desc) {
        return getCategories(auth, byName, desc);
    }

    public static List<MemoCategory> getCategoryList(String auth, boolean byName, boolean desc) {
        return getCategories(auth, byName, desc);
    }

    public static List<MemoCategory> getLocalCategories() {
        // Oldest created first.
        return getCategories(LOCAL_AUTH, false, false);
    }

    public static List<MemoCategory> getLocalCategoryList() {
        return getLocalCategories();
    }

    /**
     * The id is bound as text and compared with the INTEGER column through its affinity. The first
     * row in num order wins, and null comes back when the account has no such id.
     */
    public static MemoCategory queryCategory(String auth, String categoryId) {
        List<MemoCategory> list;
        if (isLocalAuth(auth)) {
            list = queryCategories("(auth IS NULL OR auth = '' OR auth = '0') AND category_id = ?", null, categoryId);
        } else {
            list = queryCategories("auth = ? AND category_id = ?", null, auth, categoryId);
        }
        return list.isEmpty() ? null : list.get(0);
    }

    public static boolean renameCategory(int num, int stat, String categoryName) {
        // Also sets time to now and stores the given stat. A rename with stat 0 therefore becomes
        // the newest time getSyncTime reports.
        return execute("UPDATE " + TABLE_CATEGORY + " SET category_name = ?, time = ?, stat = ? WHERE num = ?",
                categoryName, System.currentTimeMillis(), stat, num);
    }

    /**
     * Sets add_count outright, while insertMemoItem adds one per new word. countNew sums this
     * column, so passing 0 clears the category's share.
     */
    public static void updateAddCount(int num, int addCount) {
        execute("UPDATE " + TABLE_CATEGORY + " SET add_count = ? WHERE num = ?", addCount, num);
    }

    /**
     * One transaction covers the whole list. Each category's words and filters are deleted by
     * table_name and the category row by num. Any failure leaves endTransaction without
     * setTransactionSuccessful, which rolls back every category in the list.
     */
    public static boolean deleteCategories(List<MemoCategory> categories) {
        SQLiteDatabase db = getDatabase();
        if (db == null || categories == null) {
            return false;
        }
        try {
            db.beginTransaction();
            for (MemoCategory category : categories) {
                db.execSQL("DELETE FROM " + TABLE_WORD + " WHERE table_name = ?", new Object[]{category.getTableName()});
                db.execSQL("DELETE FROM " + TABLE_FILTER + " WHERE table_name = ?", new Object[]{category.getTableName()});
                db.execSQL("DELETE FROM " + TABLE_CATEGORY + " WHERE num = ?", new Object[]{category.getNum()});
            }
            db.setTransactionSuccessful();
            return true;
        } catch (Exception e) {
            Logger.exception(TAG, e);
            return false;
        } finally {
            db.endTransaction();
        }
    }

    /**
     * The latest time a category of the account was in step with the server (stat 0), or "".
     */
    public static String getSyncTime(String auth) {
        // auth is matched as given, without owner(), and only rows with stat 0 count. time holds
        // milliseconds and is shown in the device's time zone as yyyy-MM-dd HH:mm. No such row, a
        // time of 0 or an error all give ''.
        SQLiteDatabase db = getDatabase();
        if (db == null) {
            return "";
        }
        Cursor cursor = null;
        try {
            cursor = db.rawQuery("SELECT max(time) FROM " + TABLE_CATEGORY + " WHERE auth = ? AND stat = 0", args(auth));
            if (cursor.moveToFirst() && !cursor.isNull(0) && cursor.getLong(0) > 0) {
                return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.ROOT).format(new Date(cursor.getLong(0)));
            }
        } catch (Exception e) {
            Logger.exception(TAG, e);
        } finally {
            DatabaseUtil.closeCursor(cursor);
        }
        return "";
    }

    /**
     * Category id to table name of the account's categories that hold the word.
     */
    public static HashMap<Integer, String> getWordCategoryMap(String wid, String auth) {
        // Joins the account's categories to the word's rows by table_name, with auth matched as
        // given. A word in no category gives an empty map; two categories with one id share one
        // entry.
        HashMap<Integer, String> map = new HashMap<Integer, String>();
        SQLiteDatabase db = getDatabase();
        if (db == null) {
            return map;
        }
        Cursor cursor = null;
        try {
            cursor = db.rawQuery("SELECT c.category_id, c.table_name FROM " + TABLE_CATEGORY + " c, " + TABLE_WORD
                    + " w WHERE c.table_name = w.table_name AND c.auth = ? AND w.wid = ?", args(auth, wid));
            while (cursor.moveToNext()) {
                map.put(cursor.getInt(0), cursor.getString(1));
            }
        } catch (Exception e) {
            Logger.exception(TAG, e);
        } finally {
            DatabaseUtil.closeCursor(cursor);
        }
        return map;
    }

    //endregion

    //region word book words

    private static MemoItem readMemoItem(Cursor cursor) {
        // The review columns are not read here; the plan methods query them directly.
        MemoItem item = new MemoItem();
        item.setWid(cursor.getString(cursor.getColumnIndex("wid")));
        item.setKey(cursor.getString(cursor.getColumnIndex("key")));
        item.setData(cursor.getString(cursor.getColumnIndex("data")));
        item.setStat(cursor.getInt(cursor.getColumnIndex("stat")));
        item.setFamiliar(cursor.getInt(cursor.getColumnIndex("familiar")));
        item.setAddTime(cursor.getLong(cursor.getColumnIndex("add_time")));
        item.setUpdateTime(cursor.getLong(cursor.getColumnIndex("update_time")));
        item.setCategoryID(cursor.getInt(cursor.getColumnIndex("category_id")));
        item.setAuth(cursor.getString(cursor.getColumnIndex("auth")));
        return item;
    }

    /**
     * table_name comes from the argument, not the item, and auth goes through owner(). The review
     * columns are left out, so a newly inserted word has a NULL review_date and getReviewWords
     * counts it as due at once.
     */
    private static ContentValues toValues(MemoItem item, String tableName) {
        ContentValues values = new ContentValues();
        values.put("table_name", tableName);
        values.put("wid", item.getWid());
        values.put("key", item.getKey());
        values.put("data", item.getData());
        values.put("stat", item.getStat());
        values.put("familiar", item.getFamiliar());
        values.put("add_time", item.getAddTime());
        values.put("update_time", item.getUpdateTime());
        values.put("category_id", item.getCategoryID());
        values.put("auth", owner(item.getAuth()));
        return values;
    }

    public static boolean containsWord(String tableName, String wid) {
        // Checks one category only; the same wid in another category does not count.
        return queryInt("SELECT count(*) FROM " + TABLE_WORD + " WHERE table_name = ? AND wid = ?", tableName, wid) > 0;
    }

    public static boolean isWordExist(String tableName, String wid) {
        return containsWord(tableName, wid);
    }

    /**
     * The insert and the count bump share one transaction. A word the category already holds
     * breaks the (table_name, wid) key, false comes back whether the insert reports it or throws,
     * and nothing is kept.
     */
    public static boolean insertMemoItem(MemoItem item, String tableName) {
        SQLiteDatabase db = getDatabase();
        if (db == null || item == null) {
            return false;
        }
        try {
            db.beginTransaction();
            if (db.insert(TABLE_WORD, null, toValues(item, tableName)) < 0) {
                // Returning before setTransactionSuccessful makes the finally block roll the
                // transaction back.
                return false;
            }
            // Both counts rise by one. word_count is the size of the category; add_count is what
            // countNew reports until updateAddCount sets it again.
            db.execSQL("UPDATE " + TABLE_CATEGORY + " SET word_count = word_count + 1, add_count = add_count + 1 WHERE table_name = ?",
                    new Object[]{tableName});
            db.setTransactionSuccessful();
            return true;
        } catch (Exception e) {
            Logger.exception(TAG, e);
            return false;
        } finally {
            db.endTransaction();
        }
    }

    public static boolean addMemoItem(MemoItem item, String tableName) {
        return insertMemoItem(item, tableName);
    }

    /**
     * Rewrites the row for that category and wid from the item, but drops familiar so the
     * familiarity kept by reviews is not overwritten. The review columns are not in the values
     * either, so they stay. false when no row matched.
     */
    public static boolean updateMemoItem(MemoItem item, String tableName) {
        SQLiteDatabase db = getDatabase();
        if (db == null || item == null) {
            return false;
        }
        ContentValues values = toValues(item, tableName);
        values.remove("familiar");
        try {
            return db.update(TABLE_WORD, values, "table_name = ? AND wid = ?", args(tableName, item.getWid())) > 0;
        } catch (Exception e) {
            Logger.exception(TAG, e);
            return false;
        }
    }

    public static List<MemoItem> getMemoItems(String tableName) {
        // Newest added first, without headers.
        return getMemoItems(tableName, null, -1, CategoryFilter.SORTBYDATE, true, false);
    }

    /**
     * Words of a category in the given order; with headers, a header item opens each group (day
     * added, first letter or familiarity).
     */
    public static List<MemoItem> getMemoItems(String tableName, String auth, int categoryId, int sortBy,
                                              boolean desc, boolean withHeader) {
        List<MemoItem> list = new ArrayList<MemoItem>();
        SQLiteDatabase db = getDatabase();
        if (db == null) {
            return list;
        }
        String direction = desc ? " DESC" : " ASC";
        String orderBy;
        // Only the ORDER BY text changes with sortBy, and the direction applies to the main key.
        switch (sortBy) {
            case CategoryFilter.SORTBYLETTER:
                // NOCASE folds ASCII letters, so 'Ant' and 'apple' sort next to each other.
                orderBy = "key COLLATE NOCASE" + direction;
                break;
            case CategoryFilter.SORTBYFAMILIAR:
                // Words of equal familiarity come newest added first, whichever direction is asked
                // for.
                orderBy = "familiar" + direction + ", add_time DESC";
                break;
            // Any other sortBy, random included, reads by add_time; a random list is shuffled
            // afterwards.
            default:
                orderBy = "add_time" + direction;
                break;
        }
        Cursor cursor = null;
        try {
            cursor = db.rawQuery("SELECT * FROM " + TABLE_WORD + " WHERE table_name = ? ORDER BY " + orderBy, args(tableName));
            while (cursor.moveToNext()) {
                list.add(readMemoItem(cursor));
            }
        } catch (Exception e) {
            Logger.exception(TAG, e);
        } finally {
            DatabaseUtil.closeCursor(cursor);
        }
        // A random list is shuffled in memory and never gets headers, even when withHeader is
        // true.
        if (sortBy == CategoryFilter.SORTBYRANDOM) {
            Collections.shuffle(list);
        } else if (withHeader) {
            list = addHeaders(list, sortBy);
        }
        return list;
    }

    public static List<MemoItem> queryMemoItems(String tableName, String auth, int categoryId, int sortBy,
                                                boolean desc, boolean withHeader) {
        return getMemoItems(tableName, auth, categoryId, sortBy, desc, withHeader);
    }

    /**
     * Puts a header item before each run of equal group keys, so the list must already be ordered
     * by that key. With letter sort, Ant, apple, bee become A, Ant, apple, B, bee. An empty input
     * gives an empty list.
     */
    private static List<MemoItem> addHeaders(List<MemoItem> items, int sortBy) {
        List<MemoItem> ret = new ArrayList<MemoItem>();
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.ROOT);
        String last = null;
        for (MemoItem item : items) {
            String head;
            if (sortBy == CategoryFilter.SORTBYLETTER) {
                // An empty key groups under '#'; otherwise the group is the first character,
                // upper-cased.
                head = StringUtils2.isEmpty(item.getKey()) ? "#" : item.getKey().substring(0, 1).toUpperCase(Locale.ROOT);
            } else if (sortBy == CategoryFilter.SORTBYFAMILIAR) {
                // Clamped the same way as getFamiliarCounts. Because 0 sorts next to 1, the
                // clamped group stays one unbroken run.
                head = String.valueOf(Math.max(1, Math.min(MAX_FAMILIAR, item.getFamiliar())));
            } else {
                // One group per calendar day in the device's time zone.
                head = format.format(new Date(item.getAddTime()));
            }
            // A new header goes in only when the key differs from the previous item's key.
            if (!head.equals(last)) {
                MemoItem header = new MemoItem();
                header.setHeader(true);
                header.setHeadContent(head);
                ret.add(header);
                last = head;
            }
            ret.add(item);
        }
        return ret;
    }

    /**
     * word_count is counted again from the table instead of being lowered per item, so a wid that
     * was not there still leaves it right. add_count is not touched.
     */
    public static boolean deleteWords(List<MemoItem> items, String tableName) {
        SQLiteDatabase db = getDatabase();
        if (db == null || items == null) {
            return false;
        }
        try {
            db.beginTransaction();
            for (MemoItem item : items) {
                db.execSQL("DELETE FROM " + TABLE_WORD + " WHERE table_name = ? AND wid = ?", new Object[]{tableName, item.getWid()});
            }
            db.execSQL("UPDATE " + TABLE_CATEGORY + " SET word_count = (SELECT count(*) FROM " + TABLE_WORD
                    + " WHERE table_name = ?) WHERE table_name = ?", new Object[]{tableName, tableName});
            db.setTransactionSuccessful();
            return true;
        } catch (Exception e) {
            Logger.exception(TAG, e);
            return false;
        } finally {
            db.endTransaction();
        }
    }

    /**
     * Moves the words from the filter's category into the target; a word the target already holds
     * is only removed from the source.
     */
    public static boolean moveWords(List<MemoItem> items, CategoryFilter from, MemoCategory to) {
        SQLiteDatabase db = getDatabase();
        if (db == null || items == null || from == null || to == null) {
            return false;
        }
        try {
            db.beginTransaction();
            for (MemoItem item : items) {
                // OR IGNORE skips the move when the target already holds the wid, since the move
                // would break the (table_name, wid) key. That row stays in the source, and the
                // DELETE below removes it. A row that did move no longer matches the source, so
                // the DELETE finds nothing. The moved row takes the target's owner as auth.
                db.execSQL("UPDATE OR IGNORE " + TABLE_WORD + " SET table_name = ?, category_id = ?, auth = ?, update_time = ? WHERE table_name = ? AND wid = ?",
                        new Object[]{to.getTableName(), to.getCategoryID(), owner(to.getAuth()), System.currentTimeMillis(), from.getTableName(), item.getWid()});
                db.execSQL("DELETE FROM " + TABLE_WORD + " WHERE table_name = ? AND wid = ?", new Object[]{from.getTableName(), item.getWid()});
            }
            // The word_count of both categories is counted again from the table.
            for (String tableName : new String[]{from.getTableName(), to.getTableName()}) {
                db.execSQL("UPDATE " + TABLE_CATEGORY + " SET word_count = (SELECT count(*) FROM " + TABLE_WORD
                        + " WHERE table_name = ?) WHERE table_name = ?", new Object[]{tableName, tableName});
            }
            db.setTransactionSuccessful();
            return true;
        } catch (Exception e) {
            Logger.exception(TAG, e);
            return false;
        } finally {
            db.endTransaction();
        }
    }

    public static boolean updateFamiliar(String auth, String wid, int familiar) {
        // Changes the word's row in every category of the account, with auth matched as given.
        return execute("UPDATE " + TABLE_WORD + " SET familiar = ?, update_time = ? WHERE auth = ? AND wid = ?",
                familiar, System.currentTimeMillis(), auth, wid);
    }

    public static boolean isInScb(String wid, String auth) {
        // owner() maps null and '' to '0', the value the rows are stored under. A match in any
        // category of the account counts.
        return queryInt("SELECT count(*) FROM " + TABLE_WORD + " WHERE auth = ? AND wid = ?", owner(auth), wid) > 0;
    }

    public static boolean isFavorite(String wid, String auth) {
        return isInScb(wid, auth);
    }

    public static int getWordCount(String auth) {
        // DISTINCT makes a word in two categories count once. auth is matched as given.
        return queryInt("SELECT count(DISTINCT wid) FROM " + TABLE_WORD + " WHERE auth = ?", auth);
    }

    /**
     * Words added to the account's categories since they were last opened.
     */
    public static int countNew(String auth) {
        // total() gives 0.0 instead of NULL when no row matches, and getInt drops the fraction of
        // the float sum.
        return queryInt("SELECT total(add_count) FROM " + TABLE_CATEGORY + " WHERE auth = ?", auth);
    }

    public static int getUnreadCount(String auth) {
        return countNew(auth);
    }

    public static int getUpdateCount(String auth) {
        return countNew(auth);
    }

    public static int countPending(String auth) {
        return countNew(auth);
    }

    public static long getCacheSize(String auth) {
        return countNew(auth);
    }

    //endregion

    //region category filters

    public static CategoryFilter queryCategoryFilter(int type, String auth, int categoryId) {
        // type and categoryId are bound as text and a null auth as ''. That is the value
        // saveCategoryFilter stores for a null auth, so the lookup finds what was saved. type,
        // auth and cateId come from the arguments; the other fields come from the row.
        SQLiteDatabase db = getDatabase();
        if (db == null) {
            return null;
        }
        Cursor cursor = null;
        try {
            cursor = db.rawQuery("SELECT * FROM " + TABLE_FILTER + " WHERE type = ? AND auth = ? AND cate_id = ?",
                    args(type, auth, categoryId));
            if (cursor.moveToFirst()) {
                CategoryFilter filter = new CategoryFilter();
                filter.setType(type);
                filter.setAuth(auth);
                filter.setCateId(categoryId);
                filter.setTableName(cursor.getString(cursor.getColumnIndex("table_name")));
                filter.setCateName(cursor.getString(cursor.getColumnIndex("cate_name")));
                filter.setSortBy(cursor.getInt(cursor.getColumnIndex("sort_by")));
                filter.setDesc(cursor.getInt(cursor.getColumnIndex("is_desc")) != 0);
                filter.setIndex(cursor.getInt(cursor.getColumnIndex("idx")));
                filter.setMarkSortBy(cursor.getInt(cursor.getColumnIndex("mark_sort_by")));
                filter.setMarkDesc(cursor.getInt(cursor.getColumnIndex("mark_desc")) != 0);
                return filter;
            }
        } catch (Exception e) {
            Logger.exception(TAG, e);
        } finally {
            DatabaseUtil.closeCursor(cursor);
        }
        return null;
    }

    /**
     * Replaces any row with the same (type, auth, cate_id). The booleans are stored as 1 or 0,
     * which queryCategoryFilter reads back with != 0.
     */
    public static boolean saveCategoryFilter(CategoryFilter filter) {
        if (filter == null) {
            return false;
        }
        return execute("INSERT OR REPLACE INTO " + TABLE_FILTER + "(type,auth,cate_id,table_name,cate_name,sort_by,is_desc,idx,mark_sort_by,mark_desc) VALUES (?,?,?,?,?,?,?,?,?,?)",
                filter.getType(), filter.getAuth() == null ? "" : filter.getAuth(), filter.getCateId(), filter.getTableName(),
                filter.getCateName(), filter.getSortBy(), filter.isDesc() ? 1 : 0, filter.getIndex(),
                filter.getMarkSortBy(), filter.isMarkDesc() ? 1 : 0);
    }

    /**
     * Uses the same key and the same null-to-'' auth as saveCategoryFilter, so it removes what
     * that method stored.
     */
    public static boolean deleteCategoryFilter(CategoryFilter filter) {
        if (filter == null) {
            return false;
        }
        return execute("DELETE FROM " + TABLE_FILTER + " WHERE type = ? AND auth = ? AND cate_id = ?",
                filter.getType(), filter.getAuth() == null ? "" : filter.getAuth(), filter.getCateId());
    }

    //endregion

    //region search history

    public static boolean saveMemo(MemoItem item) {
        // wid is the key of the history table, so an item without one is refused.
        if (item == null || StringUtils2.isEmpty(item.getWid())) {
            return false;
        }
        // A word searched again replaces its row, and its add_time of now puts it first.
        boolean ret = execute("INSERT OR REPLACE INTO " + TABLE_HISTORY + "(wid,key,data,add_time) VALUES (?,?,?,?)",
                item.getWid(), item.getKey(), item.getData(), System.currentTimeMillis());
        // Keeps the HISTORY_LIMIT newest rows by add_time, so saving a 101st word drops the
        // oldest. The result reflects the insert only; a failed trim is just logged.
        execute("DELETE FROM " + TABLE_HISTORY + " WHERE wid NOT IN (SELECT wid FROM " + TABLE_HISTORY
                + " ORDER BY add_time DESC LIMIT ?)", HISTORY_LIMIT);
        return ret;
    }

    /**
     * null only when there is no database. An error part way through returns the rows read so far.
     */
    public static List<HistoryItem> loadHistory() {
        SQLiteDatabase db = getDatabase();
        if (db == null) {
            return null;
        }
        List<HistoryItem> list = new ArrayList<HistoryItem>();
        Cursor cursor = null;
        try {
            cursor = db.rawQuery("SELECT wid,key,data FROM " + TABLE_HISTORY + " ORDER BY add_time DESC", null);
            while (cursor.moveToNext()) {
                MemoItem memo = new MemoItem();
                memo.setData(cursor.getString(2));
                HistoryItem item = new HistoryItem();
                item.setUwid(cursor.getString(0));
                // The word, definition and symbol come from a MemoItem built on the stored data.
                // When that gives no word, the key column is used instead.
                item.setWord(memo.getWord() != null ? memo.getWord() : cursor.getString(1));
                item.setDefine(memo.getExplain());
                item.setSymbol(memo.getSymbol());
                list.add(item);
            }
        } catch (Exception e) {
            Logger.exception(TAG, e);
        } finally {
            DatabaseUtil.closeCursor(cursor);
        }
        return list;
    }

    public static boolean deleteHistory(String wid) {
        return execute("DELETE FROM " + TABLE_HISTORY + " WHERE wid = ?", wid);
    }

    public static boolean clearHistory() {
        return execute("DELETE FROM " + TABLE_HISTORY);
    }

    /**
     * Looks in the search history, not in the word book.
     */
    public static boolean hasStudied(String wid) {
        return queryInt("SELECT count(*) FROM " + TABLE_HISTORY + " WHERE wid = ?", wid) > 0;
    }

    //endregion

    //region review plan

    private static String dateAfter(int days) {
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.DAY_OF_YEAR, days);
        return new SimpleDateFormat("yyyy-MM-dd", Locale.ROOT).format(calendar.getTime());
    }

    public static void initPlan(String auth) {
        // The plan lives in the word table, so only the tables need to exist.
        getDatabase();
    }

    public static boolean isWordInPlan(String wid, String auth) {
        // The plan is the word book, so membership uses the same test.
        return isInScb(wid, auth);
    }

    public static int getPlanWordCount(String auth) {
        return getWordCount(auth);
    }

    /**
     * Words of the account by familiarity 1..5 (unset counts as 1).
     */
    public static List<Integer> getFamiliarCounts(String auth) {
        // Starts with five zeros, one per level, and returns them unchanged when there is no
        // database.
        List<Integer> counts = new ArrayList<Integer>();
        for (int level = 1; level <= MAX_FAMILIAR; level++) {
            counts.add(0);
        }
        SQLiteDatabase db = getDatabase();
        if (db == null) {
            return counts;
        }
        Cursor cursor = null;
        try {
            // One row per wid with its highest familiarity across categories. A word at 2 in one
            // category and 4 in another counts once, at 4.
            cursor = db.rawQuery("SELECT max(familiar) FROM " + TABLE_WORD + " WHERE auth = ? GROUP BY wid", args(auth));
            while (cursor.moveToNext()) {
                // An unset 0 counts as level 1, and anything above 5 as level 5.
                int level = Math.max(1, Math.min(MAX_FAMILIAR, cursor.getInt(0)));
                counts.set(level - 1, counts.get(level - 1) + 1);
            }
        } catch (Exception e) {
            Logger.exception(TAG, e);
        } finally {
            DatabaseUtil.closeCursor(cursor);
        }
        return counts;
    }

    /**
     * Finished once every word of the plan is at the top familiarity.
     */
    public static boolean isPlanFinished(String auth) {
        // An empty plan is never finished. Otherwise the distinct words at familiarity 5 or more
        // must number all the distinct words, both counted with auth as given.
        int count = getPlanWordCount(auth);
        return count > 0 && queryInt("SELECT count(DISTINCT wid) FROM " + TABLE_WORD + " WHERE auth = ? AND familiar >= ?",
                auth, MAX_FAMILIAR) == count;
    }

    /**
     * A word is due when it has never been reviewed (review_date NULL) or its review_date is on or
     * before date, so date must use the same yyyy-MM-dd form. Each wid comes once, ordered by
     * add_time, under owner(auth).
     */
    public static List<PlanReviewWord> getReviewWords(String auth, String date) {
        List<PlanReviewWord> list = new ArrayList<PlanReviewWord>();
        SQLiteDatabase db = getDatabase();
        if (db == null) {
            return list;
        }
        Cursor cursor = null;
        try {
            cursor = db.rawQuery("SELECT DISTINCT wid FROM " + TABLE_WORD + " WHERE auth = ? AND (review_date IS NULL OR review_date <= ?) ORDER BY add_time",
                    args(owner(auth), date));
            while (cursor.moveToNext()) {
                list.add(new PlanReviewWord(cursor.getString(0)));
            }
        } catch (Exception e) {
            Logger.exception(TAG, e);
        } finally {
            DatabaseUtil.closeCursor(cursor);
        }
        return list;
    }

    public static int getReviewWordCount(String auth, String date) {
        // Counts each distinct wid under the same due test as getReviewWords.
        return queryInt("SELECT count(DISTINCT wid) FROM " + TABLE_WORD + " WHERE auth = ? AND (review_date IS NULL OR review_date <= ?)",
                owner(auth), date);
    }

    public static int getTodayReviewCount(String auth, String date) {
        return getReviewWordCount(auth, date);
    }

    public static int getPlanExamDayCount(String auth, String date) {
        return getReviewWordCount(auth, date);
    }

    public static int countNewSince(String auth, String date) {
        return getReviewWordCount(auth, date);
    }

    public static int getUpdateCount(String auth, String date) {
        return getReviewWordCount(auth, date);
    }

    public static int getDailyCount(String auth, String date) {
        return getReviewWordCount(auth, date);
    }

    public static int getNewDataCount(String auth, String date) {
        return getReviewWordCount(auth, date);
    }

    public static int countPending(String auth, String date) {
        return getReviewWordCount(auth, date);
    }

    public static long getCacheSizeFor(String auth, String date) {
        return getReviewWordCount(auth, date);
    }

    public static long getCacheSizeForKey(String auth, String date) {
        return getReviewWordCount(auth, date);
    }

    /**
     * A known word (1) goes one familiarity up, an unknown one (0) back to 1; the next review is
     * due after the interval of the new familiarity.
     */
    public static boolean updateReviewState(String auth, String wid, int status) {
        // The word's highest familiarity across the account's categories, or 0 when no row is
        // found.
        int familiar = queryInt("SELECT max(familiar) FROM " + TABLE_WORD + " WHERE auth = ? AND wid = ?", auth, wid);
        // A known word gets max(1, f) + 1, capped at 5, so 0 goes to 2, 4 to 5 and 5 stays 5. Any
        // other status sets 1. The result is always 1 to 5, which keeps the REVIEW_INTERVALS index
        // in range.
        familiar = status == PlanReviewWord.KNOWN ? Math.min(MAX_FAMILIAR, Math.max(1, familiar) + 1) : 1;
        // Writes the word's row in every category, so they stay in step. A word raised to 2 is due
        // in 2 days; one reset to 1 is due in 1 day. last_review takes the same current-date text
        // that isTodayReviewed compares with.
        return execute("UPDATE " + TABLE_WORD + " SET familiar = ?, review_date = ?, last_review = ?, review_count = review_count + 1, update_time = ? WHERE auth = ? AND wid = ?",
                familiar, dateAfter(REVIEW_INTERVALS[familiar - 1]), StringUtils2.getCurrentDate(), System.currentTimeMillis(), auth, wid);
    }

    public static boolean isTodayReviewed(String auth) {
        // True when any word row of the account has today's date as last_review.
        return queryInt("SELECT count(*) FROM " + TABLE_WORD + " WHERE auth = ? AND last_review = ?",
                auth, StringUtils2.getCurrentDate()) > 0;
    }

    /**
     * Starts the plan of a category again: its words lose their familiarity and review dates.
     */
    public static boolean clearPlan(String tableName, String auth) {
        // familiar goes to 0, which the counts and headers show as 1. review_date goes to NULL,
        // which makes every word of the category due at once.
        return execute("UPDATE " + TABLE_WORD + " SET familiar = 0, review_date = NULL, last_review = NULL, review_count = 0, update_time = ? WHERE table_name = ? AND auth = ?",
                System.currentTimeMillis(), tableName, auth);
    }

    //endregion

    //region account data

    public static String getDataDir() {
        // Account files sit in a 'user/' folder under the FileManagerTool base folder.
        return FileManagerTool.getBaseDir() + "user/";
    }

    /**
     * Creates the folder when missing, without checking whether that worked, and returns its path
     * ending with a separator.
     */
    public static String prepareUserDir(String uid) {
        File dir = new File(getDataDir() + uid + "/");
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir.getAbsolutePath() + File.separator;
    }

    /**
     * Clears the account's word book; it is kept in the account's word book file first, which the
     * sync loads back (SyncResultParser).
     */
    public static boolean clearWordFiles(String auth) {
        // Writes the word book file first, so nothing is deleted if that write fails. The three
        // deletes share one transaction and match auth as given.
        SQLiteDatabase db = getDatabase();
        if (db == null) {
            return false;
        }
        if (!saveWordBook(auth)) {
            return false;
        }
        try {
            db.beginTransaction();
            db.execSQL("DELETE FROM " + TABLE_WORD + " WHERE auth = ?", new Object[]{auth});
            db.execSQL("DELETE FROM " + TABLE_FILTER + " WHERE auth = ?", new Object[]{auth});
            db.execSQL("DELETE FROM " + TABLE_CATEGORY + " WHERE auth = ?", new Object[]{auth});
            db.setTransactionSuccessful();
            return true;
        } catch (Exception e) {
            Logger.exception(TAG, e);
            return false;
        } finally {
            db.endTransaction();
        }
    }

    /**
     * The account's file of that kind in the user data folder; the sync uploads the files there
     * whose names begin with the uid.
     */
    public static String getSyncFile(String auth, String kind) {
        // The file sits directly in the data folder, named auth, a dot, then kind. For example,
        // auth '42' with WORD_BOOK gives user/42.scb, not a path inside the folder prepareUserDir
        // makes.
        return getDataDir() + auth + "." + kind;
    }

    static boolean writeSyncFile(String auth, String kind, JSONObject json) {
        // Making the account's folder also creates the data folder above it, which the file needs.
        prepareUserDir(auth);
        return FileManagerTool.writeTextFile(getSyncFile(auth, kind), json.toString());
    }

    /**
     * Writes the account's categories and words, with their plan state, to its word book file.
     */
    public static boolean saveWordBook(String auth) {
        // Reads the rows with auth as given and keeps them under 'categories' and 'words', the
        // keys loadWordBook reads. A JSON error gives false before anything is written.
        SQLiteDatabase db = getDatabase();
        if (db == null) {
            return false;
        }
        try {
            JSONObject json = new JSONObject();
            json.put("categories", DaoSupport.readRows(db, TABLE_CATEGORY, CATEGORY_COLUMNS, "auth", auth));
            json.put("words", DaoSupport.readRows(db, TABLE_WORD, WORD_COLUMNS, "auth", auth));
            return writeSyncFile(auth, WORD_BOOK, json);
        } catch (JSONException e) {
            Logger.exception(TAG, e);
            return false;
        }
    }

    /**
     * Adds the categories and words of a word book file's text to the account's word book. A
     * category joins the account's one of the same table, else of the same name; of a word kept in
     * both, the one changed last stays.
     */
    public static boolean loadWordBook(String auth, String text) {
        // When the text gives no object or there is no database, the method returns false before
        // any change.
        JSONObject json = JsonUtil.parseObject(text);
        SQLiteDatabase db = getDatabase();
        if (json == null || db == null) {
            return false;
        }
        JSONArray categories = json.optJSONArray("categories");
        JSONArray words = json.optJSONArray("words");
        // Maps each category table name in the file to the local table its words go into.
        HashMap<String, String> tables = new HashMap<String, String>();
        try {
            db.beginTransaction();
            for (int i = 0; categories != null && i < categories.length(); i++) {
                JSONObject row = categories.getJSONObject(i);
                String tableName = row.optString("table_name");
                // The ORDER BY puts a table_name match before a name match. With file table T
                // named Lists, a local T is used even when another local category is also named
                // Lists.
                String local = DaoSupport.queryString(db, "SELECT table_name FROM " + TABLE_CATEGORY
                                + " WHERE auth = ? AND (table_name = ? OR category_name = ?) ORDER BY table_name = ? DESC",
                        auth, tableName, row.optString("category_name"), tableName);
                if (local == null) {
                    // a new category keeps its id unless the account uses it; ids made on this device stay below it
                    ContentValues values = DaoSupport.rowValues(row, CATEGORY_COLUMNS, "auth", auth);
                    // Trace with next at 10. A free file id 3 stays 3, and next becomes 2. An id 3
                    // already in use is replaced by 10, and next becomes 9. A free id 15 stays 15,
                    // and next is unchanged.
                    int id = row.optInt("category_id");
                    int next = AppSettings.getInstance().getDefaultIdForCreate();
                    if (queryInt("SELECT count(*) FROM " + TABLE_CATEGORY + " WHERE auth = ? AND category_id = ?", auth, id) > 0) {
                        id = next;
                        values.put("category_id", id);
                    }
                    if (id <= next) {
                        AppSettings.getInstance().setDefaultIdForCreate(id - 1);
                    }
                    db.insert(TABLE_CATEGORY, null, values);
                    // The new category keeps the file's table name, so its words map onto it
                    // below.
                    local = tableName;
                }
                tables.put(tableName, local);
            }
            for (int i = 0; words != null && i < words.length(); i++) {
                JSONObject row = words.getJSONObject(i);
                // Words whose table is not among the file's categories are skipped.
                String tableName = tables.get(row.optString("table_name"));
                if (tableName == null) {
                    continue;
                }
                ContentValues values = DaoSupport.rowValues(row, WORD_COLUMNS, "auth", auth);
                values.put("table_name", tableName);
                // The local copy is deleted only when it is older than the file's copy, and the
                // insert then ignores a key conflict, so the newer copy stays. Local at 80 and
                // file at 50: nothing is deleted and the insert is ignored. Equal times also keep
                // the local row.
                db.execSQL("DELETE FROM " + TABLE_WORD + " WHERE table_name = ? AND wid = ? AND update_time < ?",
                        new Object[]{tableName, row.optString("wid"), row.optLong("update_time")});
                db.insertWithOnConflict(TABLE_WORD, null, values, android.database.sqlite.SQLiteDatabase.CONFLICT_IGNORE);
            }
            // Category ids may have changed above, so each of the account's words takes the id of
            // the category that owns its table.
            db.execSQL("UPDATE " + TABLE_WORD + " SET category_id = (SELECT c.category_id FROM " + TABLE_CATEGORY + " c WHERE c.table_name = "
                    + TABLE_WORD + ".table_name) WHERE auth = ?", new Object[]{auth});
            // word_count is counted again for all the account's categories, new and joined alike.
            db.execSQL("UPDATE " + TABLE_CATEGORY + " SET word_count = (SELECT count(*) FROM " + TABLE_WORD + " w WHERE w.table_name = "
                    + TABLE_CATEGORY + ".table_name) WHERE auth = ?", new Object[]{auth});
            // Categories and words are committed together, and any exception rolls back the whole
            // load.
            db.setTransactionSuccessful();
            return true;
        } catch (Exception e) {
            Logger.exception(TAG, e);
            return false;
        } finally {
            db.endTransaction();
        }
    }

    public static boolean clearLessonFiles(String uid) {
        // Works on the account's folder inside the data folder.
        return FileManagerTool.clearDirectoryContents(new File(getDataDir() + uid + "/"));
    }

    public static void clearData() {
        // Clears only the search history.
        clearHistory();
    }

    public static boolean isLocalWordCached(String key) {
        return BaseWordFactory.getCachedWord(key) != null;
    }

    public static boolean isLocalWord(String wid) {
        return LocalDictSearch.getInstance().supportInFreeByUwid(wid);
    }

    //endregion

    //region framework file helpers

    public String getFileStoragePath(Context context, String filePath) {
        // Builds a path under the app's files folder and creates the folder it names.
        // 'audio/cache/' ends with a separator and is created itself, while 'a/b.txt' gets its
        // parent 'a' created. A null filePath gives the files folder itself; no context gives
        // null.
        if (context == null) {
            return null;
        }
        String path = context.getFilesDir().getAbsolutePath() + File.separator + (filePath == null ? "" : filePath);
        File dir = path.endsWith(File.separator) ? new File(path) : new File(path).getParentFile();
        if (dir != null && !dir.exists()) {
            dir.mkdirs();
        }
        return path;
    }

    public boolean isFileExist(String filePath) {
        // True for folders as well as files; an empty or null path gives false.
        return !StringUtils2.isEmpty(filePath) && new File(filePath).exists();
    }

    /**
     * A file gives its length and a folder the sum over its whole tree. A missing path or an
     * unlistable folder adds 0, and folders add nothing of their own.
     */
    public long getFileSize(String filePath) {
        if (!isFileExist(filePath)) {
            return 0L;
        }
        File file = new File(filePath);
        if (file.isFile()) {
            return file.length();
        }
        long size = 0L;
        File[] files = file.listFiles();
        if (files != null) {
            for (File f : files) {
                size += getFileSize(f.getAbsolutePath());
            }
        }
        return size;
    }

    public String getFileStringSize(Context context, String filePath) {
        // Formatter renders the byte count in readable units for the context's locale.
        return Formatter.formatFileSize(context, getFileSize(filePath));
    }

    public String getFileName(String filePath) {
        if (StringUtils2.isEmpty(filePath)) {
            return null;
        }
        return new File(filePath).getName();
    }

    public boolean copyFile(String sourceFilePath, String destFilePath) {
        if (!isFileExist(sourceFilePath) || StringUtils2.isEmpty(destFilePath)) {
            return false;
        }
        // Creates the destination's parent before FileManagerTool copies.
        File parent = new File(destFilePath).getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        return FileManagerTool.copyFile(sourceFilePath, destFilePath);
    }

    public boolean deleteFileOrDir(String path) {
        if (StringUtils2.isEmpty(path)) {
            return false;
        }
        return FileManagerTool.deleteRecursively(new File(path));
    }

    public boolean deleteModuleDir(String fullModuleName) {
        if (StringUtils2.isEmpty(fullModuleName)) {
            return false;
        }
        // getFileStoragePath creates the module folder when it is missing, and the folder is then
        // removed with its contents.
        return deleteFileOrDir(getFileStoragePath(AppBaseApplication.application, fullModuleName + File.separator));
    }

    public boolean clearFileDir(String dir) {
        if (!isFileExist(dir)) {
            return false;
        }
        return FileManagerTool.clearDirectoryContents(new File(dir));
    }

    /**
     * Only files directly in the folder are checked, and subfolders stay. Deletion carries on
     * after a failure, and the result is false if any delete failed.
     */
    public boolean clearFileDirWithSpecifiedFileSuffix(String dir, String specifiedFileSuffix) {
        if (!isFileExist(dir)) {
            return false;
        }
        boolean ret = true;
        File[] files = new File(dir).listFiles();
        if (files != null) {
            for (File file : files) {
                if (file.isFile() && file.getName().endsWith(specifiedFileSuffix)) {
                    ret &= file.delete();
                }
            }
        }
        return ret;
    }

    /**
     * Overwrites any file at the path. Returns the path on success and null on a write error or
     * bad input.
     */
    public String saveFile(String filePath, byte[] fileBytes) {
        if (StringUtils2.isEmpty(filePath) || fileBytes == null) {
            return null;
        }
        File parent = new File(filePath).getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(filePath);
            out.write(fileBytes);
            out.flush();
            return filePath;
        } catch (IOException e) {
            Logger.exception(TAG, e);
            return null;
        } finally {
            close(out);
        }
    }

    /**
     * Close errors are logged and dropped, so the finally blocks that call this never throw from
     * it.
     */
    private static void close(java.io.Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException e) {
                Logger.exception(TAG, e);
            }
        }
    }

    /**
     * Reads the stream to its end into memory and leaves closing it to the caller.
     */
    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int len;
        while ((len = in.read(buffer)) != -1) {
            out.write(buffer, 0, len);
        }
        return out.toByteArray();
    }

    /**
     * Lower-case hex of the 16-byte digest, two characters per byte, so 32 characters in all; null
     * if the digest cannot be made.
     */
    private static String md5(byte[] bytes) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(bytes)) {
                sb.append(String.format("%02x", b));
            }
            return sb.toString();
        } catch (Exception e) {
            Logger.exception(TAG, e);
            return null;
        }
    }

    /**
     * Reads the whole file into memory. A missing path, a folder or a read error gives null.
     */
    public byte[] getFileBuffer(String filePath) {
        if (!isFileExist(filePath)) {
            return null;
        }
        FileInputStream in = null;
        try {
            in = new FileInputStream(filePath);
            return readAll(in);
        } catch (IOException e) {
            Logger.exception(TAG, e);
            return null;
        } finally {
            close(in);
        }
    }

    public String getFileText(Context context, String filePath) {
        byte[] bytes = getFileBuffer(filePath);
        // Decoded with the platform's default charset.
        return bytes == null ? null : new String(bytes);
    }

    public String getFileBase64Data(String filePath) {
        byte[] bytes = getFileBuffer(filePath);
        // NO_WRAP keeps the Base64 text on one line.
        return bytes == null ? null : Base64.encodeToString(bytes, Base64.NO_WRAP);
    }

    public String getFileMD5(String filePath) {
        byte[] bytes = getFileBuffer(filePath);
        return bytes == null ? null : md5(bytes);
    }

    /**
     * MD5 of the size and of one block from the start, the middle and the end of the data.
     */
    public String getFileQuickHash(Context context, File file, String assetsName, Integer rawId, int quickHashBlockingSize) {
        // A file takes precedence, then the asset, then the raw resource, and null comes back when
        // none is given. Both branches hash the decimal length followed by the three blocks, so a
        // file and an asset with the same bytes lay out the same input.
        byte[] data = null;
        InputStream in = null;
        try {
            if (file != null && file.isFile()) {
                RandomAccessFile raf = new RandomAccessFile(file, "r");
                try {
                    long length = raf.length();
                    ByteArrayOutputStream out = new ByteArrayOutputStream();
                    out.write(String.valueOf(length).getBytes());
                    // Blocks overlap on small data: length 10 with block 4 reads from 0, 3 and 6.
                    long[] starts = {0L, Math.max(0L, length / 2 - quickHashBlockingSize / 2), Math.max(0L, length - quickHashBlockingSize)};
                    byte[] block = new byte[quickHashBlockingSize];
                    for (long start : starts) {
                        raf.seek(start);
                        int len = raf.read(block);
                        // An empty file reads -1 at each start, so only its length text is hashed.
                        if (len > 0) {
                            out.write(block, 0, len);
                        }
                    }
                    data = out.toByteArray();
                } finally {
                    raf.close();
                }
                return md5(data);
            }
            // The assets name wins over the raw id when both are given.
            if (!StringUtils2.isEmpty(assetsName)) {
                in = context.getAssets().open(assetsName);
            } else if (rawId != null) {
                in = context.getResources().openRawResource(rawId);
            }
            if (in == null) {
                return null;
            }
            byte[] bytes = readAll(in);
            int length = bytes.length;
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            out.write(String.valueOf(length).getBytes());
            // With data shorter than a block, every start is 0 and each block is the whole data.
            // Length 3 with block 4 writes those three bytes three times, as the file branch does.
            int[] starts = {0, Math.max(0, length / 2 - quickHashBlockingSize / 2), Math.max(0, length - quickHashBlockingSize)};
            for (int start : starts) {
                out.write(bytes, start, Math.min(quickHashBlockingSize, length - start));
            }
            return md5(out.toByteArray());
        } catch (Exception e) {
            Logger.exception(TAG, e);
            return null;
        } finally {
            close(in);
        }
    }

    /**
     * The caller must close the returned stream. null if the asset cannot be opened.
     */
    public InputStream getAssetFileStream(Context context, String assetsFileName) {
        try {
            return context.getAssets().open(assetsFileName);
        } catch (IOException e) {
            Logger.exception(TAG, e);
            return null;
        }
    }

    /**
     * Closes the stream it opens, on success and on error.
     */
    public byte[] getAssetFileBytes(Context context, String assetsFileName) {
        InputStream in = getAssetFileStream(context, assetsFileName);
        if (in == null) {
            return null;
        }
        try {
            return readAll(in);
        } catch (IOException e) {
            Logger.exception(TAG, e);
            return null;
        } finally {
            close(in);
        }
    }

    public String getAssetFileText(Context context, String assetsFileName) {
        byte[] bytes = getAssetFileBytes(context, assetsFileName);
        return bytes == null ? null : new String(bytes);
    }

    /**
     * Uses the application context, since none is passed in.
     */
    public String getAssetsFileMD5(String assetsFileName) {
        if (StringUtils2.isEmpty(assetsFileName)) {
            return null;
        }
        byte[] bytes = getAssetFileBytes(AppBaseApplication.application, assetsFileName);
        return bytes == null ? null : md5(bytes);
    }

    /**
     * A name that lists no entries gives false, as does a listing error.
     */
    public boolean isAssetsDirExist(String assetsDirName) {
        if (assetsDirName == null) {
            return false;
        }
        try {
            String[] names = AppBaseApplication.application.getAssets().list(assetsDirName);
            return names != null && names.length > 0;
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * Without md5Check, opening the asset is enough. Otherwise the whole asset is hashed and
     * compared ignoring case.
     */
    public boolean isAssetsFileExist(String assetsFileName, String md5Check) {
        if (StringUtils2.isEmpty(assetsFileName)) {
            return false;
        }
        InputStream in = null;
        try {
            in = AppBaseApplication.application.getAssets().open(assetsFileName, AssetManager.ACCESS_STREAMING);
            if (StringUtils2.isEmpty(md5Check)) {
                return true;
            }
            return md5Check.equalsIgnoreCase(md5(readAll(in)));
        } catch (IOException e) {
            return false;
        } finally {
            close(in);
        }
    }

    public String[] listAssetFiles(Context context, String assetPath) throws IOException {
        return context.getAssets().list(assetPath);
    }

    public boolean copyAssetsFile(Context context, String assetsFileName, String destFilePath) {
        if (StringUtils2.isEmpty(assetsFileName) || StringUtils2.isEmpty(destFilePath)) {
            return false;
        }
        // An unreadable asset gives saveFile null bytes, which it refuses, so the result is false.
        return saveFile(destFilePath, getAssetFileBytes(context, assetsFileName)) != null;
    }

    /**
     * The name is the MD5 of the address, so one address keeps one file. The suffix runs from the
     * last '.' after the last '/', with any query cut off: 'a/b.wav?x=1' gives '.wav'. With no
     * such dot, the suffix is '.mp3'.
     */
    public String getAudioCachePath(String url) {
        String name = md5((url == null ? "" : url).getBytes());
        int dot = url == null ? -1 : url.lastIndexOf('.');
        String suffix = dot >= 0 && dot > url.lastIndexOf('/') ? url.substring(dot) : ".mp3";
        if (suffix.contains("?")) {
            suffix = suffix.substring(0, suffix.indexOf('?'));
        }
        return getFileStoragePath(AppBaseApplication.application, "audio/cache/") + name + suffix;
    }

    public String getAudioRecordPath(String questionName) {
        // questionName is used as the file name as given.
        return getFileStoragePath(AppBaseApplication.application, "audio/record/") + questionName + ".mp3";
    }

    /**
     * The name is the MD5 of the text, so the same text always maps to the same file.
     */
    public String getEvaluateRecordPath(String text) {
        return getFileStoragePath(AppBaseApplication.application, "audio/evaluate/")
                + md5((text == null ? "" : text).getBytes()) + ".mp3";
    }

    public String getExternalDownloadDir(Context context) {
        // null when the app's external storage is not available.
        File dir = context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
        return dir == null ? null : dir.getAbsolutePath() + File.separator;
    }

    public String getEducationalDevicesDownloadDataDir() {
        return getFileStoragePath(AppBaseApplication.application, "educational/data/");
    }

    public String getEducationalDevicesUpdatePatchDataDir() {
        return getFileStoragePath(AppBaseApplication.application, "educational/patch/");
    }

    public String getEducationalDevicesPreBuildInDataPathForDgz(String cikuName) {
        // Only the download folder is used, and the file need not exist.
        return getEducationalDevicesDownloadDataDir() + cikuName;
    }

    /**
     * The data file of that name on the device, an update patch first; null when there is none.
     */
    public String getEducationalDevicesPreBuildInDataPath(String cikuName) {
        if (StringUtils2.isEmpty(cikuName)) {
            return null;
        }
        // Building either folder path creates that folder when it is missing.
        String patch = getEducationalDevicesUpdatePatchDataDir() + cikuName;
        if (isFileExist(patch)) {
            return patch;
        }
        String path = getEducationalDevicesDownloadDataDir() + cikuName;
        return isFileExist(path) ? path : null;
    }

    /**
     * A file: uri gives its path directly. Other uris ask the content resolver for the DATA
     * column, and give null when that has no row or the query fails.
     */
    public String getMediaPathByUri(Uri uri) {
        if (uri == null) {
            return null;
        }
        if ("file".equals(uri.getScheme())) {
            return uri.getPath();
        }
        Cursor cursor = null;
        try {
            cursor = AppBaseApplication.application.getContentResolver().query(uri,
                    new String[]{MediaStore.MediaColumns.DATA}, null, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                return cursor.getString(0);
            }
        } catch (Exception e) {
            Logger.exception(TAG, e);
        } finally {
            DatabaseUtil.closeCursor(cursor);
        }
        return null;
    }

    public long getInnerAvailableStore() {
        // Free bytes on the data partition.
        StatFs statFs = new StatFs(Environment.getDataDirectory().getPath());
        return statFs.getAvailableBytes();
    }

    public long getInnerTotalStore() {
        StatFs statFs = new StatFs(Environment.getDataDirectory().getPath());
        return statFs.getTotalBytes();
    }

    public long getSdCardAvailableStore() {
        File dir = Environment.getExternalStorageDirectory();
        // 0 when shared storage is not mounted.
        if (dir == null || !Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            return 0L;
        }
        return new StatFs(dir.getPath()).getAvailableBytes();
    }

    //endregion
}
