package app.random

import app.suppress.PlatformRandomFactory

/**
 * A source of random [Int] values with a default platform-backed instance.
 */
@SinceKotlin("1.3")
public abstract class RandomSource {
    /**
     * Returns the next random [Int] from this source.
     */
    public abstract fun nextInt2(): Int

    /**
     * The default source, delegating to the platform random source.
     */
    public companion object DefaultRandomSource : RandomSource() {
        /** Platform-specific random source. */
        private val platformRandom = PlatformRandomFactory.createRandomSource()

        /**
         * Every call on the companion forwards to one platform source. That source is created
         * once, when the companion is first initialised.
         */
        override fun nextInt2(): Int {
            return platformRandom.nextInt2()
        }
    }
}
