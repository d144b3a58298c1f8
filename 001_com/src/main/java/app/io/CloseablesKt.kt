/*
 * Closes a nullable Closeable: null does nothing; with no earlier error, close() failures
 * propagate, otherwise they are added as suppressed to that error.
 */
package app.io

import java.io.Closeable
import java.io.IOException

/** @suppress */
@PublishedApi
@SinceKotlin("1.1")
@Throws(IOException::class)
internal fun Closeable?.closeFinally(e: Throwable?) = when {
    this == null -> {
    }
    e == null -> close()
    else ->
        try {
            close()
        } catch (closeException: Throwable) {
            e.addSuppressed(closeException)
        }
}
