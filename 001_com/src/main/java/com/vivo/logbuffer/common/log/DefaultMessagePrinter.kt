/*
 * Fallback printer that puts "Unknown message: " before the message's string form.
 */
package com.vivo.logbuffer.common.log

internal object DefaultMessagePrinter : (LogMessage) -> String {
    override fun invoke(log: LogMessage): String {
        return "Unknown message: $log"
    }
}
