/*
 * Request body for cloud calls: the shared Gson-mapped message fields plus a contextInform string,
 * empty by default.
 */
package com.vivo.ai.gpt.kit.websocket.bean

import com.google.gson.annotations.SerializedName
import com.vivo.ai.gpt.kit.websocket.bean.base.BaseGptParams

/**
 * 云端接口请求的实体类
 */
open class BaseRequestParams : BaseGptParams() {
    @SerializedName("contextInform")
    var contextInform: String = ""
}
