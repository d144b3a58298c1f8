/*
 * Gson-mapped reply with a status code, a boolean result and a message string declared non-null.
 */
package com.vivo.favorite.common.db.bean

import com.google.gson.annotations.SerializedName

data class ResponseBean(
        @SerializedName("code") val code : Int,
        @SerializedName("result") val result : Boolean,
        @SerializedName("message") val message : String
)
