/*
 * Holds one sports medal record: medal id, copy text, creation timestamp, deep link, icon and
 * title, all filled through setters. As an IAttachment it describes the record.
 */
package com.vivo.favorite.memory.aie.asset.bean;

import com.vivo.favorite.base.utils.LogUtils;
import com.vivo.favorite.memory.db.bean.attachment.IAttachment;

public class AssetSportAchievementBean implements IAttachment {

     private String copywriting;
     private long createTimestamp;
     private String deeplink;
     private String icon;
     private String medalId;
     private String title;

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
     * Starts with medalId rather than following field order. copywriting and title pass through
     * LogUtils.desensitize; deeplink, icon and medalId go in as they are.
     */
    @Override
    public String getVcodeLog() {
        return "AssetSportAchievementBean{" +
                "medalId='" + medalId + '\'' +
                ", copywriting='" + LogUtils.desensitize(copywriting) + '\'' +
                ", createTimestamp=" + createTimestamp +
                ", deeplink='" + deeplink + '\'' +
                ", title='" + LogUtils.desensitize(title) + '\'' +
                ", icon='" + icon + '\'' +
                '}';
    }

    public void setCopywriting(String copywriting) {
        this.copywriting = copywriting;
    }

    public void setCreateTimestamp(long createTimestamp) {
        this.createTimestamp = createTimestamp;
    }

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
