/*
 * A data class holding a time span with an optional zone, label and slot list, kept from shrinking
 * by @Keep.
 */
package com.vivo.memorykit.bean

import androidx.annotation.Keep

@Keep
data class TimeInfo(
        var startTime: Long? = null,
        var endTime: Long? = null,
        var duration: Long? = null,
        var timeZone: String? = null,
        var timeSemanticLabel: String? = null,
        var slotList: MutableList<Slot>? = mutableListOf()
)
