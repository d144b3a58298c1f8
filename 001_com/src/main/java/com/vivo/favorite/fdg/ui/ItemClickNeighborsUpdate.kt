/*
 * Replaces the fragment's node items and label names with the clicked item's neighbors, then shows
 * the bottom label panel and marks the floating window hidden.
 */
package com.vivo.favorite.fdg.ui

import com.vivo.favorite.base.utils.CollectionUtils
import com.vivo.favorite.fdg.data.ClickItemData

class ItemClickNeighborsUpdate(
    private val fragment: ForceDirectGraphFragment,
    private val clickItemData: ClickItemData
) : () -> Unit
{
    override fun invoke() {
        // Both lists are cleared first, so an item with no neighbors leaves them empty before the
        // panel is shown.
        fragment.nodeItems.clear()
        fragment.relativeLabelNames.clear()
        if (CollectionUtils.isNotEmpty(clickItemData.neighbors)) {
            for (franchise in clickItemData.neighbors) {
                fragment.nodeItems.add(franchise)
                fragment.relativeLabelNames.add(franchise.name)
            }
        }
        fragment.showBottomLabelPanel()
        fragment.floatingWindowHidden = true
    }
}
