/*
 * Parcelable result record holding a response id, version, type, business id, data payload,
 * message and code, plus a statistics object. Setters fill the record, and toString prints every
 * field. toStringWithoutData prints the same fields but leaves out the payload. Parceling carries
 * seven fields and skips the statistics object, so it is null on any instance rebuilt from a
 * Parcel.
 */
package com.vivo.aisdk.awareness.api;

import android.os.Parcel;
import android.os.Parcelable;

import e8.EditControlHost;

/**
 * 结果
 */
public class ResponseResult implements Parcelable {

    private int responseId;
    private String ver; //ver
    private int type; //结果类型
    private int bizId; //业务场景标识

    /**
     * data.
     */
    private String data;

    private String msg;//信息

    private int code;

    //统计数据对象
    private EditControlHost apiStat;

    /**
     * Instantiates a new Response result.
     */
    public ResponseResult() {

    }

    /**
     * Reads in exactly the order writeToParcel writes: int, string, int, int, string, string, int;
     * any mismatch shifts every later value.
     */
    protected ResponseResult(Parcel in) {
        responseId = in.readInt();
        ver = in.readString();
        type = in.readInt();
        bizId = in.readInt();
        data = in.readString();
        msg = in.readString();
        code = in.readInt();
    }

    public int getBizId() {
        return bizId;
    }

    public int getCode() {
        return code;
    }

    /**
     * 获取结果
     *
     * @return 结果
     */
    public String getData() {
        return data;
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so no content flags are reported.
        return 0;
    }

    public String getMsg() {
        return msg;
    }

    public int getResponseId() {
        return responseId;
    }

    /**
     * Used only by the toString methods; the value is not parceled.
     */
    public void setApiStat(EditControlHost mApiStat) {
        this.apiStat = mApiStat;
    }

    public void setBizId(int bizId) {
        this.bizId = bizId;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setData(String data) {
        this.data = data;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setResponseId(int responseId) {
        this.responseId = responseId;
    }

    public void setType(int type) {
        this.type = type;
    }

    @Override
    public String toString() {
        // apiStat prints as null when unset instead of throwing.
        return "ResponseResult{"
                + "responseId=" + responseId
                + ", ver='" + ver + '\''
                + ", type=" + type
                + ", bizId=" + bizId
                + ", data='" + data + '\''
                + ", msg='" + msg + '\''
                + ", code=" + code
                + ", mApiStat=" + (apiStat == null ? null : apiStat.toString())
                + '}';
    }

    /**
     * to string
     * @return 数据
     */
    public String toStringWithoutData() {

        // Same layout as toString but without the data field.
        return "ResponseResult{"
                + "responseId=" + responseId
                + ", ver='" + ver + '\''
                + ", type=" + type
                + ", bizId=" + bizId
                + ", msg='" + msg + '\''
                + ", code=" + code
                + ", mApiStat=" + (apiStat == null ? null : apiStat.toString())
                + '}';
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        // Order must match the Parcel constructor; ver is written even though no setter here
        // assigns it.
        parcel.writeInt(responseId);
        parcel.writeString(ver);
        parcel.writeInt(type);
        parcel.writeInt(bizId);
        parcel.writeString(data);
        parcel.writeString(msg);
        parcel.writeInt(code);
    }

    /**
     * Android uses this to rebuild instances through the protected Parcel constructor and to size
     * typed arrays.
     */
    public static final Creator<ResponseResult> CREATOR = new Creator<ResponseResult>() {
        @Override
        public ResponseResult createFromParcel(Parcel in) {
            return new ResponseResult(in);
        }

        @Override
        public ResponseResult[] newArray(int size) {
            return new ResponseResult[size];
        }
    };
}
