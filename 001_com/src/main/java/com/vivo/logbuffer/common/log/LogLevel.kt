package com.vivo.logbuffer.common.log

/**
 * Severity of a buffered log message.
 */
enum class LogLevel {
    VERBOSE,
    DEBUG,
    INFO,
    WARNING,
    ERROR,
    WTF
}
