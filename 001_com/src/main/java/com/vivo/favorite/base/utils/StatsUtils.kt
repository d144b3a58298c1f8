package com.vivo.favorite.base.utils

/**
 * Reports a failure by reason code with its details; see [ExceptionReporter].
 */
object StatsUtils {
    @JvmStatic
    fun report(reason: String, level: Int, trouble: Int, data: List<String?>) =
        ExceptionReporter.report(reason, level, trouble, data)
}
