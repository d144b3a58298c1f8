// Stand-in for the assistant task SDK's SystemUtils: platform name, memory and storage sizes,
// the device's VAID property and the verbose-log switch.
package com.vivo.ai.gptagent.taskmanager.util;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;

public final class SystemUtils {
    private SystemUtils() {
    }

    public static String getPlatformName() {
        String platform = SystemPropertiesCompat.get("ro.board.platform", "");
        return platform.isEmpty() ? Build.HARDWARE : platform;
    }

    /** Total memory in bytes, as a decimal string. */
    public static String getRamSize(Context context) {
        if (context == null) {
            return "0";
        }
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (am == null) {
            return "0";
        }
        ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
        am.getMemoryInfo(info);
        return String.valueOf(info.totalMem);
    }

    /** Total size of the data partition in bytes, as a decimal string. */
    public static String getRomSize(Context context) {
        try {
            StatFs stat = new StatFs(Environment.getDataDirectory().getPath());
            return String.valueOf(stat.getTotalBytes());
        } catch (IllegalArgumentException e) {
            return "0";
        }
    }

    /** The device's VAID as the system states it; "" when it has none. */
    public static String getVAID() {
        return SystemPropertiesCompat.get("persist.sys.vaid", "");
    }

    public static boolean isBBkLogOpen() {
        return "yes".equalsIgnoreCase(SystemPropertiesCompat.get("persist.sys.log.ctrl", "no"));
    }
}
