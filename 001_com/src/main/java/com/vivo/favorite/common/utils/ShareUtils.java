package com.vivo.favorite.common.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;

import androidx.core.app.ActivityCompat;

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
}
