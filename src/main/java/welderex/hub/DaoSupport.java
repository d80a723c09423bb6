/*
 * Static SQL helpers used by the DAOs. Each query method turns its values into string bind
 * arguments through args, runs rawQuery, and reads column 0 of the first row or of every row. It
 * closes the cursor through DatabaseUtil.closeCursor in a finally block. Failures are logged and
 * become neutral results (null, 0, an empty list or array, false) instead of being thrown.
 * readRows and rowValues work as a pair: one exports an owner's rows as JSON objects keyed by
 * column, and the other turns such an object back into ContentValues for that owner.
 */
package welderex.hub;

import android.content.ContentValues;
import android.database.Cursor;

import org.json.JSONArray;
import org.json.JSONObject;
import org.sqlite.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

/**
 * Query helpers of the DAOs on the hub database; values are always bound as parameters.
 */
class DaoSupport {
    private static final String TAG = "DaoSupport";

    /**
     * Every value becomes its String.valueOf text, so 3 binds as "3" and true binds as "true". A
     * null value binds as an empty string rather than as SQL NULL.
     */
    static String[] args(Object... values) {
        String[] ret = new String[values.length];
        for (int i = 0; i < values.length; i++) {
            ret[i] = values[i] == null ? "" : String.valueOf(values[i]);
        }
        return ret;
    }

    static int queryInt(SQLiteDatabase db, String sql, Object... values) {
        String value = queryString(db, sql, values);
        try {
            // The text is parsed as a double and truncated, so "3.9" gives 3, "-2.5" gives -2, and
            // "1e12" saturates at Integer.MAX_VALUE. No row, a query error or non-numeric text all
            // give 0, which callers cannot tell apart from a stored 0.
            return value == null ? 0 : (int) Double.parseDouble(value);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    static String queryString(SQLiteDatabase db, String sql, Object... values) {
        if (db == null) {
            return null;
        }
        Cursor cursor = null;
        try {
            cursor = db.rawQuery(sql, args(values));
            // Only the first column of the first row is read, and any later rows are ignored.
            if (cursor.moveToFirst()) {
                return cursor.getString(0);
            }
        } catch (Exception e) {
            Logger.exception(TAG, e);
        } finally {
            DatabaseUtil.closeCursor(cursor);
        }
        return null;
    }

    static List<String> queryList(SQLiteDatabase db, String sql, Object... values) {
        List<String> list = new ArrayList<String>();
        if (db == null) {
            return list;
        }
        Cursor cursor = null;
        try {
            cursor = db.rawQuery(sql, args(values));
            while (cursor.moveToNext()) {
                list.add(cursor.getString(0));
            }
        } catch (Exception e) {
            // If reading fails partway through, the rows already added are still returned.
            Logger.exception(TAG, e);
        } finally {
            DatabaseUtil.closeCursor(cursor);
        }
        return list;
    }

    static boolean execute(SQLiteDatabase db, String sql, Object... values) {
        if (db == null) {
            return false;
        }
        try {
            // Unlike the query helpers, values go to execSQL as given, without the string
            // conversion of args.
            db.execSQL(sql, values);
            return true;
        } catch (Exception e) {
            Logger.exception(TAG, e);
            return false;
        }
    }

    /**
     * The owner's rows of the table, each an object of the given columns (a null one left out).
     */
    static JSONArray readRows(SQLiteDatabase db, String table, String[] columns, String ownerColumn, String owner) {
        JSONArray rows = new JSONArray();
        Cursor cursor = null;
        // A null db throws inside this try, so the result is an empty array.
        try {
            // Only the owner is a bound argument. The SELECT lists the columns in array order, so
            // cursor index i matches columns[i] below.
            cursor = db.rawQuery("SELECT " + String.join(",", columns) + " FROM " + table + " WHERE " + ownerColumn + " = ?", args(owner));
            while (cursor.moveToNext()) {
                JSONObject row = new JSONObject();
                for (int i = 0; i < columns.length; i++) {
                    row.put(columns[i], cursor.getString(i));
                }
                rows.put(row);
            }
        } catch (Exception e) {
            Logger.exception(TAG, e);
        } finally {
            DatabaseUtil.closeCursor(cursor);
        }
        return rows;
    }

    static ContentValues rowValues(JSONObject row, String[] columns, String ownerColumn, String owner) {
        ContentValues values = new ContentValues();
        for (String column : columns) {
            // Columns absent from the row are left out of the values rather than set to null, so
            // an update with these values leaves them untouched.
            if (row.has(column)) {
                values.put(column, row.optString(column));
            }
        }
        // The owner is put last, so the owner column always holds the given owner, even if the row
        // carried its own value for that column.
        values.put(ownerColumn, owner);
        return values;
    }
}
