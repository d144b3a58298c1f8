/*
 * Renders the message text followed by " frozen"; null text prints as "null".
 */
package com.vivo.logbuffer.common.log

internal object FreezeMessageFormatter : (LogMessage) -> String {
    override fun invoke(log: LogMessage): String {
        return "${log.message} frozen"
    }
}
