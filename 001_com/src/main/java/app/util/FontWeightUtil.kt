/*
 * Applies a typeface to TextViews from a weight name. setFontWeight does nothing for the locale in
 * Constants.ZG_LOCALE. Otherwise it reads the cur_font_type system setting. The numbered weight
 * names either load a weight-specific font through TypefaceUtils or fall back to bold. The other
 * names map to fixed sans-serif typefaces. setFontFamily applies the same rule to each view it is
 * given.
 */
package app.util

import android.graphics.Typeface
import android.provider.Settings
import android.widget.TextView

import java.util.Locale

import app.favorite.provider.Constants

object FontWeightUtil {

    private const val TAG = "FontWeightUtil"

    @JvmStatic
    fun setFontWeight(textView: TextView, weight: String?) {
        val locale = Locale.getDefault()
        if (Constants.ZG_LOCALE.language == locale.language && Constants.ZG_LOCALE.country ==
            locale.country) {
            return
        }
        val context = textView.context
        // -1 is returned when the setting is absent, so only an explicit 0 can enable the
        // weight-specific font.
        val curFontType = Settings.System.getLong(context.contentResolver, "cur_font_type", -1)
        FavoriteLog.debug(TAG, "setFontWeight curFontType: $curFontType")
        // All three conditions must hold: CommonUtils.isAndroidROrLater() is true,
        // PlatformUtils.isOverseas() is false, and cur_font_type is 0.
        val systemFont =
            (CommonUtils.isAndroidROrLater() && !PlatformUtils.isOverseas()) && curFontType == 0L
        // A null or unknown weight name resets the view to Typeface.DEFAULT.
        when (weight) {
            "VIVO_30" -> setVivoFontWeight(textView, 30, systemFont)
            "VIVO_55" -> setVivoFontWeight(textView, 55, systemFont)
            "VIVO_65" -> setVivoFontWeight(textView, 65, systemFont)
            "VIVO_70" -> setVivoFontWeight(textView, 70, systemFont)
            "VIVO_75" -> setVivoFontWeight(textView, 75, systemFont)
            "VIVO_80" -> setVivoFontWeight(textView, 80, systemFont)
            "FES" -> textView.typeface = Typeface.DEFAULT_BOLD
            "FZS" -> textView.typeface = Typeface.create("sans-serif-medium", Typeface.NORMAL)
            "DES" -> textView.typeface = Typeface.create("sans-serif-light", Typeface.NORMAL)
            "EZS" -> textView.typeface = Typeface.create("sans-serif-black", Typeface.NORMAL)
            else -> textView.typeface = Typeface.DEFAULT
        }
    }

    @JvmStatic
    fun setFontFamily(fontFamily: String, vararg textViewList: TextView) {
        for (textView in textViewList) {
            setFontWeight(textView, fontFamily)
        }
    }

    /**
     * 通过字重获取字体
     */
    private fun setVivoFontWeight(textView: TextView, weight: Int, systemFont: Boolean) {
        if (systemFont) {
            val font = TypefaceUtils.getFontByWeight(weight)
            textView.typeface = font
        } else {
            textView.typeface = Typeface.DEFAULT_BOLD
        }
    }
}
