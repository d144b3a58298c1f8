/*
 * Groups a moment's id, source and type with a later-set description and lists of TimeBean,
 * LocationBean, SlotsEvent, person ids and questions; all nine fields take part in equals and
 * hashCode.
 */
package com.vivo.memorykit.bean.service

class PersonMomentBean(
        val outerId: String? = null,
        val source: String ? = null,
        val momentType: String ? = null
) {
    var description: String? = null
    var timeList = arrayListOf<TimeBean>()
    /**
     * LocationBean equality includes each location's slots, so a change deep inside one location
     * makes two moments unequal.
     */
    var locationList = arrayListOf<LocationBean>()
    var momentSlots = arrayListOf<SlotsEvent>()
    var personOIds = mutableListOf<String?>()
    var questions =  mutableListOf<String>()

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is PersonMomentBean) return false

        if (outerId != other.outerId) return false
        if (source != other.source) return false
        if (momentType != other.momentType) return false
        if (description != other.description) return false
        if (timeList != other.timeList) return false
        if (locationList != other.locationList) return false
        if (momentSlots != other.momentSlots) return false
        if (personOIds != other.personOIds) return false
        if (questions != other.questions) return false

        return true
    }

    /**
     * The 31-multiplier chain mirrors equals; with all four nullable fields null and all five
     * lists empty, the steps run 1, 32, 993, 30784 and end at 954305.
     */
    override fun hashCode(): Int {
        var result = outerId?.hashCode() ?: 0
        result = 31 * result + (source?.hashCode() ?: 0)
        result = 31 * result + (momentType?.hashCode() ?: 0)
        result = 31 * result + (description?.hashCode() ?: 0)
        result = 31 * result + timeList.hashCode()
        result = 31 * result + locationList.hashCode()
        result = 31 * result + momentSlots.hashCode()
        result = 31 * result + personOIds.hashCode()
        result = 31 * result + questions.hashCode()
        return result
    }

    override fun toString(): String {
        return "PersonMomentBean(outerId=$outerId, source=$source, momentType=$momentType, description=$description, timeList=$timeList, locationList=$locationList, momentSlots=$momentSlots, personOIds=$personOIds, questions=$questions)"
    }


}
