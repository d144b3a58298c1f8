/*
 * Holds one album record: a cover URI, three long timestamps, two memory-class strings, an id, a
 * subject name, a subtitle and an int trigger type. It has only the default constructor, so its
 * fields are filled through setters and read through getters. As an IAttachment it also builds a
 * descriptive string.
 */
package com.vivo.favorite.memory.aie.asset.bean;

import com.vivo.favorite.base.utils.LogUtils;
import com.vivo.favorite.memory.db.bean.attachment.IAttachment;

public class AssetAlbumBean implements IAttachment {
    private String coverUri;
    /**
     * Like endTime and startTime, it stays 0 until a setter is called.
     */
    private long createTime;
    private long endTime;
    private String firstMemoryClass;
    private String id;
    private String secondMemoryClass;
    private long startTime;
    private String subjectName;
    private String subtitle;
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
     * Names all ten fields in declaration order. subjectName and subtitle pass through
     * LogUtils.desensitize first; the other fields go in as they are, and a null String field
     * appears as "null".
     */
    @Override
    public String getVcodeLog() {
        return "AssetAlbumBean{" +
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
