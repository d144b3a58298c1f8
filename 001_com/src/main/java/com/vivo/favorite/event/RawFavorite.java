/*
 * Describes one pending operation on a favorite: an operation code from the constants below, the
 * source package, an optional save path and an untyped raw payload. Only the code, the package and
 * the path go through a Parcel; raw does not.
 */
package com.vivo.favorite.event;

import android.os.Parcel;
import android.os.Parcelable;

public class RawFavorite implements Parcelable {

    public static final int OPRATION_ADD = 0;
    public static final int OPRATION_REMOVE = 1;
    public static final int OPRATION_MODIFY = 2;

    public static final int OPRATION_CACHE_FAVORITE = 3;
    public static final int OPRATION_FAVORITE_CACHED = 4;

    //仅解析网页内容
    public static final int OPRATION_ONLYWEBPARSE = 5;

    public int opration;
    public Object raw;
    public String packageName;
    public String savePath;

    /**
     * savePath is left null here; callers assign the public field when they need it.
     */
    public RawFavorite(int opration, Object raw, String packageName){
        this.opration = opration;
        this.raw = raw;
        this.packageName = packageName;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    // raw 不参与序列化
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.opration);
        dest.writeString(this.packageName);
        dest.writeString(this.savePath);
    }

    /**
     * Reads the fields in write order. raw is always null on an instance rebuilt from a Parcel.
     */
    protected RawFavorite(Parcel in) {
        this.opration = in.readInt();
        this.packageName = in.readString();
        this.savePath = in.readString();
    }

    public static final Creator<RawFavorite> CREATOR = new Creator<RawFavorite>() {
        @Override
        public RawFavorite createFromParcel(Parcel source) {
            return new RawFavorite(source);
        }

        @Override
        public RawFavorite[] newArray(int size) {
            return new RawFavorite[size];
        }
    };
}
