/*
 * Function type whose invoke takes no arguments and returns R.
 */
package app.function

interface NoArgFunction<R> : Function<R> {
    operator fun invoke(): R

}
