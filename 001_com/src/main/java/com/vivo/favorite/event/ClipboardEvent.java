/*
 * Pairs an int type code with a `FavoriteEntity` in a mutable holder that can be sent through a
 * `Parcel`. `writeToParcel` writes the type and then the entity, and the `Parcel` constructor
 * reads them back in that same order.
 */
package com.vivo.favorite.event;

import android.os.Parcel;
import android.os.Parcelable;

import com.vivo.favorite.model.FavoriteEntity;

public class ClipboardEvent implements Parcelable{
    /**
     * The only type code declared here; `setType` and the constructor accept any int without
     * checking it.
     */
    public static final int TYPE_PREPARE = 0;

    private int type;
    private FavoriteEntity favorite;

    public ClipboardEvent(int type, FavoriteEntity favorite) {
        this.type = type;
        this.favorite = favorite;
    }

    public FavoriteEntity getFavorite() {
        return favorite;
    }

    public int getType() {
        return type;
    }

    public void setFavorite(FavoriteEntity favorite) {
        this.favorite = favorite;
    }

    public void setType(int type) {
        this.type = type;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.type);
        // `writeValue` writes a type tag before the entity, so `readValue` can restore it, or
        // null, and the constructor casts the result back. For example, type 0 with a null
        // favorite comes back as type 0 and null.
        dest.writeValue(this.favorite);
    }

    protected ClipboardEvent(Parcel in) {
        this.type = in.readInt();
        this.favorite = (FavoriteEntity) in.readValue(FavoriteEntity.class.getClassLoader());
    }

    public static final Creator<ClipboardEvent> CREATOR = new Creator<ClipboardEvent>() {
        @Override
        public ClipboardEvent createFromParcel(Parcel source) {
            return new ClipboardEvent(source);
        }

        @Override
        public ClipboardEvent[] newArray(int size) {
            return new ClipboardEvent[size];
        }
    };
}
