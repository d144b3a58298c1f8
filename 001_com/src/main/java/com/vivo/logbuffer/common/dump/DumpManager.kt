/*
 * Keeps a reference to a string-keyed map of log buffers passed in by its creator.
 */
package com.vivo.logbuffer.common.dump

import android.util.ArrayMap

import com.vivo.logbuffer.common.log.LogBuffer

class DumpManager(private val buffers: ArrayMap<String, LogBuffer>) {
}
