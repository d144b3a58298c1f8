package com.vivo.favorite.base.utils

import android.app.Activity

/**
 * Window mode of an activity: shared with other apps, or a small window.
 */
object WindowUtils {
    @JvmStatic
    fun isMultiWindow(activity: Activity?): Boolean = ActivityUtils.isInMultiWindowMode(activity)

    @JvmStatic
    fun isSmallWindow(activity: Activity?): Boolean = ActivityUtils.isSmallWindow(activity)
}
