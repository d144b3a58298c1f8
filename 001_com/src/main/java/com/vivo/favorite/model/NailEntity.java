/*
 * Holds a saved item's fields (title, url, package label and name, deeplink, ids, timestamps, a
 * read flag and an isFromDetail flag) and passes them between components as a Parcelable.
 * writeToParcel and the private Parcel constructor share one positional field order that must stay
 * in step. CREATOR rebuilds instances from a Parcel.
 */
package com.vivo.favorite.model;

import android.os.Parcel;
import android.os.Parcelable;

public class NailEntity implements Parcelable {
    /**
     * Sets every field except screenPath and isFromDetail, which stay null and 0 until their
     * setters run.
     */
    public NailEntity(Long createId, String title, String url, String packageLabel, String packageName, String deeplink,
        int type, long favoriteId, int deleted, long createTime,int favoriteType, int readFlag) {
        this.createId = createId;
        this.title = title;
        this.url = url;
        this.packageLabel = packageLabel;
        this.packageName = packageName;
        this.deeplink = deeplink;
        this.type = type;
        this.favoriteId = favoriteId;
        this.deleted = deleted;
        this.createTime = createTime;
        this.favoriteType = favoriteType;
        this.readFlag = readFlag;
    }
    /**
     * Used for setter-based filling; all fields keep their defaults, with deleted at 0.
     */
    public NailEntity() {
        deleted = 0;
    }
    int deleted = 0;
    /**
     * Boxed id; a null value is parcelled as 0 and comes back as 0L.
     */
    Long createId;
    String title;
    String url;
    String packageLabel;
    String packageName;
    String deeplink;
    int type;
    long favoriteId;
    long createTime;
    String screenPath;
    int favoriteType;
    /**
     * Int flag stored and parcelled as-is; this class gives it no further meaning.
     */
    int readFlag;
    /**
     * Set only through setIsFromDetail and written last in the parcel, so it is the final value
     * the reading constructor takes.
     */
    int isFromDetail;

    public Long getCreateId() {
        return createId;
    }

    public long getCreateTime() {
        return createTime;
    }

    public String getDeeplink() {
        return deeplink;
    }

    public int getDeleted() {
        return deleted;
    }

    public long getFavoriteId() {
        return favoriteId;
    }

    public int getFavoriteType() {
        return favoriteType;
    }

    public int getIsFromDetail() {
        return isFromDetail;
    }

    public String getPackageLabel() {
        return packageLabel;
    }

    public String getPackageName() {
        return packageName;
    }

    public int getReadFlag() {
        return readFlag;
    }

    public String getScreenPath() {
        return screenPath;
    }

    public String getTitle() {
        return title;
    }

    public int getType() {
        return type;
    }

    public String getUrl() {
        return url;
    }

    public void setCreateId(Long createId) {
        this.createId = createId;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public void setDeeplink(String deeplink) {
        this.deeplink = deeplink;
    }

    public void setDeleted(int deleted) {
        this.deleted = deleted;
    }

    public void setFavoriteId(long favoriteId) {
        this.favoriteId = favoriteId;
    }

    public void setFavoriteType(int favoriteType) {
        this.favoriteType = favoriteType;
    }

    public void setIsFromDetail(int isFromDetail) {
        this.isFromDetail = isFromDetail;
    }

    public void setPackageLabel(String packageLabel) {
        this.packageLabel = packageLabel;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public void setReadFlag(int readFlag) {
        this.readFlag = readFlag;
    }

    public void setScreenPath(String screenPath) {
        this.screenPath = screenPath;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // A null createId becomes 0 here, because a Parcel long cannot carry null.
        dest.writeLong(createId == null ? 0 : createId);
        dest.writeString(title);
        dest.writeString(url);
        dest.writeString(packageLabel);
        dest.writeString(packageName);
        dest.writeString(deeplink);
        dest.writeInt(type);
        dest.writeLong(favoriteId);
        dest.writeInt(deleted);
        dest.writeLong(createTime);
        dest.writeInt(favoriteType);
        // screenPath, readFlag and isFromDetail follow favoriteType in this order, and the reading
        // constructor must mirror any change to it.
        dest.writeString(screenPath);
        dest.writeInt(readFlag);
        dest.writeInt(isFromDetail);
    }

    @Override
    public String toString() {
        return "NailEntity{" +
                "createId=" + createId +
                ", title='" + title + '\'' +
                ", url='" + url + '\'' +
                ", packageLabel='" + packageLabel + '\'' +
                ", packageName='" + packageName + '\'' +
                ", deeplink='" + deeplink + '\'' +
                ", type=" + type +
                ", favoriteId=" + favoriteId +
                ", deleted=" + deleted +
                ", createTime=" + createTime +
                ", favoriteType=" + favoriteType +
                ", screenPath='" + screenPath + '\'' +
                ", readFlag=" + readFlag +
                ", isFromDetail=" + isFromDetail +
                '}';
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them; a mismatch makes later reads
     * pick up data meant for another field.
     */
    private NailEntity(Parcel in) {
        deleted = 0;
        // Round-trips the long through its decimal text, so createId equals the long read, which
        // is 0 if the sender had a null id.
        String heh = in.readLong() + "";
        this.createId = Long.parseLong(heh);
        this.title = in.readString();
        this.url = in.readString();
        this.packageLabel = in.readString();
        this.packageName = in.readString();
        this.deeplink = in.readString();
        this.type = in.readInt();
        this.favoriteId = in.readLong();
        // Replaces the default of 0 set at the top of this constructor with the parcelled value.
        this.deleted = in.readInt();
        this.createTime = in.readLong();
        this.favoriteType = in.readInt();
        this.screenPath = in.readString();
        this.readFlag = in.readInt();
        this.isFromDetail = in.readInt();
    }

    /**
     * Entry point of the Parcelable contract: rebuilds one entity from a Parcel, or allocates an
     * array of the requested size with every slot null.
     */
    public static final Creator<NailEntity> CREATOR = new Creator<NailEntity>() {
        @Override
        public NailEntity createFromParcel(Parcel source) {
            return new NailEntity(source);
        }

        @Override
        public NailEntity[] newArray(int size) {
            return new NailEntity[size];
        }
    };
}
