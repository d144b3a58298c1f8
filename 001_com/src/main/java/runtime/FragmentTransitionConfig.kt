// HidesMembers is internal to the standard library
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package runtime

/**
 * Forwards addSuppressed unchanged to AesKeyUtils, which skips the call when the receiver and the
 * exception are the same object.
 */
class FragmentTransitionConfig : AesKeyUtils() {
    companion object {
        @SinceKotlin("1.1")
        @kotlin.internal.HidesMembers
        @JvmStatic
        fun addSuppressed(receiver: Throwable, exception: Throwable) {
            AesKeyUtils.addSuppressed(receiver, exception)
        }
    }
}
