/*
 * Adapts the library's open helper to androidx's SupportSQLiteOpenHelper by forwarding every call
 * to a nested OpenHelper. That helper extends the library helper and passes each lifecycle hook
 * (configure, create, upgrade, downgrade, open, corruption) on to the androidx callback. Each hook
 * hands over one WelderexDBDatabase wrapper, which is kept in a shared one-slot array until close
 * clears it.
 */
package org.sqlite.database.bridge

import android.content.Context
import androidx.sqlite.db.SupportSQLiteDatabase
import androidx.sqlite.db.SupportSQLiteOpenHelper
import kotlin.collections.firstOrNull
import org.sqlite.database.sqlite.SQLiteDatabase
import org.sqlite.database.sqlite.SQLiteOpenHelper

/**
 * Bridges the library's [SQLiteOpenHelper] to androidx's [SupportSQLiteOpenHelper].
 */
class WelderexDBOpenHelper(context: Context, name: String?, callback: SupportSQLiteOpenHelper.Callback) :
    SupportSQLiteOpenHelper {

    private var mDelegate: OpenHelper = createDelegate(context, name, callback)

    private fun createDelegate(context: Context, name: String?, callback: SupportSQLiteOpenHelper.Callback): OpenHelper {
        // The one-slot array is the shared holder for the wrapper, so the corruption handler and
        // the callbacks see the same WelderexDBDatabase.
        return OpenHelper(context, name, arrayOfNulls<WelderexDBDatabase>(1), callback)
    }

    override fun close() {
        mDelegate.close()
    }

    override val databaseName: String?
        get() = mDelegate.databaseName

    override val readableDatabase: SupportSQLiteDatabase
        get() = mDelegate.getReadableSupportDatabase()

    override val writableDatabase: SupportSQLiteDatabase
        get() = mDelegate.getWritableSupportDatabase()

    fun setAsyncCheckpointEnabled(enabled: Boolean) {
        mDelegate.setAsyncCheckpoint(enabled)
    }

    fun setMasterKey(masterKey: String?) {
        mDelegate.setMasterKey(masterKey)
    }

    override fun setWriteAheadLoggingEnabled(enabled: Boolean) {
        mDelegate.setWriteAheadLoggingEnabled(enabled)
    }

    /**
     * The lambda given to the base constructor is the corruption handler. It calls
     * mCallback.onCorruption only when a wrapper is already stored in dbRef, and does nothing
     * otherwise.
     */
    class OpenHelper(context: Context, name: String?, var dbRef: Array<WelderexDBDatabase?>,
                     private val mCallback: SupportSQLiteOpenHelper.Callback) : SQLiteOpenHelper(
        context, name, null, mCallback.version, { _: SQLiteDatabase?->
            val database = dbRef.firstOrNull()
            database?.let { mCallback.onCorruption(it) }
        }
    ) {
        private var mMasterKey: String? = null
        private var mAsyncCheckpoint = false
        override fun close() {
            super.close()
            // Emptying the slot after the base close makes the next open build a new wrapper
            // instead of returning the one made for the closed database.
            dbRef[0] = null
        }

        // Wraps lazily. The first call stores a new wrapper in dbRef[0], and later calls return
        // that stored wrapper, whatever database is passed, until close empties the slot.
        fun getWrappedDb(sqLiteDatabase: SQLiteDatabase): WelderexDBDatabase {
            if (dbRef.firstOrNull() == null) {
                val db = WelderexDBDatabase(sqLiteDatabase)
                dbRef[0] = db
            }
            val db: WelderexDBDatabase? = dbRef[0]
            return checkNotNull(db) // This should exist

        }

        fun getReadableSupportDatabase(): SupportSQLiteDatabase {
            val sqLiteDatabase = super.getReadableDatabase()
            return getWrappedDb(sqLiteDatabase)
        }

        fun getWritableSupportDatabase(): SupportSQLiteDatabase {
            val sqLiteDatabase = super.getWritableDatabase()
            return getWrappedDb(sqLiteDatabase)
        }

        override fun onConfigure(db: SQLiteDatabase) {
            if (!mMasterKey.isNullOrEmpty()) {
                // Quotes in the key are doubled so it stays one SQL string literal
                db.execSQL("PRAGMA key = '${mMasterKey?.replace("'", "''")}'")
            }
            mCallback.onConfigure(getWrappedDb(db))
        }

        // Made public so it can be called from outside. It only runs the base behaviour.
        public override fun onBeforeDelete(db: SQLiteDatabase) {
            super.onBeforeDelete(db)
        }

        override fun onCreate(sqLiteDatabase: SQLiteDatabase) {
            mCallback.onCreate(getWrappedDb(sqLiteDatabase))
        }

        override fun onUpgrade(sqLiteDatabase: SQLiteDatabase, oldVersion: Int, newVersion: Int) {
            mCallback.onUpgrade(getWrappedDb(sqLiteDatabase), oldVersion, newVersion)
        }

        override fun onDowngrade(db: SQLiteDatabase, oldVersion: Int, newVersion: Int) {
            mCallback.onDowngrade(getWrappedDb(db), oldVersion, newVersion)
        }

        override fun onOpen(db: SQLiteDatabase) {
            mCallback.onOpen(getWrappedDb(db))
        }

        fun setAsyncCheckpoint(mAsyncCheckpoint: Boolean) {
            this.mAsyncCheckpoint = mAsyncCheckpoint
        }

        fun setMasterKey(mMasterKey: String?) {
            this.mMasterKey = mMasterKey
        }
    }
}
