/*
 * Wraps VivoLog, prefixing every tag with "ContentCatcher-" and gating each call on LOG_ENABLED,
 * which is fixed when the class loads. Methods map to VivoLog levels as follows: logInfo to debug,
 * logDebug to info, logWarn to verbose, logVerbose to warn, logError to error, and the two
 * throwable variants to debug and verbose.
 */
package com.vivo.contentcatcher.sdk.util;

import android.os.Build;

import vivo.log.VivoLog;

public class ContentLog {

    /**
     * True only on "eng" build types.
     */
    private static final boolean IS_ENG_BUILD = Build.TYPE.equals("eng");
    /**
     * Read once through reflection at class load; only the exact value "yes" enables it, and an
     * unset property defaults to "no".
     */
    private static final boolean LOG_CTRL_ENABLED =
            ReflectHelper.SystemPropertiesReflect.getSystemProperty("persist.sys.log.ctrl", "no").equals("yes");

    // Logging is always enabled
    private static final boolean LOG_ENABLED = IS_ENG_BUILD || LOG_CTRL_ENABLED || true;

    public static void logInfo(String tag, String msg) {
        if (LOG_ENABLED) {
            VivoLog.debug("ContentCatcher-" + tag, msg);
        }
    }

    public static void logWarn(String tag, String msg) {
        if (LOG_ENABLED) {
            VivoLog.verbose("ContentCatcher-" + tag, msg);
        }
    }

    public static void logError(String tag, String msg) {
        if (LOG_ENABLED) {
            VivoLog.error("ContentCatcher-" + tag, msg);
        }
    }

    public static void logInfoWithThrowable(String tag, String msg, Throwable tr) {
        if (LOG_ENABLED) {
            VivoLog.debug("ContentCatcher-" + tag, msg, tr);
        }
    }

    public static void logDebug(String tag, String msg) {
        if (LOG_ENABLED) {
            VivoLog.info("ContentCatcher-" + tag, msg);
        }
    }

    public static void logVerbose(String tag, String msg) {
        if (LOG_ENABLED) {
            VivoLog.warn("ContentCatcher-" + tag, msg);
        }
    }

    public static void logWarnWithThrowable(String tag, String msg, Throwable tr) {
        if (LOG_ENABLED) {
            VivoLog.verbose("ContentCatcher-" + tag, msg, tr);
        }
    }
}
