/*
 * Pairs an int state with a `FavoriteEntity` in a holder that is read-only after construction and
 * can be sent through a `Parcel`. Four state constants, 0 to 3, are declared, but the constructor
 * stores any int as given.
 */
package com.vivo.favorite.event;

import android.os.Parcel;
import android.os.Parcelable;

import com.vivo.favorite.model.FavoriteEntity;

public class DataSaveEvent implements Parcelable{
    /**
     * The constants are consecutive ints 0 to 3; a receiver compares `getState()` against them,
     * and any other value matches none.
     */
    public static final int STATE_SUCCESS = 0;
    public static final int STATE_EXISTS = 1;
    public static final int STATE_UPDATE_LABEL = 2;
    public static final int STATE_UPDATE_CLIPBOARD = 3;

    private int state;
    private FavoriteEntity data;

    public DataSaveEvent(int state, FavoriteEntity data) {
        this.state = state;
        this.data = data;
    }

    public FavoriteEntity getData() {
        return this.data;
    }

    public int getState() {
        return state;
    }

    @Override
    public String toString() {
        return "DataSaveEvent{" +
                "state=" + state +
                ", data=" + data +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Order matters: the state int first, then the tagged entity; the `Parcel` constructor
        // reads them in the same order. For example, (`STATE_EXISTS`, entity) is written as 1
        // followed by the entity.
        dest.writeInt(this.state);
        dest.writeValue(this.data);
    }

    protected DataSaveEvent(Parcel in) {
        this.state = in.readInt();
        // `readValue` uses the tag written by `writeValue` to rebuild the entity, or null, which
        // is then cast to `FavoriteEntity`.
        this.data = (FavoriteEntity) in.readValue(FavoriteEntity.class.getClassLoader());
    }

    public static final Creator<DataSaveEvent> CREATOR = new Creator<DataSaveEvent>() {
        @Override
        public DataSaveEvent createFromParcel(Parcel source) {
            return new DataSaveEvent(source);
        }

        @Override
        public DataSaveEvent[] newArray(int size) {
            return new DataSaveEvent[size];
        }
    };
}
