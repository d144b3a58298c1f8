/*
 * Wraps a ByteBuffer as a Glide DataRewinder so every read starts from position zero. The nested
 * factory builds one rewinder per buffer it is given and reports ByteBuffer as its data class, so
 * Glide can pick it for that data type.
 */
package app.buffer;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.data.DataRewinder;

import java.nio.Buffer;
import java.nio.ByteBuffer;

/**
 * Hands out a {@link java.nio.ByteBuffer} rewound to its start.
 */
public class ByteBufferFetcher implements DataRewinder<ByteBuffer> {
    private final ByteBuffer buffer;

    public ByteBufferFetcher(ByteBuffer buffer) {
        this.buffer = buffer;
    }


    @Override
    public void cleanup() {
        // Nothing to clean up.
    }

    /**
     * Only the position is reset; limit and mark are left alone, so a buffer whose limit was
     * lowered still reads only up to that limit. The same buffer object is returned on each call,
     * so callers share its state.
     */
    @NonNull
    @Override
    public ByteBuffer rewindAndGet() {
        ((Buffer) buffer).position(0);
        return buffer;
    }

    /**
     * Factory that produces {@link ByteBufferFetcher}s from {@link ByteBuffer}s.
     */
    @SuppressWarnings("WeakerAccess")
    public static class ByteBufferFetcherFactory implements DataRewinder.Factory<ByteBuffer> {

        @NonNull
        @Override
        public Class<ByteBuffer> getDataClass() {
            return ByteBuffer.class;
        }

        @NonNull
        @Override
        public DataRewinder<ByteBuffer> build(ByteBuffer model) {
            return new ByteBufferFetcher(model);
        }
    }
}
