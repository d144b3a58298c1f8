/*
 * Holds the id of the person to delete together with a timestamp.
 */
package com.vivo.favorite.persondata.db.bean.aie;

/**
 * 删除人物对象
 */
public class AieDeletePersonBean {
    /**
     * 人物id
     */
    private String personId;

    /**
     * 时间戳
     */
    private long time;

    /**
     * Stamps the creation time in epoch milliseconds; setTime can overwrite it later.
     */
    public AieDeletePersonBean(String personId) {
        this.personId = personId;
        this.time = System.currentTimeMillis();
    }

    public String getPersonId() {
        return personId;
    }

    public long getTime() {
        return time;
    }

    public void setPersonId(String personId) {
        this.personId = personId;
    }

    public void setTime(long time) {
        this.time = time;
    }
}
