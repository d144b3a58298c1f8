/*
 * Holds nullable agent and viewport settings with a start count; only agentString can be
 * reassigned.
 */
package com.vivo.favorite.collect.catcher.bean.html

data class Settings(
    val agentIndex: Int?,
    var agentString: String?,
    val useWideViewPort: Boolean?,
    val pageStartCount: Int?
)
