/*
 * Parcelable pair of a mime type string and a content string. writeToParcel writes mimetype then
 * content, and the Parcel constructor reads them back in that same order.
 */
package com.vivo.favorite.memory.data.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class DragContentBean implements Parcelable {

    /**
     * Rebuilds instances through the protected Parcel constructor and sizes the arrays used when
     * unparcelling.
     */
    public static final Creator<DragContentBean> CREATOR = new Creator<DragContentBean>() {
        @Override
        public DragContentBean createFromParcel(Parcel source) {
            return new DragContentBean(source);
        }

        @Override
        public DragContentBean[] newArray(int size) {
            return new DragContentBean[size];
        }
    };
    //mime类型
    private String mimetype;
    //内容
    private String content;

    public DragContentBean() {
    }

    /**
     * Read order must match writeToParcel exactly; swapping the two reads would put content into
     * mimetype.
     */
    protected DragContentBean(Parcel in) {
        this.mimetype = in.readString();
        this.content = in.readString();
    }

    public String getContent() {
        return content;
    }

    public String getMimetype() {
        return mimetype;
    }

    public void setContent(String content) {
        this.content = content;
    }

    @Override
    public int describeContents() {
        // 0 means the parcel holds no file descriptors.
        return 0;
    }

    public void setMimetype(String mimetype) {
        this.mimetype = mimetype;
    }

    @Override
    public String toString() {
        return "DragContentBean{" +
                "mimetype = " + mimetype +
                ", content = " + content +
                "}";
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.mimetype);
        dest.writeString(this.content);
    }
}
