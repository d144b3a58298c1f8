/*
 * Declares a singleton whose toString returns the text kotlin.Unit.
 */
package runtime

public object Unit {
    /**
     * Returns "kotlin.Unit"
     */
    override fun toString() = "kotlin.Unit"
}
