/*
 * Gson-mapped key/value pair whose slotKey and slotValue are both nullable strings.
 */
package com.vivo.favorite.common.db.bean

import com.google.gson.annotations.SerializedName

data class Slot(
        @SerializedName("slotKey") val slotKey : String?,
        @SerializedName("slotValue") val slotValue : String?
)
