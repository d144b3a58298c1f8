package app.resource;

import android.content.Context;

import androidx.annotation.NonNull;

import java.security.MessageDigest;

import x0.h_2;

import z0.c_2;

/**
 * Stateless, so a single instance is shared for every T through the unchecked cast in
 * getInstance().
 */
public final class IdentityTransformation<T> implements h_2<T> {
    private static final h_2<?> INSTANCE = new IdentityTransformation();

    private IdentityTransformation() {
    }

    @NonNull
    public static <T> IdentityTransformation<T> getInstance() {
        return (IdentityTransformation<T>) INSTANCE;
    }

    /**
     * Writes nothing into the digest.
     */
    @Override
    public void b(@NonNull MessageDigest messageDigest) {
    }

    /**
     * Returns the given resource unchanged; width and height are ignored.
     */
    @Override // x0.h_2
    @NonNull
    public c_2<T> a(@NonNull Context context, @NonNull c_2<T> resource, int width, int height) {
        return resource;
    }
}
