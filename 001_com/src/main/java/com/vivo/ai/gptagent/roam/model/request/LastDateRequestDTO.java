/*
 * Carries a single bizId for a last-date request and parcels it as one string, so a null bizId
 * comes back as null.
 */
package com.vivo.ai.gptagent.roam.model.request;

import android.os.Parcel;
import android.os.Parcelable;

public class LastDateRequestDTO implements Parcelable {

    String bizId;

    public LastDateRequestDTO(){
    }
    public String getBizId() {
        return bizId;
    }

    public void setBizId(String bizId) {
        this.bizId = bizId;
    }

    @Override
    public String toString() {
        return "LastDateRequestDTO{" +
                "bizId='" + bizId + '\'' +
                '}';
    }

    protected LastDateRequestDTO(Parcel in) {
        // Must mirror writeToParcel, which writes only bizId.
        bizId = in.readString();
    }

    /**
     * Used by the platform to recreate the object, and arrays of it, from a Parcel.
     */
    public static final Parcelable.Creator<LastDateRequestDTO> CREATOR = new Parcelable.Creator<LastDateRequestDTO>() {
        @Override
        public LastDateRequestDTO createFromParcel(Parcel in) {
            return new LastDateRequestDTO(in);
        }

        @Override
        public LastDateRequestDTO[] newArray(int size) {
            return new LastDateRequestDTO[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The only field written. Adding a field means adding it in the same position to the
        // Parcel constructor.
        dest.writeString(bizId);
    }
}
