package com.vivo.memorykit.bean

import androidx.annotation.Keep

/**
 * 要素，多处复用
 */
@Keep
data class Slot(
        val key: String,
        val name: String,
        val type: String,
        val value: String,
        val source: String?
)
