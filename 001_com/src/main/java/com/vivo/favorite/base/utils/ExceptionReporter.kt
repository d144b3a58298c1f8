package com.vivo.favorite.base.utils

import app.util.ErrorReporter

/**
 * Error reports by reason code ("10031_30_5"): the sub type is the code without its last part
 * ("10031_30"), and each text of [data] fills the next data slot.
 */
object ExceptionReporter {
    @JvmStatic
    fun report(reason: String, level: Int, trouble: Int, data: List<String?>) {
        val subType = if (reason.contains('_')) reason.substringBeforeLast('_') else reason
        ErrorReporter.report(subType, reason, level, trouble, *data.toTypedArray())
    }
}
