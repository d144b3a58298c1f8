package com.vivo.ai.gptagent.roam.model.vo;

/**
 * Answer of a roam-service query: a return code and, for a last-date query, the time the tags
 * were last updated.
 */
public class ResultVO {
    private Integer code;
    private String msg;
    private long lastDate;

    public Integer getCode() {
        return code;
    }

    public void setCode(Integer code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public long getLastDate() {
        return lastDate;
    }

    public void setLastDate(long lastDate) {
        this.lastDate = lastDate;
    }
}
