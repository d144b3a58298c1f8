/*
 * Wraps an existing non-null value as a Glide Resource; the constructor rejects null through
 * Preconditions.checkNotNull, and recycle frees nothing.
 */
package app.resource;

import androidx.annotation.NonNull;

import com.bumptech.glide.util.Preconditions;

import com.bumptech.glide.load.engine.Resource;

public class ValueResource<T> implements Resource<T> {
    protected final T value;

    public ValueResource(@NonNull T object) {
        value = Preconditions.checkNotNull(object);
    }

    @Override
    @NonNull
    public Class<T> getResourceClass() {
        return (Class<T>) value.getClass();
    }

    @Override
    @NonNull
    public final T get() {
        return value;
    }

    /**
     * Reports a fixed size of 1, whatever the value holds.
     */
    @Override
    public final int getSize() {
        return 1;
    }

    @Override
    public void recycle() {
    }
}
