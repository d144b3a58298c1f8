/*
 * Process-wide logging facade: the single LogManger, reached through instance or getSingleton,
 * picks one LogInterface implementation when it is built and forwards every call to it. Each
 * forwarding method wraps its call in try/catch, so an Exception thrown by the chosen logger never
 * reaches the caller.
 */
package com.vivo.favorite.base.log

import com.vivo.favorite.base.utils.SingleTon
import java.util.Locale

/**
 * The private constructor leaves instanceHolder as the only way to obtain an object of this class.
 */
class LogManger private constructor() : LogInterface {
    // The build type is fixed to "release" here, so the release logger is used
    private var logger: LogInterface = if ("release".lowercase(Locale.getDefault()).contains("release")) {
        ReleaseLog()
    } else {
        DebugLog()
    }

    companion object {
        /**
         * The holder is given a create override that builds a LogManger, and callers obtain that
         * object through its get method.
         */
        private val instanceHolder: SingleTon<LogManger> =
            object : SingleTon<LogManger>() {
                override fun create(): LogManger {
                    return LogManger()
                }
            }
        val instance: LogManger?
            get() {
                return instanceHolder.get()
            }

        @JvmStatic
        fun getSingleton(): LogManger? = instanceHolder.get()
    }

    /**
     * Only Exception is caught, so an Error thrown from VLog still propagates, while any Exception
     * is dropped without a trace. The same pattern repeats in every method below.
     */
    override fun error(tag: String?, msg: String?) {
        try {
            logger.error(tag, msg)
        } catch (e: Exception) {
        }
    }

    override fun debug(tag: String?, msg: String?) {
        try {
            logger.debug(tag, msg)
        } catch (e: Exception) {
        }
    }

    override fun info(tag: String?, msg: String?) {
        try {
            logger.info(tag, msg)
        } catch (e: Exception) {
        }
    }

    /**
     * Both shown loggers end in the empty default body, so log records nothing.
     */
    override fun log(tag: String?, msg: String?) {
        try {
            logger.log(tag, msg)
        } catch (e: Exception) {
        }
    }

    override fun warn(tag: String?, msg: String?) {
        try {
            logger.warn(tag, msg)
        } catch (e: Exception) {
        }

    }

    override fun verbose(tag: String?, msg: String?) {
        try {
            logger.verbose(tag, msg)
        } catch (e: Exception) {
        }
    }

    override fun debugWithThrowable(tag: String?, msg: String?, e: Throwable?) {
        try {
            logger.debugWithThrowable(tag, msg, e)
        } catch (e1: Exception) {
        }
    }

    override fun warnWithThrowable(tag: String?, msg: String?, e: Throwable?) {
        try {
            logger.warnWithThrowable(tag, msg, e)
        } catch (e1: Exception) {
        }
    }

    override fun errorWithThrowable(tag: String?, msg: String?, e: Throwable?) {
        try {
            logger.errorWithThrowable(tag, msg, e)
        } catch (e1: Exception) {
        }
    }

    override fun infoWithThrowable(tag: String?, msg: String?, e: Throwable?) {
        try {
            logger.infoWithThrowable(tag, msg, e)
        } catch (e1: Exception) {
        }
    }
}
