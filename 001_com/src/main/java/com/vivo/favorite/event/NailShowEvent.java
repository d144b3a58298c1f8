/*
 * Carries two independent booleans in public mutable fields and parcels each as one byte.
 */
package com.vivo.favorite.event;

import android.os.Parcel;
import android.os.Parcelable;

public class NailShowEvent implements Parcelable {
    public boolean isShow;
    public boolean isSwitch;

    public NailShowEvent(boolean isShow, boolean isSwitch) {
        this.isShow = isShow;
        this.isSwitch = isSwitch;
    }

    @Override
    public String toString() {
        return "NailShowEvent{" +
                "isShow=" + isShow +
                ", isSwitch=" + isSwitch +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // `isShow` is written first and `isSwitch` second; the private `Parcel` constructor reads
        // them in that order, and any nonzero byte reads as true.
        dest.writeByte(this.isShow ? (byte) 1 : (byte) 0);
        dest.writeByte(this.isSwitch ? (byte) 1 : (byte) 0);
    }

    private NailShowEvent(Parcel in) {
        this.isShow = in.readByte() != 0;
        this.isSwitch = in.readByte() != 0;
    }

    /**
     * Android uses this static `CREATOR` to rebuild instances from a `Parcel`.
     */
    public static final Parcelable.Creator<NailShowEvent> CREATOR = new Parcelable.Creator<NailShowEvent>() {
        @Override
        public NailShowEvent createFromParcel(Parcel source) {
            return new NailShowEvent(source);
        }

        @Override
        public NailShowEvent[] newArray(int size) {
            return new NailShowEvent[size];
        }
    };
}
