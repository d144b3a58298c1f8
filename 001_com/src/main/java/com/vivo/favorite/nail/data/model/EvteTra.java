/*
 * Holds one history record as a mutable bean that EvteTraDataImpl loads, inserts, updates and
 * deletes through its DAO, and wraps in a NotifyNialHistoryEvent after each write. Every field has
 * a plain getter and setter with no checks, so any value, including a null createId or dataLevel,
 * passes through unchanged.
 */
package com.vivo.favorite.nail.data.model;

/**
 * History entry model. It shares the core fields of Nail and adds isAddFavorite, which
 * EvteTraDataImpl updates by create id or by url.
 */
public class EvteTra {
    /**
     * Boxed, so it can be null, unlike the primitive long that getNailHistoriesByCreateId and
     * updateEvteTraIsAddFavoriteByCreateId compare it against in their queries.
     */
    Long createId;
    String title;
    /**
     * Matched exactly by updateEvteTraIsAddFavoriteByUrl, and only live records (deleted 0) are
     * considered.
     */
    String url;
    String packageLabel;
    String packageName;
    String deeplink;
    int type;
    long favoriteId;
    /**
     * 0 for live entries. deleteEvteTra and deleteNailHistories set it to 1, and every query
     * in EvteTraDataImpl passes 0 for Deleted.
     */
    int deleted = 0;
    /**
     * Every query in EvteTraDataImpl sorts on this in descending order, so the record with the
     * largest value comes first. When several live records share a create id or url, that first
     * record is the one the isAddFavorite updates change: with createTime 200 and 100 on the same
     * url, the 200 record is updated.
     */
    long createTime;
    int favoriteType;
    /**
     * Written through updateEvteTraIsAddFavoriteByCreateId and
     * updateEvteTraIsAddFavoriteByUrl, which change only the first matching record.
     */
    int isAddFavorite;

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

    public int getIsAddFavorite() {
        return isAddFavorite;
    }

    public void setIsAddFavorite(int isAddFavorite) {
        this.isAddFavorite = isAddFavorite;
    }

    public String getDataLevel() {
        return dataLevel;
    }

    public void setDataLevel(String dataLevel) {
        this.dataLevel = dataLevel;
    }

    /**
     * Leaves createId and the strings null, the numeric fields 0 and dataLevel at "S2".
     */
    public EvteTra() {

    }

    @Override
    public String toString() {
        // Prints every field in declaration order, dataLevel included.
        return "EvteTra{" +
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
                ", isAddFavorite=" + isAddFavorite +
                ", dataLevel='" + dataLevel + '\'' +
                '}';
    }

    /**
     * Unlike Nail's full constructor, this one covers every field. A null dataLevel overrides the
     * "S2" default, and saveEvteTra resets it to "S2".
     */
    public EvteTra(Long createId, String title, String url, String packageLabel,
            String packageName, String deeplink, int type, long favoriteId, int deleted,
            long createTime, int favoriteType, int isAddFavorite,
            String dataLevel) {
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
        this.dataLevel = dataLevel;
    }


}
