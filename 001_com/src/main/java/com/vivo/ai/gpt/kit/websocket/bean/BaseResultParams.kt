/*
 * Response body for cloud calls, adding an acknowledgement flag, status code, description, ack id
 * and a last-chunk flag to the shared message fields.
 */
package com.vivo.ai.gpt.kit.websocket.bean

import com.google.gson.annotations.SerializedName
import com.vivo.ai.gpt.kit.websocket.bean.base.BaseGptParams

/**
 * 云端接口响应实体类
 */
open class BaseResultParams : BaseGptParams() {
    var ack: Boolean = false
    var code: Int = 0
    var desc: String = ""
    @SerializedName(value = "ack_id") var ackId: String = ""
    @SerializedName(value = "is_last") var isLast: Boolean = true
    /**
     * Only code 0 counts as success; ack, desc and isLast are not checked here.
     */
    fun isSuccessful(): Boolean{
        return code == 0
    }
}
