/*
 * Parcelable reply carrying version, id, type, subtype, info, extras, raw bytes, a status code and
 * a message. The parcel constructor and writeToParcel must list the nine fields in the same order.
 * In the shown code, ver, info, extras and byteData get values only from a parcel, since no
 * setters exist for them.
 */
package com.vivo.aiservice.mlupdate;

import android.os.Parcel;
import android.os.Parcelable;

public class MLUpdateResponse implements Parcelable {
    private int ver; // 版本号
    private int respId; // 返回id
    private String type; // 类型
    private String subType; // 子类型
    private String info; // 返回数据
    private String extras; // 扩展字段

    /**
     * Sent as a length-prefixed array. A null array is written as null and read back as null by
     * createByteArray.
     */
    private byte[] byteData;
    private int code; // 返回状态码
    private String msg; // 返回信息
    public MLUpdateResponse() {

    }

    /**
     * Reads in exactly the order writeToParcel writes: ver, respId, type, subType, info, extras,
     * byteData, code, msg. Reordering either side shifts every later field.
     */
    protected MLUpdateResponse(Parcel p) {
        ver = p.readInt();
        respId = p.readInt();
        type = p.readString();
        subType = p.readString();
        info = p.readString();
        extras = p.readString();
        byteData = p.createByteArray();
        code = p.readInt();
        msg = p.readString();
    }

    public int getCode() {
        return code;
    }

    public String getExtras() {
        return extras;
    }

    public String getInfo() {
        return info;
    }

    @Override
    public int describeContents() {
        // Zero declares that the parcel holds no file descriptors.
        return 0;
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

    public String getType() {
        return type;
    }

    public int getVer() {
        return ver;
    }

    /**
     * Sets code.
     * 返回状态码
     *
     * @param code the code
     */
    public void setCode(int code) {
        this.code = code;
    }

    /**
     * Sets msg.
     * 返回信息
     *
     * @param msg the msg
     */
    public void setMsg(String msg) {
        this.msg = msg;
    }

    /**
     * Sets resp id.
     * 返回id
     *
     * @param respId the resp id
     */
    public void setRespId(int respId) {
        this.respId = respId;
    }

    /**
     * Sets sub type.
     * 子类型
     *
     * @param subType the sub type
     */
    public void setSubType(String subType) {
        this.subType = subType;
    }

    @Override
    public String toString() {
        // Leaves out byteData, so logged responses never include the raw payload.
        return "MLUpdateResponse{" +
                "ver=" + ver +
                ", respId=" + respId +
                ", type='" + type + '\'' +
                ", subType='" + subType + '\'' +
                ", info='" + info + '\'' +
                ", extras='" + extras + '\'' +
                ", code=" + code +
                ", msg='" + msg + '\'' +
                '}';
    }

    /**
     * Sets type.
     * 类型
     *
     * @param type the type
     */
    public void setType(String type) {
        this.type = type;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Any new field must be appended here and read at the same position in the parcel
        // constructor, or older readers misalign.
        dest.writeInt(ver);
        dest.writeInt(respId);
        dest.writeString(type);
        dest.writeString(subType);
        dest.writeString(info);
        dest.writeString(extras);
        dest.writeByteArray(byteData);
        dest.writeInt(code);
        dest.writeString(msg);
    }

    /**
     * Used by the framework to rebuild instances, delegating to the protected parcel constructor.
     */
    public static final Creator<MLUpdateResponse> CREATOR = new Creator<MLUpdateResponse>() {

        @Override
        public MLUpdateResponse createFromParcel(Parcel parcel) {
            return new MLUpdateResponse(parcel);
        }

        @Override
        public MLUpdateResponse[] newArray(int size) {
            return new MLUpdateResponse[size];
        }
    };
}
