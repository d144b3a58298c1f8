package com.vivo.favorite.common.utils;

import android.content.ComponentName;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.provider.Settings;
import android.text.TextUtils;

import com.vivo.favorite.base.utils.LogUtils;

/**
 * The keyboard side of form filling. Only the system's own keyboard reads the app's data through
 * its private-data provider, so the keyboard switch is offered only while a system keyboard is
 * the default one.
 */
public class InputMethodUtils {
    private static final String TAG = "InputMethodUtils";
    /** The package that opens the settings pages when the system settings link to them. */
    private static final String SYSTEM_SETTINGS_PACKAGE = "com.android.settings";

    private InputMethodUtils() {
    }

    /** The page was opened from the system settings ("from" extra). */
    public static boolean isFromSystemSettings(String from) {
        return TextUtils.equals(SYSTEM_SETTINGS_PACKAGE, from);
    }

    /** The default keyboard is a system app. */
    public static boolean isSupported(Context context) {
        if (context == null) {
            return false;
        }
        try {
            String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.DEFAULT_INPUT_METHOD);
            if (TextUtils.isEmpty(id)) {
                return false;
            }
            ComponentName component = ComponentName.unflattenFromString(id);
            if (component == null) {
                return false;
            }
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(component.getPackageName(), 0);
            return (info.flags & ApplicationInfo.FLAG_SYSTEM) != 0;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        } catch (Exception e) {
            LogUtils.logFatalWithThrowable(TAG, "isSupported", e);
            return false;
        }
    }
}
