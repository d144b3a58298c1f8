/*
 * Search event that carries a type and a list of favorite ids, and can be written to and read from
 * a Parcel. It is built either from a type alone or from a NotifyDataEvent. In the second case it
 * copies that event's type and the non-null ids of its beans.
 */
package com.vivo.favorite.common.globalsearch.event;

import android.os.Parcel;
import android.os.Parcelable;

import com.vivo.favorite.base.rx.RxEvent;

import java.util.ArrayList;
import java.util.List;

public class GlobalSearchEvent extends RxEvent implements Parcelable {

    private int type;
    private ArrayList<Long> favoriteIds;

    public GlobalSearchEvent(String from, int type) {
        super(from);
        favoriteIds = new ArrayList<>();
        this.type = type;
    }

    /**
     * A null NotifyDataEvent gives type -1 and no ids, and a null bean list gives no ids. Beans
     * with a null id are skipped, so beans with ids 5, null and 7 yield [5, 7].
     */
    public GlobalSearchEvent(String from, NotifyDataEvent notifyDataEvent) {
        super(from);
        favoriteIds = new ArrayList<>();
        if (notifyDataEvent == null) {
            type = -1;
        } else {
            type = notifyDataEvent.getType();
            favoriteIds.clear();
            if (notifyDataEvent.getFavorites() != null) {
                for (GlobalSearchBean bean : notifyDataEvent.getFavorites()) {
                    if (bean.getFavoriteId() != null) {
                        favoriteIds.add(bean.getFavoriteId());
                    }
                }
            }
        }
    }

    /**
     * The from tag is read first because super needs it before anything else. Type and ids follow
     * in the order writeToParcel writes them.
     */
    protected GlobalSearchEvent(Parcel in) {
        super(in.readString());
        favoriteIds = new ArrayList<>();
        type = in.readInt();
        in.readList(favoriteIds, null);
    }

    public static final Creator<GlobalSearchEvent> CREATOR = new Creator<GlobalSearchEvent>() {
        @Override
        public GlobalSearchEvent createFromParcel(Parcel in) {
            return new GlobalSearchEvent(in);
        }

        @Override
        public GlobalSearchEvent[] newArray(int size) {
            return new GlobalSearchEvent[size];
        }
    };

    /**
     * Returns the event's own list, so changes made by a caller show up in the event.
     */
    public List<Long> getFavoriteIds() {
        return favoriteIds;
    }

    public int getType() {
        return type;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public String toString() {
        return "GlobalSearchEvent{" +
                "type=" + type +
                ", favoriteIds=" + favoriteIds +
                '}';
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(getFromTag());
        parcel.writeInt(type);
        parcel.writeList(favoriteIds);
    }
}
