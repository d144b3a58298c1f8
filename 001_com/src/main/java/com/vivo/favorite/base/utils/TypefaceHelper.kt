package com.vivo.favorite.base.utils

import android.graphics.Typeface
import android.os.Build
import java.util.concurrent.ConcurrentHashMap

/**
 * Typefaces by font weight in tenths of the CSS weight: 55 is weight 550, 80 is 800. Each weight
 * is built once and then reused.
 */
object TypefaceHelper {
    private val cache = ConcurrentHashMap<Int, Typeface>()

    @JvmStatic
    fun getTypefaceByWeight(weight: Int): Typeface {
        return cache.getOrPut(weight) {
            val cssWeight = (weight * 10).coerceIn(1, 1000)
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                Typeface.create(Typeface.DEFAULT, cssWeight, false)
            } else {
                Typeface.create(Typeface.DEFAULT, if (cssWeight >= 600) Typeface.BOLD else Typeface.NORMAL)
            }
        }
    }
}
