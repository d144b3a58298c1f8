/*
 * Minimal log-entry contract that exposes only nullable message text.
 */
package com.vivo.logbuffer.common.log

interface LogMessage {
    val message: String?
}
