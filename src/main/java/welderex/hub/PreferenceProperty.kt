/*
 * A property delegate that binds a Kotlin property to one key in the private "hdlg_ryfyrm"
 * SharedPreferences file. On read, the runtime type of the default picks the getter. On write, the
 * runtime type of the assigned value picks the putter. A mismatch between the two, or between the
 * default and the stored type, surfaces as an exception from SharedPreferences.
 */
package welderex.hub

import android.content.Context
import android.content.SharedPreferences
import cn.telleto.android.digitize.app.DigitizeApplication
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

/**
 * SharedPreferences 键读写属性委托工具类
 */
class PreferenceProperty<T : Any>(private val name: String, private val default: Any?) :
    ReadWriteProperty<Any?, T> {

    /**
     * The file is opened lazily, so the application instance is needed only on first read or
     * write. Each delegate opens it once.
     */
    private val sharedPrefs: SharedPreferences by lazy {
        DigitizeApplication.getInstance().applicationContext.getSharedPreferences(
                "hdlg_ryfyrm", Context.MODE_PRIVATE)
    }

    @Suppress("IMPLICIT_CAST_TO_ANY", "UNCHECKED_CAST")
    override fun getValue(thisRef: Any?, property: KProperty<*>): T {
        sharedPrefs.let {
            // Example: a default of 0.toLong() routes to getLong. A plain 0 would route to getInt
            // and fail if the key holds a long.
            return when (default) {
                is String -> it.getString(name, default) ?: ""
                is Long -> it.getLong(name, default)
                is Int -> it.getInt(name, default)
                is Float -> it.getFloat(name, default)
                is Boolean -> it.getBoolean(name, default)
                // With a null default this returns the stored value of whatever type when the
                // key exists.
                null -> {
                    val containsKey = it.contains(name)
                    if (containsKey) {
                        // With a null default, the raw stored value is returned under an unchecked
                        // cast, so a wrong type fails only where it is used.
                        return it.all[name] as T
                    } else {
                        return default as T
                    }
                }else -> {
                    // Any other default type, such as a Double, is rejected here.
                    throw NotImplementedError("Not support type ${default.javaClass.name}")
                }
            } as T
        }
    }

    override fun setValue(thisRef: Any?, property: KProperty<*>, value: T) {
        sharedPrefs.edit().run {
            when (value) {
                is Int -> putInt(name, value)
                is Long -> putLong(name, value)
                is String -> putString(name, value)
                is Float -> putFloat(name, value)
                is Boolean -> putBoolean(name, value)
                null -> remove(name)
                else -> {
                    throw NotImplementedError("Not support type ${default?.javaClass?.name ?: "unknown"}")
                }
            }
            // apply() commits in memory at once and writes to disk asynchronously.
            apply()
        }
    }

}
