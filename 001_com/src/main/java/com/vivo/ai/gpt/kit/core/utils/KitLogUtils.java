/*
 * Logging facade over VLog that prefixes every tag with a fixed string. Verbose and debug messages
 * and Throwable stack traces are written only while SystemUtils.isBBkLogOpen() returns true, while
 * info, warning, error and frame dumps always log. It also reads system properties by reflection,
 * caching the looked-up method in a static field.
 */
package com.vivo.ai.gpt.kit.core.utils;

import com.vivo.ai.gptagent.taskmanager.util.SystemUtils;

import java.lang.reflect.Method;


import vivo.util.VLog;

public class KitLogUtils {
	private static final String TAG_PREFIX = "VivoGPTKit-";
	/**
	 * Reflective handle to SystemProperties.get(String, String), filled on the first successful
	 * lookup and reused afterwards; the field is not synchronized.
	 */
	private static Method mGetSystemProperties;

	public static void v(String tag, String msg) {
		if (enableDebug()) {
			VLog.v(buildTag(TAG_PREFIX, tag), msg);
		}
	}

	public static void d(String tag, String msg) {
		if (enableDebug()) {
			VLog.d(buildTag(TAG_PREFIX, tag), msg);
		}
	}

	/**
	 * String.format runs only when debug logging is on; a format that does not match args throws
	 * IllegalFormatException.
	 */
	public static void d(String tag, String format, Object... args) {
		if (enableDebug()) {
			VLog.d(buildTag(TAG_PREFIX, tag), String.format(format, args));
		}
	}

	public static void i(String tag, String msg) {
		VLog.i(buildTag(TAG_PREFIX, tag), msg);
	}

	public static void e(String tag, String msg) {
		VLog.e(buildTag(TAG_PREFIX, tag), msg);
	}

	public static void printStackTrace(Throwable throwable) {
		if (enableDebug() && throwable != null) {
			throwable.printStackTrace();
		}
	}

	/**
	 * Logs up to count frames starting at index 3, numbered from 1, at error level regardless of
	 * the debug switch; count 2 logs frames 3 and 4 as "1: ..." and "2: ...", and a count of zero
	 * or less logs nothing.
	 */
	public static void printStackTrace(String tag, int count) {
		StackTraceElement[] traceElementArr = Thread.currentThread().getStackTrace();
		int len = traceElementArr.length;
		for (int i = 3; i < len && i < count + 3; i++) {
			VLog.e(buildTag(TAG_PREFIX, tag), (i - 2) + ": " + traceElementArr[i]);
		}
	}

	public static void w(String tag, String msg) {
		VLog.w(buildTag(TAG_PREFIX, tag), msg);
	}

	public static void e(String tag, String msg, Throwable tr) {
		VLog.e(buildTag(TAG_PREFIX, tag), msg, tr);
	}

	public static void w(String tag, String msg, Throwable tr) {
		VLog.w(buildTag(TAG_PREFIX, tag), msg, tr);
	}

	public static void d(String tag, String msg, Throwable tr) {
		if (enableDebug()) {
			VLog.d(buildTag(TAG_PREFIX, tag), msg, tr);
		}
	}

	/**
	 * Plain concatenation: prefix "P-" and tag "Net" give "P-Net"; a null prefix or tag throws
	 * NullPointerException.
	 */
	public static String buildTag(String prefix, String tag) {
		return prefix.concat(tag);
	}

	public static boolean enableDebug() {
		return SystemUtils.isBBkLogOpen();
	}

	public static String getStackTraceString(Throwable tr) {
		return VLog.getStackTraceString(tr);
	}

	/**
	 * Returns the property's value, "unknown" when the property is unset, or an empty string when
	 * reflection fails.
	 */
	public static String getSystemProperties(String key) {
		String value = "";
		try {
			Class<?> clazz = Class.forName("android.os.SystemProperties");
			if (mGetSystemProperties == null) {
				mGetSystemProperties = clazz.getMethod("get", String.class, String.class);
			}
			// The receiver argument is ignored because get is static.
			value = (String) mGetSystemProperties.invoke(clazz, key, "unknown");
		} catch (Exception e) {
			// reflection failed, fall back to an empty string
		}
		return value;
	}
}
