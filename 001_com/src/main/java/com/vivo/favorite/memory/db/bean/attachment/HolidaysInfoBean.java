/*
 * Describes one holiday period by name, with its start and end times, as plain mutable fields. No
 * order between start and end is enforced, and no content description is supplied, so the
 * interface default applies.
 */
package com.vivo.favorite.memory.db.bean.attachment;

/**
 * @Description : 假期实体类
 */
public class HolidaysInfoBean implements IAttachment {
    /**
     * 假日结束时间
     */
    private long endTime;

    /**
     * 节假日名字
     */
    private String festivalName;

    /**
     * 假日开始时间
     */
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
     * All three fields print unmasked, and a null name shows as null.
     */
    @Override
    public String getVcodeLog() {
        return "HolidaysInfoBean{" +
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
