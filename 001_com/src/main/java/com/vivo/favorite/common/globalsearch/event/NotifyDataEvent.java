/*
 * Event that carries a type and a list of GlobalSearchBean objects, and can be written to and read
 * from a Parcel. GlobalSearchEvent takes its type and the bean ids.
 */
package com.vivo.favorite.common.globalsearch.event;

import android.os.Parcel;
import android.os.Parcelable;

import com.vivo.favorite.base.rx.RxEvent;

import java.util.List;

public class NotifyDataEvent extends RxEvent implements Parcelable  {
    private int type;
    private List<GlobalSearchBean> favorites;

    public NotifyDataEvent(int type, List<GlobalSearchBean> favorites) {
        super("NotifyDataEvent");
        this.type = type;
        // The list is kept by reference, not copied.
        this.favorites = favorites;
    }

    /**
     * The tag is fixed, so it is not written to the parcel. Only the type and the bean list
     * travel, read in the order writeToParcel writes them.
     */
    protected NotifyDataEvent(Parcel in) {
        super("NotifyDataEvent");
        type = in.readInt();
        // Each bean is rebuilt through GlobalSearchBean.CREATOR, so the bean's own write and read
        // order must agree.
        favorites = in.createTypedArrayList(GlobalSearchBean.CREATOR);
    }

    public static final Creator<NotifyDataEvent> CREATOR = new Creator<NotifyDataEvent>() {
        @Override
        public NotifyDataEvent createFromParcel(Parcel in) {
            return new NotifyDataEvent(in);
        }

        @Override
        public NotifyDataEvent[] newArray(int size) {
            return new NotifyDataEvent[size];
        }
    };

    public List<GlobalSearchBean> getFavorites() {
        return favorites;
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
        return "NotifyDataEvent{" +
                "type=" + type +
                ", favorites=" + favorites +
                '}';
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeInt(type);
        parcel.writeTypedList(favorites);
    }
}
