/*
 * Sets the accessible flag on the Java reflection objects behind a Kotlin callable. Each kind of
 * callable maps to its own Java members: a property to its field and accessors, an accessor to its
 * method plus the owning property's field, and a function to its method or constructor. The order
 * of the type checks matters because several of these interfaces extend one another. Any other
 * kind of callable throws.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.reflect

import java.lang.reflect.AccessibleObject
import kotlin.reflect.KCallable
import kotlin.reflect.KFunction
import kotlin.reflect.KMutableProperty
import kotlin.reflect.KProperty
import kotlin.reflect.jvm.internal.asKCallableImpl
import kotlin.reflect.jvm.javaConstructor
import kotlin.reflect.jvm.javaField
import kotlin.reflect.jvm.javaGetter
import kotlin.reflect.jvm.javaMethod
import kotlin.reflect.jvm.javaSetter

fun KCallable<*>.setAccessible(accessible: Boolean) {
    // Checked before KProperty because a mutable property is also a KProperty, and the later
    // branch would skip the setter.
    if (this is KMutableProperty<*>) {
        (this as KProperty<*>).apply {
            javaField?.setAccessible(accessible)
            javaGetter?.setAccessible(accessible)
            javaSetter?.setAccessible(accessible)
        }
    } else if (this is KProperty<*>) {
        javaField?.setAccessible(accessible)
        javaGetter?.setAccessible(accessible)
    } else if (this is KProperty.Getter<*>) {
        property.javaField?.setAccessible(accessible)
        javaMethod?.setAccessible(accessible)
    } else if (this is KMutableProperty.Setter<*>) {
        property.javaField?.setAccessible(accessible)
        javaMethod?.setAccessible(accessible)
    } else if (this is KFunction<*>) {
        javaMethod?.setAccessible(accessible)
        // The member behind the default-arguments caller is always opened
        asKCallableImpl()?.defaultCaller?.run {
            (member as? AccessibleObject)?.isAccessible = true
        }
        // For a constructor, javaMethod is null and only this call takes effect; for an ordinary
        // function, javaConstructor is null.
        javaConstructor?.setAccessible(accessible)
    } else {
        throw UnsupportedOperationException("Unknown callable: $this (${this::class.java})")
    }
}
