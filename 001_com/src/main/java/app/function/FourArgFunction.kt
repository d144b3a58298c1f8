/*
 * Marker function type with four parameters; declares no invoke member itself.
 */
package app.function

interface FourArgFunction<P1, P2, P3, P4, R> : Function<R> {
}
