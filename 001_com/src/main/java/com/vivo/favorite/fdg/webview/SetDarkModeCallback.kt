/*
 * A string result handler that only logs the page's reply to a dark mode change under the CallToJS
 * tag.
 */
package com.vivo.favorite.fdg.webview

import com.vivo.favorite.base.utils.LogUtils

/**
 * 设置h5深色模式的回调
 */
internal class SetDarkModeCallback(
    private val callToJs: CallToJS
) : (String) -> Unit {

    override fun invoke(it: String) {
        LogUtils.logFine(callToJs.tag, "get setDarkMode result: $it")
    }

}
