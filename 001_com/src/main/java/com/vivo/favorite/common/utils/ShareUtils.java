package com.vivo.favorite.common.utils;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

/**
 * Runtime permission requests of the settings and detail screens. Requests go out with request
 * code {@link #REQUEST_CODE_PERMISSION}; the results come back to the activity's
 * onRequestPermissionsResult.
 */
public class ShareUtils {

    /** The request code of {@link #requestPermission}; the settings screen checks for it. */
    public static final int REQUEST_CODE_PERMISSION = 2;

    /** Asks for the permissions; nothing happens without an activity or a permission. */
    public static void requestPermission(Activity activity, String... permissions) {
        if (activity == null || permissions == null || permissions.length == 0) {
            return;
        }
        ActivityCompat.requestPermissions(activity, permissions, REQUEST_CODE_PERMISSION);
    }

    /** Every result is granted; an empty result (a cancelled request) is not. */
    public static boolean isGranted(int[] grantResults) {
        return isAllGranted(grantResults);
    }

    public static boolean isPermissionGranted(int[] grantResults) {
        return isAllGranted(grantResults);
    }

    public static boolean isAllGranted(int[] grantResults) {
        if (grantResults == null || grantResults.length == 0) {
            return false;
        }
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    /**
     * Lets the apps that can open the Uri read it, so it can be handed to them in a drag or a
     * share before the receiving app is known.
     */
    public static void grantUriPermission(Context context, Uri uri) {
        if (context == null || uri == null) {
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        for (ResolveInfo info : context.getPackageManager().queryIntentActivities(intent, 0)) {
            if (info.activityInfo != null) {
                context.grantUriPermission(info.activityInfo.packageName, uri, Intent.FLAG_GRANT_READ_URI_PERMISSION);
            }
        }
    }

    public static void grantUriPermissions(Context context, Uri uri) {
        grantUriPermission(context, uri);
    }

    public static void grantShareUriPermission(Context context, Uri uri) {
        grantUriPermission(context, uri);
    }

    /**
     * The answer to a permission request of the page (the activity, or the fragment when one is
     * given): when every permission asked for was granted, the action that waited for them runs.
     */
    public static void handlePermissionsResult(Activity activity, Fragment fragment, int requestCode,
            String[] permissions, int[] grantResults, Runnable onGranted) {
        if (activity == null || activity.isFinishing() || (fragment != null && !fragment.isAdded())) {
            return;
        }
        if (isAllGranted(grantResults) && onGranted != null) {
            onGranted.run();
        }
    }

    public static void handlePermissionResult(Activity activity, Fragment fragment, int requestCode,
            String[] permissions, int[] grantResults, Runnable onGranted) {
        handlePermissionsResult(activity, fragment, requestCode, permissions, grantResults, onGranted);
    }

    public static void onRequestPermissionsResult(Activity activity, Fragment fragment, int requestCode,
            String[] permissions, int[] grantResults, Runnable onGranted) {
        handlePermissionsResult(activity, fragment, requestCode, permissions, grantResults, onGranted);
    }

    /** The request code of the call-log permission asked for by {@link #checkCallLogPermission}. */
    public static final int REQUEST_CODE_CALL_LOG = 3;
    /** The request code of the calendar permission asked for by {@link #checkCalendarPermission}. */
    public static final int REQUEST_CODE_CALENDAR = 4;

    /** Asks for reading the call log (request code 3) unless it is granted already. */
    public static void checkCallLogPermission(Activity activity) {
        checkPermission(activity, Manifest.permission.READ_CALL_LOG, REQUEST_CODE_CALL_LOG);
    }

    /** Asks for reading the calendar (request code 4) unless it is granted already. */
    public static void checkCalendarPermission(Activity activity) {
        checkPermission(activity, Manifest.permission.READ_CALENDAR, REQUEST_CODE_CALENDAR);
    }

    private static void checkPermission(Activity activity, String permission, int requestCode) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(activity, new String[]{permission}, requestCode);
        }
    }
}
