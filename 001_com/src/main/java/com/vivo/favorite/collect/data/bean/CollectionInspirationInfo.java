/*
 * Mutable holder that ties a collection database id to two booleans, for note and collect, plus
 * timing, label, content and file fields and a list of CollectInfoBean records. It has no logic or
 * validation: each getter returns exactly what the matching setter stored.
 */
package com.vivo.favorite.collect.data.bean;

import com.vivo.favorite.collect.db.bean.CollectInfoBean;

import java.util.ArrayList;

public class CollectionInspirationInfo {

    /**
     * Primitive fields start at 0 or false and object fields at null until set, so a fresh
     * instance reports id 0 and both flags false.
     */
    private long collectDbId;//收藏数据库id：
    /**
     * isAddNote and isAddCollect are read through isAddNote() and isAddCollect() and written by
     * setAddNote and setAddCollect, which drop the "is" prefix.
     */
    private boolean isAddNote;//是否需要加入随手记：
    private boolean isAddCollect;//是否需要加入收藏：
    private long addTime;//加入时间：
    private String title;//描述信息：
    private String secondLabel;//标签信息：
    private long secondLabelId;//标签id：
    private String contentJson;//内容json：
    private String uuid;//文件的uuid：
    private long exposureTime;//随手记曝光时间：
    /**
     * getCollections hands back the same list instance that setCollections stored, so a caller
     * that adds to or clears it changes this object's contents too; it is null until set.
     */
    private ArrayList<CollectInfoBean> collections;

    public long getAddTime() {
        return addTime;
    }

    public long getCollectDbId() {
        return collectDbId;
    }

    public ArrayList<CollectInfoBean> getCollections() {
        return collections;
    }

    public String getContentJson() {
        return contentJson;
    }

    public long getExposureTime() {
        return exposureTime;
    }

    public String getSecondLabel() {
        return secondLabel;
    }

    public long getSecondLabelId() {
        return secondLabelId;
    }

    public String getTitle() {
        return title;
    }

    public String getUuid() {
        return uuid;
    }

    public boolean isAddCollect() {
        return isAddCollect;
    }

    public boolean isAddNote() {
        return isAddNote;
    }

    public void setAddCollect(boolean addCollect) {
        isAddCollect = addCollect;
    }

    public void setAddNote(boolean addNote) {
        isAddNote = addNote;
    }

    public void setAddTime(long addTime) {
        this.addTime = addTime;
    }

    public void setCollectDbId(long collectDbId) {
        this.collectDbId = collectDbId;
    }

    public void setCollections(ArrayList<CollectInfoBean> collections) {
        this.collections = collections;
    }

    public void setContentJson(String contentJson) {
        this.contentJson = contentJson;
    }

    public void setExposureTime(long exposureTime) {
        this.exposureTime = exposureTime;
    }

    public void setSecondLabel(String secondLabel) {
        this.secondLabel = secondLabel;
    }

    public void setSecondLabelId(long secondLabelId) {
        this.secondLabelId = secondLabelId;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }
}
