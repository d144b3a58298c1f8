package com.vivo.ai.gptlinksdk;

import vivo.util.VLog;

/**
 * 日志输出类
 */
public class LogUtils {
    /**
     * Every tag gets this prefix, so "Net" is logged as "VivoGPTLink-Net".
     */
    private static final String TAG_PREFIX = "VivoGPTLink-";
    /**
     * 是否允许输出日志
     *
     * @return 是否允许输出日志
     */
    public static boolean enableDebug() {
        // Always true, so d, v and printStackTrace(Throwable) always log. Changing it gates only
        // those methods; e, w and i log regardless.
        return true;
    }


    /**
     * 打印debug日志
     *
     * @param tag  标签
     * @param text 内容
     */
    public static void d(String tag, String text) {
        if (enableDebug()) {
            VLog.d(buildTag(TAG_PREFIX, tag), text);
        }
    }

    /**
     * 打印error日志
     *
     * @param tag  标签
     * @param text 内容
     */
    public static void e(String tag, String text) {
        VLog.e(buildTag(TAG_PREFIX, tag), text);
    }

    /**
     * 打印堆栈日志
     *
     * @param tag       标签
     * @param stackSize 打印的堆栈层数
     */
    public static void printStackTrace(String tag, int stackSize) {
        StackTraceElement[] st = Thread.currentThread().getStackTrace();
        // Skips the first three trace entries and numbers the rest from 1. For example, stackSize
        // 2 prints entries 3 and 4 as "1:" and "2:". A stackSize of zero or less prints nothing.
        for (int i = 3; i < st.length && i < stackSize + 3; i++) {
            VLog.e(buildTag(TAG_PREFIX, tag), (i - 2) + ": " + st[i]);
        }
    }

    /**
     * 打印格式化的debug日志
     *
     * @param tag    标签
     * @param format 格式
     * @param args   参数
     */
    public static void d(String tag, String format, Object... args) {
        if (enableDebug()) {
            // The string is formatted only when debug is enabled. A format that does not match its
            // args throws to the caller.
            VLog.d(buildTag(TAG_PREFIX, tag), String.format(format, args));
        }
    }

    /**
     * 构建标签
     *
     * @param prefix 前缀
     * @param tag    tag
     * @return tag
     */
    public static String buildTag(String prefix, String tag) {
        return prefix + tag;
    }

    /**
     * 打印warning日志
     *
     * @param tag  标签
     * @param text 内容
     */
    public static void w(String tag, String text) {
        VLog.w(buildTag(TAG_PREFIX, tag), text);
    }

    /**
     * 打印error日志
     *
     * @param tag 标签
     * @param msg 内容
     * @param tr  异常
     */
    public static void e(String tag, String msg, Throwable tr) {
        VLog.e(buildTag(TAG_PREFIX, tag), msg, tr);
    }

    /**
     * 打印warning日志
     *
     * @param tag 标签
     * @param msg 内容
     * @param tr  异常
     */
    public static void w(String tag, String msg, Throwable tr) {
        VLog.w(buildTag(TAG_PREFIX, tag), msg, tr);
    }

    /**
     * 打印异常堆栈
     *
     * @param tr 异常
     */
    public static void printStackTrace(Throwable tr) {
        if (enableDebug() && tr != null) {
            // Writes to standard error rather than VLog. A null throwable is ignored.
            tr.printStackTrace();
        }
    }

    /**
     * 打印info日志
     *
     * @param tag  标签
     * @param text 内容
     */
    public static void i(String tag, String text) {
        VLog.i(buildTag(TAG_PREFIX, tag), text);
    }

    /**
     * 打印debug日志
     *
     * @param tag 标签
     * @param msg 内容
     * @param tr  异常
     */
    public static void d(String tag, String msg, Throwable tr) {
        if (enableDebug()) {
            VLog.d(buildTag(TAG_PREFIX, tag), msg, tr);
        }
    }

    /**
     * 打印Verbose日志
     *
     * @param tag  标签
     * @param text 内容
     */
    public static void v(String tag, String text) {
        if (enableDebug()) {
            VLog.v(buildTag(TAG_PREFIX, tag), text);
        }
    }

    /**
     * get stack trace info
     *
     * @param tr throwable
     * @return stack trace
     */
    public static String getStackTraceString(Throwable tr) {
        return VLog.getStackTraceString(tr);
    }
}
