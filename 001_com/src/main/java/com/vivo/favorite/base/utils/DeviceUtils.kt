package com.vivo.favorite.base.utils

import android.content.Context
import android.content.res.Configuration
import android.os.Build

/**
 * Device kind, screen layout and age helpers (ages as in [DeviceUtils2]).
 */
object DeviceUtils {
    @JvmStatic
    fun calculateAge(birthDate: String?): Int = DeviceUtils2.getAge(birthDate)

    @JvmStatic
    fun calculateAgeFromIdNumber(idNumber: String?): Int = DeviceUtils2.ageFromIdNumber(idNumber)

    @JvmStatic
    fun isFoldDevice(): Boolean = DeviceUtils3.isFoldable()

    @JvmStatic
    fun isFolded(context: Context?): Boolean = ScreenUtils2.isInFoldedMode(context)

    @JvmStatic
    fun isLargeScreen(): Boolean = ScreenUtils2.isLargeScreen()

    /** The configuration's screen layout is large or bigger. */
    @JvmStatic
    fun isLargeScreenLayout(context: Context?): Boolean {
        val layout = (context ?: app.AppContext.getContext()).resources.configuration.screenLayout and
            Configuration.SCREENLAYOUT_SIZE_MASK
        return layout >= Configuration.SCREENLAYOUT_SIZE_LARGE
    }

    /** Phones, foldables and tablets all run the feature; watches and TVs do not. */
    @JvmStatic
    fun isSupportedDevice(): Boolean {
        val pm = app.AppContext.getContext().packageManager
        return !pm.hasSystemFeature("android.hardware.type.watch") &&
            !pm.hasSystemFeature("android.software.leanback")
    }

    @JvmStatic
    fun isSupportedSystem(): Boolean = DeviceUtils3.isDeviceSupported()
}
