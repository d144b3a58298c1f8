/*
 * Parcelable wrapper that carries a byte array across processes through a delegate
 * (EditControlHost). Each parcel starts with an int type tag that picks the delegate: a
 * file-descriptor memory for tag 0 and DateFormatter for tag 1. Reading builds the delegate from
 * the tag and lets it read the bytes. Writing always uses tag 1 with a new DateFormatter. The
 * array is copied on the way in and out, and release, also run from finalize, frees the delegate
 * and drops the data.
 */
package com.vivo.aiarch.easyipc.ashmem;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Keep;

import ipclog.EasyIpcLogger;

@Keep
public class ASharedMemoryCompat implements Parcelable {

    /**
     * Written as the first int of the parcel, ahead of the delegate's payload.
     */
    private static final int TYPE_FILE_DESCRIPTOR = 0;
    private static final int TYPE_SHARED_MEMORY   = 1;

    private EditControlHost mAshMem;
    private byte[]                                  mData;

    public static final Creator<ASharedMemoryCompat> CREATOR = new Creator<ASharedMemoryCompat>() {
        @Override
        public ASharedMemoryCompat createFromParcel(Parcel in) {
            return new ASharedMemoryCompat(in);
        }

        @Override
        public ASharedMemoryCompat[] newArray(int size) {
            return new ASharedMemoryCompat[size];
        }
    };

    public ASharedMemoryCompat() {
    }

    private ASharedMemoryCompat(Parcel in) {
        int type = in.readInt();
        EasyIpcLogger.info("create:" + in + "[type=" + type + "]");
        // For an unknown tag the constructor returns early, leaving mAshMem and mData null:
        // getData then returns null and release only clears the data.
        switch (type) {
            case TYPE_FILE_DESCRIPTOR:
                mAshMem = new FileDescriptorMemory();
                break;
            case TYPE_SHARED_MEMORY:
                mAshMem = new DateFormatter();
                break;
            default:
                EasyIpcLogger.warn("ASharedMemoryCompat invalid type");
                return;
        }

        mData = mAshMem.readFrom(in);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    protected void finalize() throws Throwable {
        super.finalize();
        // Ensures the delegate's resources are released when the object is collected, even if
        // callers never call release.
        release();
        EasyIpcLogger.info("ASharedMemoryCompat finalize");
    }

    public byte[] getData() {
        // Returns a copy, so callers cannot change the stored bytes.
        return null == mData ? null : mData.clone();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The tag is always the shared-memory type, whatever delegate this object was read with,
        // and mAshMem is replaced by a new DateFormatter before writing.
        dest.writeInt(TYPE_SHARED_MEMORY);
        mAshMem = new DateFormatter();
        mAshMem.writeTo(mData, dest, flags);
    }

    public void release() {
        if (null != mAshMem) {
            mAshMem.release();
        }
        mData = null;
    }

    public void setData(byte[] data) {
        // A null argument is ignored and keeps any data already stored.
        if (null != data) {
            mData = data.clone();
        }
    }

}
