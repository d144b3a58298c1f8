/*
 * Carries a required integer code plus an optional subCode and message, both null by default.
 */
package com.vivo.memorykit.bean

import androidx.annotation.Keep

@Keep
data class MemoryResult(
    val code: Int,
    var subCode: Int? = null,
    var message: String? = null
)
