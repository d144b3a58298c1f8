package com.vivo.favorite.base.utils

import android.app.Activity
import android.content.Context

/**
 * Display helpers: dp to px with the context's density, and the kind of screen or window the app
 * is shown on.
 */
object DisplayUtils {
    @JvmStatic
    fun dp2px(context: Context?, dp: Float): Int = DensityUtils.dp2px(context, dp)

    @JvmStatic
    fun dp2px(context: Context?, dp: Int): Int = DensityUtils.dp2px(context, dp)

    @JvmStatic
    fun dip2px(context: Context?, dp: Float): Int = DensityUtils.dp2px(context, dp)

    @JvmStatic
    fun isPad(): Boolean = DeviceUtils3.isPad()

    @JvmStatic
    fun isFoldScreen(): Boolean = DeviceUtils3.isFoldable()

    /** The display size the user chose (the screen density in dpi); a change means new item sizes. */
    @JvmStatic
    fun getDisplayLevel(): Int = AppContextUtils.getContext().resources.configuration.densityDpi

    /** True while the activity shares the screen with another app. */
    @JvmStatic
    fun isSplitScreen(activity: Activity?): Boolean = ActivityUtils.isSplitMode(activity)
}
