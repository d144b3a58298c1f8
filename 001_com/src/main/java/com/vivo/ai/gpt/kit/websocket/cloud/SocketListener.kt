/*
 * Callbacks OkWebSocket uses to pass on each forwarded message and each disconnect code with its
 * text.
 */
package com.vivo.ai.gpt.kit.websocket.cloud

interface SocketListener {
    fun onMessageReceived(message: String)
    fun onDisconnected(code : Int, message: String)
}
