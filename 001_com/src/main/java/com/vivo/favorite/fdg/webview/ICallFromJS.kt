/*
 * Receives the parsed item clicks that CallFromJS forwards from the page.
 */
package com.vivo.favorite.fdg.webview

import com.vivo.favorite.fdg.data.ClickItemData

interface ICallFromJS {
    fun onClickItem(itemData: ClickItemData?)
}
