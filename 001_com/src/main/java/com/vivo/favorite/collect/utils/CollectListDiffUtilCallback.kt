/*
 * Supplies DiffUtil with the rules for comparing two lists of CollectInfoBean: entries are matched
 * by dbId, and a matched entry counts as unchanged only when every listed display field is equal.
 */
package com.vivo.favorite.collect.utils

import androidx.recyclerview.widget.DiffUtil

import com.vivo.favorite.collect.db.bean.CollectInfoBean

class CollectListDiffUtilCallback(
    private val oldList: List<CollectInfoBean>,
    private val newList: List<CollectInfoBean>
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
        // Matching on dbId lets an edited entry be animated as an in-place change instead of a
        // removal plus an insertion.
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
        // Kotlin's == calls each field's equals, so tagList is compared by its own equals rather
        // than by reference; if any one of these sixteen fields differs, DiffUtil reports the item
        // as changed and it is rebound. A field left out of this chain does not trigger a rebind
        // when it changes.
        return oldItem.classification == newItem.classification &&
                oldItem.createTimeDes == newItem.createTimeDes &&
                oldItem.updateTime == newItem.updateTime &&
                oldItem.title == newItem.title &&
                oldItem.summary == newItem.summary &&
                oldItem.packageLabel == newItem.packageLabel &&
                oldItem.packageName == newItem.packageName &&
                oldItem.activityName == newItem.activityName &&
                oldItem.mimeType == newItem.mimeType &&
                oldItem.imageUri == newItem.imageUri &&
                oldItem.label == newItem.label &&
                oldItem.tagsJson == newItem.tagsJson &&
                oldItem.tagList == newItem.tagList &&
                oldItem.l2TagsJson == newItem.l2TagsJson &&
                oldItem.type == newItem.type &&
                oldItem.grabImageUrl == newItem.grabImageUrl
    }
}
