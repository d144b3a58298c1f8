/*
 * Wraps VLog with a fixed tag prefix and drops any empty or null message. Error and warning
 * messages are always written. Debug output depends on logCtrlOpen, which is read from a system
 * property when the class loads and read again when registerLogReceiver's broadcast arrives;
 * debugIfForced also needs forceDebug.
 */
package util.system;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.TextUtils;

import vivo.util.VLog;

/**
 * 日志操作工具类，根据系统日志开关判断是否打印日志
 */
public class LogUtils {

    /**
     * 日志tag统一前缀
     */
    private static final String PREFIX_TAG = "RXUI_3.2.0.1_";

    /**
     * 接收系统日志开关变化的action
     */
    private static final String ACTION_SYSTEM_LOG_CHANGE = "android.vivo.bbklog.action.CHANGED";

    /**
     * 系统日志开关的key
     */
    private static String logCtrlKey = "persist.sys.log.ctrl";

    /**
     * 系统日志开关是否打开
     */
    private static boolean logCtrlOpen =
        "yes".equals(SystemPropertyUtils.getSystemProperty(logCtrlKey, "unknow"));

    /**
     * 强制打印Debug日志开关
     */
    private static boolean forceDebug = false;

    /**
     * 打印调试日志(Debug)。 只有系统开关打开 且 强制日志开关打开 的情况下才打印日志。
     *
     * @param tag     日志tag
     * @param message 日志消息
     */
    public static void debugIfForced(String tag, String message) {
        if (TextUtils.isEmpty(message)) {
            return;
        }
        // Both gates must be open: the system log switch and forceDebug.
        if (isDebugEnabled()) {
            VLog.d(PREFIX_TAG + tag, message);
        }
    }

    public static void error(String tag, String message) {
        if (TextUtils.isEmpty(message)) {
            return;
        }
        // Errors bypass both gates, and only an empty message suppresses them.
        VLog.e(PREFIX_TAG + tag, message);
    }

    public static void errorWithThrowable(String tag, String message, Throwable tr) {
        if (TextUtils.isEmpty(message)) {
            return;
        }
        // Passes the throwable on so its stack trace is logged. An empty message still suppresses
        // the whole entry, throwable included.
        VLog.e(PREFIX_TAG + tag, message, tr);
    }

    /**
     * 打印调试日志(Debug)。 只有系统开关打开，就打印日志。
     *
     * @param tag     日志tag
     * @param message 日志消息
     */
    public static void debugIfLogCtrlOpen(String tag, String message) {
        if (TextUtils.isEmpty(message)) {
            return;
        }
        // Only the system switch is checked here; forceDebug plays no part.
        if (logCtrlOpen) {
            VLog.d(PREFIX_TAG + tag, message);
        }
    }

    /**
     * 系统开关与强制日志开关是否都打开。
     *
     * @return true，表示都打开，否则返回 false。
     */
    public static boolean isDebugEnabled() {
        return logCtrlOpen && forceDebug;
    }

    /**
     * 动态注册系统日志开关变化的广播，当系统日志开关变化之后，实时更新打印日志的开关。
     *
     * @param context
     */
    public static void registerLogReceiver(Context context) {
        // Any Throwable during registration is caught and only logged, so callers never see a
        // failure.
        try {
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction(ACTION_SYSTEM_LOG_CHANGE);
            BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    if (intent != null) {
                        String action = intent.getAction();
                        // This line is gated by the old switch value, because the property has not
                        // been read again yet.
                        debugIfLogCtrlOpen("LogUtils", "onReceive action: " + action);
                        if (TextUtils.equals(action, ACTION_SYSTEM_LOG_CHANGE)) {
                            // Only an exact "yes" opens the switch. The "unknow" default, an empty
                            // string or any other value closes it. Because spaces are stripped, "
                            // yes " still counts.
                            logCtrlOpen =
                                "yes".equals(SystemPropertyUtils.getSystemProperty(logCtrlKey, "unknow"));
                            debugIfLogCtrlOpen("LogUtils", "onReceive IS_LOG_CTRL_OPEN: " + logCtrlOpen);
                        }
                    }
                }
            };
            context.registerReceiver(broadcastReceiver, intentFilter);
        } catch (Throwable e) {
            error("LogUtils", "[registerLogReceiver] string e = " + e.getMessage());
        }
    }

    public static void warn(String tag, String message) {
        if (TextUtils.isEmpty(message)) {
            return;
        }
        VLog.w(PREFIX_TAG + tag, message);
    }
}
