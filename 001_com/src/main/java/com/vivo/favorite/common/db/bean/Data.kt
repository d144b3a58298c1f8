/*
 * Gson wrapper for one content string, compared and hashed by that string; a null content hashes
 * to 0 and equals only another Data whose content is also null.
 */
package com.vivo.favorite.common.db.bean

import com.google.gson.annotations.SerializedName

class Data {
    @SerializedName("content")
    var content: String? = null

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is Data) return false

        return content == other.content
    }

    override fun hashCode(): Int {
        return content.hashCode()
    }

    override fun toString(): String {
        return "Data(content=$content)"
    }
}
