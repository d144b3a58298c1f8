package com.vivo.favorite.base.utils

import android.content.Context
import app.AppContext

/**
 * dp / px conversion with the display density of the given context (the application context when
 * none is given). Results are rounded to the nearest pixel.
 */
object DensityUtils {
    private fun density(context: Context?): Float =
        (context ?: AppContext.getContext()).resources.displayMetrics.density

    @JvmStatic
    fun dp2px(context: Context?, dp: Float): Int = Math.round(dp * density(context))

    @JvmStatic
    fun dp2px(context: Context?, dp: Int): Int = dp2px(context, dp.toFloat())

    @JvmStatic
    fun dp2px(dp: Float): Int = dp2px(null, dp)

    @JvmStatic
    fun dp2px(dp: Int): Int = dp2px(null, dp.toFloat())

    @JvmStatic
    fun dip2px(context: Context?, dp: Float): Int = dp2px(context, dp)

    @JvmStatic
    fun dpToPx(context: Context?, dp: Float): Int = dp2px(context, dp)

    @JvmStatic
    fun dpToPx(context: Context?, dp: Int): Int = dp2px(context, dp.toFloat())

    @JvmStatic
    fun dpToPx(dp: Float): Int = dp2px(null, dp)

    @JvmStatic
    fun dpToPx(dp: Int): Int = dp2px(null, dp.toFloat())

    @JvmStatic
    fun px2dp(context: Context?, px: Float): Int = Math.round(px / density(context))

    @JvmStatic
    fun px2dp(context: Context?, px: Int): Int = px2dp(context, px.toFloat())

    @JvmStatic
    fun pxToDp(context: Context?, px: Int): Int = px2dp(context, px.toFloat())

    @JvmStatic
    fun pxToDp(context: Context?, px: Float): Int = px2dp(context, px)

    @JvmStatic
    fun getScreenHeight(context: Context?): Int = ScreenUtils2.getScreenHeight(context)

    @JvmStatic
    fun getScreenWidth(context: Context?): Int = ScreenUtils2.getScreenWidth(context)

    @JvmStatic
    fun getWindowWidth(context: Context?): Int = ScreenUtils2.getWindowWidth(context)
}
