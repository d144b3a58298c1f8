/*
 * Gson-mapped wrapper that holds the schedule suggestions as a list of ScheduleItem entries.
 */
package com.vivo.favorite.common.db.bean

import com.google.gson.annotations.SerializedName

data class RecDetail(
        @SerializedName("schedule") val schedule : List<ScheduleItem>
)
