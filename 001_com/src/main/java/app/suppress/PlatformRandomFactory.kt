package app.suppress

import app.exception.ThrowableSuppressor
import app.random.RandomSource

/**
 * Picks the platform implementations once: the JDK's own Throwable.addSuppressed (present on every
 * Android runtime this app supports) and the per-thread random source.
 */
internal object PlatformRandomFactory {
    @JvmField
    val implementation: SuppressedExceptions = ThrowableSuppressor()

    fun createRandomSource(): RandomSource = implementation.newCollector()
}
