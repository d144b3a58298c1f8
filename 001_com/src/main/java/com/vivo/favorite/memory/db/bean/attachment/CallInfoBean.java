/*
 * Holds one phone call attachment: the number, the call's start and end, the time it was added,
 * and contact details that are filled in separately. The four-argument constructor sets only the
 * number and the three times, leaving contactName and contactThumbUri null until their setters are
 * called. No content description is provided, so the interface default applies.
 */
package com.vivo.favorite.memory.db.bean.attachment;

import android.net.Uri;

/**
 * @Description : 通话实体类
 */
public class CallInfoBean implements IAttachment {
    /**
     * 联系人名字
     */
    private String contactName;

    /**
     * 联系人头像地址，必须是可访问的uri
     */
    private Uri contactThumbUri;
    /**
     * 电话号码
     */
    private String number;
    /**
     * 添加到表中的时间
     */
    private long startDate;
    /**
     * 通话时间
     */
    private long startTime;
    /**
     * 通话结束时间
     */
    private long endTime;

    public CallInfoBean() {
    }

    public CallInfoBean(String number, long startTime, long endTime, long startDate) {
        this.number = number;
        this.startTime = startTime;
        this.endTime = endTime;
        this.startDate = startDate;
    }

    public String getContactName() {
        return contactName;
    }

    public Uri getContactThumbUri() {
        return contactThumbUri;
    }

    public long getEndTime() {
        return endTime;
    }

    public String getNumber() {
        return number;
    }

    public long getStartDate() {
        return startDate;
    }

    public long getStartTime() {
        return startTime;
    }

    /**
     * Returns an empty string, so none of the call's fields, the number included, reach the Vcode
     * log.
     */
    @Override
    public String getVcodeLog() {
        return "";
    }

    public void setContactName(String contactName) {
        this.contactName = contactName;
    }

    /**
     * Stores the Uri reference as given. The field comment requires the Uri to be accessible, but
     * nothing here checks that.
     */
    public void setContactThumbUri(Uri contactThumbUri) {
        this.contactThumbUri = contactThumbUri;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public void setStartDate(long startDate) {
        this.startDate = startDate;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }
}
