/*
 * One ApiRequest payload entry; title and content default to empty strings and both lists default
 * to empty, not null.
 */
package com.vivo.favorite.common.aisdk

import com.google.gson.annotations.SerializedName

class Payload {
    @SerializedName("title")
    var title: String? = ""

    @SerializedName("content")
    var content: String? = ""

    @SerializedName("imageUri")
    var imageUri: List<String> = emptyList()

    @SerializedName("linkUrl")
    var linkUrl: List<String> = emptyList()
}
