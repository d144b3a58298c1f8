/*
 * Contract for one socket connection: connect, send, cancel by trace id, report state and pass
 * events to a SocketListener.
 */
package com.vivo.ai.gpt.kit.websocket.cloud

import androidx.annotation.Keep

@Keep
interface WebSocketHandler {

    fun connect(message: String = "")

    fun disconnect()

    fun resetConnect()

    fun setWebSocketListener(socketListener: SocketListener)

    fun sendMessage(message: String)

    fun isAvailable(): Boolean

    fun connectInfo(): ConnectInfo

    fun cancel(traceId: String?)

}
