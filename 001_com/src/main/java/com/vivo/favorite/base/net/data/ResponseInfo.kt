package com.vivo.favorite.base.net.data

/**
 * The envelope every collect server answer comes in: a result code (0 is success), a message and
 * the payload.
 */
data class ResponseInfo<T>(
    val code: Int = -1,
    val msg: String? = null,
    val data: T? = null
)
