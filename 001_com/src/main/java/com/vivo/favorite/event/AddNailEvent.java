/*
 * Wraps one `FavoriteEntity` so it can cross a `Parcel`; `writeToParcel` and the `Parcel`
 * constructor handle that single field in matching order.
 */
package com.vivo.favorite.event;

import android.os.Parcel;
import android.os.Parcelable;

import com.vivo.favorite.model.FavoriteEntity;

public class AddNailEvent implements Parcelable {
    FavoriteEntity favorite;

    public AddNailEvent(FavoriteEntity favorite) {
        this.favorite = favorite;
    }

    public FavoriteEntity getFavorite() {
        return favorite;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // `writeParcelable` records the entity's class name with its data, so `readParcelable` can
        // rebuild it using `FavoriteEntity`'s class loader; a null entity round-trips as null.
        dest.writeParcelable(this.favorite, flags);
    }

    public AddNailEvent(Parcel in) {
        this.favorite = in.readParcelable(FavoriteEntity.class.getClassLoader());
    }

    /**
     * Android looks up this static `CREATOR` to rebuild instances and arrays from a `Parcel`.
     */
    public static final Parcelable.Creator<AddNailEvent> CREATOR = new Parcelable.Creator<AddNailEvent>() {
        @Override
        public AddNailEvent createFromParcel(Parcel source) {
            return new AddNailEvent(source);
        }

        @Override
        public AddNailEvent[] newArray(int size) {
            return new AddNailEvent[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }
}
