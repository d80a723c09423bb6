/*
 * Success wraps typed data; RequestError holds a nullable code and message and, being typed
 * Nothing, fits any WebSocketResult.
 */
package com.welderex.request.pojo

/**
 * @Description WebSocket结果回调
 */
sealed class WebSocketResult<out R> {
    data class RequestSuccess<out T>(val data: T): WebSocketResult<T>()
    data class RequestError(val code: Int?, val msg: String?): WebSocketResult<Nothing>()
}
