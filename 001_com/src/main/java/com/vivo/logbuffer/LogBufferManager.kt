/*
 * Process-wide singleton that keeps log buffers in an ArrayMap keyed by string and works out the
 * directory, under the device data directory, where buffer logs go.
 */
package com.vivo.logbuffer

import android.os.Environment
import android.util.ArrayMap

import com.vivo.logbuffer.common.dump.DumpManager
import com.vivo.logbuffer.common.log.LogBuffer

object LogBufferManager {
    private const val tag = "LogBufferManager"

    private val logBuffers = ArrayMap<String, LogBuffer>()

    /**
     * The dump manager gets this same map instance, so it sees entries added later.
     */
    private val dumpManager = DumpManager(logBuffers)

    private val logRootDir = "${Environment.getDataDirectory().absolutePath}/bbklog/logbuffer"

    // Falls back to the "default" sub-directory while no name has been set.
    var logDirectory: String = ""
        get() {
            // Example: an empty name gives <data>/bbklog/logbuffer/default, and "x" gives
            // <data>/bbklog/logbuffer/x.
            if (field.isEmpty()) {
                return "$logRootDir/default"
            }
            return "$logRootDir/$field"
        }
        /**
         * Only code inside this object can change the name.
         */
        private set

    var enabled = true
}
