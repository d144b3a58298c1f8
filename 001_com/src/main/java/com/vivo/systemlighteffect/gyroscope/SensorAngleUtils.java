/*
 * Static helpers that read the settings controlling the gyroscope feature and that normalise
 * angles. Each debug getter goes through getSettingsSecureInt, so a failed read returns the
 * supplied default instead of throwing, while power-save state comes from system settings. The
 * angle helpers wrap degrees into 0–360 or -180–180, and convertRotateAngle folds a wrapped angle
 * into -60–60.
 */
package com.vivo.systemlighteffect.gyroscope;

import android.app.Activity;
import android.app.Application;
import android.content.ContentResolver;
import android.content.Context;
import android.provider.Settings;

import com.vivo.fastrenderengine.utils.EditControl;

public class SensorAngleUtils {

    private static final String TAG = "SensorAngleUtils";

    /**
     * Rewritten by debugSensor on each call; it gates the verbose per-sample and unregister
     * logging.
     */
    public static boolean logDebug = false;


    static final int POWER_SAVE_TYPE_LOW = 2;

    static final String POWER_SAVE_TYPE = "power_save_type";
    static final int POWER_SAVE_TYPE_NORMAL = 1;

    static boolean isPowerSaveMode(ContentResolver resolver) {
        try {
            // A missing setting counts as normal; only a value of 2 means power save, and a read
            // error returns false.
            return Settings.System.getInt(resolver, POWER_SAVE_TYPE, POWER_SAVE_TYPE_NORMAL) == POWER_SAVE_TYPE_LOW;
        } catch (Exception e) {
            EditControl.warn(TAG, "isPowerSaveMode(): " + e);
        }
        return false;
    }

    static boolean isPowerSaveMode(Context context) {
        if (context != null) {
            return isPowerSaveMode(context.getContentResolver());
        }
        return false;
    }


    /**
     * 欧拉角转为 -60-60
     */
    public static float convertRotateAngle(float degress) {
        degress = normalizeAngle180(degress);
        // Angles beyond ±90 are mirrored about ±90 and then clamped to ±60: 120 gives 60, -150
        // gives -30, -75 gives -60, and 200 wraps to -160 and then gives -20.
        if (degress < -90f) {
            // 第三象限
            return Math.max(-180f - degress, -60f);
        } else if (degress < 0f) {
            // 第四象限
            return Math.max(degress, -60f);
        } else if (degress < 90f) {
            // 第一象限
            return Math.min(degress, 60f);
        } else {
            // 第二象限
            return Math.min(180f - degress, 60f);
        }
    }

    static boolean debugSensor(Context context) {
        // Side effect: refreshes logDebug on every call before returning the debug-mode flag.
        logDebug = getSettingsSecureInt(context, "persist.debug.sensor.log", 0) == 1;
        return getSettingsSecureInt(context, "persist.debug.sensor", 0) == 1;
    }

    static Context getAppLicationContext(Context context) {
        if (context == null) {
            return null;
        }

        // An Application is returned as it is; otherwise its application context is used, falling
        // back to the given context when that is null.
        if (context instanceof Application) {
            return context;
        }
        Context appContext;
        return (appContext = context.getApplicationContext()) != null
                ? appContext
                : context;
    }

    static int getSensorAngle(Context context) {
        return getSettingsSecureInt(context, "persist.debug.sensor.angle", 3);
    }



    static int getSensorAxis(Context context) {
        return getSettingsSecureInt(context, "persist.debug.sensor.axis", 0);
    }

    static int getSensorDelay(Context context) {
        return getSettingsSecureInt(context, "persist.debug.sensor.delay", 1);
    }


    static int getSensorMode(Context context) {
        return getSettingsSecureInt(context, "persist.debug.sensor.mode", 1);
    }



    static int getSensorType(Context context) {
        return getSettingsSecureInt(context, "persist.debug.sensor.type", 66629);
    }

    static int getSensorUiFps(Context context) {
        return getSettingsSecureInt(context, "persist.debug.sensor.ui_fps", 30);
    }

    static boolean getSensorUiRefresh(Context context) {
        return getSettingsSecureInt(context, "persist.debug.sensor.ui_refresh", 1) == 1;
    }

    // 0 - 360
    public static float normalizeAngle(float angle) {
        // Java's % keeps the sign of the dividend, so -30 stays -30 here and becomes 330 below,
        // while 370 becomes 10. The negated test also sends NaN to the addition, which leaves it
        // NaN.
        angle %= 360;
        if (!(angle >= 0)) {
            angle += 360;
        }
        return angle;
    }

    // -180 - 180
    public static float normalizeAngle180(float angle) {
        // -190 becomes 170 and 200 becomes -160; exactly 180 or -180 is left as it is.
        angle %= 360;
        if (angle > 180.0f) {
            angle -= 360f;
        } else if (angle < -180.0f) {
            angle += 360f;
        }
        return angle;
    }

    static int getSettingsSecureInt(Context context, String name, int def) {
        try {
            // Catching Throwable also covers a null context, so every getter then returns its
            // default.
            return (Settings.Secure.getInt(context.getContentResolver(), name, def));
        } catch (Throwable th) {
            EditControl.error(TAG, "getSettingsSecureInt(): " + name, th);
        }
        return def;
    }

    static boolean isContextUsable(Context context) {
        if (context == null) {
            return false;
        }
        // An application context, or any context that is not an Activity, counts as usable; an
        // Activity counts only while it is neither finishing nor destroyed.
        if (context.getApplicationContext() == context) {
            return true;
        }
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            return !activity.isFinishing()
                    && !activity.isDestroyed();
        }
        return true;
    }

    static boolean isSensorDisable(Context context) {
        return getSettingsSecureInt(context, "persist.debug.sensor.disable", 0) == 1;
    }

}
