package com.welderex.request.listener

import com.welderex.request.pojo.WebSocketResult

import kotlin.Function2 as BiCallback
import kotlin.Unit as CallbackResult

/**
 * @Description WebSocket数据拦截接口
 */
interface AppSocketImpl {
    /** 发送字节流 */
    fun sendMessage(data: ByteArray)

    /**
     * 发送指令
     *
     * @param data      指令拼装数据，字节流格式
     * @param callback  返回监听，成功或失败回调
     */
    fun request(data: ByteArray, callback: BiCallback<WebSocketResult.RequestSuccess<ByteArray>, WebSocketResult.RequestError, CallbackResult>)

    /** 断开WebSocket */
    fun disconnect(code: Int = 1000, reason: String? = null)

    /** 获取是否正在连接 */
    fun isConnectingEnable(): Boolean

    /** 开始连接 */
    fun startConnecting(isAutoConnect: Boolean = false)
}
