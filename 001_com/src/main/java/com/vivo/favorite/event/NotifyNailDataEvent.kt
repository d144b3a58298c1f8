/*
 * Carries one int type code and makes it Parcelable: writeToParcel writes that single int, and the
 * Parcel constructor, reached through CREATOR, reads it back from the same position.
 */
package com.vivo.favorite.event

import android.os.Parcel
import android.os.Parcelable

/**
 * 刷新自定义美甲 事件
 */
data class
NotifyNailDataEvent(
        /**
         * @see NotifyType
         */
        var type: Int
) : Parcelable {
    constructor(parcel: Parcel) : this(parcel.readInt())

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(type)
    }

    // Returns 0 because the parcel holds only an int and no file descriptors.
    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<NotifyNailDataEvent> = object : Parcelable.Creator<NotifyNailDataEvent> {
            override fun createFromParcel(parcel: Parcel): NotifyNailDataEvent {
                return NotifyNailDataEvent(parcel)
            }

            override fun newArray(size: Int): Array<NotifyNailDataEvent?> {
                return arrayOfNulls(size)
            }
        }
    }
}
