package com.vivo.favorite.base.utils

import android.app.Activity
import android.content.Context

/** Screen helpers, as in [ScreenUtils2] and [ActivityUtils]. */
object ScreenUtils {
    @JvmStatic
    fun dpToPx(context: Context?, dp: Float): Int = DensityUtils.dp2px(context, dp)

    @JvmStatic
    fun getScreenHeight(context: Context?): Int = ScreenUtils2.getScreenHeight(context)

    @JvmStatic
    fun getStatusBarHeight(): Int = ScreenUtils2.getStatusBarHeight()

    @JvmStatic
    fun isFreeform(activity: Activity?): Boolean = ActivityUtils.isFreeformMode(activity)

    /** The activity fills its display. */
    @JvmStatic
    fun isFullScreen(activity: Activity?): Boolean = DeviceUtils3.isPageFull(activity)

    @JvmStatic
    fun isLargeScreen(): Boolean = ScreenUtils2.isLargeScreen()
}
