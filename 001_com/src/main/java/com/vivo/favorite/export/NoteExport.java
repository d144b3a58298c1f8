/*
 * Parcelable bundle of favorite statistics for export: total and new counts, a use time, a newest
 * time and a list of recent FavoriteBeanExport items. The callback proxy sends one of these across
 * processes. The Parcel constructor rebuilds it in write order; on both sides the list comes
 * before mFavNewTime.
 */
package com.vivo.favorite.export;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class NoteExport implements Parcelable {

    private int mFavTotalCount;
    private int mFavNewCount;
    private long mFavUseTime;
    private long mFavNewTime;

    private List<FavoriteBeanExport> mRecentFavReadList;

    /**
     * Leaves the list null until setRecentFavList is called.
     */
    public NoteExport() {
    }

    /**
     * The list is a new ArrayList filled by readTypedList, so it is never null after unparceling.
     */
    public NoteExport(Parcel in) {
        mFavTotalCount = in.readInt();
        mFavNewCount = in.readInt();
        mFavUseTime = in.readLong();
        ArrayList<FavoriteBeanExport> list = new ArrayList<>();
        in.readTypedList(list, FavoriteBeanExport.CREATOR);
        mRecentFavReadList = list;
        mFavNewTime = in.readLong();
    }

    public int getFavNewCount() {
        return mFavNewCount;
    }

    public void setFavNewCount(int newCount) {
        this.mFavNewCount = newCount;
    }

    public long getFavNewTime() {
        return mFavNewTime;
    }

    public void setFavNewTime(long newTime) {
        this.mFavNewTime = newTime;
    }

    public int getFavTotalCount() {
        return mFavTotalCount;
    }

    public void setFavTotalCount(int totalCount) {
        this.mFavTotalCount = totalCount;
    }

    public long getFavUseTime() {
        return mFavUseTime;
    }

    public void setFavUseTime(long useTime) {
        this.mFavUseTime = useTime;
    }

    /**
     * Returns the stored list itself, so any edits the caller makes change this object.
     */
    public List<FavoriteBeanExport> getRecentFavList() {
        return mRecentFavReadList;
    }

    public void setRecentFavList(List<FavoriteBeanExport> recentFavList) {
        this.mRecentFavReadList = recentFavList;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The field order here is the wire format for the constructor above; reordering only one side
     * corrupts every value after the change.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.mFavTotalCount);
        dest.writeInt(this.mFavNewCount);
        dest.writeLong(this.mFavUseTime);
        dest.writeTypedList(this.mRecentFavReadList);
        dest.writeLong(this.mFavNewTime);
    }

    public static final Parcelable.Creator<NoteExport> CREATOR = new Parcelable.Creator<NoteExport>() {
        @Override
        public NoteExport createFromParcel(Parcel source) {
            return new NoteExport(source);
        }

        @Override
        public NoteExport[] newArray(int size) {
            return new NoteExport[size];
        }
    };
}
