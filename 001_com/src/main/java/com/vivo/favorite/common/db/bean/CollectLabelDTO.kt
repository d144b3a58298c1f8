/*
 * Gson pair of an integer mode, default 0, and a raw response string, with value equality over
 * both fields.
 */
package com.vivo.favorite.common.db.bean

import com.google.gson.annotations.SerializedName

class CollectLabelDTO {

    @SerializedName("mode")
    var mode = 0

    @SerializedName("response")
    var response: String? = null

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is CollectLabelDTO) return false

        if (mode != other.mode) return false
        if (response != other.response) return false

        return true
    }

    override fun hashCode(): Int {
        var result = mode
        // A null response adds 0, so mode 2 with no response hashes to 31*2+0 = 62.
        result = 31 * result + (response?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "CollectLabelDTO(mode=$mode, response=$response)"
    }
}
