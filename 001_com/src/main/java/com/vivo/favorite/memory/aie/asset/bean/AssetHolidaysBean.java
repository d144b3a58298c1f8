/*
 * Holds a festival name with a start and end time, set through setters. As an IAttachment it
 * describes all three fields as they are.
 */
package com.vivo.favorite.memory.aie.asset.bean;

import com.vivo.favorite.memory.db.bean.attachment.IAttachment;

public class AssetHolidaysBean implements IAttachment {

    private long endTime;
    private String festivalName;
    private long startTime;

    public long getEndTime() {
        return endTime;
    }

    public String getFestivalName() {
        return festivalName;
    }

    public long getStartTime() {
        return startTime;
    }

    /**
     * None of the three fields pass through LogUtils.desensitize; a null festivalName appears as
     * "null".
     */
    @Override
    public String getVcodeLog() {
        return "AssetHolidaysBean{" +
                "endTime=" + endTime +
                ", festivalName='" + festivalName + '\'' +
                ", startTime=" + startTime +
                '}';
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public void setFestivalName(String festivalName) {
        this.festivalName = festivalName;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }
}
