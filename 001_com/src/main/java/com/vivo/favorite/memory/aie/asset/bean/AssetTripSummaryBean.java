/*
 * Mutable trip summary with the same time span, count and type string as AssetTravelSummaryBean,
 * but with the place figure split into separate city and country ints. Getters and setters store
 * values unchecked, and getVcodeLog lists every field.
 */
package com.vivo.favorite.memory.aie.asset.bean;

import com.vivo.favorite.memory.db.bean.attachment.IAttachment;

public class AssetTripSummaryBean implements IAttachment {

    private long endTime;
    private long startTime;
    /**
     * travelCity and travelCountry are independent ints; nothing here requires either one to bound
     * the other or travelCnt.
     */
    private int travelCity;
    private int travelCnt;
    private int travelCountry;
    private String type;

    public long getEndTime() {
        return endTime;
    }

    public long getStartTime() {
        return startTime;
    }

    public int getTravelCity() {
        return travelCity;
    }

    public int getTravelCnt() {
        return travelCnt;
    }

    public int getTravelCountry() {
        return travelCountry;
    }

    public String getType() {
        return type;
    }

    @Override
    public String getVcodeLog() {
        // Fields print in declaration order; a null type appears as type='null' and a zero count
        // as travelCnt=0.
        return "AssetTripSummaryBean{" +
                "endTime=" + endTime +
                ", startTime=" + startTime +
                ", travelCity=" + travelCity +
                ", travelCnt=" + travelCnt +
                ", travelCountry=" + travelCountry +
                ", type='" + type + '\'' +
                '}';
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public void setTravelCity(int travelCity) {
        this.travelCity = travelCity;
    }

    public void setTravelCnt(int travelCnt) {
        this.travelCnt = travelCnt;
    }

    public void setTravelCountry(int travelCountry) {
        this.travelCountry = travelCountry;
    }

    public void setType(String type) {
        this.type = type;
    }
}
