/*
 * Holds an Integer pageSize, a Long nextId and a String bizId for a content list request, and
 * moves them across Android Parcel boundaries. writeToParcel and the Parcel constructor must use
 * the same field order: pageSize, nextId, bizId. Each boxed number is preceded by a presence byte,
 * so null survives the round trip as distinct from 0.
 */
package com.vivo.ai.gptagent.roam.model.request;

import android.os.Parcel;
import android.os.Parcelable;

public class ContentListRequestDTO implements Parcelable {

    /**
     * Boxed so that null can stand for unset. The parcel format keeps that distinction.
     */
    Integer pageSize;
    Long nextId;
    String bizId;

    public ContentListRequestDTO(){
    }

    public Integer getPageSize() {
        return pageSize;
    }

    public void setPageSize(Integer pageSize) {
        this.pageSize = pageSize;
    }

    public Long getNextId() {
        return nextId;
    }

    public void setNextId(Long nextId) {
        this.nextId = nextId;
    }

    public String getBizId() {
        return bizId;
    }

    public void setBizId(String bizId) {
        this.bizId = bizId;
    }

    @Override
    public String toString() {
        return "ContentListRequestDTO{" +
                "pageSize=" + pageSize +
                ", nextId=" + nextId +
                ", bizId='" + bizId + '\'' +
                '}';
    }

    protected ContentListRequestDTO(Parcel in) {
        // A flag byte of 0 means null. Any other value means an int follows, so bytes 1 then 20
        // yield pageSize 20.
        if (in.readByte() == 0) {
            pageSize = null;
        } else {
            pageSize = in.readInt();
        }
        if (in.readByte() == 0) {
            nextId = null;
        } else {
            nextId = in.readLong();
        }
        // Read last, matching its write position.
        bizId = in.readString();
    }

    /**
     * The platform looks up this CREATOR field by name to rebuild instances and arrays.
     */
    public static final Creator<ContentListRequestDTO> CREATOR = new Creator<ContentListRequestDTO>() {
        @Override
        public ContentListRequestDTO createFromParcel(Parcel in) {
            return new ContentListRequestDTO(in);
        }

        @Override
        public ContentListRequestDTO[] newArray(int size) {
            return new ContentListRequestDTO[size];
        }
    };

    @Override
    public int describeContents() {
        // No file descriptors are written, so no content flags are reported.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes 0 alone for null, otherwise 1 followed by the value.
        if (pageSize == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(pageSize);
        }
        if (nextId == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeLong(nextId);
        }
        // writeString encodes null itself, so bizId needs no flag.
        dest.writeString(bizId);
    }
}
