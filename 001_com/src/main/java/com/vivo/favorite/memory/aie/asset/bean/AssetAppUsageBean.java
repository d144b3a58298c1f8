/*
 * Holds one app-usage record: category, app name, duration, statistic granularity, package name
 * and start time. It has only the default constructor, so fields are set through setters. As an
 * IAttachment it describes the record as a string.
 */
package com.vivo.favorite.memory.aie.asset.bean;

import com.vivo.favorite.memory.db.bean.attachment.IAttachment;

public class AssetAppUsageBean implements IAttachment {

    private int appCategory;//应用分类
    private String appName;//应用名称
    private long duration;//时长
    private String granularityStatistic;//统计级别
    private String pkgName;//包名
    private long startTimeMillis;//记录项起始时间

    public int getAppCategory() {
        return appCategory;
    }

    public String getAppName() {
        return appName;
    }

    public long getDuration() {
        return duration;
    }

    public String getGranularityStatistic() {
        return granularityStatistic;
    }

    public String getPkgName() {
        return pkgName;
    }

    public long getStartTimeMillis() {
        return startTimeMillis;
    }

    /**
     * Lists all six fields as they are, including appName and pkgName, with none passed through
     * LogUtils.desensitize.
     */
    @Override
    public String getVcodeLog() {
        return "AssetAppUsageBean{" +
                "appCategory=" + appCategory +
                ", appName='" + appName + '\'' +
                ", duration=" + duration +
                ", granularityStatistic='" + granularityStatistic + '\'' +
                ", pkgName='" + pkgName + '\'' +
                ", startTimeMillis=" + startTimeMillis +
                '}';
    }

    public void setAppCategory(int appCategory) {
        this.appCategory = appCategory;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    /**
     * The int argument is widened into the long duration field.
     */
    public void setDuration(int duration) {
        this.duration = duration;
    }

    public void setGranularityStatistic(String granularityStatistic) {
        this.granularityStatistic = granularityStatistic;
    }

    public void setPkgName(String pkgName) {
        this.pkgName = pkgName;
    }

    public void setStartTimeMillis(long startTimeMillis) {
        this.startTimeMillis = startTimeMillis;
    }
}
