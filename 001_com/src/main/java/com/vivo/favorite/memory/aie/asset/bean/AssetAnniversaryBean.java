/*
 * Holds one anniversary entry: an id, a title and two long times, all set through the constructor
 * and changeable through setters. As an IAttachment it also builds a description of its fields.
 */
package com.vivo.favorite.memory.aie.asset.bean;

import com.vivo.favorite.base.utils.LogUtils;
import com.vivo.favorite.memory.db.bean.attachment.IAttachment;

/**
 * 纪念日
 * */
public class AssetAnniversaryBean implements IAttachment {

    private long id;
    private String title;//名称
    private long dateTime;//日期
    /**
     * Set only from the constructor or setInstanceTime, separately from dateTime.
     */
    private long instanceTime;

    public AssetAnniversaryBean(long id, String title, long dateTime, long instanceTime) {
        this.id = id;
        this.title = title;
        this.dateTime = dateTime;
        this.instanceTime = instanceTime;
    }

    public long getDateTime() {
        return dateTime;
    }

    public long getId() {
        return id;
    }

    public long getInstanceTime() {
        return instanceTime;
    }

    public String getTitle() {
        return title;
    }

    /**
     * Lists all four fields; only the title passes through LogUtils.desensitize.
     */
    @Override
    public String getVcodeLog() {
        return "AssetAnniversaryBean{" +
                "id=" + id +
                ", title='" + LogUtils.desensitize(title) + '\'' +
                ", dateTime=" + dateTime +
                ", instanceTime=" + instanceTime +
                '}';
    }

    public void setDateTime(long dateTime) {
        this.dateTime = dateTime;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setInstanceTime(long instanceTime) {
        this.instanceTime = instanceTime;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
