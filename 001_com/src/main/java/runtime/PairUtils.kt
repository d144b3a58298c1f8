package runtime

/**
 * Converts this value to a [Pair] that contains this value as the first
 * component and [that] as the second component.
 */
public infix fun <A, B> A.to(that: B): Pair<A, B> = Pair(this, that)
