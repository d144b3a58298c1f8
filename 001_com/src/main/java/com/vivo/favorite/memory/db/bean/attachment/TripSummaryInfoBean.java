/*
 * Holds a trip summary for a period and turns it into a spoken description and a log string. The
 * description is a date from startTime, formatted one of two ways by summaryType, followed by the
 * city count; travelCnt, travelCountry and endTime are only stored, read back and logged.
 */
package com.vivo.favorite.memory.db.bean.attachment;

import com.vivo.favorite.memory.R;
import com.vivo.favorite.memory.db.bean.SummaryType;
import com.vivo.favorite.memory.utils.DateTimeUtils;

import app.AppContext;

/**
 * @Description: 出行卡片
 */
public class TripSummaryInfoBean implements IAttachment {
    private long startTime;
    private long endTime;
    /**
     * 城市出行总数
     */
    private int travelCity;
    /**
     * 出行总数
     */
    private int travelCnt;
    /**
     * 国家出行总数
     */
    private int travelCountry;
    @SummaryType
    private int summaryType = 0;

    @Override
    public String createContentDescription() {
        StringBuilder builder = new StringBuilder();
        // Any summaryType other than 1, including the default 0, falls back to the regular summary
        // date format.
        if (summaryType == 1) {
            builder.append(DateTimeUtils.formatSpecialSummaryDate(AppContext.get(), startTime));
        } else {
            builder.append(DateTimeUtils.formatSummaryDate(AppContext.get(), startTime));
        }
        // travelCity does double duty: it selects the plural form of travel_area without being
        // passed as a format argument, then is appended as a number followed by the count_times
        // string, e.g. 3 gives the plural text, then 3, then that string.
        builder.append(AppContext.get().getResources().getQuantityString(
                R.plurals.travel_area, travelCity));
        builder.append(travelCity).append(AppContext.get().getString(R.string.count_times));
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

    public int getTravelCity() {
        return travelCity;
    }

    public int getTravelCnt() {
        return travelCnt;
    }

    public int getTravelCountry() {
        return travelCountry;
    }

    @Override
    public String getVcodeLog() {
        final StringBuilder sb = new StringBuilder("TripSummaryInfoBean{");
        sb.append("endTime=").append(endTime);
        sb.append(", startTime=").append(startTime);
        sb.append(", travelCity=").append(travelCity);
        sb.append(", travelCnt=").append(travelCnt);
        sb.append(", travelCountry=").append(travelCountry);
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

    public void setTravelCity(int travelCity) {
        this.travelCity = travelCity;
    }

    public void setTravelCnt(int travelCnt) {
        this.travelCnt = travelCnt;
    }

    /**
     * The parameter is named countryNum but is stored as travelCountry, which is what the getter
     * and the log report.
     */
    public void setTravelCountry(int countryNum) {
        this.travelCountry = countryNum;
    }
}
