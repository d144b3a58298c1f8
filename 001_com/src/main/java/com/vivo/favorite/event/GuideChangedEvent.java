/*
 * Carries one boolean that can be sent through a `Parcel` encoded as a single byte.
 */
package com.vivo.favorite.event;

import android.os.Parcel;
import android.os.Parcelable;

public class GuideChangedEvent implements Parcelable {
    public boolean isHideGuide;

    public GuideChangedEvent(boolean isHide) {
        this.isHideGuide = isHide;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Encodes true as 1 and false as 0; the reader treats any nonzero byte as true.
        dest.writeByte(this.isHideGuide ? (byte) 1 : (byte) 0);
    }

    private GuideChangedEvent(Parcel in) {
        this.isHideGuide = in.readByte() != 0;
    }

    /**
     * Android uses this static `CREATOR` to rebuild instances from a `Parcel`.
     */
    public static final Parcelable.Creator<GuideChangedEvent> CREATOR = new Parcelable.Creator<GuideChangedEvent>() {
        @Override
        public GuideChangedEvent createFromParcel(Parcel source) {
            return new GuideChangedEvent(source);
        }

        @Override
        public GuideChangedEvent[] newArray(int size) {
            return new GuideChangedEvent[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }
}
