/*
 * Marker function type with six parameters; declares no invoke member itself.
 */
package app.function

interface SixArgFunction<P1, P2, P3, P4, P5, P6, R> : Function<R> {
}
