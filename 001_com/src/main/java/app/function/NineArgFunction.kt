/*
 * Marker function type with nine parameters; declares no invoke member itself.
 */
package app.function

interface NineArgFunction<P1, P2, P3, P4, P5, P6, P7, P8, P9, R> : Function<R> {
}
