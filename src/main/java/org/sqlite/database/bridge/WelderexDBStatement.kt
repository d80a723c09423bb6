/*
 * Exposes a library SQLiteStatement as an androidx SupportSQLiteStatement. It forwards each bind,
 * execute and query call to that statement and returns its results unchanged.
 */
package org.sqlite.database.bridge

import androidx.sqlite.db.SupportSQLiteStatement
import org.sqlite.database.sqlite.SQLiteStatement

class WelderexDBStatement(private val mDelegate: SQLiteStatement) : SupportSQLiteStatement {
    override fun bindBlob(index: Int, value: ByteArray) {
        mDelegate.bindBlob(index, value)
    }

    override fun bindDouble(index: Int, value: Double) {
        mDelegate.bindDouble(index, value)
    }

    override fun bindLong(index: Int, value: Long) {
        mDelegate.bindLong(index, value)
    }

    override fun bindNull(index: Int) {
        mDelegate.bindNull(index)
    }

    override fun bindString(index: Int, value: String) {
        mDelegate.bindString(index, value)
    }

    override fun clearBindings() {
        mDelegate.clearBindings()
    }

    override fun close() {
        mDelegate.close()
    }

    override fun execute() {
        mDelegate.execute()
    }

    /**
     * Returns whatever the delegate reports for the insert, with no check or change here.
     */
    override fun executeInsert(): Long {
        return mDelegate.executeInsert()
    }

    override fun executeUpdateDelete(): Int {
        return mDelegate.executeUpdateDelete()
    }

    override fun simpleQueryForLong(): Long {
        return mDelegate.simpleQueryForLong()
    }

    /**
     * The result may be null, as the androidx signature allows, whenever the delegate yields null.
     */
    override fun simpleQueryForString(): String? {
        return mDelegate.simpleQueryForString()
    }
}
