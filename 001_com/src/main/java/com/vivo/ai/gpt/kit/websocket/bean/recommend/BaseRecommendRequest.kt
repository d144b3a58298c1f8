/*
 * Recommendation request payload for the data field: three intention levels and extra data on top
 * of the base payload fields.
 */
package com.vivo.ai.gpt.kit.websocket.bean.recommend

import com.google.gson.annotations.SerializedName
import com.vivo.ai.gpt.kit.websocket.bean.base.BaseMessageExtents

open class BaseRecommendRequest : BaseMessageExtents() {
    @SerializedName(value = "first_intention") var firstIntention: String = ""
    @SerializedName(value = "second_intention") var secondIntention: String = ""
    @SerializedName(value = "third_intention") var thirdIntention: String = ""
    /**
     * Sent as a JSON string rather than a nested object; defaults to an empty object.
     */
    @SerializedName(value = "extra_data") var extraData: String = "{}"
}
