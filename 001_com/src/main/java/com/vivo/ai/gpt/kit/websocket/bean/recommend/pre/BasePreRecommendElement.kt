package com.vivo.ai.gpt.kit.websocket.bean.recommend.pre

import com.google.gson.annotations.SerializedName

/**
 * 上下文内容基础格式
 */
open class BasePreRecommendElement {
    /**
     * 来源
     */
    var source:String = ""

    /**
     * 内容类型
     */
    @SerializedName(value = "element_type")
    var elementType:String = ""
}
