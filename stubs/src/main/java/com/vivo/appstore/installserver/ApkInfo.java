// Stand-in for the app store install service's ApkInfo: the apk file to install and its MD5,
// sent across the binder as a Parcelable.
package com.vivo.appstore.installserver;

import android.os.Parcel;
import android.os.Parcelable;

public class ApkInfo implements Parcelable {
    private String apkPath;
    private String apkMd5;

    public ApkInfo() {
    }

    protected ApkInfo(Parcel in) {
        apkPath = in.readString();
        apkMd5 = in.readString();
    }

    public String getApkPath() {
        return apkPath;
    }

    public void setApkPath(String apkPath) {
        this.apkPath = apkPath;
    }

    public String getApkMd5() {
        return apkMd5;
    }

    public void setApkMd5(String apkMd5) {
        this.apkMd5 = apkMd5;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(apkPath);
        dest.writeString(apkMd5);
    }

    public static final Creator<ApkInfo> CREATOR = new Creator<ApkInfo>() {
        @Override
        public ApkInfo createFromParcel(Parcel in) {
            return new ApkInfo(in);
        }

        @Override
        public ApkInfo[] newArray(int size) {
            return new ApkInfo[size];
        }
    };
}
