/*
 * Event names grouped by direction, one for client to server and one for server to client.
 */
package com.vivo.ai.gpt.kit.websocket.bean.constant

object EventConstant {
    enum class ClientToServer{
        NOTIFY_AGENT_AUTH_CHECK_PERMISSION
    }
    enum class ServerToClient{
        NOTIFY_APP_AUTH_Permission
    }
}
