/*
 * Reports WebSocket connection state from a shared companion flag that any caller can set.
 */
package com.vivo.ai.gpt.kit.websocket.cloud

class NetClientImpl : IComponentNetClient {
    override fun isWsConnect(): Boolean {
        return isWsConnect
    }

    companion object {
        var isWsConnect = false
    }

}
