/*
 * Holds one slot as key, name, type and string value with an optional source; it is the element
 * type of the slot lists in the service beans, so its equality drives theirs.
 */
package com.vivo.memorykit.bean.service

class SlotsEvent(
        val slotKey: String,
        val slotName: String,
        val slotType: String,
        val slotValue: String,
        val slotSource: String?
) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is SlotsEvent) return false

        if (slotKey != other.slotKey) return false
        if (slotName != other.slotName) return false
        if (slotType != other.slotType) return false
        if (slotValue != other.slotValue) return false
        if (slotSource != other.slotSource) return false

        return true
    }

    /**
     * Only slotSource can be null and adds 0; the four required strings always add their own hash.
     */
    override fun hashCode(): Int {
        var result = slotKey.hashCode()
        result = 31 * result + slotName.hashCode()
        result = 31 * result + slotType.hashCode()
        result = 31 * result + slotValue.hashCode()
        result = 31 * result + (slotSource?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "SlotsEvent(slotKey=$slotKey, slotName=$slotName, slotType=$slotType, slotValue=$slotValue, slotSource=$slotSource)"
    }

}
