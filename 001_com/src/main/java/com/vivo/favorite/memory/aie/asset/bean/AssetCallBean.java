/*
 * Holds one call record: a number plus start time, end time and start date as longs, all set
 * through the constructor. As an IAttachment it provides a description string.
 */
package com.vivo.favorite.memory.aie.asset.bean;

import com.vivo.favorite.memory.db.bean.attachment.IAttachment;

public class AssetCallBean implements IAttachment {

    private long endTime;
    private String number;
    private long startDate;
    private long startTime;

    /**
     * The argument order differs from the field order: number, startTime, endTime, then startDate.
     */
    public AssetCallBean(String number, long startTime, long endTime, long startDate) {
        this.number = number;
        this.startTime = startTime;
        this.endTime = endTime;
        this.startDate = startDate;
    }

    public long getEndTime() {
        return endTime;
    }

    public String getNumber() {
        return number;
    }

    public long getStartDate() {
        return startDate;
    }

    public long getStartTime() {
        return startTime;
    }

    /**
     * Returns an empty string, so no field of the call record appears in the description.
     */
    @Override
    public String getVcodeLog() {
        return "";
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public void setStartDate(long startDate) {
        this.startDate = startDate;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }
}
