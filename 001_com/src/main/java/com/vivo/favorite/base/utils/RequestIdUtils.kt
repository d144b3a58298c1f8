package com.vivo.favorite.base.utils

import java.util.UUID

/**
 * Unique ids for requests and files: a random UUID without dashes.
 */
object RequestIdUtils {
    @JvmStatic
    fun generateId(): String = UUID.randomUUID().toString().replace("-", "")

    @JvmStatic
    fun newRequestId(): String = generateId()
}
