/*
 * Holds a bizId plus optional tagId and contentId, and parcels them in the order bizId, tagId,
 * contentId. Each Long sits behind a presence byte, so a null id survives the trip as distinct
 * from 0. Reader and writer must stay in step, or later fields are read from the wrong bytes.
 */
package com.vivo.ai.gptagent.roam.model.request;

import android.os.Parcel;
import android.os.Parcelable;

public class TerminateRequestDTO implements Parcelable {

    /**
     * 业务模块标识
     */
    String bizId;
    /**
     * 标签id
     */
    Long tagId;
    /**
     * 内容id
     */
    Long contentId;

    public TerminateRequestDTO(){
    }

    public String getBizId() {
        return bizId;
    }

    public void setBizId(String bizId) {
        this.bizId = bizId;
    }

    public Long getTagId() {
        return tagId;
    }

    public void setTagId(Long tagId) {
        this.tagId = tagId;
    }

    public Long getContentId() {
        return contentId;
    }

    public void setContentId(Long contentId) {
        this.contentId = contentId;
    }

    @Override
    public String toString() {
        return "TerminateRequestDTO{" +
                "bizId='" + bizId + '\'' +
                ", tagId=" + tagId +
                ", contentId=" + contentId +
                '}';
    }

    protected TerminateRequestDTO(Parcel in) {
        // Here bizId comes first, unlike ContentListRequestDTO where the string is last. Only this
        // class's own write order matters.
        bizId = in.readString();
        // A flag byte of 0 gives null. Bytes 1 then the long 7 give tagId 7.
        if (in.readByte() == 0) {
            tagId = null;
        } else {
            tagId = in.readLong();
        }
        // Same flag scheme as tagId, read after it.
        if (in.readByte() == 0) {
            contentId = null;
        } else {
            contentId = in.readLong();
        }
    }

    /**
     * The platform uses this field to rebuild instances and arrays from a Parcel.
     */
    public static final Creator<TerminateRequestDTO> CREATOR = new Creator<TerminateRequestDTO>() {
        @Override
        public TerminateRequestDTO createFromParcel(Parcel in) {
            return new TerminateRequestDTO(in);
        }

        @Override
        public TerminateRequestDTO[] newArray(int size) {
            return new TerminateRequestDTO[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(bizId);
        // Null writes only the flag byte 0, so the reader must not read a long for it.
        if (tagId == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            // Unboxing is reached only when tagId is non-null, as checked above.
            dest.writeLong(tagId);
        }
        if (contentId == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            // Written last, matching the read order in the Parcel constructor.
            dest.writeLong(contentId);
        }
    }
}
