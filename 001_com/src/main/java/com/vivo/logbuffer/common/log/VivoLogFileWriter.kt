/*
 * Singleton holding US-locale timestamp formats for file names and log lines, plus a log
 * directory.
 */
package com.vivo.logbuffer.common.log

import com.vivo.logbuffer.LogBufferManager

import java.text.SimpleDateFormat
import java.util.Locale

object VivoLogFileWriter {
    private val fileNameFormat = SimpleDateFormat("yyyyMMddHHmmss", Locale.US)
    private val logTimeFormat = SimpleDateFormat("MM-dd HH:mm:ss.SSS", Locale.US)

    /**
     * Read once at object init, so later renames in the manager don't apply here.
     */
    private val logDirectory = LogBufferManager.logDirectory
}
