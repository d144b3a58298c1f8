/*
 * Models a local intention request that Gson serializes with snake_case keys: three intention
 * levels, optional extra data of any type, a moderation type and a nested tms body.
 */
package com.vivo.ai.gpt.kit.locallm.bean

import com.google.gson.annotations.SerializedName
import com.vivo.ai.gpt.kit.websocket.bean.base.BaseMessageExtents

open class BaseIntentionRequestLocal : BaseMessageExtents() {
    // 一级意图
    @SerializedName("first_intention")
    var firstIntention = ""

    // 二级意图
    @SerializedName("second_intention")
    var secondIntention = ""

    // 三级意图
    @SerializedName("third_intention")
    var thirdIntention = ""

    // 拓展字段
    @SerializedName("extra_data")
    var extraData: Any? = null

    @SerializedName("moderationType")
    var moderationType = "ALL_MODERATION"

    /**
     * Gson writes this under the key tms, not tmsBody.
     */
    @SerializedName("tms")
    var tmsBody = BaseTmsBody()
}
