package com.vivo.favorite.base.utils

import app.AppContext

/**
 * The screen's extent along the view's height for each orientation: the long side in portrait,
 * the short side in landscape.
 */
object ScreenSizeUtils {
    @JvmStatic
    fun getPortraitSize(): Int {
        val metrics = AppContext.getContext().resources.displayMetrics
        return maxOf(metrics.widthPixels, metrics.heightPixels)
    }

    @JvmStatic
    fun getLandscapeSize(): Int {
        val metrics = AppContext.getContext().resources.displayMetrics
        return minOf(metrics.widthPixels, metrics.heightPixels)
    }
}
