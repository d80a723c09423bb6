/*
 * Keeps one OkHttp WebSocket and answers requests in arrival order. request queues its callback in
 * pending before sending, and each incoming message completes the oldest queued callback. When the
 * current socket closes, fails or is disconnected, closed drops the socket and completes every
 * waiting callback with an empty payload plus the error code and reason. startConnecting uses the
 * saved URL, or fetches one from the server and saves it when none is stored.
 */
package welderex.hub

import com.welderex.framework.api.WelderexAppEnvApi
import com.welderex.log.api.WelderexLogApi
import com.welderex.request.listener.AppSocketImpl
import com.welderex.request.pojo.WebSocketResult
import okhttp3.Request
import okhttp3.Response
import okhttp3.WebSocket
import okhttp3.WebSocketListener
import okio.ByteString
import okio.ByteString.Companion.toByteString
import java.util.concurrent.ConcurrentLinkedQueue

/**
 * WebSocket 连接：地址取本地保存的，没有时向服务器获取；request 的回调按发送顺序对应收到的消息
 */
class SocketClient : AppSocketImpl {

    private val tag = "SocketClient"

    @Volatile
    private var webSocket: WebSocket? = null

    private val pending = ConcurrentLinkedQueue<(WebSocketResult.RequestSuccess<ByteArray>, WebSocketResult.RequestError) -> Unit>()

    private val listener = object : WebSocketListener() {
        override fun onMessage(webSocket: WebSocket, bytes: ByteString) {
            // Events from a socket that is no longer current are ignored, so a replaced socket
            // cannot complete the new socket's callbacks.
            if (webSocket !== this@SocketClient.webSocket) return
            pending.poll()?.invoke(WebSocketResult.RequestSuccess(bytes.toByteArray()), WebSocketResult.RequestError(null, null))
        }

        override fun onMessage(webSocket: WebSocket, text: String) {
            // Text frames are turned into their UTF-8 bytes and handled like binary frames.
            onMessage(webSocket, text.toByteArray().toByteString())
        }

        override fun onClosed(webSocket: WebSocket, code: Int, reason: String) {
            closed(webSocket, code, reason)
        }

        override fun onFailure(webSocket: WebSocket, t: Throwable, response: Response?) {
            WelderexLogApi.exception(tag, t)
            closed(webSocket, response?.code, t.message)
        }
    }

    private fun closed(socket: WebSocket, code: Int?, reason: String?) {
        // The identity check makes this run once per socket. After disconnect has already called
        // it, the later onClosed for the same socket finds webSocket changed and returns.
        if (webSocket !== socket) return
        webSocket = null
        while (true) {
            val callback = pending.poll() ?: break
            callback(WebSocketResult.RequestSuccess(ByteArray(0)), WebSocketResult.RequestError(code, reason))
        }
    }

    override fun sendMessage(data: ByteArray) {
        webSocket?.send(data.toByteString())
    }

    override fun request(data: ByteArray, callback: (WebSocketResult.RequestSuccess<ByteArray>, WebSocketResult.RequestError) -> Unit) {
        val socket = webSocket
        if (socket == null) {
            callback(WebSocketResult.RequestSuccess(ByteArray(0)), WebSocketResult.RequestError(null, "not connected"))
            return
        }
        // The callback is queued before send so that a reply arriving at once still finds it. If
        // send returns false, the callback is taken back out and failed.
        pending.add(callback)
        if (!socket.send(data.toByteString())) {
            pending.remove(callback)
            callback(WebSocketResult.RequestSuccess(ByteArray(0)), WebSocketResult.RequestError(null, "send failed"))
        }
    }

    override fun disconnect(code: Int, reason: String?) {
        webSocket?.let { it.close(code, reason); closed(it, code, reason) }
        webSocket = null
    }

    override fun isConnectingEnable(): Boolean = webSocket != null

    @Synchronized
    override fun startConnecting(isAutoConnect: Boolean) {
        if (webSocket != null) return
        var url = WelderexAppEnvApi.getWebSocketUri()
        if (url.isNullOrEmpty()) {
            url = AppServerApi.getWebSocketUri(null, null)?.url ?: return
            WelderexAppEnvApi.setWebSocketUri(url)
        }
        WelderexLogApi.nLog("[$tag] startConnecting() isAutoConnect=$isAutoConnect")
        webSocket = RequestManager.instance.getOkHttpClient().newWebSocket(Request.Builder().url(url).build(), listener)
    }
}
