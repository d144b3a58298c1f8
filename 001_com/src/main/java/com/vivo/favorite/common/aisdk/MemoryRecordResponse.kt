/*
 * Wraps one MemoryInfo under the key lastMemoryInfo; the property is private, so it has no public
 * getter.
 */
package com.vivo.favorite.common.aisdk

import com.google.gson.annotations.SerializedName

data class MemoryRecordResponse(
    @SerializedName("lastMemoryInfo") private val lastMemoryInfo: MemoryInfo
)
