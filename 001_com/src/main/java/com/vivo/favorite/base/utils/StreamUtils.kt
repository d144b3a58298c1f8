package com.vivo.favorite.base.utils

import java.io.Closeable

object StreamUtils {
    /** Closes each non-null stream, ignoring failures. */
    @JvmStatic
    fun closeQuietly(vararg closeables: Closeable?) {
        for (c in closeables) {
            try {
                c?.close()
            } catch (e: Exception) {
            }
        }
    }
}
