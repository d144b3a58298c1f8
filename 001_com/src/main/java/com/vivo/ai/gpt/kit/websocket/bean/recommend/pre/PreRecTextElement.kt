package com.vivo.ai.gpt.kit.websocket.bean.recommend.pre

import com.google.gson.annotations.SerializedName

/**
 * Text数据格式
 */
class PreRecTextElement :BasePreRecommendElement() {
    /**
     * 文本信息
     */
    @SerializedName(value = "element_content")
    var elementContent:ArrayList<Any> = ArrayList()
}
