package com.vivo.favorite.base.utils

import com.vivo.favorite.base.R
import com.vivo.framework.themeicon.ThemeIconManager

object ThemeUtils {

    @JvmStatic
    fun getPrimaryColor(): Int {
        try {
            // Any reflective failure, including a non-Int result, is logged and the resource color
            // is returned.
            val classManager = ReflectUtils2.forName("com.vivo.framework.themeicon.ThemeIconManager")
            val m = ReflectUtils2.invokeStatic(classManager, "getInstance")
            var result = ReflectUtils2.invokeInstance(m, "getSystemPrimaryColor") as Int
            // A -1 primary color, or a color mode of -1 or 0, falls back to
            // R.color.intent_receive_color.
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

        // Failure also returns -1, so callers cannot tell it apart from a real -1 mode.
        return -1
    }

    @JvmStatic
    fun isSystemColorModeEnabled(): Boolean {
        // ThemeIconManager is only touched when DeviceUtils2.isSupportColorMode is true.
        return if (DeviceUtils2.isSupportColorMode) ThemeIconManager.getInstance().isEnableSystemColorMode else false
    }

    @JvmStatic
    fun getSystemColorWheelColor(i: Int): Int {
        try {
            val themeIconManager: ThemeIconManager = ThemeIconManager.getInstance()

            val systemColorWheelIntArray: IntArray = themeIconManager.getSystemColorWheelIntArray()

            // i in 1..5 maps to indices 0..4, and any other i uses index 1. A failed read falls
            // through to getPrimaryColor().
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

}
