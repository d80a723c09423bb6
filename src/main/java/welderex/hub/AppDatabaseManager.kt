package welderex.hub

import com.welderex.framework.base.AppBaseApplication
import org.sqlite.database.sqlite.SQLiteDatabase

class AppDatabaseManager {

    companion object {

        /**
         * Listener of the app on the hub database, handed to initAppFrameworkModule.
         */
        interface DatabaseCallback : AppDatabaseUtil.Companion.DatabaseCallback

        /**
         * This throws IllegalStateException while the application has no database.
         */
        val database: SQLiteDatabase
            get() = checkNotNull(AppBaseApplication.application.getDatabase())

        /**
         * The key of an existing database is the one its owner handed over; none is derived here.
         */
        fun getDbKey(clientId: String?, dbKeyType: Int, dbKey: String?): String? {
            // A null or empty client id or key gives null. Otherwise the given key comes back
            // unchanged, and dbKeyType plays no part.
            if (clientId.isNullOrEmpty() || dbKey.isNullOrEmpty()) {
                return null
            }
            return dbKey
        }

        fun openDatabase(path: String?): SQLiteDatabase? = DatabaseUtil.openDatabase(path)
    }
}
