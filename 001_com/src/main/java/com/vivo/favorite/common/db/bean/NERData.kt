/*
 * Gson record of five string fields (value, start and end time, num, type), with the JSON keys
 * start_time and end_time mapped to camel-case properties.
 */
package com.vivo.favorite.common.db.bean

import com.google.gson.annotations.SerializedName

class NERData {
    @SerializedName("value")
    lateinit var value:String
    @SerializedName("start_time")
    lateinit var startTime:String
    @SerializedName("end_time")
    lateinit var endTime:String
    @SerializedName("num")
    lateinit var num:String
    @SerializedName("type")
    lateinit var type:String

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // The runtime class is checked before the casts below, so casting other to NERData cannot
        // fail; a null other fails here because other?.javaClass is null.
        if (this.javaClass != other?.javaClass) return false

        if (value != (other as NERData).value) return false
        if (startTime != (other).startTime) return false
        if (endTime != (other).endTime) return false
        if (num != (other).num) return false
        if (type != (other).type) return false

        return true
    }

    override fun hashCode(): Int {
        // All five fields are lateinit, so hashCode, toString and equals past the class check
        // throw until every field has been assigned.
        var result = value.hashCode()
        result = 31 * result + startTime.hashCode()
        result = 31 * result + endTime.hashCode()
        result = 31 * result + num.hashCode()
        result = 31 * result + type.hashCode()
        return result
    }

    override fun toString(): String {
        return "NERData(value=$value, startTime=$startTime, endTime=$endTime, num=$num, type=$type)"
    }
}
