/*
 * Holds one saved item's fields (title, url, package label and name, deeplink, ids, timestamps and
 * several int flags) and carries them between components as a Parcelable, while also serving as a
 * selectable list item. writeToParcel and the private Parcel constructor must write and read the
 * same fields in the same order, because Parcel values are positional. CREATOR is the entry point
 * Android uses to rebuild instances. Selection state lives in isSelected behind the SelectableItem
 * methods, getItemType maps favoriteType to an item type, and equals and hashCode rest on createId
 * alone.
 */
package com.vivo.favorite.model;

import android.os.Parcel;
import android.os.Parcelable;

import favorite.edit.SelectableItem;

import java.util.Objects;

public class EvteTraEntity implements Parcelable, SelectableItem {
    /**
     * Full constructor for when the selection state is known up front; screenPath is not among the
     * arguments and stays null until setScreenPath is called.
     */
    public EvteTraEntity(Long createId, String title, String url, String packageLabel, String packageName,
        String deeplink, int type, long favoriteId, int deleted, long createTime,int favoriteType, boolean isSelected, int isAddFavorite, int deletePosition) {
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
        this.isSelected = isSelected;
        this.isAddFavorite = isAddFavorite;
        this.deletePosition = deletePosition;
    }
    /**
     * Same as the full constructor without isSelected, which keeps its default false; screenPath
     * also stays null here.
     */
    public EvteTraEntity(Long createId, String title, String url, String packageLabel, String packageName,
        String deeplink, int type, long favoriteId, int deleted, long createTime, int favoriteType, int isAddFavorite, int deletePosition) {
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
        this.isAddFavorite = isAddFavorite;
        this.deletePosition = deletePosition;
    }
    /**
     * Used by callers that fill the entity through setters; every field keeps its default, meaning
     * references null, numbers 0 and isSelected false.
     */
    public EvteTraEntity() {
        deleted = 0;
    }
    /**
     * Int flag copied unchanged through the parcel; constructors that take no value for it leave
     * it at 0.
     */
    int deleted = 0;
    /**
     * Boxed so it can be null; equals and hashCode compare only this field, and parcelling turns a
     * null into 0.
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
    int favoriteType;
    /**
     * Settable only through setScreenPath because no constructor takes it, yet it is still written
     * to and read from the parcel.
     */
    String screenPath;
    boolean isSelected;
    int isAddFavorite;
    int deletePosition;

    public Long getCreateId() {
        return createId;
    }

    public long getCreateTime() {
        return createTime;
    }

    public String getDeeplink() {
        return deeplink;
    }

    public int getDeletePosition() {
        return deletePosition;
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

    public int getIsAddFavorite() {
        return isAddFavorite;
    }

    @Override
    public int getItemType() {
        // Clamps favoriteType into the range 0 to 6 used as item types: for example favoriteType 4
        // returns 4, while 7 or -1 returns 0.
        if (favoriteType < 0 || favoriteType > 6) {
            return 0;
        }
        return favoriteType;
    }

    public String getPackageLabel() {
        return packageLabel;
    }

    public String getPackageName() {
        return packageName;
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

    @Override
    public boolean isSelected() {
        return isSelected;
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

    public void setDeletePosition(int deletePosition) {
        this.deletePosition = deletePosition;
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

    public void setIsAddFavorite(int isAddFavorite) {
        this.isAddFavorite = isAddFavorite;
    }

    public void setPackageLabel(String packageLabel) {
        this.packageLabel = packageLabel;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public void setScreenPath(String screenPath) {
        this.screenPath = screenPath;
    }

    @Override
    public void setSelected(boolean selected) {
        isSelected = selected;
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
        // A null createId is written as 0, so after a round trip it reads back as 0L rather than
        // null, which also changes what equals and hashCode see.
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
        dest.writeString(screenPath);
        // isSelected travels as a single byte, 1 or 0, and the reading constructor decodes it with
        // a != 0 test.
        dest.writeByte((byte) (isSelected ? 1 : 0));
        dest.writeInt(isAddFavorite);
        dest.writeInt(deletePosition);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        EvteTraEntity that = (EvteTraEntity) o;
        // Two entities are equal when their createId values match, whatever their other fields
        // hold; two entities with null createId also count as equal, since Objects.equals treats a
        // pair of nulls as equal.
        return Objects.equals(createId, that.createId);
    }

    @Override
    public int hashCode() {
        // Hashes only createId to stay consistent with equals, so hash-based collections treat
        // entities with the same id as one.
        return Objects.hash(createId);
    }

    @Override
    public String toString() {
        return "EvteTraEntity{" +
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
                ", isSelected=" + isSelected +
                ", isAddFavorite=" + isAddFavorite +
                ", deletePosition=" + deletePosition +
                '}';
    }

    /**
     * Rebuilds an entity from a Parcel produced by writeToParcel; each read must match the write
     * order exactly, or later fields shift and take the wrong values.
     */
    private EvteTraEntity(Parcel in) {
        deleted = 0;
        // The long read is turned into decimal text and parsed back, so createId ends up equal to
        // the long read, for example 0 for an entity sent with a null id.
        String heh = in.readLong() + "";
        this.createId = Long.parseLong(heh);
        this.title = in.readString();
        this.url = in.readString();
        this.packageLabel = in.readString();
        this.packageName = in.readString();
        this.deeplink = in.readString();
        this.type = in.readInt();
        this.favoriteId = in.readLong();
        this.deleted = in.readInt();
        this.createTime = in.readLong();
        this.favoriteType = in.readInt();
        this.screenPath = in.readString();
        this.isSelected = in.readByte() != 0;
        this.isAddFavorite = in.readInt();
        this.deletePosition = in.readInt();
    }

    /**
     * Parcel readers use this to recreate single instances and arrays of this type; the Parcelable
     * contract requires the field to be named CREATOR.
     */
    public static final Creator<EvteTraEntity> CREATOR = new Creator<EvteTraEntity>() {
        @Override
        public EvteTraEntity createFromParcel(Parcel source) {
            return new EvteTraEntity(source);
        }

        @Override
        public EvteTraEntity[] newArray(int size) {
            return new EvteTraEntity[size];
        }
    };
}
