/*
 * Flat, parcelable summary of one favorite item for export: id, text summary, source, time,
 * favorite type code and image URL. Fields are filled either through the six-argument constructor
 * or through the setters. The Parcel constructor restores them in exactly the order writeToParcel
 * emits them, so the two methods must change together. NoteExport carries lists of these items.
 */
package com.vivo.favorite.export;

import android.os.Parcel;
import android.os.Parcelable;

public class FavoriteBeanExport implements Parcelable {

    private long mId;
    private String mSummary;// 文字摘要
    private String mFrom; //来源信息
    private long mTime;
    private int mFavType;
    private String mImageUrl;

    /**
     * Leaves strings null and numbers zero until the setters fill them.
     */
    public FavoriteBeanExport() {
    }

    /**
     * ownerType goes into mFavType and iconUrl into mImageUrl; the parameter names differ from the
     * fields they fill.
     */
    public FavoriteBeanExport(long id, String summary, String from, long time, int ownerType, String iconUrl) {
        mId = id;
        mSummary = summary;
        mFrom = from;
        mTime = time;
        mFavType = ownerType;
        mImageUrl = iconUrl;
    }

    public int getFavType() {
        return mFavType;
    }

    public void setFavType(int favType) {
        this.mFavType = favType;
    }

    public String getFrom() {
        return mFrom;
    }

    public void setFrom(String from) {
        this.mFrom = from;
    }

    public long getId() {
        return mId;
    }

    public void setId(long id) {
        this.mId = id;
    }

    public String getImageUrl() {
        return mImageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.mImageUrl = imageUrl;
    }

    public String getSummary() {
        return mSummary;
    }

    public void setSummary(String summary) {
        this.mSummary = summary;
    }

    public long getTime() {
        return mTime;
    }

    public void setTime(long time) {
        this.mTime = time;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes long, string, string, long, int, string. Any of the strings may be null, because
     * writeString accepts null.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(this.mId);
        dest.writeString(this.mSummary);
        dest.writeString(this.mFrom);
        dest.writeLong(this.mTime);
        dest.writeInt(this.mFavType);
        dest.writeString(this.mImageUrl);
    }

    /**
     * Must read the same six values in the same order; a mismatch here would shift every later
     * field.
     */
    protected FavoriteBeanExport(Parcel in) {
        this.mId = in.readLong();
        this.mSummary = in.readString();
        this.mFrom = in.readString();
        this.mTime = in.readLong();
        this.mFavType = in.readInt();
        this.mImageUrl = in.readString();
    }

    public static final Parcelable.Creator<FavoriteBeanExport> CREATOR = new Parcelable.Creator<FavoriteBeanExport>() {
        @Override
        public FavoriteBeanExport createFromParcel(Parcel source) {
            return new FavoriteBeanExport(source);
        }

        @Override
        public FavoriteBeanExport[] newArray(int size) {
            return new FavoriteBeanExport[size];
        }
    };
}
