/*
 * Base payload for the envelope's data field, extended by the intention and recommendation
 * classes.
 */
package com.vivo.ai.gpt.kit.websocket.bean.base

import com.google.gson.annotations.SerializedName

open class BaseMessageExtents {
    @SerializedName(value = "gpt_generate") var gptGenerate: Int = 0
    @SerializedName(value = "user_status")  var userStatus: Int = 0
    @SerializedName(value = "text") var text: String = ""
    /**
     * Sent as a string, "0" by default, while gpt_generate and user_status are integers.
     */
    @SerializedName(value = "multiround"  ) var multiround: String  = "0"
    @SerializedName(value = "page_path"  ) var pagePath : String  = ""
}
