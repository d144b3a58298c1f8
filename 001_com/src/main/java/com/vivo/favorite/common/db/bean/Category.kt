/*
 * Key and display-name pair parsed by Gson, with value equality over both strings.
 */
package com.vivo.favorite.common.db.bean

import com.google.gson.annotations.SerializedName

class Category {

    @SerializedName("category")
    lateinit var category:String

    @SerializedName("categoryName")
    lateinit var categoryName:String

    /**
     * Both properties are lateinit, so equals past the identity and type checks, hashCode and
     * toString throw UninitializedPropertyAccessException until both are assigned, for example
     * when a key is absent from the parsed JSON.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is Category) return false

        if (category != other.category) return false
        if (categoryName != other.categoryName) return false

        return true
    }

    override fun hashCode(): Int {
        var result = category.hashCode()
        result = 31 * result + categoryName.hashCode()
        return result
    }

    override fun toString(): String {
        return "Category(category=$category, categoryName=$categoryName)"
    }

}
