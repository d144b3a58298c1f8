/*
 * Holds three nullable strings; only attr can be reassigned after construction.
 */
package com.vivo.favorite.collect.catcher.bean.html

data class HtmlParseIndex(
    val tag: String?,
    var attr: String?,
    val key: String?
)
