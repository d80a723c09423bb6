/*
 * Wraps one lazily built Moshi instance, with Kotlin reflection support, in inline reified
 * helpers. The helpers turn JSON strings into objects, lists and maps, and turn objects back into
 * JSON. Every helper gets its adapter through adapterOf. Any failure to parse or serialize is
 * logged through WelderexLogApi and returned as null instead of being thrown.
 */
package com.welderex.framework.api

import com.welderex.log.api.WelderexLogApi
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory
import java.lang.reflect.Type
import kotlin.reflect.jvm.javaType
import kotlin.reflect.typeOf

/**
 * Json 处理 Api，提供 Json 与对象间的操作
 */
object WelderexAppJsonApi {
    const val TAG: String = "WelderexAppJsonApi"

    /**
     * The instance is built on first use and then shared. The public moshi getter exists because
     * public inline functions are compiled into their callers and cannot reference this private
     * field.
     */
    private val moshiLazy = lazy { Moshi.Builder().add(KotlinJsonAdapterFactory()).build() }
    val moshi: Moshi get() = moshiLazy.value

    /**
     * 获取一个 Adapter，用于自定义 Json 解析
     * @param type 需要应用于本次解析的类型
     */
    inline fun <reified T> adapterOf(type: Type = T::class.java): JsonAdapter<T> {
        // The adapter is requested as Any for an arbitrary Type and cast back to T unchecked, so a
        // Type that does not match T only fails where the result is used. nullSafe reads a JSON
        // null as null and writes a null value as null.
        @Suppress("UNCHECKED_CAST")
        return moshi.adapter<Any>(type).nullSafe() as JsonAdapter<T>
    }

    /**
     * JsonStr 转 对象
     * @param jsonStr 需要转换的 JsonStr
     * @param type    需要转换的类型，不传将使用 T 的类型
     */
    inline fun <reified T> fromJson(jsonStr: String?, type: Type = T::class.java): T? {
        // Null or empty input returns null without calling Moshi. The default type is the erased
        // class of T, so for T = List<Foo> the element type is lost; fromJsonAuto keeps it.
        if (jsonStr.isNullOrEmpty()) return null
        return try {
            adapterOf<T>(type).fromJson(jsonStr)
        } catch (e: Throwable) {
            WelderexLogApi.exception(TAG, e, "fromJson() jsonStr=$jsonStr type=$type")
            null
        }
    }

    /**
     * JsonStr 转 对象，类型由 T 自动获取
     * @param jsonStr 需要转换的 JsonStr
     */
    inline fun <reified T> fromJsonAuto(jsonStr: String?): T? {
        if (jsonStr.isNullOrEmpty()) return null
        // typeOf keeps T's full generic signature, for example Map<String, List<Int>>, and
        // javaType turns it into a Type that Moshi accepts.
        return fromJson<T>(jsonStr, typeOf<T>().javaType)
    }

    /**
     * JsonStr 转 List
     * @param jsonStr 需要转换的 JsonStr
     */
    inline fun <reified T> fromJsonToList(jsonStr: String?): List<T?>? {
        if (jsonStr.isNullOrEmpty()) return null
        val type = Types.newParameterizedType(List::class.java, T::class.java)
        return try {
            adapterOf<List<T?>>(type).fromJson(jsonStr)
        } catch (e: Throwable) {
            WelderexLogApi.exception(TAG, e, "fromJson() jsonStr=$jsonStr type=$type")
            null
        }
    }

    /**
     * JsonStr 转 Map
     * @param jsonStr 需要转换的 JsonStr
     */
    inline fun <reified K, reified V> fromJsonToMap(jsonStr: String?): Map<K, V?>? {
        if (jsonStr.isNullOrEmpty()) return null
        val type = Types.newParameterizedType(Map::class.java, K::class.java, V::class.java)
        return try {
            adapterOf<Map<K, V?>>(type).fromJson(jsonStr)
        } catch (e: Throwable) {
            WelderexLogApi.exception(TAG, e, "fromJson() jsonStr=$jsonStr type=$type")
            null
        }
    }

    /**
     * 对象 转 JsonStr
     * @param obj    需要转换的对象
     * @param indent 缩进
     */
    inline fun <reified T> toJson(obj: T?, indent: String = ""): String? {
        return try {
            if (obj == null) return null
            // An empty indent gives compact output. Any other string, for example two spaces,
            // pretty-prints using that string for each nesting level.
            if (indent.isEmpty()) {
                adapterOf<T>().toJson(obj)
            } else {
                adapterOf<T>().indent(indent).toJson(obj)
            }
        } catch (e: Throwable) {
            WelderexLogApi.exception(TAG, e)
            null
        }
    }
}
