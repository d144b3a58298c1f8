/*
 * Marker function type with five parameters; declares no invoke member itself.
 */
package app.function

interface FiveArgFunction<P1, P2, P3, P4, P5, R> : Function<R> {
}
