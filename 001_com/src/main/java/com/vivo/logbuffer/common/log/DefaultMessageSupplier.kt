/*
 * Returns a new all-default LogMessageImpl on each call, so callers never share one.
 */
package com.vivo.logbuffer.common.log

internal object DefaultMessageSupplier : () -> LogMessageImpl {
    override fun invoke(): LogMessageImpl {
        return LogMessageImpl.createDefault()
    }
}
