/*
 * Keeps app settings in one private preferences file, opened lazily from the framework application
 * the first time it is needed. put, set, save and putString all write through putValue, which
 * picks the editor call from each value's runtime type, and apply saves in the background. As a
 * property delegate, a setting reads by the type of its default and writes through the same put.
 */
package welderex.hub

import android.content.ContentValues
import android.content.Context
import android.content.SharedPreferences
import com.welderex.framework.base.AppBaseApplication
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

/**
 * One setting of the framework's shared preferences file, read and written as a property
 * delegate. The stored type follows the type of [default]; a Double is kept as its text.
 */
class AppSetting<T>(private val key: String, private val default: T) : ReadWriteProperty<Any?, T> {

    companion object {

        private const val PREFS_FILE_NAME = "welderex_hub"

        @JvmStatic
        val hubSharedPreference: SharedPreferences by lazy {
            AppBaseApplication.application.getSharedPreferences(PREFS_FILE_NAME, Context.MODE_PRIVATE)
        }

        /**
         * A null value removes the key, and a set is stored as the strings of its elements. Any
         * other type, Double included, is stored as its toString text, which getValue parses back
         * when the default is a Double.
         */
        private fun SharedPreferences.Editor.putValue(key: String, value: Any?): SharedPreferences.Editor {
            when (value) {
                null -> remove(key)
                is Int -> putInt(key, value)
                is Long -> putLong(key, value)
                is Float -> putFloat(key, value)
                is Boolean -> putBoolean(key, value)
                is String -> putString(key, value)
                is Set<*> -> putStringSet(key, value.mapTo(HashSet()) { it.toString() })
                else -> putString(key, value.toString())
            }
            return this
        }

        @JvmStatic
        fun put(key: String, value: Any?) {
            hubSharedPreference.edit().putValue(key, value).apply()
        }

        @JvmStatic
        fun set(key: String, value: Any?) = put(key, value)

        @JvmStatic
        fun save(key: String, value: Any?) = put(key, value)

        @JvmStatic
        fun putString(key: String, value: String?) = put(key, value)

        @JvmStatic
        fun putAll(values: ContentValues) {
            val editor = hubSharedPreference.edit()
            // Every entry goes into one editor with one apply, so the values are saved together; a
            // null entry removes its key.
            for (key in values.keySet()) {
                editor.putValue(key, values.get(key))
            }
            editor.apply()
        }

        @JvmStatic
        fun save(values: ContentValues) = putAll(values)
    }

    @Suppress("UNCHECKED_CAST")
    override fun getValue(thisRef: Any?, property: KProperty<*>): T {
        val prefs = hubSharedPreference
        // The branch is chosen by the default's type, not by what is stored: with a default of
        // 0.5, a stored "1.25" reads as 1.25. A null default falls to the raw map lookup.
        return when (default) {
            is String -> prefs.getString(key, default) ?: default
            is Int -> prefs.getInt(key, default)
            is Long -> prefs.getLong(key, default)
            is Float -> prefs.getFloat(key, default)
            is Boolean -> prefs.getBoolean(key, default)
            is Double -> prefs.getString(key, null)?.toDouble() ?: default
            else -> prefs.all[key] ?: default
        } as T
    }

    override fun setValue(thisRef: Any?, property: KProperty<*>, value: T) {
        put(key, value)
    }
}
