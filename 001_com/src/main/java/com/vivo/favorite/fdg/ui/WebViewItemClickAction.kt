/*
 * Replaces the fragment's node items and selected names with the clicked item's neighbors, then
 * refreshes the node list.
 */
package com.vivo.favorite.fdg.ui

import com.vivo.favorite.base.utils.CollectionUtils
import com.vivo.favorite.fdg.data.ClickItemData

internal class WebViewItemClickAction(
    private val fragment: AtlasFragment,
    private val clickItemData: ClickItemData
) : () -> Unit {

    override fun invoke() {
        // Both lists are cleared first, so an empty neighbor list leaves them empty before the
        // refresh.
        fragment.getNodeItems().clear()
        AtlasFragment.getSelectedItems(fragment).clear()
        if (CollectionUtils.isCollectionNotEmpty(clickItemData.neighbors)) {
            for (data in clickItemData.neighbors) {
                fragment.getNodeItems().add(data)
                AtlasFragment.getSelectedItems(fragment).add(data.name)
            }
        }
        AtlasFragment.refreshNodeList(fragment)
    }
}
