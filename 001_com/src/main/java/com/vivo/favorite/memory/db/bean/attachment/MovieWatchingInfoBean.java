/*
 * Holds one film viewing record: its cover, source, name, and the start and end times of the
 * viewing. It builds a content description from the name and the time range. Fields are plain
 * mutable values with no checks on order or null.
 */
package com.vivo.favorite.memory.db.bean.attachment;

import com.vivo.favorite.base.utils.TimeUtils;

/**
 * @Description : 单次电影实体类
 */
public class MovieWatchingInfoBean implements IAttachment {

    /**
     * 封面
     */
    private String cover;

    /**
     * 结束时间
     */
    private long endTime;

    /**
     * 来源
     */
    private String source;

    /**
     * 开始时间
     */
    private long startTime;

    /**
     * 电影名字
     */
    private String movieName;

    /**
     * Concatenates movieName directly with TimeUtils.formatTimeRange(startTime, endTime), with no
     * separator. A null movieName becomes the literal text null in front of the range, because
     * Java string concatenation renders null that way.
     */
    @Override
    public String createContentDescription() {
        return movieName + TimeUtils.formatTimeRange(startTime, endTime);
    }

    public String getCover() {
        return cover;
    }

    public long getEndTime() {
        return endTime;
    }

    public String getMovieName() {
        return movieName;
    }

    public String getSource() {
        return source;
    }

    public long getStartTime() {
        return startTime;
    }

    /**
     * No field is masked; null strings print as null.
     */
    @Override
    public String getVcodeLog() {
        return "MovieWatchingInfoBean{" +
                "cover='" + cover + '\'' +
                ", endTime=" + endTime +
                ", source='" + source + '\'' +
                ", startTime=" + startTime +
                ", movieName='" + movieName + '\'' +
                '}';
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public void setMovieName(String movieName) {
        this.movieName = movieName;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }
}
