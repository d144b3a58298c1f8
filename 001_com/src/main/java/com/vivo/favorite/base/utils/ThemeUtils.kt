/*
 * Resolves colours for the current system theme, with the app's own R.color.intent_receive_color
 * as the fallback whenever the system colour cannot be used. The primary-colour and colour-mode
 * lookups reach ThemeIconManager through ReflectUtils2, while the enable check and the
 * colour-wheel lookup call it directly. Lookup failures are logged and replaced by fallback
 * values. The remaining functions alias these or read the text colour and night mode from the
 * application context's theme and configuration.
 */
package com.vivo.favorite.base.utils

import com.vivo.favorite.base.R
import com.vivo.framework.themeicon.ThemeIconManager

object ThemeUtils {

    @JvmStatic
    fun getPrimaryColor(): Int {
        try {
            val classManager = ReflectUtils2.forName("com.vivo.framework.themeicon.ThemeIconManager")
            val m = ReflectUtils2.invokeStatic(classManager, "getInstance")
            // A -1 primary colour means none is set. A real colour is still dropped when the
            // colour mode is 0 or could not be read (-1).
            var result = ReflectUtils2.invokeInstance(m, "getSystemPrimaryColor") as Int
            if (result == -1) {
                result = ResourceUtils.getColor(R.color.intent_receive_color)
            } else {
                val colorMode = getSystemColorMode()
                if (colorMode == -1 || colorMode == 0) {
                    result = ResourceUtils.getColor(R.color.intent_receive_color)
                }
            }
            return result
        } catch (e: Exception) {
            LogUtils.logInfo("ThemeUtils", e.toString())
        }

        return ResourceUtils.getColor(R.color.intent_receive_color)
    }

    @JvmStatic
    fun getSystemColorMode(): Int {
        try {
            val classManager = ReflectUtils2.forName("com.vivo.framework.themeicon.ThemeIconManager")
            val m = ReflectUtils2.invokeStatic(classManager, "getInstance")
            return ReflectUtils2.invokeInstance(m, "getSystemColorMode") as Int
        } catch (e: Exception) {
            LogUtils.logInfo("ThemeUtils", e.toString())
        }

        return -1
    }

    @JvmStatic
    fun isSystemColorModeEnabled(): Boolean {
        // ThemeIconManager is touched only when DeviceUtils2 reports colour-mode support;
        // otherwise this returns false.
        return if (DeviceUtils2.isSupportColorMode) ThemeIconManager.getInstance().isEnableSystemColorMode else false
    }

    @JvmStatic
    fun getSystemColorWheelColor(i: Int): Int {
        try {
            val themeIconManager: ThemeIconManager = ThemeIconManager.getInstance()

            val systemColorWheelIntArray: IntArray = themeIconManager.getSystemColorWheelIntArray()

            // Positions 1 to 5 map to array indexes 0 to 4. Any other i falls back to index 1, the
            // second colour, so i = 0 and i = 7 both read that slot. A failure here, such as a
            // shorter array, falls back to getPrimaryColor.
            return if (i >= 1 && i < 6) {
                systemColorWheelIntArray[i - 1]
            } else {
                systemColorWheelIntArray[1]
            }
        } catch (t: Exception) {
            LogUtils.logFatalWithThrowable("ThemeUtils", "getSystemPrimaryColor: ", t)
        }

        return getPrimaryColor()
    }


    // ---- the colour lookups under the names the screens use ----

    /** The theme's main colour: the system colour when that mode is on, else the app's own. */
    @JvmStatic
    fun getThemeColor(): Int = getPrimaryColor()

    /** Colour [i] (1..5) of the system colour wheel. */
    @JvmStatic
    fun getThemeColor(i: Int): Int = getSystemColorWheelColor(i)

    @JvmStatic
    fun getThemeMainColor(): Int = getPrimaryColor()

    @JvmStatic
    fun getSystemColor(): Int = getPrimaryColor()

    @JvmStatic
    fun getSystemColor(i: Int): Int = getSystemColorWheelColor(i)

    @JvmStatic
    fun isSystemColorEnabled(): Boolean = isSystemColorModeEnabled()

    @JvmStatic
    fun isThemeColorEnabled(): Boolean = isSystemColorModeEnabled()

    @JvmStatic
    fun isSystemThemeEnabled(): Boolean = isSystemColorModeEnabled()

    /** The primary text colour of the current theme. */
    @JvmStatic
    fun getTextColor(): Int {
        val tv = android.util.TypedValue()
        val ctx = app.AppContext.getContext()
        // With resolveRefs true, a colour stored in a resource leaves its id in resourceId and is
        // read through getColor; an inline colour value stays in data.
        return if (ctx.theme.resolveAttribute(android.R.attr.textColorPrimary, tv, true) && tv.resourceId != 0) {
            ctx.getColor(tv.resourceId)
        } else {
            tv.data
        }
    }

    /** The night-mode bits of the current configuration (Configuration.UI_MODE_NIGHT_*). */
    @JvmStatic
    fun getUiMode(): Int =
        app.AppContext.getContext().resources.configuration.uiMode and android.content.res.Configuration.UI_MODE_NIGHT_MASK
}
