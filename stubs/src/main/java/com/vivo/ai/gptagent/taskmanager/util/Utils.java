// Stand-in for the assistant task SDK's Utils: device facts, and the protocol versions the kit and
// the assistant app state in their manifest meta-data.
package com.vivo.ai.gptagent.taskmanager.util;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Process;

import java.util.List;

public final class Utils {
    /** Package of the assistant app that runs the tasks. */
    public static final String AGENT_PACKAGE = "com.vivo.ai.gptagent";
    /** Meta-data key under which the assistant app states its task protocol version. */
    public static final String AGENT_PROTOCOL_KEY = "com.vivo.ai.gptagent.protocol.version";
    /** Meta-data key under which the host app may state the lowest assistant protocol it needs. */
    public static final String MIN_AGENT_PROTOCOL_KEY = "com.vivo.ai.gptkit.min.agent.protocol.version";
    /** Meta-data key under which the host app may state the kit protocol it speaks. */
    public static final String KIT_PROTOCOL_KEY = "com.vivo.ai.gptkit.protocol.version";
    /** Protocol version of this kit's task requests. */
    public static final int KIT_PROTOCOL_VERSION = 5;
    private static final int DEFAULT_MIN_AGENT_PROTOCOL = 1;

    private Utils() {
    }

    /** Int meta-data key of the application of packageName, or def when absent. */
    public static int getIntMetaData(Context context, String packageName, String key, int def) {
        if (context == null || packageName == null) {
            return def;
        }
        try {
            ApplicationInfo ai = context.getPackageManager().getApplicationInfo(packageName, PackageManager.GET_META_DATA);
            Bundle meta = ai.metaData;
            if (meta == null || !meta.containsKey(key)) {
                return def;
            }
            Object value = meta.get(key);
            if (value instanceof Integer) {
                return (Integer) value;
            }
            return Integer.parseInt(String.valueOf(value).trim());
        } catch (PackageManager.NameNotFoundException | NumberFormatException e) {
            return def;
        }
    }

    /** The assistant app's protocol version; -1 when the app is not installed or states none. */
    public static int getAgentProtocolMetaVersion(Context context) {
        return getIntMetaData(context, AGENT_PACKAGE, AGENT_PROTOCOL_KEY, -1);
    }

    public static int getMinGptAgentProtocolVersion(Context context) {
        return context == null ? DEFAULT_MIN_AGENT_PROTOCOL
                : getIntMetaData(context, context.getPackageName(), MIN_AGENT_PROTOCOL_KEY, DEFAULT_MIN_AGENT_PROTOCOL);
    }

    public static int getCurGptKitProtocolVersion(Context context) {
        return context == null ? KIT_PROTOCOL_VERSION
                : getIntMetaData(context, context.getPackageName(), KIT_PROTOCOL_KEY, KIT_PROTOCOL_VERSION);
    }

    /** True when the installed assistant app is older than the kit needs. */
    public static boolean isLowMinGptAgentProtocolVersion(Context context) {
        return getAgentProtocolMetaVersion(context) < getMinGptAgentProtocolVersion(context);
    }

    /** True when the installed assistant app speaks at least the given protocol version. */
    public static boolean isAgentSupport(Context context, int version) {
        return getAgentProtocolMetaVersion(context) >= version;
    }

    /** True when the installed assistant app speaks a protocol newer than version 3. */
    public static boolean isAgentProtocolVersionOver3(Context context) {
        return getAgentProtocolMetaVersion(context) > 3;
    }

    public static int getAndroidVersion() {
        return Build.VERSION.SDK_INT;
    }

    public static String getModel() {
        return Build.MODEL;
    }

    public static String getProduct() {
        return Build.PRODUCT;
    }

    public static String getSystemVersion() {
        return Build.VERSION.RELEASE;
    }

    public static String getVersionName(Context context) {
        if (context == null) {
            return "";
        }
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return info.versionName == null ? "" : info.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    public static String getAppProcessName(Context context) {
        if (context == null) {
            return "";
        }
        if (Build.VERSION.SDK_INT >= 28) {
            return android.app.Application.getProcessName();
        }
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (am != null) {
            List<ActivityManager.RunningAppProcessInfo> list = am.getRunningAppProcesses();
            if (list != null) {
                int pid = Process.myPid();
                for (ActivityManager.RunningAppProcessInfo info : list) {
                    if (info.pid == pid) {
                        return info.processName;
                    }
                }
            }
        }
        return context.getPackageName();
    }
}
