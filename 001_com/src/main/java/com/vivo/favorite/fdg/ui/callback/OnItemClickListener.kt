/*
 * Callback for item clicks, reporting the position and, in one variant, the clicked view.
 */
package com.vivo.favorite.fdg.ui.callback

import android.view.View

interface OnItemClickListener {
    fun onItemClick(position: Int)
    fun onItemViewClick(position: Int, itemView: View)
}
