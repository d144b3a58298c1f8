/*
 * Holds base request fields with defaults and turns an object into a JSON string through
 * GsonUtils.
 */
package com.vivo.ai.gpt.kit.vector.callback

import com.vivo.ai.gptagent.taskmanager.protocol.business.chat.GsonUtils

/**
 * 请求基础参数类
 *
 */
open class RequestParams {

    var query: String = ""
    var intent: List<String> = emptyList()
    var slotExtract: Boolean = true
    var algType: String = "cloud"
    var request_id: String = ""
    var packageName: String = ""

    /**
     * 将数据转成json字符串
     * @return String
     */
    fun toJson(params: Any): String {
        // Encodes the params argument rather than this instance, so callers must pass the object
        // to serialize, possibly this.
        return GsonUtils.toJson(params)
    }
}
