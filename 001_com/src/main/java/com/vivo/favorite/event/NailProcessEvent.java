/*
 * Carries one int action code that can be sent through a `Parcel` as a single int. Three codes, 1
 * to 3, are declared; no constant is defined for 0, and any int is stored as given.
 */
package com.vivo.favorite.event;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * @Description 指尖进程环境状态
 **/
public class NailProcessEvent implements Parcelable {
    /**
     * The codes start at 1.
     */
    public static final int ACTION_KILL_PROCESS = 1;
    public static final int ACTION_START_PROCESS = 2;
    public static final int ACTION_BEGIN_KILL_TIMER = 3;
    /**
     * Public and mutable; the constructor stores the value without checking it against the
     * constants.
     */
    public int action;

    public NailProcessEvent(int action) {
        this.action = action;
    }

    @Override
    public String toString() {
        return "NailProcessEvent{action=" + action + '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.action);
    }

    /**
     * Private, so instances are rebuilt from a `Parcel` only through `CREATOR`.
     */
    private NailProcessEvent(Parcel in) {
        this.action = in.readInt();
    }

    public static final Parcelable.Creator<NailProcessEvent> CREATOR = new Parcelable.Creator<NailProcessEvent>() {
        @Override
        public NailProcessEvent createFromParcel(Parcel source) {
            return new NailProcessEvent(source);
        }

        @Override
        public NailProcessEvent[] newArray(int size) {
            return new NailProcessEvent[size];
        }
    };
}
