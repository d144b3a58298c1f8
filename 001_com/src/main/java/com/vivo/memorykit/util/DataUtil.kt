/*
 * Converts caller-facing memory objects (persons, moments, notes and delete requests) into
 * EntityMemory records, each tagged with an action and a source string. Slot lists of persons,
 * cards, times, locations, moments and notes all pass through toSlotsEvents, which turns a null or
 * empty list into an empty ArrayList. The moment and note converters reuse buildPersonProfile, so
 * each of their entities also carries a profile of its attached persons. The methods keep no state
 * between calls, so they can be called in any order.
 */
package com.vivo.memorykit.util

import com.vivo.memorykit.bean.Card
import com.vivo.memorykit.bean.LocationInfo
import com.vivo.memorykit.bean.MemoryDelete
import com.vivo.memorykit.bean.Moment
import com.vivo.memorykit.bean.Note
import com.vivo.memorykit.bean.Person
import com.vivo.memorykit.bean.Slot
import com.vivo.memorykit.bean.TimeInfo
import com.vivo.memorykit.bean.service.CardSlotInfo
import com.vivo.memorykit.bean.service.EntityMemory
import com.vivo.memorykit.bean.service.LocationBean
import com.vivo.memorykit.bean.service.NoteBean
import com.vivo.memorykit.bean.service.PersonBean
import com.vivo.memorykit.bean.service.PersonMomentBean
import com.vivo.memorykit.bean.service.PersonProfileBean
import com.vivo.memorykit.bean.service.SlotsEvent
import com.vivo.memorykit.bean.service.TimeBean
import com.vivo.memorykit.common.MemoryConstant

object DataUtil {
    /**
     * Wraps each Person in a PersonBean stamped with source, converting the person's own slots and
     * each card's slots. A null or empty list returns a default PersonProfileBean, so callers
     * always get a non-null profile. Example: two persons, one with three cards and one with none,
     * yield two PersonBeans whose cardInfo sizes are 3 and 0.
     */
    fun buildPersonProfile(source: String, personList: List<Person>?): PersonProfileBean {
        val personProfile = PersonProfileBean()
        if (personList.isNullOrEmpty()) {
            return personProfile
        }
        val personBeans = ArrayList<PersonBean>()
        personList.forEach { person ->
            val personBean = PersonBean(
                outerId = person.outerId ,
                source = source,
                name = person.name,
                relation = person.relationship)

            personBean.personSlots= toSlotsEvents(person.slotList)

            val cardInfo: ArrayList<CardSlotInfo> = ArrayList()
            val cardList: List<Card>? = person.cardList
            if (!cardList.isNullOrEmpty()) {
                cardList.forEach{ card ->
                    val slotsEventArray: ArrayList<SlotsEvent> =
                        toSlotsEvents(card.slotList)
                    cardInfo.add(
                        CardSlotInfo(
                            outerId = card.outerId,
                            cardType = card.type,
                            frontUriList = card.frontUriList,
                            backUriList = card.backUriList,
                            cardSlots = slotsEventArray,
                        )
                    )
                }
            }

            personBean.cardInfo = cardInfo

            personBeans.add(personBean)
        }
        personProfile.personBeanList = personBeans

        return personProfile
    }

