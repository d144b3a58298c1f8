/*
 * Wraps Android resource lookups so callers can fetch drawables, text, strings, arrays, colours
 * and dimensions by id without holding a Context. Every lookup resolves against whatever
 * AppContext.get() returns, so it works only once that context is available. Many public names are
 * thin aliases that delegate to the same few lookups. The OS-dependent helpers choose between two
 * string ids according to DeviceUtils2.isNewOs.
 */
package com.vivo.favorite.base.utils

import android.graphics.drawable.Drawable
import androidx.annotation.ArrayRes
import androidx.annotation.ColorRes
import androidx.annotation.DimenRes
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.core.content.ContextCompat
import app.AppContext

object ResourceUtils {

    /**
     * Passes a null theme, so theme attributes referenced inside the drawable are not resolved
     * against any theme.
     */
    @JvmStatic
    fun getDrawable2(@DrawableRes id: Int): Drawable {
        return AppContext.get().resources.getDrawable(id, null)
    }

    @JvmStatic
    fun getText2(@StringRes id: Int): CharSequence {
        return AppContext.get().resources.getText(id)
    }

    @JvmStatic
    fun getString2(@StringRes id: Int): String {
        return AppContext.get().resources.getString(id)
    }

    @JvmStatic
    fun getStringArray2(@ArrayRes id: Int): Array<String> {
        return AppContext.get().resources.getStringArray(id)
    }

    @JvmStatic
    fun getFormattedString(@StringRes id: Int, vararg formatArgs: Any): String {
        return AppContext.get().resources.getString(id, *formatArgs)
    }

    /**
     * ContextCompat.getColor keeps the lookup working across API levels; the result is a packed
     * ARGB int, not a resource id.
     */
    @JvmStatic
    fun getColor(@ColorRes id: Int): Int {
        return ContextCompat.getColor(AppContext.get(), id)
    }

    /**
     * Android rounds the dimension to whole pixels and keeps any non-zero size at one pixel or
     * more.
     */
    @JvmStatic
    fun getDimenPixelSize(@DimenRes id: Int): Int {
        return AppContext.get().resources.getDimensionPixelSize(id)
    }

    /**
     * formatArgs is not a vararg here, so it is handed to the plural format as a single argument.
     */
    @JvmStatic
    fun getQuantityString2(id: Int, quantity: Int, formatArgs: Any): String {
        return AppContext.get().resources.getQuantityString(id, quantity, formatArgs)
    }

    /**
     * base is a format string whose placeholder receives the os6 string on a new OS and the os5
     * string otherwise; String.format uses the default locale.
     */
    @JvmStatic
    fun formatStringByOs(base: Int, os5: Int, os6: Int): String {
        return if (DeviceUtils2.isNewOs) {
            String.format(getString2(base), getString2(os6))
        } else {
            String.format(getString2(base), getString2(os5))
        }
    }

    @JvmStatic
    fun getStringByOs(os5: Int, os6: Int): String {
        return if (DeviceUtils2.isNewOs) getString2(os6) else getString2(os5)
    }

    // The names most callers use for the lookups above.
    @JvmStatic
    fun getString(@StringRes id: Int): String = getString2(id)

    @JvmStatic
    fun getString(@StringRes id: Int, vararg formatArgs: Any?): String =
        AppContext.get().resources.getString(id, *formatArgs)

    @JvmStatic
    fun getStringById(@StringRes id: Int): String = getString2(id)

    @JvmStatic
    fun getFormatString(@StringRes id: Int, vararg formatArgs: Any?): String =
        AppContext.get().resources.getString(id, *formatArgs)

    @JvmStatic
    fun getText(@StringRes id: Int): CharSequence = getText2(id)

    @JvmStatic
    fun getStringArray(@ArrayRes id: Int): Array<String> = getStringArray2(id)

    @JvmStatic
    fun getDrawable(@DrawableRes id: Int): Drawable = getDrawable2(id)

    @JvmStatic
    fun getQuantityString(id: Int, quantity: Int, vararg formatArgs: Any?): String =
        AppContext.get().resources.getQuantityString(id, quantity, *formatArgs)

    @JvmStatic
    fun getDimensionPixelSize(@DimenRes id: Int): Int = getDimenPixelSize(id)

    @JvmStatic
    fun getDimenPixels(@DimenRes id: Int): Int = getDimenPixelSize(id)

    @JvmStatic
    fun getDimenPx(@DimenRes id: Int): Int = getDimenPixelSize(id)

    @JvmStatic
    fun dimenToPx(@DimenRes id: Int): Int = getDimenPixelSize(id)

    /**
     * Unlike the pixel-size lookups, this returns the unrounded float pixel value.
     */
    @JvmStatic
    fun getDimen(@DimenRes id: Int): Float = AppContext.get().resources.getDimension(id)

    @JvmStatic
    fun getStringForOs(os5: Int, os6: Int): String = getStringByOs(os5, os6)

    @JvmStatic
    fun getOsAdaptedString(os5: Int, os6: Int): String = getStringByOs(os5, os6)
}
