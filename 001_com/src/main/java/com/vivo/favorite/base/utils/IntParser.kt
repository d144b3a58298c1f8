package com.vivo.favorite.base.utils

/**
 * Number parsing that never throws: surrounding spaces are ignored and text that is no number
 * gives 0.
 */
object IntParser {
    @JvmStatic
    fun parseInt(text: String?): Int = text?.trim()?.toIntOrNull() ?: 0

    @JvmStatic
    fun parse(text: String?): Int = parseInt(text)

    @JvmStatic
    fun parseLong(text: String?): Long = text?.trim()?.toLongOrNull() ?: 0L
}
