/*
 * Wraps one `EvteTraEntity` in a mutable holder that can be sent through a `Parcel`. The entity
 * can be replaced after construction with `setEvteTraEntity`, and `writeToParcel` and the `Parcel`
 * constructor carry that single field.
 */
package com.vivo.favorite.event;

import android.os.Parcel;
import android.os.Parcelable;

import com.vivo.favorite.model.EvteTraEntity;

public class NailFavoriteEvent implements Parcelable {
    /**
     * The only state; it may be null, and it is written and read as a typed `Parcelable`.
     */
    private EvteTraEntity mEvteTraEntity;

    public NailFavoriteEvent(EvteTraEntity evteTraEntity) {
        this.mEvteTraEntity = evteTraEntity;
    }

    public EvteTraEntity getEvteTraEntity() {
        return this.mEvteTraEntity;
    }

    public void setEvteTraEntity(EvteTraEntity evteTraEntity) {
        this.mEvteTraEntity = evteTraEntity;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // A null entity is written as null and comes back null from readParcelable with
        // EvteTraEntity's class loader.
        dest.writeParcelable(this.mEvteTraEntity, flags);
    }

    /**
     * Protected so subclasses can reuse it; it reads the single field written by `writeToParcel`.
     */
    protected NailFavoriteEvent(Parcel in) {
        this.mEvteTraEntity = in.readParcelable(EvteTraEntity.class.getClassLoader());
    }

    /**
     * Android looks up this static `CREATOR` to rebuild instances or arrays from a `Parcel`.
     */
    public static final Parcelable.Creator<NailFavoriteEvent> CREATOR = new Parcelable.Creator<NailFavoriteEvent>() {
        @Override
        public NailFavoriteEvent createFromParcel(Parcel source) {
            return new NailFavoriteEvent(source);
        }

        @Override
        public NailFavoriteEvent[] newArray(int size) {
            return new NailFavoriteEvent[size];
        }
    };
}
