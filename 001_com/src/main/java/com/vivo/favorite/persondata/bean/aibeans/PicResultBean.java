/*
 * Holds one response message deserialized by Gson. @SerializedName maps snake_case JSON keys onto
 * camelCase fields, and the payload sits in the nested DataBean. Fields without the annotation,
 * such as ack, code, desc, idx and sid, match JSON keys of the same name.
 */
package com.vivo.favorite.persondata.bean.aibeans;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class PicResultBean implements Serializable {

    private boolean ack;
    @SerializedName("clear_history")
    private boolean clearHistory;
    private int code;
    private DataBean data;
    private String desc;
    private int idx;
    /**
     * The field is isLast, but its accessors are isLast() and setLast(boolean), so bean-style
     * tools see a property named last.
     */
    @SerializedName("is_last")
    private boolean isLast;
    @SerializedName("main_type")
    private String mainType;
    @SerializedName("request_id")
    private String requestId;
    @SerializedName("request_time")
    private long requestTime;
    private String sid;
    @SerializedName("subs_type")
    private String subsType;
    @SerializedName("tab_id")
    private int tabId;
    @SerializedName("trace_id")
    private String traceId;

    public int getCode() {
        return code;
    }

    public DataBean getData() {
        return data;
    }

    public String getDesc() {
        return desc;
    }

    public int getIdx() {
        return idx;
    }

    public String getMainType() {
        return mainType;
    }

    public String getRequestId() {
        return requestId;
    }

    public long getRequestTime() {
        return requestTime;
    }

    public String getSid() {
        return sid;
    }

    public String getSubsType() {
        return subsType;
    }

    public int getTabId() {
        return tabId;
    }

    public String getTraceId() {
        return traceId;
    }

    public boolean isAck() {
        return ack;
    }

    public boolean isClearHistory() {
        return clearHistory;
    }

    public boolean isLast() {
        return isLast;
    }

    public void setAck(boolean ack) {
        this.ack = ack;
    }

    public void setClearHistory(boolean clearHistory) {
        this.clearHistory = clearHistory;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setIdx(int idx) {
        this.idx = idx;
    }

    /**
     * Pairs with isLast(); it writes the isLast field even though the setter name drops the "is".
     */
    public void setLast(boolean last) {
        isLast = last;
    }

    public void setMainType(String mainType) {
        this.mainType = mainType;
    }

    public void setRequestId(String requestId) {
        this.requestId = requestId;
    }

    public void setRequestTime(long requestTime) {
        this.requestTime = requestTime;
    }

    public void setSid(String sid) {
        this.sid = sid;
    }

    public void setSubsType(String subsType) {
        this.subsType = subsType;
    }

    public void setTabId(int tabId) {
        this.tabId = tabId;
    }

    public void setTraceId(String traceId) {
        this.traceId = traceId;
    }

    /**
     * Static nested, so Gson can create it through its implicit no-arg constructor without an
     * enclosing PicResultBean.
     */
    public static class DataBean{
        private String role;
        private String type;
        /**
         * Because Gson builds DataBean through its no-arg constructor, this initializer runs
         * first. JSON without a "code" key leaves code at -2, while an explicit "code": 0 gives 0.
         */
        private int code = -2;
        private String text;

        public int getCode() {
            return code;
        }

        public String getRole() {
            return role;
        }

        public String getText() {
            return text;
        }

        public String getType() {
            return type;
        }


        public void setCode(int code) {
            this.code = code;
        }

        public void setRole(String role) {
            this.role = role;
        }

        public void setText(String text) {
            this.text = text;
        }

        public void setType(String type) {
            this.type = type;
        }

        @Override
        public String toString() {
            // Prints only code and text; role and type are left out. For example, code 0 and text
            // "hi" give DataBean{code=0, text='hi'}.
            return "DataBean{" +
                    "code=" + code +
                    ", text='" + text + '\'' +
                    '}';
        }
    }


}
