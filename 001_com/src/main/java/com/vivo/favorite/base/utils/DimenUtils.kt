package com.vivo.favorite.base.utils

import android.content.Context

/** dp / px conversions with a context (rounded), as in [DensityUtils]. */
object DimenUtils {
    @JvmStatic
    fun dp2px(context: Context?, dp: Float): Int = DensityUtils.dp2px(context, dp)

    @JvmStatic
    fun dip2px(context: Context?, dp: Int): Int = DensityUtils.dp2px(context, dp)

    @JvmStatic
    fun dpToPx(context: Context?, dp: Float): Int = DensityUtils.dp2px(context, dp)

    @JvmStatic
    fun px2dip(context: Context?, px: Int): Int = DensityUtils.px2dp(context, px)

    /** A pixel size as dp text, such as "24dp". */
    @JvmStatic
    fun formatDensity(context: Context?, px: Int): String = DensityUtils.px2dp(context, px).toString() + "dp"
}
