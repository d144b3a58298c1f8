/*
 * Gson-mapped attachment with a file path, an image description and a vector of doubles, compared
 * and hashed by value across all three fields.
 */
package com.vivo.favorite.common.db.bean

import com.google.gson.annotations.SerializedName

class Attachment {
    @SerializedName("filePath")
    var filePath: String? = null

    @SerializedName("imageDesc")
    var imageDesc: String? = null

    @SerializedName("imageVector")
    var imageVector: List<Double>? = null

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is Attachment) return false

        if (filePath != other.filePath) return false
        if (imageDesc != other.imageDesc) return false
        // List equality is element by element, so two different list objects with the same doubles
        // in the same order match.
        if (imageVector != other.imageVector) return false

        return true
    }

    override fun hashCode(): Int {
        // Kotlin's nullable hashCode yields 0 for null, so an Attachment with all three fields
        // null hashes to 31*(31*0+0)+0 = 0.
        var result = filePath.hashCode()
        result = 31 * result + imageDesc.hashCode()
        result = 31 * result + imageVector.hashCode()
        return result
    }

    override fun toString(): String {
        return "Attachment(filePath=$filePath, imageDesc=$imageDesc, imageVector=$imageVector)"
    }
}
