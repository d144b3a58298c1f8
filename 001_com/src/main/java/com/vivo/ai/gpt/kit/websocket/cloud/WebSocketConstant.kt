/*
 * Field names and fixed values for the JSON messages on the socket. WebSocketInterceptorOpt uses
 * them to read idx and multi_task_end and to build stop and reconnect commands.
 */
package com.vivo.ai.gpt.kit.websocket.cloud

import androidx.annotation.Keep

@Keep
object WebSocketConstant {
    const val WS_MAIN_TYPE = "main_type"
    const val WS_SUB_TYPE = "subs_type"
    const val WS_CMD = "cmd"
    const val WS_SB_ERROR = "error"
    const val WS_ASR = "asr"
    const val WS_TTS = "tts"
    const val WS_DATA = "data"
    const val WS_START = "start"
    const val WS_SUB_TYPE_VALUE_TASK_LIST = "task_list"
    const val TRACE_ID = "trace_id"
    const val SID = "sid"
    const val IS_LAST = "is_last"
    const val DESC = "desc"
    const val CODE = "code"

    // ------------------ business
    const val REQUEST_ID = "request_id"
    /**
     * Same string as TRACE_ID, so both refer to the one "trace_id" field.
     */
    const val TRANCE_ID = "trace_id"
    val TEXT = "text"
    const val AUTO_NLU = "auto_nlu"
    const val IDX = "idx"

    // ------------------ 请求响应参数
    // 多轮指令结束标志位
    const val MULTI_TASK_END = "multi_task_end"
}
