/*
 * Helpers for the hub database: a callback interface for its creation, upgrade and corruption, and
 * thin wrappers that pass table creation and table lookups to DatabaseUtil. isHubDatabaseExisted
 * only checks for the database file in the framework's database folder, without opening it.
 */
package welderex.hub

import com.welderex.framework.api.WelderexAppFileApi
import org.sqlite.database.sqlite.SQLiteDatabase

class AppDatabaseUtil {

    companion object {

        /**
         * Callbacks of the hub database helper.
         */
        interface DatabaseCallback {
            fun onCreateDatabase(db: SQLiteDatabase?)

            fun onUpgradeDatabase(db: SQLiteDatabase?, oldVersion: Int, newVersion: Int)

            fun onCorruption(db: SQLiteDatabase?)
        }

        /**
         * Without crtIndexSql, null is passed on.
         */
        fun createTable(db: SQLiteDatabase?, crtSql: String?, crtIndexSql: String? = null): Boolean =
            DatabaseUtil.createTableWithoutCheckTableExist(db, crtSql, crtIndexSql)

        fun isTableExisted(db: SQLiteDatabase?, tableName: String?): Boolean = DatabaseUtil.isTableExist(db, tableName)

        // Same path as the hub database of AppBaseApplication
        fun isHubDatabaseExisted(): Boolean =
            WelderexAppFileApi.isFileExist(WelderexAppFileApi.getFileStoragePath("database/") + "welderex_hub.db")
    }
}
