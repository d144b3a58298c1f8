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

    /** An activity that can still start others: the same check as isActivityValid. */
    public static boolean isActivityAvailable(Activity activity) {
        return isActivityValid(activity);
    }

    /**
     * The context can still load into views: not an activity, or an activity that is neither
     * finishing nor destroyed.
     */
    public static boolean isContextAlive(android.content.Context context) {
        if (context == null) {
            return false;
        }
        if (context instanceof Activity) {
            return isActivityValid((Activity) context);
        }
        if (context instanceof android.content.ContextWrapper) {
            android.content.Context base = ((android.content.ContextWrapper) context).getBaseContext();
            if (base instanceof Activity) {
                return isActivityValid((Activity) base);
            }
        }
        return true;
    }
}
