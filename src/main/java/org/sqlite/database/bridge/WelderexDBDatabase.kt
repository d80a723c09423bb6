/*
 * Adapts the library's SQLiteDatabase to the androidx SupportSQLiteDatabase interface by
 * forwarding each call to the wrapped instance. Most members pass straight through; the real work
 * is in reshaping arguments. Compiled statements come back wrapped in WelderexDBStatement. A
 * SupportSQLiteQuery binds its arguments into a BindingRecorder, whose array then feeds rawQuery.
 * Where-arguments for delete and update are turned into strings. Closing this object closes the
 * wrapped database.
 */
package org.sqlite.database.bridge

import android.content.ContentValues
import android.database.Cursor
import android.database.sqlite.SQLiteTransactionListener
import android.os.CancellationSignal
import android.util.Pair
import androidx.sqlite.db.SupportSQLiteDatabase
import androidx.sqlite.db.SupportSQLiteProgram
import androidx.sqlite.db.SupportSQLiteQuery
import androidx.sqlite.db.SupportSQLiteStatement
import org.sqlite.database.sqlite.SQLiteDatabase
import java.util.Locale

/**
 * Pass-through adapter exposing the library's [SQLiteDatabase] as a [SupportSQLiteDatabase].
 */
class WelderexDBDatabase(private val mDelegate: SQLiteDatabase) : SupportSQLiteDatabase {

    /**
     * Each call compiles a fresh statement on the wrapped database and wraps it; nothing is cached
     * here.
     */
    override fun compileStatement(sql: String): SupportSQLiteStatement =
        WelderexDBStatement(mDelegate.compileStatement(sql))

    override fun beginTransaction() {
        mDelegate.beginTransaction()
    }

    override fun beginTransactionNonExclusive() {
        mDelegate.beginTransactionNonExclusive()
    }

    override fun beginTransactionWithListener(transactionListener: SQLiteTransactionListener) {
        mDelegate.beginTransactionWithListener(transactionListener)
    }

    override fun beginTransactionWithListenerNonExclusive(transactionListener: SQLiteTransactionListener) {
        mDelegate.beginTransactionWithListenerNonExclusive(transactionListener)
    }

    override fun endTransaction() {
        mDelegate.endTransaction()
    }

    override fun setTransactionSuccessful() {
        mDelegate.setTransactionSuccessful()
    }

    override fun inTransaction(): Boolean = mDelegate.inTransaction()

    override val isDbLockedByCurrentThread: Boolean
        get() = mDelegate.isDbLockedByCurrentThread

    override fun yieldIfContendedSafely(): Boolean = mDelegate.yieldIfContendedSafely()

    override fun yieldIfContendedSafely(sleepAfterYieldDelayMillis: Long): Boolean =
        mDelegate.yieldIfContendedSafely(sleepAfterYieldDelayMillis)

    override var version: Int
        get() = mDelegate.version
        set(value) {
            mDelegate.version = value
        }

    override val maximumSize: Long
        get() = mDelegate.maximumSize

    override fun setMaximumSize(numBytes: Long): Long = mDelegate.setMaximumSize(numBytes)

    override var pageSize: Long
        get() = mDelegate.pageSize
        set(value) {
            mDelegate.pageSize = value
        }

    /**
     * Takes no bind arguments and goes through the array overload with an empty array.
     */
    override fun query(query: String): Cursor = query(query, emptyArray())

    override fun query(query: String, bindArgs: Array<out Any?>): Cursor =
        mDelegate.rawQuery(query, arrayOf(*bindArgs), null)

    /**
     * Same as the overload below, with no cancellation signal.
     */
    override fun query(query: SupportSQLiteQuery): Cursor = query(query, null)

    override fun query(query: SupportSQLiteQuery, cancellationSignal: CancellationSignal?): Cursor {
        // The recorder has one slot per argument the query reports. bindTo fills the slots by
        // 1-based index before the SQL runs; for example, bindLong(2, 5) puts 5 in slot 1. Slots
        // the query never binds stay null.
        val args = BindingRecorder(query.argCount)
        query.bindTo(args)
        return mDelegate.rawQuery(query.sql, args.values, cancellationSignal)
    }

    override fun insert(table: String, conflictAlgorithm: Int, values: ContentValues): Long =
        mDelegate.insertWithOnConflict(table, null, values, conflictAlgorithm)

    override fun delete(table: String, whereClause: String?, whereArgs: Array<out Any?>?): Int =
        mDelegate.delete(table, whereClause, whereArgs?.map { it?.toString() }?.toTypedArray())

    override fun update(
        table: String, conflictAlgorithm: Int, values: ContentValues, whereClause: String?,
        whereArgs: Array<out Any?>?
    ): Int = mDelegate.updateWithOnConflict(
        table, values, whereClause, whereArgs?.map { it?.toString() }?.toTypedArray(), conflictAlgorithm
    )

    override fun execSQL(sql: String) {
        mDelegate.execSQL(sql)
    }

    override fun execSQL(sql: String, bindArgs: Array<out Any?>) {
        // The arguments are copied into an Array<Any?> for the wrapped execSQL, as in query.
        mDelegate.execSQL(sql, arrayOf(*bindArgs))
    }

    override val isReadOnly: Boolean
        get() = mDelegate.isReadOnly

    override val isOpen: Boolean
        get() = mDelegate.isOpen

    override fun needUpgrade(newVersion: Int): Boolean = mDelegate.needUpgrade(newVersion)

    override val path: String?
        get() = mDelegate.path

    override fun setLocale(locale: Locale) {
        mDelegate.setLocale(locale)
    }

    override fun setMaxSqlCacheSize(cacheSize: Int) {
        mDelegate.setMaxSqlCacheSize(cacheSize)
    }

    override fun setForeignKeyConstraintsEnabled(enabled: Boolean) {
        mDelegate.setForeignKeyConstraintsEnabled(enabled)
    }

    override fun enableWriteAheadLogging(): Boolean = mDelegate.enableWriteAheadLogging()

    override fun disableWriteAheadLogging() {
        mDelegate.disableWriteAheadLogging()
    }

    override val isWriteAheadLoggingEnabled: Boolean
        get() = mDelegate.isWriteAheadLoggingEnabled

    override val attachedDbs: List<Pair<String, String>>?
        get() = mDelegate.attachedDbs

    override val isDatabaseIntegrityOk: Boolean
        get() = mDelegate.isDatabaseIntegrityOk

    override fun close() {
        mDelegate.close()
    }

    /**
     * Collects the arguments a query binds, by their 1-based index.
     */
    private class BindingRecorder(count: Int) : SupportSQLiteProgram {
        /**
         * Indexed by bind index minus one, so the query may bind only indexes 1 through count.
         */
        val values = arrayOfNulls<Any?>(count)

        private fun set(index: Int, value: Any?) {
            values[index - 1] = value
        }

        /**
         * Each typed bind stores its value as an object, so the type travels only as the boxed
         * class.
         */
        override fun bindNull(index: Int) = set(index, null)

        override fun bindLong(index: Int, value: Long) = set(index, value)

        override fun bindDouble(index: Int, value: Double) = set(index, value)

        override fun bindString(index: Int, value: String) = set(index, value)

        override fun bindBlob(index: Int, value: ByteArray) = set(index, value)

        /**
         * Resets every slot to null, as if nothing had been bound.
         */
        override fun clearBindings() = values.fill(null)

        /**
         * Holds no resources, so there is nothing to release.
         */
        override fun close() {
        }
    }
}
