/*
 * Immutable pair of double coordinates; unlike its sibling types, it is not Serializable.
 */
package com.vivo.favorite.fdg.data

data class NodeViewData(val nodeX: Double, val nodeY: Double)
