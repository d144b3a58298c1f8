package com.vivo.favorite.base.utils

import android.graphics.drawable.Drawable

/** Resource lookups, as in [ResourceUtils]. */
object ResUtils {
    @JvmStatic
    fun getColor(id: Int): Int = ResourceUtils.getColor(id)

    @JvmStatic
    fun getDrawable(id: Int): Drawable = ResourceUtils.getDrawable2(id)

    @JvmStatic
    fun getString(id: Int): String = ResourceUtils.getString2(id)
}
