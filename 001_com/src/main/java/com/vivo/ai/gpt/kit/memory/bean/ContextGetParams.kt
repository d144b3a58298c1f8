/*
 * Filters a context lookup by sid, round count and a (start, end) time pair. round defaults to 0.
 */
package com.vivo.ai.gpt.kit.memory.bean

import androidx.annotation.Keep

@Keep
class ContextGetParams : GetParams() {

    /**
     * 会话id
     */
    var sid: String? = null

    /**
     * 对话轮数
     */
    var round: Int = 0

    /**
     * 时间范围，包括开始时间与结束时间
     */
    var time: Pair<Long, Long>? = null

    override fun toString(): String {
        return "ContextGetParams(sid=$sid, round=$round, time=$time)"
    }
}
