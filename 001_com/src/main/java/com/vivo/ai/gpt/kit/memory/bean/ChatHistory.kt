/*
 * Holds one conversation turn as mutable fields: identifiers, the query and its response, intent
 * types, timestamp, security level and producer. Strings default to empty and the intention list
 * to null.
 */
package com.vivo.ai.gpt.kit.memory.bean

import androidx.annotation.Keep

@Keep
class ChatHistory {

    var sid: String = ""

    /**
     * 执行链路id， traceId
     */
    var traceId: String = ""

    /**
     * 用户的query
     */
    var query: String = ""

    /**
     * 最终conversation的返回结果
     */
    var response: String = ""

    var extra: String = ""

    /**
     * 意图类型
     */
    var intention: MutableList<String>? = null

    /**
     * 时间戳
     */
    var timestamp: Long = 0

    var securityLevel: Int = 0

    var producer: String = ""

    /**
     * Prints every field, including the full query and response text.
     */
    override fun toString(): String {
        return "ChatHistory(sid='$sid', traceId='$traceId', query='$query', response='$response', extra='$extra', " +
                "intention=$intention, timestamp=$timestamp, securityLevel=$securityLevel, producer='$producer')"
    }

}
