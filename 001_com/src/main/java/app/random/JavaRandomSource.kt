/*
 * Lets a RandomSource draw its Ints from a java.util.Random that each subclass supplies.
 */
package app.random

internal abstract class JavaRandomSource : RandomSource() {
    abstract fun random(): java.util.Random

    override fun nextInt2(): Int = random().nextInt()
}
