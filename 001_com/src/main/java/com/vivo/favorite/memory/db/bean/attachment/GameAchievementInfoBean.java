/*
 * Holds one game achievement attachment: its id, name, description, icon address, time and a deep
 * link. The achievement name doubles as the content description. The log masks the two text fields
 * and prints the id, icon address and deep link as stored.
 */
package com.vivo.favorite.memory.db.bean.attachment;

import com.vivo.favorite.base.utils.LogUtils;

/**
 * @Description : 游戏成就实体类
 */
public class GameAchievementInfoBean implements IAttachment {
    /**
     * 成就描述
     */
    private String achievementDescription;
    /**
     * 成就名字
     */
    private String achievementName;
    /**
     * 打开游戏中心内用户详情页
     */
    private String deepLink;
    /**
     * 成就id
     */
    private String medalId;
    /**
     * 成就图标地址
     */
    private String logoUrl;

    /**
     * 成就时间
     */
    private long timestamp;

    /**
     * Returns achievementName unchanged, so an achievement without a name yields null, the same
     * result as the interface default.
     */
    @Override
    public String createContentDescription() {
        return achievementName;
    }

    public String getAchievementDescription() {
        return achievementDescription;
    }

    public String getAchievementName() {
        return achievementName;
    }

    public String getDeepLink() {
        return deepLink;
    }

    public String getLogoUrl() {
        return logoUrl;
    }

    public String getMedalId() {
        return medalId;
    }

    public long getTimestamp() {
        return timestamp;
    }

    /**
     * Only achievementName and achievementDescription pass through LogUtils.desensitize. The other
     * strings print as stored, and null strings appear as null.
     */
    @Override
    public String getVcodeLog() {
        return "GameAchievementInfoBean{" +
                "medalId='" + medalId + '\'' +
                ", logoUrl='" + logoUrl + '\'' +
                ", achievementName='" + LogUtils.desensitize(achievementName) + '\'' +
                ", achievementDescription='" + LogUtils.desensitize(achievementDescription) + '\'' +
                ", timestamp=" + timestamp +
                ", deepLink='" + deepLink + '\'' +
                '}';
    }

    public void setAchievementDescription(String achievementDescription) {
        this.achievementDescription = achievementDescription;
    }

    public void setAchievementName(String achievementName) {
        this.achievementName = achievementName;
    }

    /**
     * The deep link string is stored without parsing or validation.
     */
    public void setDeepLink(String deepLink) {
        this.deepLink = deepLink;
    }

    public void setLogoUrl(String logoUrl) {
        this.logoUrl = logoUrl;
    }

    public void setMedalId(String medalId) {
        this.medalId = medalId;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }
}
