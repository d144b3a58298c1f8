/*
 * Pairs a type with a nullable list of outerId strings that starts empty.
 */
package com.vivo.memorykit.bean

import androidx.annotation.Keep

@Keep
data class MemoryDelete(
    val type: String,
    var outerIdList: List<String>? = ArrayList()
)
