/*
 * A VCommonWebView for showing captured pages that only adds a fine log after destroy.
 * @JvmOverloads provides both the one-argument and the two-argument (context, attrs) constructor
 * used for inflation.
 */
package com.vivo.favorite.collect.catcher.html.web

import android.content.Context
import android.util.AttributeSet

import com.vivo.favorite.base.utils.LogUtils
import com.vivo.favorite.base.web.VCommonWebView

/**
 * 采集页面抓取显示webview
 */
class CollectCatcherWebView : VCommonWebView {

    @JvmOverloads
    constructor(context: Context, attrs: AttributeSet? = null) : super(context, attrs)

    override fun destroy() {
        super.destroy()
        LogUtils.logFine("CollectCatcherWebView", "destroy()")
    }

    companion object
}
