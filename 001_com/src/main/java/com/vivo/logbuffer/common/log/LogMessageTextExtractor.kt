/*
 * Returns the message text unchanged, throwing NullPointerException when it is null.
 */
package com.vivo.logbuffer.common.log

internal object LogMessageTextExtractor : (LogMessage) -> String {
    override fun invoke(log: LogMessage): String {
        return log.message!!
    }
}
