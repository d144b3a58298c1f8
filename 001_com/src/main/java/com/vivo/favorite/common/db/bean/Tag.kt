package com.vivo.favorite.common.db.bean

import com.google.gson.annotations.SerializedName

/**
 * One tag the content analysis attached to saved content.
 */
class Tag {
    @SerializedName("tagName")
    var tagName: String? = null

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is Tag) return false
        return tagName == other.tagName
    }

    override fun hashCode(): Int = tagName?.hashCode() ?: 0

    override fun toString(): String = "Tag(tagName=$tagName)"
}
