/*
 * Carries one calendar anniversary attachment and turns its title and year gap into a content
 * description through a string resource. The two-argument constructor fills only those two fields,
 * so eventId, dataTime and instanceTime stay at 0 until their setters run.
 */
package com.vivo.favorite.memory.db.bean.attachment;

import com.vivo.favorite.base.utils.LogUtils;
import com.vivo.favorite.memory.R;

import app.AppContext;

/**
 * @Description : 纪念日实体类
 */
public class AnniversaryInfoBean implements IAttachment {
    /**
     * 纪念日事件名称
     */
    private String title;
    /**
     * 距离上次纪念日过了几年
     */
    private int yearGap;
    /**
     * 日历事件ID
     */
    private long eventId;
    /**
     * 日历表中的明细时间
     */
    private long dataTime;
    /**
     * 发生时间
     */
    private long instanceTime;

    public AnniversaryInfoBean() {
    }

    public AnniversaryInfoBean(String title, int yearGap) {
        this.title = title;
        this.yearGap = yearGap;
    }

    /**
     * Passes title and then yearGap as format arguments to R.string.anniversary, so the resource's
     * placeholders must accept a string first and a number second. The calendar ids and times play
     * no part in the text.
     */
    @Override
    public String createContentDescription() {
        return AppContext.getContext().getString(R.string.anniversary, title, yearGap);
    }

    public long getDataTime() {
        return dataTime;
    }

    public long getEventId() {
        return eventId;
    }

    public long getInstanceTime() {
        return instanceTime;
    }

    public String getTitle() {
        return title;
    }

    /**
     * Only the title is masked through LogUtils.desensitize; the year gap, event id and both times
     * are printed as plain numbers.
     */
    @Override
    public String getVcodeLog() {
        return "AnniversaryInfoBean{" +
                "title='" + LogUtils.desensitize(title) + '\'' +
                ", yearGap=" + yearGap +
                ", eventId=" + eventId +
                ", dataTime=" + dataTime +
                ", instanceTime=" + instanceTime +
                '}';
    }

    public int getYearGap() {
        return yearGap;
    }

    public void setDataTime(long dataTime) {
        this.dataTime = dataTime;
    }

    public void setEventId(long eventId) {
        this.eventId = eventId;
    }

    public void setInstanceTime(long instanceTime) {
        this.instanceTime = instanceTime;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setYearGap(int yearGap) {
        this.yearGap = yearGap;
    }
}
