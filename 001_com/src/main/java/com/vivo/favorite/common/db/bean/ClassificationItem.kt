/*
 * One classification entry: a type, its display name and a list of Slot values, with value
 * equality over all three fields.
 */
package com.vivo.favorite.common.db.bean

import com.google.gson.annotations.SerializedName

class ClassificationItem {

    @SerializedName("type")
    var type:String? = null

    @SerializedName("typeName")
    var typeName:String? = null

    @SerializedName("slots")
    var slots:List<Slot>? = null

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ClassificationItem) return false

        if (type != other.type) return false
        if (typeName != other.typeName) return false
        // The slots lists are compared element by element and in order through List.equals.
        if (slots != other.slots) return false

        return true
    }

    override fun hashCode(): Int {
        // Null fields hash as 0 through Kotlin's nullable hashCode, which matches equals, where
        // null equals only null.
        var result = type.hashCode()
        result = 31 * result + typeName.hashCode()
        result = 31 * result + slots.hashCode()
        return result
    }

    override fun toString(): String {
        return "ClassificationItem(type=$type, typeName=$typeName, slots=$slots)"
    }
}
