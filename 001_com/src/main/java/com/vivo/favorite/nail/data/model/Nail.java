/*
 * Holds one favorite record as a mutable bean that NailDataImpl queries, inserts, updates and
 * deletes through its DAO. Getters and setters accept any value unchecked. Unlike the history
 * record, a write here is announced by an event that carries only a change code, not the entry
 * itself.
 */
package com.vivo.favorite.nail.data.model;

/**
 * Favorite entry model. Fields are package-private; EvteTra shares the core fields but has
 * isAddFavorite instead of readFlag and isFromDetail.
 */
public class Nail {
    /**
     * Boxed and may be null, while getNailsByCreateId filters on it with a primitive long.
     */
    Long createId;
    String title;
    String url;
    String packageLabel;
    String packageName;
    String deeplink;
    int type;
    long favoriteId;
    /**
     * 0 marks a live record: getAllNails and getNailsByCreateId return only rows with Deleted 0,
     * and deleteNail sets this to 1 on the object before removing it.
     */
    int deleted = 0;
    /**
     * Both NailDataImpl queries sort on this in descending order, so the largest value comes first
     * in their lists.
     */
    long createTime;
    int favoriteType;
    int readFlag;
    int isFromDetail;

    /**
     * 数据加密等级，默认 S2
     */
    private String dataLevel = "S2";


    public Long getCreateId() {
        return createId;
    }

    public void setCreateId(Long createId) {
        this.createId = createId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getPackageLabel() {
        return packageLabel;
    }

    public void setPackageLabel(String packageLabel) {
        this.packageLabel = packageLabel;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public String getDeeplink() {
        return deeplink;
    }

    public void setDeeplink(String deeplink) {
        this.deeplink = deeplink;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public long getFavoriteId() {
        return favoriteId;
    }

    public void setFavoriteId(long favoriteId) {
        this.favoriteId = favoriteId;
    }

    public int getDeleted() {
        return deleted;
    }

    public void setDeleted(int deleted) {
        this.deleted = deleted;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public int getFavoriteType() {
        return favoriteType;
    }

    public void setFavoriteType(int favoriteType) {
        this.favoriteType = favoriteType;
    }

    public int getReadFlag() {
        return readFlag;
    }

    public void setReadFlag(int readFlag) {
        this.readFlag = readFlag;
    }

    public int getIsFromDetail() {
        return isFromDetail;
    }

    public void setIsFromDetail(int isFromDetail) {
        this.isFromDetail = isFromDetail;
    }

    public String getDataLevel() {
        return dataLevel;
    }

    public void setDataLevel(String dataLevel) {
        this.dataLevel = dataLevel;
    }

    /**
     * Leaves createId and the strings null, every int and long 0, and dataLevel "S2".
     */
    public Nail() {
    }

    @Override
    public String toString() {
        // Prints every field in declaration order, readFlag and isFromDetail included.
        return "Nail{" +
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
                ", readFlag=" + readFlag +
                ", isFromDetail=" + isFromDetail +
                ", dataLevel='" + dataLevel + '\'' +
                '}';
    }

    /**
     * Sets every field except isFromDetail, which stays 0. A null dataLevel here replaces the "S2"
     * default, though saveNail sets it back to "S2" before inserting.
     */
    public Nail(Long createId, String title, String url, String packageLabel, String packageName,
                String deeplink, int type, long favoriteId, int deleted, long createTime,
                int favoriteType, int readFlag, String dataLevel) {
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
        this.dataLevel = dataLevel;
    }
}
