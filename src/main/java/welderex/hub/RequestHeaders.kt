package welderex.hub

import okhttp3.Request

/**
 * 请求附加的头信息
 */
class RequestHeaders {
    private val values = LinkedHashMap<String, String>()

    fun add(name: String, value: String): RequestHeaders {
        values[name] = value
        return this
    }

    internal fun applyTo(builder: Request.Builder) {
        for ((name, value) in values) builder.header(name, value)
    }
}
