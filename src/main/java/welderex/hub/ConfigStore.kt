/*
 * Stores typed values as text rows keyed by a type number and a key, for Kotlin properties and for
 * Java callers through the static methods. Every read goes through read, then get converts the
 * text to the type of the default, or returns the default when nothing is stored or the conversion
 * fails. Every write goes through putAll, which applies the whole map in one transaction and turns
 * a null value into a delete. Nothing is cached, so each access reaches the database.
 */
package welderex.hub

import org.sqlite.database.sqlite.SQLiteDatabase
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

/**
 * One value of the hub database's key-value table (table_framework_kv_0000, created by
 * AppBaseApplication.onCreateDatabase), read and written as a property delegate. [type] groups
 * the keys; values are stored as text and read back in the type of [default].
 */
class ConfigStore<T>(private val type: Int, private val key: String, private val default: T) :
    ReadWriteProperty<Any?, T> {

    companion object {

        private const val TAG = "ConfigStore"

        private fun database(): SQLiteDatabase? = DatabaseUtil.getDatabase()

        /**
         * Returns null when there is no database, no row or a query error, and get treats all
         * three as missing.
         */
        private fun read(type: Int, key: String): String? {
            val db = database() ?: return null
            var value: String? = null
            try {
                DatabaseUtil.safeQuery(
                    db.rawQuery("SELECT value FROM table_framework_kv_0000 WHERE type = ? AND key = ?",
                        arrayOf(type.toString(), key))
                ) {
                    if (it.moveToFirst()) {
                        value = it.getString(0)
                    }
                }
            } catch (e: Exception) {
                Logger.exception(TAG, e)
            }
            return value
        }

        @Suppress("UNCHECKED_CAST")
        @JvmStatic
        fun <T> get(type: Int, key: String, default: T): T {
            val value = read(type, key) ?: return default
            return try {
                // Chosen by the runtime class of default. With default 0 and stored "12" the
                // result is 12, while stored "abc" throws and gives 0. Boolean is true only for
                // "true" or "1", so "TRUE" reads as false. A null or other-typed default returns
                // the raw text through an unchecked cast.
                when (default) {
                    is String -> value
                    is Int -> value.toInt()
                    is Long -> value.toLong()
                    is Float -> value.toFloat()
                    is Double -> value.toDouble()
                    is Boolean -> value == "true" || value == "1"
                    else -> value
                } as T
            } catch (e: NumberFormatException) {
                // Only number parsing failures fall back here; other exceptions reach the caller.
                default
            }
        }

        @JvmStatic
        fun put(type: Int, key: String, value: Any?) {
            // A single write uses the same transaction path as a batch.
            putAll(type, mapOf(key to value))
        }

        @JvmStatic
        fun putAll(type: Int, values: Map<String, Any?>) {
            val db = database() ?: return
            try {
                // All entries of the map are written together: if any statement throws,
                // endTransaction runs without setTransactionSuccessful and everything is rolled
                // back, and then the outer catch logs the error.
                db.beginTransaction()
                try {
                    for ((key, value) in values) {
                        // Deleting the row makes the next get return its default.
                        if (value == null) {
                            db.execSQL("DELETE FROM table_framework_kv_0000 WHERE type = ? AND key = ?",
                                arrayOf<Any?>(type.toString(), key))
                        } else {
                            // toString decides the stored text: true becomes "true" and 5 becomes
                            // "5", both of which get parses back. Type is bound as text, the same
                            // way read queries it.
                            db.execSQL("INSERT OR REPLACE INTO table_framework_kv_0000(key,value,type) VALUES (?,?,?)",
                                arrayOf<Any?>(key, value.toString(), type.toString()))
                        }
                    }
                    // Marks the batch for commit; without this call endTransaction discards every
                    // statement above.
                    db.setTransactionSuccessful()
                } finally {
                    db.endTransaction()
                }
            } catch (e: Exception) {
                Logger.exception(TAG, e)
            }
        }
    }

    /**
     * thisRef and property are ignored, so two properties built with the same type and key share
     * one row.
     */
    override fun getValue(thisRef: Any?, property: KProperty<*>): T = get(type, key, default)

    /**
     * Assigning null to a nullable property deletes its row.
     */
    override fun setValue(thisRef: Any?, property: KProperty<*>, value: T) {
        put(type, key, value)
    }
}
