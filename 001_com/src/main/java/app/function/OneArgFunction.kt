/*
 * Function type whose invoke takes one P1 argument and returns R.
 */
package app.function

interface OneArgFunction<P1, R> : Function<R> {
    operator fun invoke(arg1: P1): R
}
