/*
 * Holds one sport achievement attachment: its id, deep link, name, descriptive copy, creation time
 * and icon address. The name serves as the content description. The log masks only the descriptive
 * copy.
 */
package com.vivo.favorite.memory.db.bean.attachment;

import com.vivo.favorite.base.utils.LogUtils;

/**
 * @Description : 运动成就实体类
 */
public class SportAchievementInfoBean implements IAttachment {
    /**
     * 成就id
     */
    private String medalId;
    /**
     * 跳转deeplink
     */
    private String deeplink;
    /**
     * 成就名字
     */
    private String title;
    /**
     * 成就描述
     */
    private String copywriting;
    /**
     * 成就时间
     */
    private long createTimestamp;
    /**
     * 成就图标cdn
     */
    private String icon;

    /**
     * Returns title as is, so an unset title gives null, matching the interface default.
     */
    @Override
    public String createContentDescription() {
        return title;
    }

    public String getCopywriting() {
        return copywriting;
    }

    public long getCreateTimestamp() {
        return createTimestamp;
    }

    public String getDeeplink() {
        return deeplink;
    }

    public String getIcon() {
        return icon;
    }

    public String getMedalId() {
        return medalId;
    }

    public String getTitle() {
        return title;
    }

    /**
     * copywriting is the only field passed through LogUtils.desensitize. title, deeplink and icon
     * print as stored, with null strings shown as null.
     */
    @Override
    public String getVcodeLog() {
        return "SportAchievementInfoBean{" +
                "medalId='" + medalId + '\'' +
                ", deeplink='" + deeplink + '\'' +
                ", title='" + title + '\'' +
                ", copywriting='" + LogUtils.desensitize(copywriting) + '\'' +
                ", createTimestamp=" + createTimestamp +
                ", icon='" + icon + '\'' +
                '}';
    }

    public void setCopywriting(String copywriting) {
        this.copywriting = copywriting;
    }

    /**
     * The timestamp is stored and logged exactly as given; this class fixes no unit for it.
     */
    public void setCreateTimestamp(long createTimestamp) {
        this.createTimestamp = createTimestamp;
    }

    /**
     * Stored as given; no format check is made on the deep link.
     */
    public void setDeeplink(String deeplink) {
        this.deeplink = deeplink;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public void setMedalId(String medalId) {
        this.medalId = medalId;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
