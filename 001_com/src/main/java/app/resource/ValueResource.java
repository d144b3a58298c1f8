package app.resource;

import androidx.annotation.NonNull;

import t1.k_2;

import z0.c_2;

/**
 * Keeps the object for this wrapper's whole life; recycle() releases nothing.
 */
public class ValueResource<T> implements c_2<T> {
    protected final T value;

    public ValueResource(@NonNull T object) {
        value = k_2.d(object);
    }

    @Override // z0.c_2
    @NonNull
    public Class<T> d() {
        // Gives the runtime class of value, which may be a subclass of T.
        return (Class<T>) value.getClass();
    }

    @Override // z0.c_2
    @NonNull
    public final T get() {
        return value;
    }

    @Override // z0.c_2
    public final int c() {
        return 1;
    }

    @Override // z0.c_2
    public void recycle() {
    }
}
