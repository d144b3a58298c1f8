/*
 * Holds a note's source, id and text together with its slots, linked person ids and questions; all
 * six values take part in equality and hashing.
 */
package com.vivo.memorykit.bean.service

class NoteBean(
        val source: String? = null,
        val outerId: String? = null,
        val description: String? = null
) {
    var noteSlots = arrayListOf<SlotsEvent>()
    /**
     * Entries may be null, and list equality treats two null elements at the same position as
     * equal.
     */
    var personOIds = mutableListOf<String?>()
    var questions = mutableListOf<String>()

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is NoteBean) return false

        if (source != other.source) return false
        if (outerId != other.outerId) return false
        if (description != other.description) return false
        if (noteSlots != other.noteSlots) return false
        if (personOIds != other.personOIds) return false
        if (questions != other.questions) return false

        return true
    }

    override fun hashCode(): Int {
        // source is nullable, and Kotlin's hashCode on a null receiver returns 0, so a missing
        // source hashes like the other null fields.
        var result = source.hashCode()
        result = 31 * result + (outerId?.hashCode() ?: 0)
        result = 31 * result + (description?.hashCode() ?: 0)
        result = 31 * result + noteSlots.hashCode()
        result = 31 * result + personOIds.hashCode()
        result = 31 * result + questions.hashCode()
        return result
    }

    override fun toString(): String {
        return "NoteBean(source=$source, outerId=$outerId, description=$description, noteSlots=$noteSlots, personOIds=$personOIds, questions=$questions)"
    }


}
