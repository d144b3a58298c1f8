/*
 * Holds one time span's optional bounds, zone and label, plus its slot events.
 */
package com.vivo.memorykit.bean.service

data class TimeBean(
    val startTime: Long? = null,
    val endTime: Long? = null,
    val duration: Long? = null,
    val timeZone: String? = null,
    val timeSemanticLabel: String? = null,
    var timeSlots: ArrayList<SlotsEvent> = ArrayList()
)
