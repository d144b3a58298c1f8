/*
 * Stores a birthday attachment as a birthday string plus the time it falls on. One constructor
 * sets both at once; the no-argument constructor leaves them to the setters.
 */
package com.vivo.favorite.memory.db.bean.attachment;

import com.vivo.favorite.memory.R;

import app.AppContext;

/**
 * @Description : 生日实体类
 */
public class BirthdayInfoBean implements IAttachment {
    /**
     * 生日
     */
    private String personaBirthday;
    /**
     * 生日发生时间
     */
    private long date;

    public BirthdayInfoBean() {
    }

    public BirthdayInfoBean(String personaBirthday, long date) {
        this.personaBirthday = personaBirthday;
        this.date = date;
    }

    /**
     * Returns the fixed R.string.happy_birthday text. Neither personaBirthday nor date affects the
     * result, so every birthday attachment gets the same description.
     */
    @Override
    public String createContentDescription() {
        return AppContext.getContext().getString(R.string.happy_birthday);
    }

    public long getDate() {
        return date;
    }

    public String getPersonaBirthday() {
        return personaBirthday;
    }

    /**
     * Both fields are printed unmasked, with a null birthday string shown as null.
     */
    @Override
    public String getVcodeLog() {
        return "BirthdayInfoBean{" +
                "personaBirthday='" + personaBirthday + '\'' +
                ", date=" + date +
                '}';
    }

    public void setDate(long date) {
        this.date = date;
    }

    public void setPersonaBirthday(String personaBirthday) {
        this.personaBirthday = personaBirthday;
    }
}
