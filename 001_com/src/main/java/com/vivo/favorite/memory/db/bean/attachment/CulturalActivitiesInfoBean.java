package com.vivo.favorite.memory.db.bean.attachment;

/**
 * @Description: 文化活动（展览、演出、景点）实体类
 */
public class CulturalActivitiesInfoBean implements IAttachment {
    private String title;
    private long startTime;
    private long endTime;

    public long getEndTime() {
        return endTime;
    }

    public long getStartTime() {
        return startTime;
    }

    public String getTitle() {
        return title;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    @Override
    public String getVcodeLog() {
        return "CulturalActivitiesInfoBean{" +
                "startTime=" + startTime +
                ", endTime=" + endTime +
                '}';
    }
}
