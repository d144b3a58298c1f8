/*
 * Holds either a nail id or a favorite URL, one per constructor, and can be sent through a
 * `Parcel` with both fields. The field a constructor does not set stays at its default: 0 for the
 * id, null for the URL.
 */
package com.vivo.favorite.event;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 指尖状态变化事件类.\n
 */
public class NailStateEvent implements Parcelable {
    private long mNailId;
    private String mFavoriteUrl;

    /**
     * Leaves `mFavoriteUrl` null.
     */
    public NailStateEvent(long nailId) {
        this.mNailId = nailId;
    }

    /**
     * Leaves `mNailId` at 0, so a receiver cannot tell an unset id from an id of 0.
     */
    public NailStateEvent(String favoriteUrl) {
        this.mFavoriteUrl = favoriteUrl;
    }

    public String getFavoriteUrl() {
        return mFavoriteUrl;
    }

    public long getNailId() {
        return mNailId;
    }

    public void setNailId(long nailId) {
        this.mNailId = nailId;
    }

    @Override
    public String toString() {
        return "NailStateEvent{" +
                "mNailId=" + mNailId +
                ", mFavoriteUrl=" + mFavoriteUrl +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The id is written before the URL and the constructor reads them in that order;
        // `writeString` accepts null. For example, `new NailStateEvent(5L)` is written as 5
        // followed by null.
        dest.writeLong(this.mNailId);
        dest.writeString(this.mFavoriteUrl);
    }

    protected NailStateEvent(Parcel in) {
        this.mNailId = in.readLong();
        this.mFavoriteUrl = in.readString();
    }

    public static final Parcelable.Creator<NailStateEvent> CREATOR = new Parcelable.Creator<NailStateEvent>() {
        @Override
        public NailStateEvent createFromParcel(Parcel source) {
            return new NailStateEvent(source);
        }

        @Override
        public NailStateEvent[] newArray(int size) {
            return new NailStateEvent[size];
        }
    };
}
