/*
 * Holds one album attachment for a memory card as plain mutable fields, each with one getter and
 * one setter, and renders them as a single line through getVcodeLog. Nothing is validated: setters
 * store whatever they receive, including null strings and any order of start and end time. It does
 * not override createContentDescription, so the interface default applies and no content
 * description is supplied.
 */
package com.vivo.favorite.memory.db.bean.attachment;

import com.vivo.favorite.base.utils.LogUtils;

/**
 * @Description : 相册-专辑实体类
 */
public class AlbumInfoBean implements IAttachment {
    /**
     * 封面cdn
     */
    private String coverUri;
    /**
     * 生成日期
     */
    private long createTime;
    /**
     * 范围截止时间
     */
    private long endTime;
    /**
     * 内容类型
     */
    private String firstMemoryClass;
    /**
     * 专辑唯一标识
     */
    private String id;

    /**
     * Second content class, set and read only through its accessors here; getVcodeLog prints it
     * unmasked.
     */
    private String secondMemoryClass;
    /**
     * 范围起始时间
     */
    private long startTime;
    /**
     * 标题
     */
    private String subjectName;
    /**
     * 副标题
     */
    private String subtitle;
    /**
     * 触发类型
     */
    private int triggerType;

    public String getCoverUri() {
        return coverUri;
    }

    public long getCreateTime() {
        return createTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public String getFirstMemoryClass() {
        return firstMemoryClass;
    }

    public String getId() {
        return id;
    }

    public String getSecondMemoryClass() {
        return secondMemoryClass;
    }

    public long getStartTime() {
        return startTime;
    }

    public String getSubjectName() {
        return subjectName;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public int getTriggerType() {
        return triggerType;
    }

    /**
     * Builds the log line from every field in declaration order. Only subjectName and subtitle go
     * through LogUtils.desensitize; the id, cover URI and both class strings are printed as
     * stored. A null string field shows up as the text null, because Java string concatenation
     * renders null that way.
     */
    @Override
    public String getVcodeLog() {
        return "AlbumInfoBean{" +
                "coverUri='" + coverUri + '\'' +
                ", createTime=" + createTime +
                ", endTime=" + endTime +
                ", firstMemoryClass='" + firstMemoryClass + '\'' +
                ", id='" + id + '\'' +
                ", secondMemoryClass='" + secondMemoryClass + '\'' +
                ", startTime=" + startTime +
                ", subjectName='" + LogUtils.desensitize(subjectName) + '\'' +
                ", subtitle='" + LogUtils.desensitize(subtitle) + '\'' +
                ", triggerType=" + triggerType +
                '}';
    }

    public void setCoverUri(String coverUri) {
        this.coverUri = coverUri;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public void setFirstMemoryClass(String firstMemoryClass) {
        this.firstMemoryClass = firstMemoryClass;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setSecondMemoryClass(String secondMemoryClass) {
        this.secondMemoryClass = secondMemoryClass;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public void setSubjectName(String subjectName) {
        this.subjectName = subjectName;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public void setTriggerType(int triggerType) {
        this.triggerType = triggerType;
    }
}
