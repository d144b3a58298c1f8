package com.vivo.aiservice.mlupdate;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Request carried across processes. writeToParcel, the Parcel constructor and readFromParcel must
 * read and write the fields in exactly the same order and with the same types, or every later
 * field is misread.
 */
public class MLUpdateRequest implements Parcelable {
    /**
     * Parcelable requires this public static field named CREATOR. newArray returns an array of
     * nulls.
     */
    public static final Creator<MLUpdateRequest> CREATOR = new Creator<MLUpdateRequest>() {
        @Override
        public MLUpdateRequest createFromParcel(Parcel parcel) {
            return new MLUpdateRequest(parcel);
        }

        @Override
        public MLUpdateRequest[] newArray(int size) {
            return new MLUpdateRequest[size];
        }
    };

    private int ver; // 版本号
    private int reqId; // 请求id
    private String type; // 业务类型
    private String subType; // 子业务类型
    private String userAppId; // 接入者appId
    private String userPkgName; // 接入者包名
    private String userVerName; // 接入者版本名
    private int userVerCode; // 接入者版本号
    private int pid; // 接入者进程id
    private byte[] byteData; // 数据
    private String info; // 请求信息
    private String extras; // 扩展字段
    private String sign; // 签名

    /**
     * Fields start at 0 or null until set.
     */
    public MLUpdateRequest() {

    }

    /**
     * The order here is ver, reqId, type, subType, userAppId, userPkgName, userVerName,
     * userVerCode, pid, byteData, info, extras, sign. Change it together with writeToParcel and
     * readFromParcel.
     */
    protected MLUpdateRequest(Parcel p) {
        ver = p.readInt();
        reqId = p.readInt();
        type = p.readString();
        subType = p.readString();
        userAppId = p.readString();
        userPkgName = p.readString();
        userVerName = p.readString();
        userVerCode = p.readInt();
        pid = p.readInt();
        // A null array written by writeByteArray reads back as null, not as an empty array.
        byteData = p.createByteArray();
        info = p.readString();
        extras = p.readString();
        sign = p.readString();
    }

    @Override
    public int describeContents() {
        // 0 because no file descriptors are written.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Keep this order identical to the Parcel constructor and readFromParcel.
        dest.writeInt(ver);
        dest.writeInt(reqId);
        dest.writeString(type);
        dest.writeString(subType);
        dest.writeString(userAppId);
        dest.writeString(userPkgName);
        dest.writeString(userVerName);
        dest.writeInt(userVerCode);
        dest.writeInt(pid);
        dest.writeByteArray(byteData);
        dest.writeString(info);
        dest.writeString(extras);
        dest.writeString(sign);
    }

    public byte[] getByteData() {
        return byteData;
    }

    public String getExtras() {
        return extras;
    }

    public String getInfo() {
        return info;
    }

    public int getPid() {
        return pid;
    }

    public int getReqId() {
        return reqId;
    }

    public String getSign() {
        return sign;
    }

    public String getSubType() {
        return subType;
    }

    public String getType() {
        return type;
    }

    public String getUserAppId() {
        return userAppId;
    }

    public String getUserPkgName() {
        return userPkgName;
    }

    public int getUserVerCode() {
        return userVerCode;
    }

    public String getUserVerName() {
        return userVerName;
    }

    public int getVer() {
        return ver;
    }

    /**
     * Refills an existing instance instead of creating a new one. It repeats the constructor's
     * read order and must change with it.
     */
    public void readFromParcel(Parcel p) {
        ver = p.readInt();
        reqId = p.readInt();
        type = p.readString();
        subType = p.readString();
        userAppId = p.readString();
        userPkgName = p.readString();
        userVerName = p.readString();
        userVerCode = p.readInt();
        pid = p.readInt();
        byteData = p.createByteArray();
        info = p.readString();
        extras = p.readString();
        sign = p.readString();
    }

    /**
     * Sets byte data.
     *
     * @param byteData the byte data
     */
    public void setByteData(byte[] byteData) {
        this.byteData = byteData;
    }

    /**
     * Sets extras.
     * 扩展字段
     *
     * @param extras the extras
     */
    public void setExtras(String extras) {
        this.extras = extras;
    }

    /**
     * Sets info.
     * 传递请求参数
     *
     * @param info the info
     */
    public void setInfo(String info) {
        this.info = info;
    }

    /**
     * Sets pid.
     * 接入者进程id
     *
     * @param pid the pid
     */
    public void setPid(int pid) {
        this.pid = pid;
    }

    /**
     * Sets req id.
     * 请求id
     *
     * @param reqId the req id
     */
    public void setReqId(int reqId) {
        this.reqId = reqId;
    }

    /**
     * Sets sign.
     * 签名
     *
     * @param sign the sign
     */
    public void setSign(String sign) {
        this.sign = sign;
    }

    /**
     * Sets sub type.
     * 子业务类型
     *
     * @param subType the sub type
     */
    public void setSubType(String subType) {
        this.subType = subType;
    }

    /**
     * Sets type.
     * 业务类型
     *
     * @param type the type
     */
    public void setType(String type) {
        this.type = type;
    }

    /**
     * Sets user app id.
     * 接入者appid
     *
     * @param userAppId the user app id
     */
    public void setUserAppId(String userAppId) {
        this.userAppId = userAppId;
    }

    /**
     * Sets user pkg name.
     * 接入者包名
     *
     * @param userPkgName the user pkg name
     */
    public void setUserPkgName(String userPkgName) {
        this.userPkgName = userPkgName;
    }

    /**
     * Sets user ver code.
     * 接入者版本号
     *
     * @param userVerCode the user ver code
     */
    public void setUserVerCode(int userVerCode) {
        this.userVerCode = userVerCode;
    }

    /**
     * Sets user ver name.
     * 接入者版本名
     *
     * @param userVerName the user ver name
     */
    public void setUserVerName(String userVerName) {
        this.userVerName = userVerName;
    }

    /**
     * Sets ver.
     * 请求version
     *
     * @param ver the ver
     */
    public void setVer(int ver) {
        this.ver = ver;
    }

    @Override
    public String toString() {
        // byteData and sign are left out, so logging a request never prints them.
        return "MLUpdateRequest{" +
                "ver=" + ver +
                ", reqId=" + reqId +
                ", type='" + type + '\'' +
                ", subType='" + subType + '\'' +
                ", userAppId='" + userAppId + '\'' +
                ", userPkgName='" + userPkgName + '\'' +
                ", userVerName='" + userVerName + '\'' +
                ", userVerCode=" + userVerCode +
                ", pid=" + pid +
                ", info='" + info + '\'' +
                ", extras='" + extras + '\'' +
                '}';
    }
}
