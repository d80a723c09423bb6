/*
 * Connects the org.sqlite open helper to the application, which owns the schema: the helper only
 * passes each lifecycle event on with the database and the version numbers it received.
 */
package welderex.hub

import com.welderex.framework.base.AppBaseApplication
import org.sqlite.database.DatabaseErrorHandler
import org.sqlite.database.sqlite.SQLiteDatabase
import org.sqlite.database.sqlite.SQLiteOpenHelper

/**
 * Open helper of the hub database; creation, upgrade and corruption go to the application.
 */
class HubDatabaseHelper(private val application: AppBaseApplication, path: String, version: Int) :
    SQLiteOpenHelper(application, path, null, version, DatabaseErrorHandler { db -> application.onCorruption(db) }) {

    override fun onCreate(db: SQLiteDatabase) {
        application.onCreateDatabase(db)
    }

    // Called when the stored version is lower than the constructor's version; the application has
    // to bring the schema from oldVersion to newVersion.
    override fun onUpgrade(db: SQLiteDatabase, oldVersion: Int, newVersion: Int) {
        application.onUpgradeDatabase(db, oldVersion, newVersion)
    }
}
