/*
 * Serializable value type for one node's id, name, group and index.
 */
package com.vivo.favorite.fdg.data

import java.io.Serializable

data class NodeItemData(val id: String, val name: String, val group: String, val index: Int) :
    Serializable
