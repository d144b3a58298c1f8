/*
 * Combines nullable template and filter strings with an optional list of KeyParam entries.
 */
package com.vivo.favorite.collect.catcher.bean.html

data class ParseRule(
    val template: String?,
    val filter: String?,
    val params: List<KeyParam>?
)
