/*
 * Gson shape of a stored memory (origin title, text, tags, intent), all null until parsed;
 * MemoryRecordResponse wraps one instance.
 */
package com.vivo.favorite.common.aisdk

import com.google.gson.annotations.SerializedName

class MemoryInfo {
    @SerializedName("originTitle")
    var originTitle:String? = null

    @SerializedName("originTextContent")
    var originTextContent:String? = null

    @SerializedName("tags")
    var tags:List<String>? = null

    @SerializedName("intent")
    var intent:String? = null
}
