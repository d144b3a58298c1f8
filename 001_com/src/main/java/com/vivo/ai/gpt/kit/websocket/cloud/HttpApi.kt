/*
 * Supplies the WebSocket address, letting a system property override the built-in default.
 */
package com.vivo.ai.gpt.kit.websocket.cloud

import sysprop.SystemProperties2

/**
 * Http Api
 *
 */
interface HttpApi {
    companion object {
        private const val WS_PUB = "wss://chat-api.example"
        private var WS_HOST_KEY = "sys.copilot_ws_host"

        /**
         * wsUrl
         * @return String
         */
        fun wsUrl(): String {
            var url = SystemProperties2.get(WS_HOST_KEY)
            // A null or an empty property value both fall back to WS_PUB.
            if (url.isNullOrEmpty()) {
                url = WS_PUB
            }
            return url
        }

    }

}
