/*
 * Pairs a bizId with an actionType string for a manual trigger request and parcels both as
 * strings, bizId first. Any actionType string is accepted, including null. A value such as
 * TriggerAction.START.getCode() fits the field's type.
 */
package com.vivo.ai.gptagent.roam.model.request;

import android.os.Parcel;
import android.os.Parcelable;

public class ManualTriggerRequestDTO implements Parcelable {

    String bizId;
    String actionType;

    public ManualTriggerRequestDTO(){
    }

    public String getActionType() {
        return actionType;
    }

    public void setActionType(String actionType) {
        this.actionType = actionType;
    }

    public String getBizId() {
        return bizId;
    }

    public void setBizId(String bizId) {
        this.bizId = bizId;
    }

    protected ManualTriggerRequestDTO(Parcel in) {
        // Order must match writeToParcel, bizId then actionType. Swapping it on either side
        // silently exchanges the two values, because both are strings.
        bizId = in.readString();
        actionType = in.readString();
    }

    public static final Creator<ManualTriggerRequestDTO> CREATOR = new Creator<ManualTriggerRequestDTO>() {
        @Override
        public ManualTriggerRequestDTO createFromParcel(Parcel in) {
            return new ManualTriggerRequestDTO(in);
        }

        @Override
        public ManualTriggerRequestDTO[] newArray(int size) {
            return new ManualTriggerRequestDTO[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Written in the order the Parcel constructor reads them.
        dest.writeString(bizId);
        dest.writeString(actionType);
    }

    @Override
    public String toString() {
        return "ManualTriggerRequestDTO{" +
                "bizId='" + bizId + '\'' +
                ", actionType='" + actionType + '\'' +
                '}';
    }
}
