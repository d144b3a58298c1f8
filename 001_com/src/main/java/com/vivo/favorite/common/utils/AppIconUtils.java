package com.vivo.favorite.common.utils;

import android.app.Activity;

/**
 * Checks on activities and contexts before they are used.
 */
public class AppIconUtils {

    /** The device offers the lock-screen snap mode (a setting of the system). */
    public static boolean isSnapSupported() {
        return com.vivo.favorite.base.utils.SystemPropertiesUtils.getInt("persist.sys.favorite.snap_support", 0) > 0;
    }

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

    /** The app's own version name, "" when it cannot be read. */
    public static String getAppVersion(android.content.Context context) {
        if (context == null) {
            return "";
        }
        String version = app.util.PackageUtils.getVersionName(context, context.getPackageName());
        return version == null ? "" : version;
    }

    /** The active network is there and available; false without a context or a connectivity service. */
    public static boolean isNetworkAvailable(android.content.Context context) {
        if (context == null) {
            return false;
        }
        android.net.ConnectivityManager manager = (android.net.ConnectivityManager)
                context.getApplicationContext().getSystemService(android.content.Context.CONNECTIVITY_SERVICE);
        if (manager == null) {
            return false;
        }
        android.net.NetworkInfo info = manager.getActiveNetworkInfo();
        return info != null && info.isAvailable();
    }

    /** The active network is connected. */
    public static boolean isNetworkConnected(android.content.Context context) {
        if (context == null) {
            return false;
        }
        android.net.ConnectivityManager manager = (android.net.ConnectivityManager)
                context.getApplicationContext().getSystemService(android.content.Context.CONNECTIVITY_SERVICE);
        if (manager == null) {
            return false;
        }
        android.net.NetworkInfo info = manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /** The fragment is added, not being removed, and its activity is still valid. */
    public static boolean isFragmentActive(androidx.fragment.app.Fragment fragment) {
        return fragment != null && fragment.isAdded() && !fragment.isRemoving()
                && isActivityValid(fragment.getActivity());
    }
}
