package com.vivo.favorite.base.utils

/**
 * Short-named log entry points, handed on to [LogUtils].
 */
object AppLogger {
    @JvmStatic
    fun d(tag: String, msg: String?) = LogUtils.logDebug(tag, msg)

    @JvmStatic
    fun debug(tag: String, msg: String?) = LogUtils.logDebug(tag, msg)

    @JvmStatic
    fun log(tag: String, msg: String?) = LogUtils.logDebug(tag, msg)

    @JvmStatic
    fun info(tag: String, msg: String?) = LogUtils.logInfo(tag, msg)

    @JvmStatic
    fun w(tag: String, msg: String?) = LogUtils.logWarn(tag, msg)

    @JvmStatic
    fun error(tag: String, msg: String?) = LogUtils.logError(tag, msg)

    @JvmStatic
    fun error(tag: String, msg: String?, e: Throwable?) = LogUtils.logErrorWithThrowable(tag, msg, e)

    @JvmStatic
    fun logError(tag: String, msg: String?) = LogUtils.logError(tag, msg)

    @JvmStatic
    fun logException(tag: String, msg: String?, e: Throwable?) = LogUtils.logErrorWithThrowable(tag, msg, e)
}
