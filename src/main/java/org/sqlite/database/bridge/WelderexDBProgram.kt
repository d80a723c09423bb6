/*
 * Exposes a library SQLiteProgram as an androidx SupportSQLiteProgram by forwarding each bind,
 * clear and close call unchanged.
 */
package org.sqlite.database.bridge

import androidx.sqlite.db.SupportSQLiteProgram
import org.sqlite.database.sqlite.SQLiteProgram

/**
 * Indices are passed through as given, so they follow SQLite's parameter numbering, which starts
 * at 1.
 */
class WelderexDBProgram(private val mDelegate: SQLiteProgram) : SupportSQLiteProgram {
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
}
