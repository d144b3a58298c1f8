package com.vivo.ai.gpt.kit.websocket.bean.recommend.pre

import com.google.gson.annotations.SerializedName

/**
 * file数据格式
 */
class PreRecFileElement :BasePreRecommendElement() {
    /**
     * 文本信息
     */
    @SerializedName(value = "element_content")
    var elementContent:String = ""
}
