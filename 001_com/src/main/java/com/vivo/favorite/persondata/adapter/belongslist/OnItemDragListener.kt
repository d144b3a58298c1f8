/*
 * Callback for drag events: moves between positions, drag start, drag end.
 */
package com.vivo.favorite.persondata.adapter.belongslist

interface OnItemDragListener {
    fun onItemMove(currentPosition: Int, targetPosition: Int)
    fun onItemDragStart()
    fun onItemDragEnd()
}
