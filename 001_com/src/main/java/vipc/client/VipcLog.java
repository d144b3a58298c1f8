/*
 * Static logging wrapper over VLog that adds a prefix to each tag. Debug and verbose output are
 * gated on the build type and on system properties read once at class load, while info, warn and
 * error always log.
 */
package vipc.client;

import android.os.Build;

import java.lang.reflect.Method;

import vivo.util.VLog;

/**
 * 框架层日志打印管理类
 */
public final class VipcLog {

    private static final boolean DEBUG_BUILD = Build.TYPE.equals("eng");
    private static boolean logControlEnabled = false;
    private static boolean privateLogEnabled = false;
    private static boolean debugEnabled = false;
    private static String tagPrefix = "";
    public static boolean verboseEnabled = false;

    static {
        try {
            // Any failure here leaves debug and verbose off, even on an eng build, because both
            // flags are set only inside this block after the property reads.
            Method systemPropertiesGet = Class.forName("android.os.SystemProperties")
                    .getDeclaredMethod("get", String.class, String.class);
            logControlEnabled = ((String) systemPropertiesGet.invoke(null, "persist.sys.log.ctrl", "no")).equals("yes");
            privateLogEnabled = ((String) systemPropertiesGet.invoke(null, "persist.priv.log.vipc", "no")).equals("yes");
            // Debug output needs an eng build or persist.sys.log.ctrl set to "yes". On a non-eng
            // build, verbose output also needs persist.priv.log.vipc set to "yes".
            debugEnabled = DEBUG_BUILD || logControlEnabled;
            verboseEnabled = DEBUG_BUILD || (logControlEnabled && privateLogEnabled);
        } catch (Exception e) {
            // 读取系统属性失败时保持默认值
        }
    }

    public static void debug(String tag, String text) {
        if (debugEnabled) {
            // Example: after setTagPrefix("x"), debug("T", ...) logs under "x-VipcSDK_3002-T";
            // with no prefix set, the tag is "VipcSDK_3002-T".
            VLog.d(new StringBuilder(tagPrefix).append("VipcSDK_3002-").append(tag).toString(), text);
        }
    }

    public static void debug(String tag, String text, Throwable throwable) {
        if (debugEnabled) {
            VLog.d(new StringBuilder(tagPrefix).append("VipcSDK_3002-").append(tag).toString(), text, throwable);
        }
    }

    public static void error(String tag, String text) {
        VLog.e(new StringBuilder(tagPrefix).append("VipcSDK_3002-").append(tag).toString(), text);
    }

    public static void error(String tag, String text, Throwable throwable) {
        VLog.e(new StringBuilder(tagPrefix).append("VipcSDK_3002-").append(tag).toString(), text, throwable);
    }

    public static boolean isDebugEnabled() {
        return debugEnabled;
    }

    public static void info(String tag, String text) {
        VLog.i(new StringBuilder(tagPrefix).append("VipcSDK_3002-").append(tag).toString(), text);
    }

    public static void setTagPrefix(String prefix) {
        // Replaces any earlier prefix, and the dash is added here rather than by callers.
        tagPrefix = prefix + "-";
    }

    public static void verbose(String tag, String text) {
        if (verboseEnabled) {
            // Verbose tags leave out the prefix.
            VLog.d(new StringBuilder("VipcSDK_3002-").append(tag).toString(), text);
        }
    }

    public static void warn(String tag, String text) {
        VLog.w(new StringBuilder(tagPrefix).append("VipcSDK_3002-").append(tag).toString(), text);
    }

    public static void warn(String tag, String text, Throwable throwable) {
        VLog.w(new StringBuilder(tagPrefix).append("VipcSDK_3002-").append(tag).toString(), text, throwable);
    }
}
