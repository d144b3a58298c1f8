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

    /**
     * Data Saver has reached the given restriction state for this app on a metered network
     * (ConnectivityManager.RESTRICT_BACKGROUND_STATUS_*: 3 is "enabled", the app is limited).
     */
    public static boolean isLimitReached(int restrictStatus) {
        android.content.Context context = app.AppContext.getContext();
        if (context == null) {
            return false;
        }
        android.net.ConnectivityManager manager = (android.net.ConnectivityManager)
                context.getApplicationContext().getSystemService(android.content.Context.CONNECTIVITY_SERVICE);
        if (manager == null || !manager.isActiveNetworkMetered()) {
            return false;
        }
        return manager.getRestrictBackgroundStatus() == restrictStatus;
    }

    /** The icon inside the APK file at the path; null when the file cannot be read as an app. */
    public static android.graphics.drawable.Drawable getApkIcon(android.content.Context context, String apkPath) {
        if (context == null || apkPath == null || apkPath.isEmpty()) {
            return null;
        }
        android.content.pm.PackageManager pm = context.getPackageManager();
        android.content.pm.PackageInfo info = pm.getPackageArchiveInfo(apkPath, 0);
        if (info == null || info.applicationInfo == null) {
            return null;
        }
        info.applicationInfo.sourceDir = apkPath;
        info.applicationInfo.publicSourceDir = apkPath;
        return info.applicationInfo.loadIcon(pm);
    }

    /** A drag can start from the activity: it is still valid and has a window. */
    public static boolean canDrag(Activity activity) {
        return isActivityValid(activity) && activity.getWindow() != null;
    }

    /** The raw screen point lies inside the view as it is placed on screen now. */
    public static boolean isTouchInView(android.view.View view, int rawX, int rawY) {
        if (view == null || !view.isShown()) {
            return false;
        }
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        return rawX >= location[0] && rawX < location[0] + view.getWidth()
                && rawY >= location[1] && rawY < location[1] + view.getHeight();
    }

    /** Closes the keyboard the edit text opened. */
    public static void hideSoftInput(Activity activity, android.widget.EditText editText) {
        if (activity == null || editText == null) {
            return;
        }
        android.view.inputmethod.InputMethodManager imm = (android.view.inputmethod.InputMethodManager)
                activity.getSystemService(android.content.Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
        }
    }

    /** The activity the context belongs to (through its wrappers); null when there is none. */
    public static Activity getActivity(android.content.Context context) {
        while (context instanceof android.content.ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((android.content.ContextWrapper) context).getBaseContext();
        }
        return null;
    }
}
