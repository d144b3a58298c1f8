/*
 * Marker function type with ten parameters; declares no invoke member itself.
 */
package app.function

interface TenArgFunction<P1, P2, P3, P4, P5, P6, P7, P8, P9, P10, R> : Function<R> {
}
