/*
 * Mutable log record that carries a level, tag, timestamp, printer function and general-purpose
 * string, number and boolean slots. It reads its message text from the first string slot. The
 * Factory companion builds a blank record that other code uses as a default or as a starting point
 * to fill in.
 */
package com.vivo.logbuffer.common.log

data class LogMessageImpl(
    var level: LogLevel,
    var tag: String,
    var timestamp: Long,
    var messagePrinter: (LogMessage) -> String,
    var exception: Throwable?,
    var str1: String?,
    var str2: String?,
    var str3: String?,
    var int1: Int,
    var int2: Int,
    var long1: Long,
    var long2: Long,
    var double1: Double,
    var bool1: Boolean,
    var bool2: Boolean,
    var bool3: Boolean,
    var bool4: Boolean
) : LogMessage {
    /**
     * Null whenever str1 is null, as in every record from createDefault.
     */
    override val message: String?
        get() {
            return str1
        }

    companion object Factory {
        /**
         * Returns a new instance per call; every field is a var, so one caller's edits never reach
         * another.
         */
        fun createDefault(): LogMessageImpl {
            return LogMessageImpl(
                LogLevel.DEBUG,
                tag = "UnknownTag",
                timestamp = 0,
                messagePrinter = defaultPrinter,
                exception = null,
                str1 = null,
                str2 = null,
                str3 = null,
                int1 = 0,
                int2 = 0,
                long1 = 0,
                long2 = 0,
                double1 = 0.0,
                bool1 = false,
                bool2 = false,
                bool3 = false,
                bool4 = false
            )
        }
    }
}
