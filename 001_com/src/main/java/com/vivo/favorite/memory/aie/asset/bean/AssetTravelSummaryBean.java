/*
 * Mutable summary of travel over a time span: start and end times, a count, a region number and a
 * type string, exposed through getters and setters and written out field by field by getVcodeLog.
 */
package com.vivo.favorite.memory.aie.asset.bean;

import com.vivo.favorite.memory.db.bean.attachment.IAttachment;

public class AssetTravelSummaryBean implements IAttachment {

    private long endTime;
    private long startTime;
    private int travelCnt;
    private int travelRegion;
    /**
     * A free String, unlike the int type of AssetSportBean, so any text, empty or null, is
     * accepted.
     */
    private String type;

    public long getEndTime() {
        return endTime;
    }

    public long getStartTime() {
        return startTime;
    }

    public int getTravelCnt() {
        return travelCnt;
    }

    public int getTravelRegion() {
        return travelRegion;
    }

    public String getType() {
        return type;
    }

    @Override
    public String getVcodeLog() {
        // A null type prints as type='null'.
        return "AssetTravelSummaryBean{" +
                "endTime=" + endTime +
                ", startTime=" + startTime +
                ", travelCnt=" + travelCnt +
                ", travelRegion=" + travelRegion +
                ", type='" + type + '\'' +
                '}';
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public void setTravelCnt(int travelCnt) {
        this.travelCnt = travelCnt;
    }

    public void setTravelRegion(int travelRegion) {
        this.travelRegion = travelRegion;
    }

    public void setType(String type) {
        this.type = type;
    }
}
