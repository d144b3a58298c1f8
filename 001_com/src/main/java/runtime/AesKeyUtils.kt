// HidesMembers is internal to the standard library
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package runtime

import app.suppress.PlatformRandomFactory

open class AesKeyUtils {
    companion object {
        @SinceKotlin("1.1")
        @kotlin.internal.HidesMembers
        @JvmStatic
        fun addSuppressed(
            receiver: Throwable,
            exception: Throwable
        ) {
            // Throwable.addSuppressed rejects self-suppression, so the same reference is skipped.
            // Distinct instances are still added, even when they are equal.
            if (receiver !== exception) {
                PlatformRandomFactory.implementation.addSuppressed(receiver, exception) // Add suppressed if they are different
            }
        }
    }
}
