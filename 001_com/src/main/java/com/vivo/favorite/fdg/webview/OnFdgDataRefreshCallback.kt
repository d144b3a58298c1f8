/*
 * A string result handler that only logs the page's reply after graph data is refreshed, using the
 * CallToJS tag.
 */
package com.vivo.favorite.fdg.webview

import com.vivo.favorite.base.utils.LogUtils

/**
 * 图谱更新数据后的回调
 */
internal class OnFdgDataRefreshCallback(
    private val callToJs: CallToJS
) : (String) -> Unit {

    override fun invoke(it: String) {
        LogUtils.logFine(callToJs.tag, "onFDGDataRefresh result: $it")
    }

}
