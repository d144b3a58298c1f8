/*
 * Holds one app usage record for a memory card: which app it is, its category, when use began, how
 * long it lasted, and a preformatted statistic string. All fields are mutable, each with one
 * getter and one setter and no checks, so the units of duration and the content of
 * granularityStatistic are set by whoever fills the bean. createContentDescription is not
 * overridden, so the interface default applies and no description is produced.
 */
package com.vivo.favorite.memory.db.bean.attachment;

/**
 * @Description : app路径信息实体类
 */
public class AppUsageInfoBean implements IAttachment {
    /**
     * app类别
     */
    private int appCategory;
    /**
     * app名字
     */
    private String appName;
    /**
     * 使用时长
     */
    private long duration;
    /**
     * 具体数值字符串，根据粒度不同，带有不同时分信息
     */
    private String granularityStatistic;

    /**
     * app包名
     */
    private String pkgName;
    /**
     * 开始使用时间 单位ms
     */
    private long startTimeMillis;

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
     * Writes all six fields in declaration order and passes none of them through
     * LogUtils.desensitize. App name, package name and the statistic string therefore appear as
     * stored, and null strings print as null.
     */
    @Override
    public String getVcodeLog() {
        return "AppUsageInfoBean{" +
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

    public void setDuration(long duration) {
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
