/*
 * Serializable group record with id, name, type and timestamps that also acts as a SelectableItem
 * in edit lists. The selection flag, item count, content list and nameResId are transient. Java
 * serialization therefore keeps only the persistent fields, and those four come back as false, 0,
 * null and 0 after deserialization. copy() produces a detached instance for editing without
 * touching the original.
 */
package com.vivo.favorite.collect.db.bean;

import android.text.TextUtils;

import favorite.edit.SelectableItem;

import java.io.Serializable;
import java.util.List;

public class AIClassificationBean implements Serializable, SelectableItem {
    /**
     * A fixed version id, so serialized instances stay readable across builds as long as the field
     * layout stays compatible.
     */
    private static final long serialVersionUID = 1L;
    /**
     * 在清单&唯一确定分组的id
     */
    private String dbId;
    private String name;
    private int type;
    private transient int nameResId;
    private long createTime;
    private long updateTime;

    /**
     * Field initializers do not run on deserialization, but the JVM defaults give the same false
     * and 0 anyway.
     */
    private transient boolean isSelected = false;
    private transient int count = 0;
    private transient List<CollectInfoBean> contentList;

    /**
     * In this constructor nameResId stays 0 and the transient state stays at its defaults.
     */
    public AIClassificationBean(String dbId, String name, int type, long createTime, long updateTime) {
        this.dbId = dbId;
        this.name = name;
        this.type = type;
        this.createTime = createTime;
        this.updateTime = updateTime;
    }

    public AIClassificationBean() {
    }

    /**
     * In this constructor createTime and updateTime stay 0.
     */
    public AIClassificationBean(String dbId, String name, int type, int nameResId) {
        this.dbId = dbId;
        this.name = name;
        this.type = type;
        this.nameResId = nameResId;
    }

    /**
     * Copies the persistent fields plus selection and count, but not nameResId or contentList. A
     * copy of a bean built with a resource id therefore has nameResId 0 and a null content list.
     */
    public AIClassificationBean copy() {
        AIClassificationBean aiClassificationBean = new AIClassificationBean();
        aiClassificationBean.dbId = dbId;
        aiClassificationBean.name = name;
        aiClassificationBean.type = type;
        aiClassificationBean.createTime = createTime;
        aiClassificationBean.updateTime = updateTime;
        aiClassificationBean.isSelected = isSelected;
        aiClassificationBean.count = count;
        return aiClassificationBean;
    }

    public List<CollectInfoBean> getContentList() {
        return contentList;
    }

    public int getCount() {
        return count;
    }

    public long getCreateTime() {
        return createTime;
    }

    public String getDbId() {
        return dbId;
    }

    @Override
    public int getItemType() {
        // Always reports item type 0, whatever type the bean holds.
        return 0;
    }

    public String getName() {
        return name;
    }

    public int getNameResId() {
        return nameResId;
    }

    public int getType() {
        return type;
    }

    public long getUpdateTime() {
        return updateTime;
    }

    /**
     * TextUtils.equals tolerates a null dbId, returning false instead of throwing.
     */
    public boolean isNonCollectGroup() {
        return TextUtils.equals("unclassified", dbId);
    }

    @Override
    public boolean isSelected() {
        return isSelected;
    }

    public void setContentList(List<CollectInfoBean> contentList) {
        this.contentList = contentList;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public void setDbId(String dbId) {
        this.dbId = dbId;
    }

    public void setName(String name) {
        this.name = name;
    }

    @Override
    public void setSelected(boolean selected) {
        isSelected = selected;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }
}
