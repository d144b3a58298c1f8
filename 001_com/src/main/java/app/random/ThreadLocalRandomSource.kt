/*
 * Gives each thread its own lazily created java.util.Random, so random() never shares one instance
 * across threads.
 */
package app.random

internal class ThreadLocalRandomSource : JavaRandomSource() {
    private class RandomHolder : ThreadLocal<java.util.Random>() {
        override fun initialValue(): java.util.Random = java.util.Random()
    }

    private val randomHolder = RandomHolder()

    override fun random(): java.util.Random = randomHolder.get()
}
