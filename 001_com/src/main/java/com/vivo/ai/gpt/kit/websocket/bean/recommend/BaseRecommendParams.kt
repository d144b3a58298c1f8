/*
 * One recommendation entry as read from a recommendation result; every field is nullable and stays
 * null when its key is absent from the JSON.
 */
package com.vivo.ai.gpt.kit.websocket.bean.recommend

import com.google.gson.annotations.SerializedName

open class BaseRecommendParams {
    @SerializedName(value = "rec_id") var recId: String? = null
    /**
     * query and content have no annotation, so their JSON keys are the property names.
     */
    var query: String? = null
    var content: String? = null
    @SerializedName(value = "first_intention") var firstIntention: String? = null
    @SerializedName(value = "second_intention") var secondIntention: String? = null
    @SerializedName(value = "third_intention") var thirdIntention: String? = null
    @SerializedName(value = "action_type") var actionType: String? = null
    /**
     * Here extra_data is a parsed map, not the JSON string used by the request classes.
     */
    @SerializedName(value = "extra_data") var extraData: Map<String, Any>? = null
}
