/*
 * Wraps one memory record, an action code and a source, with optional profile, moment and note
 * parts set after construction; equality covers all five values.
 */
package com.vivo.memorykit.bean.service

class EntityMemory(
        val action:Int,
        val source:String) {
    var personProfile: PersonProfileBean? = null
    var personMoment: PersonMomentBean? = null
    var note: NoteBean? = null

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is EntityMemory) return false

        if (action != other.action) return false
        if (source != other.source) return false
        if (personProfile != other.personProfile) return false
        if (personMoment != other.personMoment) return false
        if (note != other.note) return false

        return true
    }

    override fun hashCode(): Int {
        var result = action.hashCode()
        result = 31 * result + source.hashCode()
        // Hashing personBeanList gives the same number as personProfile.hashCode(), so the hash
        // stays consistent with equals; a null profile adds 0, while a profile with an empty list
        // adds 1.
        result = 31 * result + (personProfile?.personBeanList?.hashCode() ?: 0)
        result = 31 * result + (personMoment?.hashCode() ?: 0)
        result = 31 * result + (note?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "EntityMemory(action=$action, source=$source, personProfile=$personProfile, personMoment=$personMoment, note=$note)"
    }


}
