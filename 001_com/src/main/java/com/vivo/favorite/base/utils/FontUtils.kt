package com.vivo.favorite.base.utils

import android.graphics.Typeface
import android.os.Build
import android.widget.TextView
import java.io.File

/**
 * Font weight helpers: a weight is the CSS-style number (400 regular, 500 medium, 600 semibold,
 * 700 bold), applied with the platform's weighted typefaces.
 */
object FontUtils {
    private const val VIVO_PREFIX = "VIVO_"

    @JvmStatic
    fun setFontWeight(textView: TextView?, weight: Int) {
        if (textView == null) return
        val base = textView.typeface ?: Typeface.DEFAULT
        textView.typeface = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            Typeface.create(base, weight.coerceIn(1, 1000), base.isItalic)
        } else {
            Typeface.create(base, if (weight >= 600) Typeface.BOLD else Typeface.NORMAL)
        }
    }

    @JvmStatic
    fun applyFont(textView: TextView?, weight: Int) = setFontWeight(textView, weight)

    @JvmStatic
    fun applyFontWeight(textView: TextView?, weight: Int) = setFontWeight(textView, weight)

    @JvmStatic
    fun setTextWeight(textView: TextView?, weight: Int) = setFontWeight(textView, weight)

    /** Applies a named weight such as "VIVO_70" (weight 700); other names are ignored. */
    @JvmStatic
    fun applyTypeface(textView: TextView?, name: String?) {
        if (name == null || !name.startsWith(VIVO_PREFIX)) return
        val w = name.substring(VIVO_PREFIX.length).toIntOrNull() ?: return
        setFontWeight(textView, w * 10)
    }

    @JvmStatic
    fun fileExists(path: String?): Boolean = !path.isNullOrEmpty() && File(path).exists()
}
