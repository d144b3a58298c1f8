/*
 * Lazily builds and caches one value per instance by double-checked locking: create runs under the
 * instance lock only while the volatile field is null.
 */
package com.vivo.favorite.base.utils

abstract class SingleTon<T> {

    @Volatile
    private var single: T? = null

    protected abstract fun create(): T

    fun get(): T? {
        if (single == null) {
            synchronized(this) {
                if (single == null) {
                    single = create()
                }
            }
            return single
        }

        return single
    }
}
