// Result.Failure is internal to the standard library
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package runtime

@PublishedApi
@SinceKotlin("1.3")
internal fun createFailure(exception: Throwable): Any = Result.Failure(exception)

@PublishedApi
@SinceKotlin("1.3")
internal fun Any.throwOnFailure() {
    // Rethrows the stored exception. Any other value passes through unchanged.
    if (this is Result.Failure) throw exception
}
