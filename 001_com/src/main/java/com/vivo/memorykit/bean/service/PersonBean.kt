/*
 * Describes a person by optional id, source, name and relation, with mutable slot and card lists
 * and a description that can be set later; equality compares all seven.
 */
package com.vivo.memorykit.bean.service

class PersonBean(
        val outerId: String? = null,
        val source: String? = null,
        val name: String? = null,
        val relation: String? = null
) {
    var personSlots = arrayListOf<SlotsEvent>()
    /**
     * Each CardSlotInfo here is compared with its own field-wise equals, so card contents,
     * including their slots, decide PersonBean equality.
     */
    var cardInfo = arrayListOf<CardSlotInfo>()
    var description :String? = null

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is PersonBean) return false

        if (outerId != other.outerId) return false
        if (source != other.source) return false
        if (name != other.name) return false
        if (relation != other.relation) return false
        if (personSlots != other.personSlots) return false
        if (cardInfo != other.cardInfo) return false
        if (description != other.description) return false

        return true
    }

    /**
     * With every nullable field null and both lists empty the chain gives 0, 0, 0, 0, then 1, 32,
     * and finally 31 * 32 + 0 = 992.
     */
    override fun hashCode(): Int {
        var result = outerId?.hashCode() ?: 0
        result = 31 * result + (source?.hashCode() ?: 0)
        result = 31 * result + (name?.hashCode() ?: 0)
        result = 31 * result + (relation?.hashCode() ?: 0)
        result = 31 * result + personSlots.hashCode()
        result = 31 * result + cardInfo.hashCode()
        result = 31 * result + (description?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "PersonBean(outerId=$outerId, source=$source, name=$name, relation=$relation, personSlots=$personSlots, cardInfo=$cardInfo, description=$description)"
    }


}
