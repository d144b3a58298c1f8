package com.vivo.favorite.base.utils

import android.content.pm.PackageManager
import app.AppContext

/**
 * Reads flags that other apps publish in their manifest meta-data.
 */
object ConfigUtils {
    /** The boolean meta-data [key] of [packageName]; [defaultValue] when the app or key is missing. */
    @JvmStatic
    fun getBoolean(packageName: String, key: String, defaultValue: Boolean): Boolean {
        return try {
            val info = AppContext.getContext().packageManager
                .getApplicationInfo(packageName, PackageManager.GET_META_DATA)
            info.metaData?.getBoolean(key, defaultValue) ?: defaultValue
        } catch (e: PackageManager.NameNotFoundException) {
            defaultValue
        }
    }
}
