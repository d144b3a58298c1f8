/*
 * Callbacks for received text and for a disconnect described by one string.
 */
package com.vivo.ai.gpt.kit.websocket.cloud

interface OnSocketListener {
    fun onMessageReceived(result: String)
    fun onDisconnected(result: String)
}
