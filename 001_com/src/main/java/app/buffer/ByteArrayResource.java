package app.buffer;

import androidx.annotation.NonNull;

import t1.k_2;

import z0.c_2;

/**
 * c() reports the array length in bytes. recycle keeps the array, and get hands out that same
 * array.
 */
public class ByteArrayResource implements c_2<byte[]> {

    private final byte[] data;

    public ByteArrayResource(byte[] data) {
        this.data = k_2.d(data);
    }

    @NonNull
    @Override
    public byte[] get() {
        return data;
    }

    @Override
    public int c() {
        return data.length;
    }

    @NonNull
    @Override
    public Class<byte[]> d() {
        return byte[].class;
    }

    @Override
    public void recycle() {
        // Do nothing.
    }

}
