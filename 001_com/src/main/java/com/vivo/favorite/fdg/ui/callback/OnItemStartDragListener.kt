/*
 * Callback reporting that a drag begins for the item at a position, with its view.
 */
package com.vivo.favorite.fdg.ui.callback

import android.view.View

interface OnItemStartDragListener {

    /**
     * View插入拖动事件
     */
    fun onItemStartDrag(position: Int, itemView: View)
}
