/*
 * Wraps a single `Intent` so it can travel through a `Parcel` or be printed with `toString`; the
 * intent is set only at construction and has no setter.
 */
package com.vivo.favorite.event;

import android.content.Intent;
import android.os.Parcel;
import android.os.Parcelable;

public class ConfigurationChangeEvent implements Parcelable {
    private Intent intent;

    public ConfigurationChangeEvent(Intent intent) {
        this.intent = intent;
    }

    public Intent getIntent() {
        return intent;
    }

    @Override
    public String toString() {
        return "ConfigurationChangeEvent{" +
                "intent=" + intent +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes the intent with its class name so `readParcelable` can restore it using
        // `Intent`'s class loader; a null intent round-trips as null.
        dest.writeParcelable(this.intent, flags);
    }

    /**
     * Private, so outside code can rebuild an instance from a `Parcel` only through `CREATOR`.
     */
    private ConfigurationChangeEvent(Parcel in) {
        this.intent = in.readParcelable(Intent.class.getClassLoader());
    }

    public static final Parcelable.Creator<ConfigurationChangeEvent> CREATOR = new Parcelable.Creator<ConfigurationChangeEvent>() {
        @Override
        public ConfigurationChangeEvent createFromParcel(Parcel source) {
            return new ConfigurationChangeEvent(source);
        }

        @Override
        public ConfigurationChangeEvent[] newArray(int size) {
            return new ConfigurationChangeEvent[size];
        }
    };
}
