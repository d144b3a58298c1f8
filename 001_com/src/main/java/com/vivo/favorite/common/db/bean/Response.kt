/*
 * Gson-mapped reply envelope with a status code, an optional message, optional ResponseData and a
 * done flag.
 */
package com.vivo.favorite.common.db.bean

import com.google.gson.annotations.SerializedName

data class Response(
        @SerializedName("code") val code : Int,
        @SerializedName("message") val message : String?,
        @SerializedName("data") val data : ResponseData?,
        @SerializedName("done") val done : Boolean = false
)
