package com.vivo.favorite.common.utils;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.LocationManager;

import com.vivo.favorite.memory.R;

/**
 * Location for a memory's place attachment: whether the location service is on, a dialog that
 * leads to its settings, and the location permission (asked for when missing, request code 1).
 */
public final class LocationUtils {
    public static final int REQUEST_LOCATION_PERMISSION = 1;

    private LocationUtils() {
    }

    /** The device's location service is switched on. */
    public static boolean isLocationEnabled(Context context) {
        if (context == null) {
            return false;
        }
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        return manager != null && manager.isLocationEnabled();
    }

    /** Tells the user the location service is off; the positive button runs onOpen. */
    public static void showOpenLocationDialog(Activity activity, Runnable onOpen) {
        if (!AppIconUtils.isActivityValid(activity)) {
            return;
        }
        new AlertDialog.Builder(activity)
                .setTitle(R.string.memory_open_location_title)
                .setMessage(R.string.memory_open_location_message)
                .setNegativeButton(R.string.cancel, null)
                .setPositiveButton(R.string.memory_open_location_go, (dialog, which) -> {
                    if (onOpen != null) {
                        onOpen.run();
                    }
                })
                .show();
    }

    /**
     * True when the app may read the location. Otherwise the permission is requested (request
     * code 1, answered in the activity's onRequestPermissionsResult) and false is returned.
     */
    public static boolean checkLocationPermission(Activity activity) {
        if (activity == null) {
            return false;
        }
        if (activity.checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
                || activity.checkSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            return true;
        }
        activity.requestPermissions(new String[]{Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION}, REQUEST_LOCATION_PERMISSION);
        return false;
    }
}
