/*
 * Lets a list report taps and long presses on an item by its position.
 */
package com.vivo.favorite.memory.classificationlist

interface MemoryClassificationListOnItemClickListener {
    fun onItemClick(position: Int)

    fun onItemLongClick(position: Int)
}
