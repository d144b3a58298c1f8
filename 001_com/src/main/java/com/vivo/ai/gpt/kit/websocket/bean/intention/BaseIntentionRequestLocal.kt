/*
 * Open Gson-mapped request bean that adds three intention levels, stored under snake_case JSON
 * names, and an untyped extra_data payload to the fields inherited from BaseMessageExtents.
 */
package com.vivo.ai.gpt.kit.websocket.bean.intention

import com.google.gson.annotations.SerializedName
import com.vivo.ai.gpt.kit.websocket.bean.base.BaseMessageExtents

open class BaseIntentionRequestLocal() : BaseMessageExtents() {

    @SerializedName("first_intention")
    var firstIntention: String = ""

    @SerializedName("second_intention")
    var secondIntention: String = ""

    @SerializedName("third_intention")
    var thirdIntention: String = ""

    @SerializedName("extra_data")
    var extraData: Any? = null
}
