/*
 * Serializable value pairing a node's id, name, group and index with its neighbour nodes.
 */
package com.vivo.favorite.fdg.data

import java.io.Serializable

data class ClickItemData(
    val id: String, val name: String, val group: String,
    val index: Int, val neighbors: List<NodeItemData>
) : Serializable
