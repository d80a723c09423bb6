/*
 * Gives the app one socket client behind static calls, because the first read of appSocketImpl
 * builds a SocketClient and keeps it for all later calls. startConnecting hands the connect to a
 * WelderexAppThreadApi task, while disconnect, sendMessage and request call the client at once on
 * the caller's thread.
 */
package com.welderex.framework.api

import com.welderex.request.listener.AppSocketImpl
import com.welderex.request.pojo.WebSocketResult
import welderex.hub.SocketClient

class WelderexAppSocketApi {

    companion object {
        /**
         * The connect runs as a task on WelderexAppThreadApi and not on the caller's thread, so this
         * returns before the connection is made.
         */
        fun startConnecting(isReconnectionMode: Boolean = false) {
            WelderexAppThreadApi.executeTask {
                appSocketImpl?.startConnecting(isReconnectionMode)
            }
        }

        /**
         * 1000 is the WebSocket normal-closure status code.
         */
        fun disconnect(code: Int = 1000, reason: String? = null) {
            appSocketImpl?.disconnect(code, reason)
        }

        /**
         * Runs at once, so a send made right after startConnecting can reach the client before the
         * queued connect has run.
         */
        fun sendMessage(message: ByteArray) {
            appSocketImpl?.sendMessage(message)
        }

        fun request(message: ByteArray, callback: (WebSocketResult.RequestSuccess<ByteArray>, WebSocketResult.RequestError) -> Unit) {
            appSocketImpl?.request(message, callback)
        }

        fun isConnectingEnable(): Boolean {
            return appSocketImpl?.isConnectingEnable() ?: false
        }

        private val TAG by lazy {
            WelderexAppSocketApi::class.java.simpleName
        }

        private var socketImpl: AppSocketImpl? = null

        // Created lazily on first access
        internal val appSocketImpl: AppSocketImpl?
            get() {
                if (socketImpl == null) {
                    socketImpl = SocketClient()
                }
                return socketImpl
            }
    }

}
