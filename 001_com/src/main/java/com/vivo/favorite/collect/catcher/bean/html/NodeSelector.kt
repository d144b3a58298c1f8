/*
 * Holds three nullable strings (block, subtract, append); none has a default.
 */
package com.vivo.favorite.collect.catcher.bean.html

data class NodeSelector(
    val block: String?,
    val subtract: String?,
    val append: String?
)
