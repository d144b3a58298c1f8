/*
 * Wraps a caller's string callback so that the page's can-pop-bubble reply is logged under the
 * CallToJS tag and then forwarded unchanged.
 */
package com.vivo.favorite.fdg.webview

import com.vivo.favorite.base.utils.LogUtils

/**
 * 节点是否可以弹出气泡回调
 */
internal class NeighborCanPopBubbleCallback(
    private val callToJs: CallToJS,
    private val callback: (String) -> Unit
) : (String) -> Unit {

    override fun invoke(it: String) {
        LogUtils.logInfo(callToJs.tag, "getNeighborNodeCanPopBubble result: $it")
        callback.invoke(it)
    }

}
