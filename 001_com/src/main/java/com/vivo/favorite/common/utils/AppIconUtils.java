package com.vivo.favorite.common.utils;

import android.app.Activity;

/**
 * Checks on activities and contexts before they are used.
 */
public class AppIconUtils {

    /** The activity exists and is neither finishing nor destroyed. */
    public static boolean isActivityValid(Activity activity) {
        return activity != null && !activity.isFinishing() && !activity.isDestroyed();
    }
}
