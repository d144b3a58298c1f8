/*
 * Renders the message text followed by " unfrozen"; null text prints as "null".
 */
package com.vivo.logbuffer.common.log

internal object UnfreezeMessageFormatter : (LogMessage) -> String {
    override fun invoke(log: LogMessage): String {
        return "${log.message} unfrozen"
    }
}
