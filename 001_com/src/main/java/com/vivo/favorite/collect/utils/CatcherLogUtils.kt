/*
 * Wraps the shared LogUtils so every message goes out under a "Catcher/" tag prefix; when
 * LogUtils.debug is off, debug, error and warning text is passed through maskUrl and wrapped in
 * <dese> markers instead of being logged raw.
 */
package com.vivo.favorite.collect.utils

import com.vivo.favorite.base.utils.LogUtils

object CatcherLogUtils {
    @JvmStatic
    fun logInfo(tag: String, msg: String?) {
        // Always goes through logMasked, whatever the debug flag.
        LogUtils.logMasked("Catcher/$tag", msg)
    }

    @JvmStatic
    fun logDebug(tag: String, msg: String?) {
        if (LogUtils.debug) {
            LogUtils.logVerbose("Catcher/$tag", msg)
        } else {
            LogUtils.logVerbose("Catcher/$tag", "<dese>${LogUtils.maskUrl(msg)}<dese>")
        }
    }

    @JvmStatic
    fun logError(tag: String, msg: String?, e: Throwable?) {
        if (LogUtils.debug) {
            LogUtils.logFatalWithThrowable("Catcher/$tag", msg, e)
        } else {
            LogUtils.logFatalWithThrowable(
                "Catcher/$tag",
                "<dese>${LogUtils.maskUrl(msg)}<dese>",
                e
            )
        }
    }

    @JvmStatic
    fun logWarning(tag: String, msg: String?) {
        if (LogUtils.debug) {
            LogUtils.logFine("Catcher/$tag", msg)
        } else {
            LogUtils.logFine("Catcher/$tag", "<dese>${LogUtils.maskUrl(msg)}<dese>")
        }
    }

    fun logMessage(tag: String, msg: String?) {
        if (LogUtils.debug) {
            LogUtils.logChunked("Catcher/$tag", msg)
        } else {
            // Outside debug builds, chunked output is replaced by the single masked logInfo path.
            logInfo(tag, msg)
        }
    }
}
