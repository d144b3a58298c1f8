/*
 * Holds a birthday as a string together with a long time value, both set through the constructor
 * and changeable through setters; as an IAttachment it describes both.
 */
package com.vivo.favorite.memory.aie.asset.bean;

import com.vivo.favorite.memory.db.bean.attachment.IAttachment;

public class AssetBirthdayBean implements IAttachment {

    private String personaBirthday;
    private long personaBirthdayTime;

    public AssetBirthdayBean(String personaBirthday, long personaBirthdayTime) {
        this.personaBirthday = personaBirthday;
        this.personaBirthdayTime = personaBirthdayTime;
    }

    public String getPersonaBirthday() {
        return personaBirthday;
    }

    public long getPersonaBirthdayTime() {
        return personaBirthdayTime;
    }

    /**
     * Includes both fields as they are; nothing here passes through LogUtils.desensitize.
     */
    @Override
    public String getVcodeLog() {
        return "AssetBirthdayBean{" +
                "personaBirthday='" + personaBirthday + '\'' +
                ", personaBirthdayTime=" + personaBirthdayTime +
                '}';
    }

    public void setPersonaBirthday(String personaBirthday) {
        this.personaBirthday = personaBirthday;
    }

    public void setPersonaBirthdayTime(long personaBirthdayTime) {
        this.personaBirthdayTime = personaBirthdayTime;
    }
}
