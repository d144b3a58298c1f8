/*
 * Holds one parse configuration: a Settings value, head and body NodeSelectors, and five optional
 * lists of HtmlParseIndex.
 */
package com.vivo.favorite.collect.catcher.bean.html

/**
 * Only configKey can be reassigned after construction; the five index lists default to null, so
 * callers may leave them out.
 */
data class HtmlParseConfig(
    var configKey: String?,
    val setting: Settings?,
    val head: NodeSelector?,
    val body: NodeSelector?,
    val prepareIndex: List<HtmlParseIndex>? = null,
    val removeIndex: List<HtmlParseIndex>? = null,
    val titleIndex: List<HtmlParseIndex>? = null,
    val imageIndex: List<HtmlParseIndex>? = null,
    val contentIndex: List<HtmlParseIndex>? = null
)
