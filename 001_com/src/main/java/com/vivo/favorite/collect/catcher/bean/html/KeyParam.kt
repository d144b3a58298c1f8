/*
 * Pairs nullable key and regex strings with a nullable Int type.
 */
package com.vivo.favorite.collect.catcher.bean.html

data class KeyParam(
    val key: String?,
    val regex: String?,
    val type: Int?
)
