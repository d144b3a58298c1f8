/*
 * Carries a numeric type code together with a list of favorite entities, and can pass through a
 * Parcel. writeToParcel writes the type and then the typed list. The Parcel constructor reads them
 * back in that same order, using the entity CREATOR to rebuild each item.
 */
package com.vivo.favorite.event;

import android.os.Parcel;
import android.os.Parcelable;

import com.vivo.favorite.model.FavoriteEntity;

import java.util.List;

public class NotifyDataEvent implements Parcelable {

    private int type;
    private List<FavoriteEntity> favorites;

    /**
     * Keeps the caller's list reference as is, so later changes to that list show through
     * getFavorites.
     */
    public NotifyDataEvent(int type, List<FavoriteEntity> datas) {
        this.type = type;
        favorites = datas;
    }

    public List<FavoriteEntity> getFavorites() {
        return favorites;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    @Override
    public String toString() {
        return "NotifyDataEvent{" +
                "type=" + type +
                ", favorites=" + favorites +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.type);
        dest.writeTypedList(this.favorites);
    }

    /**
     * Reads in the order writeToParcel writes: the int first, then the list. A null list written
     * by writeTypedList reads back as null.
     */
    protected NotifyDataEvent(Parcel in) {
        this.type = in.readInt();
        this.favorites = in.createTypedArrayList(FavoriteEntity.CREATOR);
    }

    public static final Parcelable.Creator<NotifyDataEvent> CREATOR = new Parcelable.Creator<NotifyDataEvent>() {
        @Override
        public NotifyDataEvent createFromParcel(Parcel source) {
            return new NotifyDataEvent(source);
        }

        @Override
        public NotifyDataEvent[] newArray(int size) {
            return new NotifyDataEvent[size];
        }
    };
}
