/*
 * Holds one card's identifier, type, front and back URI lists and its SlotsEvent entries, with
 * value equality over all five fields.
 */
package com.vivo.memorykit.bean.service

class CardSlotInfo(
        val outerId: String?,
        val cardType: String,
        val frontUriList: List<String>?,
        val backUriList: List<String>?,
        val cardSlots: ArrayList<SlotsEvent>
){

    /**
     * Lists compare element by element in order, so the same slots in a different order make two
     * cards unequal.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is CardSlotInfo) return false

        if (outerId != other.outerId) return false
        if (cardType != other.cardType) return false
        if (frontUriList != other.frontUriList) return false
        if (backUriList != other.backUriList) return false
        if (cardSlots != other.cardSlots) return false

        return true
    }

    /**
     * Each step multiplies by 31 and adds the next field's hash, with null lists and a null
     * outerId adding 0, so the hash covers exactly the fields equals checks.
     */
    override fun hashCode(): Int {
        var result = outerId?.hashCode() ?: 0
        result = 31 * result + cardType.hashCode()
        result = 31 * result + (frontUriList?.hashCode() ?: 0)
        result = 31 * result + (backUriList?.hashCode() ?: 0)
        result = 31 * result + cardSlots.hashCode()
        return result
    }

    override fun toString(): String {
        return "CardSlotInfo(outerId=$outerId, cardType=$cardType, frontUriList=$frontUriList, backUriList=$backUriList, cardSlots=$cardSlots)"
    }


}
