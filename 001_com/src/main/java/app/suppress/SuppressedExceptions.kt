/*
 * Adds suppressed exceptions to a Throwable through reflection and creates random sources, both
 * through overridable methods. The reflective Method objects are looked up once, when
 * SuppressedMethods is first used, and every instance shares them.
 */
package app.suppress

import app.random.RandomSource
import app.random.ThreadLocalRandomSource
import java.lang.reflect.Method

open class SuppressedExceptions {
    open fun addSuppressed(cause: Throwable, exception: Throwable) {
        // When no matching addSuppressed was found, the safe call skips the invocation and nothing
        // happens.
        SuppressedMethods.addSuppressedMethod?.invoke(cause, exception)
    }

    open fun newCollector(): RandomSource {
        // Each call creates a new ThreadLocalRandomSource.
        return ThreadLocalRandomSource()
    }

    private object SuppressedMethods {
        @JvmField
        val addSuppressedMethod: Method?

        @JvmField
        val getSuppressedMethod: Method?

        init {
            val methods = Throwable::class.java.methods
            var addMethod: Method? = null
            var getMethod: Method? = null
            // The first matching method of each kind wins
            for (method in methods) {
                // addSuppressed must take exactly one Throwable; getSuppressed is matched by name
                // alone.
                if (addMethod == null && method.name == "addSuppressed" && method.parameterTypes.single() == Throwable::class.java) {
                    addMethod = method
                }
                if (getMethod == null && method.name == "getSuppressed") {
                    getMethod = method
                }
                if (addMethod != null && getMethod != null) {
                    break
                }
            }

            addSuppressedMethod = addMethod
            getSuppressedMethod = getMethod
        }
    }
}
