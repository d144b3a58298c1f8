/*
 * Gson response shape with an integer code, default 0, a message and a nested Data, compared and
 * hashed by all three fields.
 */
package com.vivo.favorite.common.db.bean

import com.google.gson.annotations.SerializedName

class MemoryLabelDTO {
    @SerializedName("code")
    var code = 0

    @SerializedName("message")
    var message: String? = null

    @SerializedName("data")
    var data: Data? = null

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is MemoryLabelDTO) return false

        if (code != other.code) return false
        if (message != other.message) return false
        if (data != other.data) return false

        return true
    }

    override fun hashCode(): Int {
        var result = code
        result = 31 * result + (message?.hashCode() ?: 0)
        // A null message and a null data each add 0, so code 1 with both null hashes to 31*31*1 =
        // 961.
        result = 31 * result + (data?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "MemoryLabelDTO(code=$code, message=$message, data=$data)"
    }

}
