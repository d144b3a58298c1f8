/*
 * Compares two snapshots of LabelContentData lists for DiffUtil. Rows are matched by id, and a
 * matched row counts as unchanged only when the whole objects are equal.
 */
package com.vivo.favorite.fdg.ui.adapter

import androidx.recyclerview.widget.DiffUtil

import com.vivo.favorite.fdg.data.LabelContentData

class MyDiffUtilCallback(private val oldList: List<LabelContentData>,
                         private val newList: List<LabelContentData>) : DiffUtil.Callback() {

    override fun getOldListSize(): Int {
        return oldList.size
    }

    override fun getNewListSize(): Int {
        return newList.size
    }

    override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
        return oldList[oldItemPosition].id == newList[newItemPosition].id
    }

    override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
        // Relies on LabelContentData's equals, so only differences that its equality covers are
        // reported as content changes.
        return oldList[oldItemPosition] == newList[newItemPosition]
    }

}
