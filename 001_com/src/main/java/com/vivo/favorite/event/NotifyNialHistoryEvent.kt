/*
 * Pairs an int type code with a list of EvteTraEntity objects and makes the pair Parcelable.
 * writeToParcel writes the int first and then the list, and the Parcel constructor reads them back
 * in that same order through CREATOR, so the two methods must change together.
 */
package com.vivo.favorite.event

import android.os.Build
import android.os.Parcel
import android.os.Parcelable
import com.vivo.favorite.model.EvteTraEntity

data class NotifyNialHistoryEvent(
        /**
         * @see NotifyType
         */
        var type: Int,
        var evteTraEntities:List<EvteTraEntity> = ArrayList<EvteTraEntity>()
) : Parcelable {
    constructor(parcel: Parcel) : this(
            parcel.readInt(),
            when {
                // Android 13 (TIRAMISU) added the class-typed readArrayList overload, and older
                // releases only have the untyped one. Both use the EvteTraEntity class loader
                // to rebuild each element.
                Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU -> parcel.readArrayList(
                    EvteTraEntity::class.java.classLoader,
                    EvteTraEntity::class.java
                ) as MutableList<EvteTraEntity>
                else -> parcel.readArrayList(EvteTraEntity::class.java.classLoader) as MutableList<EvteTraEntity>
            }
    ) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(type)
        // The version-dependent readArrayList calls in the secondary constructor read this list
        // back; the default empty list goes through as an empty list.
        parcel.writeList(evteTraEntities)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<NotifyNialHistoryEvent> = object : Parcelable.Creator<NotifyNialHistoryEvent> {
            override fun createFromParcel(parcel: Parcel): NotifyNialHistoryEvent {
                return NotifyNialHistoryEvent(parcel)
            }

            override fun newArray(size: Int): Array<NotifyNialHistoryEvent?> {
                return arrayOfNulls(size)
            }
        }

    }

}
