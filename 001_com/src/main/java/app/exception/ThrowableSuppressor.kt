package app.exception

import app.suppress.SuppressedExceptions

/**
 * Adds exception to cause's suppressed list through the JDK method.
 */
class ThrowableSuppressor : SuppressedExceptions() {
    override fun addSuppressed(cause: Throwable, exception: Throwable) {
        // Calls the JDK member directly, not the Kotlin extension
        (cause as java.lang.Throwable).addSuppressed(exception)
    }
}
