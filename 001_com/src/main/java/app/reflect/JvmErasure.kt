/*
 * Computes the JVM erasure of a Kotlin classifier or type as a KClass. A class is its own erasure.
 * A type parameter erases to its first upper bound that is a concrete class, or else to its first
 * bound of any kind, or to Any when it has none. The extension property forwards a type's
 * classifier here, so a bound that is itself a type parameter resolves recursively.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.reflect

import kotlin.reflect.KClass
import kotlin.reflect.KClassifier
import kotlin.reflect.KType
import kotlin.reflect.KTypeParameter
import kotlin.reflect.jvm.internal.KTypeImpl
import kotlin.reflect.jvm.internal.KotlinReflectionInternalError
import kotlin.reflect.jvm.internal.impl.descriptors.ClassDescriptor
import kotlin.reflect.jvm.internal.impl.descriptors.ClassKind

public fun KClassifier.jvmErasure(): KClass<*> = when(this) {
    is KClass<*> -> this
    is KTypeParameter -> {
        val upperBounds = upperBounds
        // Prefer the first bound that is a real class, skipping interfaces and annotations
        val first = upperBounds.firstOrNull {
            // Assumes each bound is a KTypeImpl from kotlin-reflect; any other KType
            // implementation fails this cast.
            val declarationDescriptor = (it as KTypeImpl).type.constructor.declarationDescriptor
            declarationDescriptor is ClassDescriptor &&
                    declarationDescriptor.kind != ClassKind.INTERFACE &&
                    declarationDescriptor.kind != ClassKind.ANNOTATION_CLASS
        }
        (first ?: upperBounds.firstOrNull())?.jvmErasure ?: Any::class
    }
    else -> throw KotlinReflectionInternalError("Cannot calculate JVM erasure for type: $this")
}

/**
 * A type with no classifier throws instead of returning a default.
 */
public val KType.jvmErasure: KClass<*> get() = classifier?.jvmErasure() ?: throw KotlinReflectionInternalError("Cannot calculate JVM erasure for type: $this")
