/*
 * Holds the shared WebSocket log tag, the start, stop and task-end command values, the message
 * field names such as cmd, data, idx and request_id, two disconnection message texts, and the
 * protocol and version field names.
 */
package com.vivo.ai.gpt.kit.websocket

object WsConstant {
    const val TAG = "OkWebSocket"
    const val WS_START = "start"
    const val WS_STOP = "stop"

    const val WS_TASK_END = "multi_task_end"

    const val WS_IDX = "idx"
    const val WS_TEXT = "text"
    const val WS_DATA = "data"
    const val WS_SUBS_TYPE = "subs_type"
    const val WS_CMD = "cmd"
    const val WS_MAIN_TYPE = "main_type"
    const val WS_CACHE = "get_session_cache"
    const val WS_REQUEST_ID = "request_id"
    const val WS_NET_ERROR = "Software caused connection abort"
    const val WS_UNKNOWN = "Unknown exception disconnection"

    const val PROTOCOLVERSION = "protocolVersion"
    const val BUSINESSNAME = "businessName"
    const val KITPROTOCOLVERSION = "kitProtocolVersion"
    const val VERSIONCODE = "versionCode"
    const val VERSIONNAME = "versionName"
}
