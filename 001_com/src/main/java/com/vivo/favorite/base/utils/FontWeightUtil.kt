/*
 * Sets a TextView's typeface from a font-family name. applyFontFamily maps fixed names to system
 * typefaces. VIVO_ weight names go through applyVivoTypeface, which uses the "cur_font_type"
 * system setting, read on every call, to choose a weight-specific typeface or plain bold.
 * applyFontFamilyToViews repeats this for each view in order. When the default locale is my_ZG,
 * nothing is changed.
 */
package com.vivo.favorite.base.utils

import android.graphics.Typeface
import android.provider.Settings
import android.widget.TextView
import java.util.Locale

object FontWeightUtil {

    private val MYANMAR_LOCALE = Locale("my", "ZG")


    /**
     * 将指定的字体名称，应用到指定的文字控件上
     */
    @JvmStatic
    fun applyFontFamily(textView: TextView, fontFamily: String?) {
        val locale = Locale.getDefault()
        if (MYANMAR_LOCALE.getLanguage() == locale.getLanguage()
            && MYANMAR_LOCALE.getCountry() == locale.getCountry()
        ) {
            return
        }
        val contentResolver = textView.context.contentResolver
        // A missing setting yields -1, so only a stored value of exactly 0 sets isHanYi. The
        // setting is read even for names that do not use it.
        val isHanYi = Settings.System.getLong(contentResolver, "cur_font_type", -1) == 0L
        // Names not listed here, null included, fall back to Typeface.DEFAULT. For example,
        // "VIVO_65" with the setting at 0 asks TypefaceHelper for weight 65; with any other value
        // it gets DEFAULT_BOLD.
        when (fontFamily) {
            "FZS" -> textView.setTypeface(Typeface.create("sans-serif-medium", Typeface.NORMAL))
            "EZS" -> textView.setTypeface(Typeface.create("sans-serif-black", Typeface.NORMAL))
            "DES" -> textView.setTypeface(Typeface.create("sans-serif-light", Typeface.NORMAL))
            "FES" -> textView.setTypeface(Typeface.DEFAULT_BOLD)
            "VIVO_80" -> applyVivoTypeface(textView, 80, isHanYi)
            "VIVO_75" -> applyVivoTypeface(textView, 75, isHanYi)
            "VIVO_70" -> applyVivoTypeface(textView, 70, isHanYi)
            "VIVO_65" -> applyVivoTypeface(textView, 65, isHanYi)
            "VIVO_60" -> applyVivoTypeface(textView, 60, isHanYi)
            "VIVO_55" -> applyVivoTypeface(textView, 55, isHanYi)
            "VIVO_50" -> applyVivoTypeface(textView, 50, isHanYi)
            "VIVO_40" -> applyVivoTypeface(textView, 40, isHanYi)
            "VIVO_30" -> applyVivoTypeface(textView, 30, isHanYi)
            else -> textView.setTypeface(Typeface.DEFAULT)
        }
    }

    /**
     * 将指定的字体名称，应用到指定的一组文字控件上
     */
    @JvmStatic
    fun applyFontFamilyToViews(fontFamily: String, vararg textViewList: TextView) {
        textViewList.forEach {
            applyFontFamily(it, fontFamily)
        }
    }

    private fun applyVivoTypeface(textView: TextView, wght: Int, isHanYi: Boolean) {
        if (isHanYi) {
            textView.setTypeface(TypefaceHelper.getTypefaceByWeight(wght))
        } else {
            textView.setTypeface(Typeface.DEFAULT_BOLD)
        }
    }


}
