/*
 * Describes a place by a required outerId plus optional type, name and id, with its own SlotsEvent
 * list; equality and hash cover all five fields.
 */
package com.vivo.memorykit.bean.service

class LocationBean(val outerId: String) {
    var locationType : String? = null
    var locationName :String? = null
    var locationId :String? = null
    /**
     * Compared in order, so the same slots listed differently make two locations unequal.
     */
    var locationSlots = arrayListOf<SlotsEvent>()

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is LocationBean) return false

        if (outerId != other.outerId) return false
        if (locationType != other.locationType) return false
        if (locationName != other.locationName) return false
        if (locationId != other.locationId) return false
        if (locationSlots != other.locationSlots) return false

        return true
    }

    /**
     * The nullable fields and the list are vars, so reassigning them while the bean is a HashSet
     * element or map key changes this hash and strands the entry.
     */
    override fun hashCode(): Int {
        var result = outerId.hashCode()
        result = 31 * result + (locationType?.hashCode() ?: 0)
        result = 31 * result + (locationName?.hashCode() ?: 0)
        result = 31 * result + (locationId?.hashCode() ?: 0)
        result = 31 * result + locationSlots.hashCode()
        return result
    }

    override fun toString(): String {
        return "LocationBean(outerId=$outerId, locationType=$locationType, locationName=$locationName, locationId=$locationId, locationSlots=$locationSlots)"
    }


}
