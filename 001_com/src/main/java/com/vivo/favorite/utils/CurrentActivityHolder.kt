/*
 * Keeps a weak reference to the most recently set Activity, so that holding it does not keep the
 * activity alive; getCurrentActivity returns null before any set or after the activity is
 * collected.
 */
package com.vivo.favorite.utils

import android.app.Activity
import java.lang.ref.WeakReference

object CurrentActivityHolder {
    private var activityRef: WeakReference<Activity>? = null

    @JvmStatic
    fun getCurrentActivity(): Activity? {
        return activityRef?.get()
    }

    @JvmStatic
    fun setCurrentActivity(activity: Activity) {
        activityRef = WeakReference(activity)
    }
}
