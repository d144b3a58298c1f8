/*
 * Maps the Gson response of an image or speech recognition request. The top-level fields describe
 * the response itself, and the nested DataBean holds the payload with progress, role, text, type
 * and raw text. Snake_case JSON keys such as trace_id, clear_history, is_last, request_id,
 * main_type, subs_type, request_time and tab_id are bound to camelCase fields through
 * @SerializedName; the other fields use their own names as keys. Both classes implement
 * Serializable so a whole result can be passed through Java serialization.
 */
package com.vivo.favorite.persondata.bean.aibeans;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Description: 图片、语音识别返回结果类
 */

public class CardResultBean implements Serializable {

    /**
     * Accessors for data and tabId sit above the field list; behaviour is the same as the plain
     * getters further down.
     */
    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public int getTabId() {
        return tabId;
    }

    public void setTabId(int tabId) {
        this.tabId = tabId;
    }

    /**
     * The JSON key comes from the annotation, not the field name, so renaming the Java field keeps
     * parsing intact while changing the annotation value breaks it.
     */
    @SerializedName("trace_id")
    private String traceId;
    @SerializedName("clear_history")
    private boolean clearHistory;
    private int code;
    private DataBean data;
    private String desc;
    private int idx;
    private boolean ack;
    /**
     * The field is named isLast but its accessors are isLast() and setLast(boolean); the JSON key
     * is is_last.
     */
    @SerializedName("is_last")
    private boolean isLast;
    @SerializedName("request_id")
    private String requestId;
    @SerializedName("main_type")
    private String mainType;
    @SerializedName("subs_type")
    private String subsType;
    private String sid;
    /**
     * Held as a long, so values beyond the int range still fit.
     */
    @SerializedName("request_time")
    private long requestTime;
    @SerializedName("tab_id")
    private int tabId;

    public String getTraceId() {
        return traceId;
    }

    public void setTraceId(String traceId) {
        this.traceId = traceId;
    }

    public boolean isClearHistory() {
        return clearHistory;
    }

    public void setClearHistory(boolean clearHistory) {
        this.clearHistory = clearHistory;
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }


    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public int getIdx() {
        return idx;
    }

    public void setIdx(int idx) {
        this.idx = idx;
    }

    public boolean isAck() {
        return ack;
    }

    public void setAck(boolean ack) {
        this.ack = ack;
    }

    public boolean isLast() {
        return isLast;
    }

    public void setLast(boolean last) {
        isLast = last;
    }

    /**
     * Static nested, so it can be created without an enclosing CardResultBean; it is Serializable
     * so a serialized CardResultBean can include it.
     */
    public static class DataBean implements Serializable {

        private float progress;
        private String role;
        private String text;
        /**
         * Starts at -2 instead of Java's default 0, so when the no-arg constructor is used and no
         * code is set, getCode reports -2.
         */
        private int code = -2;
        private String type;
        private String rowText;

        public int getCode() {
            return code;
        }

        public void setCode(int code) {
            this.code = code;
        }

        public float getProgress() {
            return progress;
        }

        public void setProgress(float progress) {
            this.progress = progress;
        }

        public String getRole() {
            return role;
        }

        public void setRole(String role) {
            this.role = role;
        }

        public String getText() {
            return text;
        }

        public void setText(String text) {
            this.text = text;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public String getRowText() {
            return rowText;
        }

        public void setRowText(String rowText) {
            this.rowText = rowText;
        }

        @Override
        public String toString() {
            // Prints only code and text; progress, role, type and rowText are left out of log
            // output.
            return "DataBean{" +
                    "code=" + code +
                    ", text='" + text + '\'' +
                    '}';
        }
    }

    public String getSid() {
        return sid;
    }

    public void setSid(String sid) {
        this.sid = sid;
    }

    public String getRequestId() {
        return requestId;
    }

    public void setRequestId(String requestId) {
        this.requestId = requestId;
    }

    public long getRequestTime() {
        return requestTime;
    }

    public void setRequestTime(long requestTime) {
        this.requestTime = requestTime;
    }

    public String getMainType() {
        return mainType;
    }

    public void setMainType(String mainType) {
        this.mainType = mainType;
    }

    public String getSubsType() {
        return subsType;
    }

    public void setSubsType(String subsType) {
        this.subsType = subsType;
    }
}
