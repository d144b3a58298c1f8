/*
 * Carries a single bizId for a status request and parcels it as one string. A null bizId comes
 * back as null.
 */
package com.vivo.ai.gptagent.roam.model.request;

import android.os.Parcel;
import android.os.Parcelable;

public class StatusRequestDTO implements Parcelable {

    String bizId;

    public StatusRequestDTO(){
    }

    public String getBizId() {
        return bizId;
    }

    public void setBizId(String bizId) {
        this.bizId = bizId;
    }

    protected StatusRequestDTO(Parcel in) {
        // Mirrors writeToParcel, which writes only bizId.
        bizId = in.readString();
    }

    /**
     * The platform finds this field by name when unparceling.
     */
    public static final Creator<StatusRequestDTO> CREATOR = new Creator<StatusRequestDTO>() {
        @Override
        public StatusRequestDTO createFromParcel(Parcel in) {
            return new StatusRequestDTO(in);
        }

        @Override
        public StatusRequestDTO[] newArray(int size) {
            return new StatusRequestDTO[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The sole field. Any new field must be written and read in the same position.
        dest.writeString(bizId);
    }

    @Override
    public String toString() {
        return "StatusRequestDTO{" +
                "bizId='" + bizId + '\'' +
                '}';
    }
}
