/*
 * Intention payload for the data field: three intention levels, extra data and extras on top of
 * the base payload fields.
 */
package com.vivo.ai.gpt.kit.websocket.bean.intention

import com.google.gson.annotations.SerializedName
import com.vivo.ai.gpt.kit.websocket.bean.base.BaseMessageExtents

open class BaseIntentionRequest : BaseMessageExtents() {
    @SerializedName(value = "first_intention")
    var firstIntention: String = ""
    @SerializedName(value = "second_intention")
    var secondIntention: String = ""
    @SerializedName(value = "third_intention")
    var thirdIntention: String = ""
    /**
     * Extra data travels as a JSON string, an empty object by default.
     */
    @SerializedName(value = "extra_data")
    var extraData: String = "{}"
    /**
     * Gson writes a bare Any() as an empty JSON object.
     */
    @SerializedName(value = "extras")
    var extras: Any = Any()
}
