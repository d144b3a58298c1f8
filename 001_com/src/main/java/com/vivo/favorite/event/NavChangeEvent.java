/*
 * Carries one `hasNav` boolean, readable through `isHasNav`, and parcels it as a single byte.
 */
package com.vivo.favorite.event;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 导航栏显示变化.
 */

public class NavChangeEvent implements Parcelable {
    private boolean hasNav;

    public NavChangeEvent(boolean hasNav) {
        this.hasNav = hasNav;
    }

    public boolean isHasNav() {
        return hasNav;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Encodes true as 1 and false as 0; the protected constructor reads any nonzero byte back
        // as true.
        dest.writeByte(this.hasNav ? (byte) 1 : (byte) 0);
    }

    protected NavChangeEvent(Parcel in) {
        this.hasNav = in.readByte() != 0;
    }

    /**
     * Android looks up this static `CREATOR` to rebuild instances from a `Parcel`.
     */
    public static final Parcelable.Creator<NavChangeEvent> CREATOR = new Parcelable.Creator<NavChangeEvent>() {
        @Override
        public NavChangeEvent createFromParcel(Parcel source) {
            return new NavChangeEvent(source);
        }

        @Override
        public NavChangeEvent[] newArray(int size) {
            return new NavChangeEvent[size];
        }
    };
}
