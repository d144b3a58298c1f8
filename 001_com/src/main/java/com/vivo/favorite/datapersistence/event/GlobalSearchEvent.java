/*
 * Carries an event type plus a list of favorite create-time values across process boundaries as a
 * Parcelable. The NotifyDataEvent constructor copies the type and collects each non-null
 * getCreateTime() of its favorites. writeToParcel and the Parcel constructor write and read the
 * type first and the list second.
 */
package com.vivo.favorite.datapersistence.event;

import android.os.Parcel;
import android.os.Parcelable;

import com.vivo.favorite.event.NotifyDataEvent;
import com.vivo.favorite.model.FavoriteEntity;

import java.util.ArrayList;
import java.util.List;

public class GlobalSearchEvent implements Parcelable {
    private int type;
    /**
     * Returned directly by getFavoriteIds, so a caller that adds to the returned list changes this
     * event.
     */
    private ArrayList<Long> favoriteIds = new ArrayList<>();

    public GlobalSearchEvent(int type) {
        this.type = type;
    }

    public List<Long> getFavoriteIds() {
        return favoriteIds;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    @Override
    public String toString() {
        return "GlobalSearchEvent{" +
                "type=" + type +
                ", favoriteIds=" + favoriteIds +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.type);
        dest.writeList(this.favoriteIds);
    }

    public GlobalSearchEvent(NotifyDataEvent mNotifyDataEvent) {
        if (mNotifyDataEvent == null) {
            // A null source yields type -1 and an empty list, so receivers can test the type for
            // -1 instead of holding a null event.
            this.type = -1;
        } else {
            this.type = mNotifyDataEvent.getType();
            favoriteIds.clear();
            if (mNotifyDataEvent.getFavorites() != null) {
                for (FavoriteEntity entity : mNotifyDataEvent.getFavorites()) {
                    // Favorites without a create time are skipped, so the list can be shorter than
                    // getFavorites().
                    if (entity.getCreateTime() != null) {
                        favoriteIds.add(entity.getCreateTime());
                    }
                }
            }

        }
    }

    protected GlobalSearchEvent(Parcel in) {
        this.type = in.readInt();
        this.favoriteIds = new ArrayList<Long>();
        // The elements are Long values, which Parcel writes as a built-in type, so no class loader
        // is needed to read them back.
        in.readList(this.favoriteIds, null);
    }

    public static final Parcelable.Creator<GlobalSearchEvent> CREATOR = new Parcelable.Creator<GlobalSearchEvent>() {
        @Override
        public GlobalSearchEvent createFromParcel(Parcel source) {
            return new GlobalSearchEvent(source);
        }

        @Override
        public GlobalSearchEvent[] newArray(int size) {
            return new GlobalSearchEvent[size];
        }
    };
}
