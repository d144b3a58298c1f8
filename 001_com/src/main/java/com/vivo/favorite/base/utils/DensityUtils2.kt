package com.vivo.favorite.base.utils

import android.content.Context

/** dp conversions with a context; the same as [DensityUtils]. */
object DensityUtils2 {
    @JvmStatic
    fun dp2px(context: Context?, dp: Float): Int = DensityUtils.dp2px(context, dp)

    @JvmStatic
    fun dip2px(context: Context?, dp: Float): Int = DensityUtils.dp2px(context, dp)
}
