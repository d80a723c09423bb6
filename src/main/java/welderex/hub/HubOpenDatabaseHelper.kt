package welderex.hub

import android.content.Context
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper

/**
 * Open helper of the open (unencrypted) database; its tables are created by the code that uses
 * them.
 */
class HubOpenDatabaseHelper(context: Context, path: String, version: Int) :
    SQLiteOpenHelper(context, path, null, version) {

    /**
     * Creates nothing, so a version change alters no table; users create their own.
     */
    override fun onCreate(db: SQLiteDatabase) {
    }

    override fun onUpgrade(db: SQLiteDatabase, oldVersion: Int, newVersion: Int) {
    }
}
