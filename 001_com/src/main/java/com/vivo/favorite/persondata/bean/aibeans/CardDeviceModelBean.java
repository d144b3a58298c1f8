/*
 * Holds one JSON response parsed by Gson: a result code, a progress number, a request id and a
 * list of CardJsonBean entries. The SerializedName keys fix the JSON names, so renaming a Java
 * field does not change parsing.
 */
package com.vivo.favorite.persondata.bean.aibeans;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class CardDeviceModelBean implements Serializable {

    @SerializedName("code")
    private int code;
    @SerializedName("progress")
    private int progress;
    @SerializedName("requestId")
    private String requestId;
    /**
     * The JSON key "text" must hold an array of objects, each mapped to a CardJsonBean, rather
     * than a plain string.
     */
    @SerializedName("text")
    private List<CardJsonBean> text;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public int getProgress() {
        return progress;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }

    public String getRequestId() {
        return requestId;
    }

    public void setRequestId(String requestId) {
        this.requestId = requestId;
    }

    public List<CardJsonBean> getText() {
        return text;
    }

    public void setText(List<CardJsonBean> text) {
        this.text = text;
    }
}
