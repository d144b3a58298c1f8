/*
 * Tells DiffUtil how two lists of AIClassificationBean differ: items count as the same entry when
 * their dbId matches, and as unchanged when name, type and count all match.
 */
package com.vivo.favorite.collect.utils

import androidx.recyclerview.widget.DiffUtil

import com.vivo.favorite.collect.db.bean.AIClassificationBean

class CollectGroupDiffUtilCallback(
    private val oldList: List<AIClassificationBean>,
    private val newList: List<AIClassificationBean>
) : DiffUtil.Callback() {

    override fun getOldListSize() = oldList.size

    override fun getNewListSize() = newList.size

    override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
        if ((oldItemPosition < 0 || oldItemPosition >= oldList.size)
            && (newItemPosition < 0 || newItemPosition >= newList.size)
        ) {
            return false
        }
        val oldItem = oldList[oldItemPosition]
        val newItem = newList[newItemPosition]
        // Identity rests on dbId alone, so a renamed group with the same dbId is reported as a
        // change rather than as a removal and an insert.
        return oldItem.dbId == newItem.dbId
    }

    override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
        if ((oldItemPosition < 0 || oldItemPosition >= oldList.size)
            && (newItemPosition < 0 || newItemPosition >= newList.size)
        ) {
            return false
        }
        val oldItem = oldList[oldItemPosition]
        val newItem = newList[newItemPosition]
        // Changes in any other field are not reported.
        return oldItem.name == newItem.name &&
                oldItem.type == newItem.type &&
                oldItem.count == newItem.count
    }
}