    /**
     * Builds delete records that carry only outerId and source. A PERSON delete yields a single
     * entity whose profile lists one PersonBean per id, while NOTE and MOMENT deletes yield one
     * entity per id. Any other type returns an empty list. Example: NOTE with ids [a, b] gives two
     * entities, while PERSON with [a, b] gives one.
     */
    fun buildDeleteMemories(action: Int, source: String, memoryDelete: MemoryDelete): ArrayList<EntityMemory> {
        val memories = ArrayList<EntityMemory>()
        when (memoryDelete.type) {
            MemoryConstant.PERSON -> {
                val personProfile = EntityMemory(action, source)
                val perBeans : ArrayList<PersonBean> = ArrayList<PersonBean> ()
                if (memoryDelete.outerIdList.isNullOrEmpty()) {
                    // With no ids, one bean with a null outerId is still added, so the profile
                    // list is never empty.
                    perBeans.add(PersonBean(outerId = null,source = source))
                } else {
                    memoryDelete.outerIdList!!.forEach() { outerId ->
                        perBeans.add(PersonBean(outerId = outerId, source = source))
                    }
                }
                personProfile.personProfile = PersonProfileBean(personBeanList = perBeans)
                memories.add(personProfile)
            }
            MemoryConstant.NOTE -> {
                // As with persons, an absent id list still produces one record, here with outerId
                // null.
                if (memoryDelete.outerIdList.isNullOrEmpty()) {
                    val note = EntityMemory(action, source)
                    note.note = NoteBean(outerId = null, source = source)
                    memories.add(note)
                } else {
                    memoryDelete.outerIdList!!.forEach() { outerId ->
                        val note = EntityMemory(action, source)
                        note.note = NoteBean(outerId = outerId, source = source)
                        memories.add(note)
                    }
                }
            }
            MemoryConstant.MOMENT -> {
                if (memoryDelete.outerIdList.isNullOrEmpty()) {
                    val momentEntity = EntityMemory(action, source)
                    momentEntity.personMoment = PersonMomentBean(outerId = null, source = source)
                    memories.add(momentEntity)
                } else {
                    memoryDelete.outerIdList!!.forEach() { outerId ->
                        val momentEntity = EntityMemory(action, source)
                        momentEntity.personMoment = PersonMomentBean(outerId = outerId, source = source)
                        memories.add(momentEntity)
                    }
                }
            }
            else -> {}
        }
        return memories
    }

    /**
     * For each outerId, adds a moment entity and then a note entity, while collecting one
     * PersonBean per id into a single person entity appended last. Example: ids [a, b] give five
     * entities: moment a, note a, moment b, note b, then one person entity holding beans a and b.
     * An empty id list still yields that person entity, with an empty bean list.
     */
    fun buildPersonEntities(action: Int, source: String, outerIdList: List<String>): ArrayList<EntityMemory> {
        val list: ArrayList<EntityMemory> = ArrayList<EntityMemory>()


        // Created once before the loop, so every id lands in the same profile.
        val personEntity = EntityMemory(action, source)
        val personBeanList: java.util.ArrayList<PersonBean> = java.util.ArrayList<PersonBean>()
        outerIdList.forEach() { outerId ->
            val momentEntity = EntityMemory(action, source)
            momentEntity.personMoment = PersonMomentBean(outerId = outerId, source = source)
            list.add(momentEntity)

            personBeanList.add(PersonBean(outerId = outerId,source = source))


            val noteEntity = EntityMemory(action, source)
            noteEntity.note = NoteBean(outerId = outerId, source = source)
            list.add(noteEntity)

        }

        personEntity.personProfile = PersonProfileBean(personBeanList)
        list.add(personEntity)



        return list
    }

    /**
     * Copies key, name, type, value and source from each Slot into a SlotsEvent, keeping their
     * order. Because the result is never null, callers assign it to bean fields directly.
     */
    fun toSlotsEvents(slotList: List<Slot>?): ArrayList<SlotsEvent> {
        val slotsEventArray: ArrayList<SlotsEvent> = ArrayList<SlotsEvent>()
        if (!slotList.isNullOrEmpty()) {
            slotList.forEach() {slot ->
                val slotsEvent =
                    SlotsEvent(slotKey = slot.key, slotName = slot.name, slotType =slot.type, slotValue = slot.value,slotSource= slot.source)
                slotsEventArray.add(slotsEvent)
            }
        }
        return slotsEventArray
    }

