/*
 * Pairs an int state with an optional list of `NailEntity` values in a mutable holder that can be
 * sent through a `Parcel`. Five state constants, 0 to 4, are declared, but any int is stored as
 * given. The one-argument constructor leaves the list null.
 */
package com.vivo.favorite.event;

import android.os.Parcel;
import android.os.Parcelable;

import com.vivo.favorite.model.NailEntity;

import java.util.List;

public class NailInheritEvent implements Parcelable {
    /**
     * Consecutive codes 0 to 4; `setState` and both constructors accept any int without range
     * checks.
     */
    public static final int INHERIT_START = 0;
    public static final int INHERIT_DOING = 1;
    public static final int INHERIT_END = 2;
    public static final int BACKUP_NAIL_START = 3;
    public static final int BACKUP_NAIL_END = 4;
    private List<NailEntity> nailEntityList;
    private int state;

    public NailInheritEvent(int state) {
        this.state = state;
    }

    public NailInheritEvent(int state, List<NailEntity> nailEntityList) {
        this.state = state;
        this.nailEntityList = nailEntityList;
    }

    public List<NailEntity> getNailEntityList() {
        return this.nailEntityList;
    }

    public int getState() {
        return this.state;
    }

    public void setNailEntityList(List<NailEntity> nailEntityList) {
        this.nailEntityList = nailEntityList;
    }

    public void setState(int state) {
        this.state = state;
    }

    @Override
    public String toString() {
        return "NailInheritEvent{" +
                "nailEntityList=" + nailEntityList +
                ", state=" + state +
                "}";
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.state);
        // `writeTypedList` writes the element count and then each entity; a null list is written
        // as -1, so `createTypedArrayList` returns null and the null round-trips.
        dest.writeTypedList(this.nailEntityList);
    }

    private NailInheritEvent(Parcel in) {
        this.state = in.readInt();
        // Must follow the state read, matching the write order; it builds a new `ArrayList` using
        // `NailEntity.CREATOR`.
        this.nailEntityList = in.createTypedArrayList(NailEntity.CREATOR);
    }

    public static final Parcelable.Creator<NailInheritEvent> CREATOR = new Parcelable.Creator<NailInheritEvent>() {
        @Override
        public NailInheritEvent createFromParcel(Parcel source) {
            return new NailInheritEvent(source);
        }

        @Override
        public NailInheritEvent[] newArray(int size) {
            return new NailInheritEvent[size];
        }
    };
}
