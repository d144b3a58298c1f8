/*
 * Holds a named location keyed by outerId and type, with a nullable slot list that starts empty.
 */
package com.vivo.memorykit.bean

import androidx.annotation.Keep

@Keep
data class LocationInfo(
    val outerId: String,
    val type: String,
    val name: String,

    var slotList: List<Slot>? = ArrayList()
)
