/*
 * Gson-mapped schedule entry with reminder, location, time and recurrence fields, where every
 * field except associateState is nullable so absent keys stay null.
 */
package com.vivo.favorite.common.db.bean

import com.google.gson.annotations.SerializedName

import editcontrol.EditControlHost

/**
 * associateState is the only var, so it can be updated after parsing, and as an EditControlHost
 * the item reports its own kind through getAssociateItemType.
 */
data class ScheduleItem(
        @SerializedName("reminderMethod") val reminderMethod: Int?,
        @SerializedName("reminderMinutes") val reminderMinutes: List<Int>?,
        @SerializedName("eventLocation") val eventLocation: String?,
        @SerializedName("schedule_intention") val scheduleIntention: String?,
        @SerializedName("lunarEvent") val lunarEvent: Int?,
        @SerializedName("description") val description: String?,
        @SerializedName("eventTimezone") val eventTimezone: String?,
        @SerializedName("title") val title: String?,
        @SerializedName("isUseDefaultRemindType") val isUseDefaultRemindType: Int?,
        @SerializedName("allDay") val allDay: Int?,
        @SerializedName("rrule") val rrule: String?,
        @SerializedName("isUseDefaultRemindTime") val isUseDefaultRemindTime: Int?,
        @SerializedName("beginTime") val beginTime: Long?,
        @SerializedName("endTime") val endTime: Long?,
        @SerializedName("timeFlag") val timeFlag: String?,
        @SerializedName("associateState") var associateState: Int
) : EditControlHost {
        /**
         * Returns the fixed item type 1 for every ScheduleItem, whatever its field values.
         */
        override fun getAssociateItemType(): Int {
                return 1
        }
}
