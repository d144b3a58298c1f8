/*
 * Carries one result from the AI service and moves it across process boundaries as a Parcelable.
 * setInfo fills it from an MLUpdateResponse. The Parcel constructor, readFromParcel and
 * writeToParcel all use one field order, and that order is the contract between sender and
 * receiver. CREATOR lets Android rebuild single instances and arrays from a Parcel.
 */
package com.vivo.aisdk.mlupdate.local.api;

import android.os.Parcel;
import android.os.Parcelable;

import com.vivo.aiservice.mlupdate.MLUpdateResponse;

/**
 * ai service返回的结构体
 */
public class ResponseResult implements Parcelable {
    /**
     * Required by the Parcelable contract; the helper methods only delegate to the Parcel
     * constructor and to array allocation.
     */
    public static final Creator<ResponseResult> CREATOR = new Creator<ResponseResult>() {
        @Override
        public ResponseResult createFromParcel(Parcel source) {
            return createResult(source);
        }

        public ResponseResult createResult(Parcel source) {
            return new ResponseResult(source);
        }

        @Override
        public ResponseResult[] newArray(int size) {
            return createArray(size);
        }

        public ResponseResult[] createArray(int size) {
            return new ResponseResult[size];
        }
    };
    /**
     * Parcel order is ver, respId, cbId, api, type, subType, data, extras, event, msg, code. A new
     * field must go at the same place in all three parcel methods, or every later value is read
     * into the wrong field.
     */
    private int ver;
    private int respId;
    private String cbId;
    private int api;
    private String type;
    private String subType;
    private String data;
    private String extras;
    private String event;
    private String msg;
    private int code;
    /**
     * Not part of the parcel order, so a parcel round trip does not carry it.
     */
    private String taskId;

    public ResponseResult() {
    }

    /**
     * Reads values in exactly the order writeToParcel writes them; ints and strings are
     * interleaved, so a swap shifts every later field.
     */
    protected ResponseResult(Parcel in) {
        this.ver = in.readInt();
        this.respId = in.readInt();
        this.cbId = in.readString();
        this.api = in.readInt();
        this.type = in.readString();
        this.subType = in.readString();
        this.data = in.readString();
        this.extras = in.readString();
        this.event = in.readString();
        this.msg = in.readString();
        this.code = in.readInt();
    }

    /**
     * 0 declares that the contents hold no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    public int getApi() {
        return api;
    }

    public String getCbId() {
        return cbId;
    }

    public int getCode() {
        return code;
    }

    public String getData() {
        return data;
    }

    public String getEvent() {
        return event;
    }

    public String getExtras() {
        return extras;
    }

    public String getMsg() {
        return msg;
    }

    public int getRespId() {
        return respId;
    }

    public String getSubType() {
        return subType;
    }

    public String getTaskId() {
        return taskId;
    }

    public String getType() {
        return type;
    }

    public int getVer() {
        return ver;
    }

    /**
     * Overwrites this instance in place, in the same order as the Parcel constructor; taskId keeps
     * its previous value.
     */
    public void readFromParcel(Parcel source) {
        this.ver = source.readInt();
        this.respId = source.readInt();
        this.cbId = source.readString();
        this.api = source.readInt();
        this.type = source.readString();
        this.subType = source.readString();
        this.data = source.readString();
        this.extras = source.readString();
        this.event = source.readString();
        this.msg = source.readString();
        this.code = source.readInt();
    }

    public void setApi(int api) {
        this.api = api;
    }

    public void setCbId(String cbId) {
        this.cbId = cbId;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setData(String data) {
        this.data = data;
    }

    public void setEvent(String event) {
        this.event = event;
    }

    public void setExtras(String extras) {
        this.extras = extras;
    }

    /**
     * Copies eight fields from the service response and leaves cbId, api, event and taskId as they
     * were; a null response changes nothing.
     */
    public void setInfo(MLUpdateResponse response) {
        if (response != null) {
            setVer(response.getVer());
            setRespId(response.getRespId());
            setType(response.getType());
            setSubType(response.getSubType());
            setData(response.getInfo());
            setExtras(response.getExtras());
            setCode(response.getCode());
            setMsg(response.getMsg());
        }
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setRespId(int respId) {
        this.respId = respId;
    }

    public void setSubType(String subType) {
        this.subType = subType;
    }

    public void setTaskId(String taskId) {
        this.taskId = taskId;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setVer(int ver) {
        this.ver = ver;
    }

    /**
     * Debug text listing all twelve fields, taskId included.
     */
    @Override
    public String toString() {
        return "ResponseResult{" +
                "ver=" + ver +
                ", respId=" + respId +
                ", cbId='" + cbId + '\'' +
                ", api=" + api +
                ", type='" + type + '\'' +
                ", subType='" + subType + '\'' +
                ", data='" + data + '\'' +
                ", extras='" + extras + '\'' +
                ", event='" + event + '\'' +
                ", msg='" + msg + '\'' +
                ", code=" + code +
                ", taskId='" + taskId + '\'' +
                '}';
    }

    /**
     * flags is ignored; the sequence written here must match both readers above.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.ver);
        dest.writeInt(this.respId);
        dest.writeString(this.cbId);
        dest.writeInt(this.api);
        dest.writeString(this.type);
        dest.writeString(this.subType);
        dest.writeString(this.data);
        dest.writeString(this.extras);
        dest.writeString(this.event);
        dest.writeString(this.msg);
        dest.writeInt(this.code);
    }

}
