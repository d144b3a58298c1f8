/*
 * Shared string constants for the websocket code: a log tag, two disconnect-reason messages,
 * metadata field names, and the JSON field names and values used in messages, such as request id,
 * main and sub type, and commands.
 */
package com.vivo.ai.gpt.kit.websocket.cloud

object WsConstant {
    const val TAG = "OkWebSocket"
    const val WS_NET_ERROR: String = "Software caused connection abort"
    const val WS_UNKNOWN: String = "Unknown exception disconnection"

    const val BUSINESSNAME: String = "businessName"
    const val VERSIONCODE: String = "versionCode"
    const val VERSIONNAME: String = "versionName"
    const val PROTOCOLVERSION: String = "protocolVersion"
    const val KITPROTOCOLVERSION: String = "kitProtocolVersion"

    const val WS_REQUEST_ID : String = "request_id"
    const val WS_MAIN_TYPE : String = "main_type"
    const val WS_SUBS_TYPE : String = "subs_type"
    const val WS_ASR : String = "asr"
    const val WS_TTS : String = "tts"
    const val WS_AUDIO : String = "audio"
    const val WS_TEXT : String = "text"
    const val WS_IDX : String = "idx"
    const val WS_DATA : String = "data"
    const val WS_CMD : String = "cmd"
    const val WS_START : String = "start"
    const val WS_STOP : String = "stop"
    const val WS_CACHE : String = "get_session_cache"
    /**
     * WS_TASK_END and MULTI_TASK_END hold the same text, so either matches the same incoming
     * value.
     */
    const val WS_TASK_END ="multi_task_end"

    const val MULTI_TASK_END : String= "multi_task_end"

    /**
     * Being const, this false is inlined into callers at compile time, so changing it needs a
     * rebuild of every user.
     */
    const val WS_TO_CLOUD : Boolean = false
}
