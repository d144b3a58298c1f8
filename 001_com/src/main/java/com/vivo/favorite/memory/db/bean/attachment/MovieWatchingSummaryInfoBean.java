/*
 * Summarizes film viewing over a year or a month as a count with a start and end time. It builds a
 * content description from the period, a title resource and the count. The period is formatted
 * from startTime alone; endTime is only stored and logged.
 */
package com.vivo.favorite.memory.db.bean.attachment;

import com.vivo.favorite.memory.R;
import com.vivo.favorite.memory.db.bean.SummaryType;
import com.vivo.favorite.memory.utils.DateTimeUtils;

import app.AppContext;

/**
 * @Description : 影视汇总实体类
 */
public class MovieWatchingSummaryInfoBean implements IAttachment {
    /**
     * 次数
     */
    private int count;
    /**
     * 结束时间
     */
    private long endTime;
    /**
     * 开始时间
     */
    private long startTime;

    /**
     * 汇总类型，"0"表示按年汇总，"1"表示按月汇总
     */
    @SummaryType
    private int summaryType;

    /**
     * Any summaryType other than 1, including the default 0, takes the yearly branch. For
     * summaryType 1 and count 3, the result is DateTimeUtils.formatYearMonth(startTime), then the
     * movie_summary_title text, then 3, then the count_times text, joined without spaces.
     */
    @Override
    public String createContentDescription() {
        StringBuilder builder = new StringBuilder();
        if (summaryType == 1) {
            builder.append(DateTimeUtils.formatYearMonth(AppContext.getContext(), startTime));
        } else {
            builder.append(DateTimeUtils.formatYear(AppContext.getContext(), startTime));
        }
        return builder
                .append(AppContext.getContext().getResources().getString(R.string.movie_summary_title))
                .append(count)
                .append(AppContext.getContext().getString(R.string.count_times))
                .toString();
    }

    public int getCount() {
        return count;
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

    /**
     * All four fields print as plain numbers.
     */
    @Override
    public String getVcodeLog() {
        return "MovieWatchingSummaryInfoBean{" +
                "count=" + count +
                ", endTime=" + endTime +
                ", startTime=" + startTime +
                ", summaryType=" + summaryType +
                '}';
    }

    public void setCount(int count) {
        this.count = count;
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
}