    /**
     * 将事件列表中的每个事件转化为一个EntityMemory
     */
    fun toMomentMemories(action: Int, source: String, momentList: List<Moment>): ArrayList<EntityMemory> {
        // The result holds one entity per moment, in list order; an empty momentList returns an
        // empty list.
        val entityMemoryList: ArrayList<EntityMemory> = ArrayList()
        momentList.forEach() { moment ->
            val momentEntity = EntityMemory(action, source)

            // outerId and type are passed by position, so they must remain the first and third
            // constructor parameters of PersonMomentBean.
            val momentBean: PersonMomentBean =
                PersonMomentBean(moment.outerId, source = source,moment.type)
            momentBean.description = moment.description

            val timeInfoList: List<TimeInfo>? = moment.timeInfoList

            // Each TimeInfo becomes a TimeBean with its own slot events; a null or empty
            // timeInfoList leaves an empty list on the bean rather than null.
            val timeBeanList: ArrayList<TimeBean> = ArrayList()
            if (!timeInfoList.isNullOrEmpty()) {
                timeInfoList.forEach() { time ->
                    val timeBean: TimeBean = TimeBean(
                        startTime = time.startTime,
                        endTime = time.endTime,
                        duration = time.duration,
                        timeZone = time.timeZone,
                        timeSemanticLabel = time.timeSemanticLabel
                    )
                    val timeSlot: List<Slot>? = time.slotList
                    val timeSlotsEvents: ArrayList<SlotsEvent> = toSlotsEvents(timeSlot)
                    timeBean.timeSlots = timeSlotsEvents
                    timeBeanList.add(timeBean)
                }
            }

            momentBean.timeList = timeBeanList

            val locationInfoList: List<LocationInfo>? = moment.locationInfoList

            var locationBeanList: ArrayList<LocationBean> = ArrayList()
            if (!locationInfoList.isNullOrEmpty()) {
                locationInfoList.forEach() { location ->
                    val locationBean: LocationBean =
                        LocationBean(location.outerId)
                    locationBean.locationType = location.type
                    locationBean.locationName = location.name
                    locationBean.locationSlots = toSlotsEvents(location.slotList)
                    locationBeanList.add(locationBean)
                }
            }

            momentBean.locationList = locationBeanList

            momentBean.momentSlots = toSlotsEvents(moment.slotList)

            // Explicit personOIds take priority and replace the bean's list with a copy. Only when
            // they are absent are ids taken from personList, where a person with a null outerId
            // adds a null entry. Example: with personOIds null and two persons whose outerIds are
            // x and null, [x, null] is appended.
            if (!moment.personOIds.isNullOrEmpty()) {
                moment.personOIds?.let { ids ->
                    momentBean.personOIds = ids.toMutableList()
                }
            } else if (!moment.personList.isNullOrEmpty()) {
                val OIds: ArrayList<String?> = ArrayList()
                moment.personList?.forEach { person ->
                    OIds.add(person.outerId)
                }
                // addAll appends to the list the bean starts with instead of replacing it.
                momentBean.personOIds.addAll(OIds)
            }

            if (!moment.questions.isNullOrEmpty()) {
                moment.questions?.let { ques ->
                    momentBean.questions = ques.toMutableList()
                }
            }


            momentEntity.personMoment = momentBean
            // The profile is built from personList even when personOIds supplied the ids, so both
            // can be filled at once.
            momentEntity.personProfile = buildPersonProfile(source, moment.personList)
            entityMemoryList.add(momentEntity)
        }

        return entityMemoryList
    }

    /**
     * 将备忘录列表中的每条备忘录转化为一个EntityMemory
     */
    fun toNoteMemories(action: Int, source: String, noteList: List<Note>): ArrayList<EntityMemory> {
        // Follows the same steps as toMomentMemories, but for notes. It makes one entity per note
        // in order, converts slots, takes person ids from personOIds first and personList second,
        // copies questions when they are non-empty and builds a profile from personList.
        val entityMemoryList: ArrayList<EntityMemory> = ArrayList<EntityMemory>()
        noteList.forEach() { note ->
            val noteEntity = EntityMemory(action, source)

            val noteBean: NoteBean = NoteBean(
                source = source,
                outerId = note.outerId ,
                description = note.description,
            )

            noteBean.noteSlots = toSlotsEvents(note.slotList)

            if (!note.personOIds.isNullOrEmpty()) {
                note.personOIds?.let { ids ->
                    noteBean.personOIds = ids.toMutableList()
                }
            } else if (!note.personList.isNullOrEmpty()) {
                val OIds: ArrayList<String?> = ArrayList()
                note.personList?.forEach { person ->
                    OIds.add(person.outerId)
                }
                noteBean.personOIds.addAll(OIds)
            }

            if (!note.questions.isNullOrEmpty()) {
                note.questions?.let { ques ->
                    noteBean.questions = ques.toMutableList()
                }
            }


            noteEntity.note = noteBean
            noteEntity.personProfile = buildPersonProfile(source, note.personList)
            entityMemoryList.add(noteEntity)
        }
        return entityMemoryList
    }
}
