/*
 * Holds a travel summary for a period and turns it into a spoken description and a log string. The
 * description is a date from startTime, formatted one of two ways by summaryType, followed by a
 * plural resource and the region count; endTime is only stored and logged.
 */
package com.vivo.favorite.memory.db.bean.attachment;

import com.vivo.favorite.memory.R;
import com.vivo.favorite.memory.db.bean.SummaryType;
import com.vivo.favorite.memory.utils.DateTimeUtils;

import app.AppContext;

/**
 * @Description: 出行记录卡片
 */
public class TravelSummaryInfoBean implements IAttachment {
    private long startTime;
    private long endTime;
    /**
     * 出行总数
     */
    private int travelCnt;
    /**
     * 出行区域数量
     */
    private int travelRegion;
    @SummaryType
    private int summaryType = 0;

    @Override
    public String createContentDescription() {
        StringBuilder builder = new StringBuilder();
        // summaryType defaults to 0; only the value 1 selects the special summary date format, and
        // every other value, including 0, uses the regular one.
        if (summaryType == 1) {
            builder.append(DateTimeUtils.formatSpecialSummaryDate(AppContext.get(), startTime));
        } else {
            builder.append(DateTimeUtils.formatSummaryDate(AppContext.get(), startTime));
        }
        // travelCnt only chooses the plural form here and is not passed as a format argument; the
        // number appended right after is travelRegion, followed by the ge_times string.
        builder.append(AppContext.get().getResources().getQuantityString(
                R.plurals.travel_places, travelCnt));
        builder.append(travelRegion).append(
                AppContext.get().getResources().getString(R.string.ge_times));
        return builder.toString();
    }

    public long getEndTime() {
        return endTime;
    }

    public long getStartTime() {
        return startTime;
    }

    public int getSummaryType() {
        return summaryType;
    }

    public int getTravelCnt() {
        return travelCnt;
    }

    public int getTravelRegion() {
        return travelRegion;
    }

    @Override
    public String getVcodeLog() {
        final StringBuilder sb = new StringBuilder("TravelSummaryInfoBean{");
        sb.append("startTime=").append(startTime);
        sb.append(", endTime=").append(endTime);
        sb.append(", travelCnt=").append(travelCnt);
        sb.append(", travelRegion=").append(travelRegion);
        sb.append(", summaryType=").append(summaryType);
        sb.append('}');
        return sb.toString();
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public void setSummaryType(int summaryType) {
        this.summaryType = summaryType;
    }

    public void setTravelCnt(int travelCnt) {
        this.travelCnt = travelCnt;
    }

    public void setTravelRegion(int travelRegion) {
        this.travelRegion = travelRegion;
    }
}
