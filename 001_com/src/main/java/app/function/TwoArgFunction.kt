/*
 * Function type whose invoke takes two typed arguments and returns R.
 */
package app.function

interface TwoArgFunction<P1, P2, R> : Function<R> {
    operator fun invoke(arg1: P1, arg2: P2): R

}
