/*
 * Serializes memory entities into org.json trees and then into one JSON string. encodeMemoryList
 * is the entry point: for each entity it calls profileToJson, momentToJson and noteToJson, and
 * each of those uses slotEventsToJson for its nested slot lists. The helpers keep no state and
 * return null for a null input, so a missing sub-object drops out of its parent. Any JSONException
 * raised by the nested put calls is not caught in the helpers and surfaces only in
 * encodeMemoryList, which turns it into a BusinessException.
 */
package com.vivo.memorykit.util

import android.util.Log
import com.vivo.memorykit.bean.service.CardSlotInfo
import com.vivo.memorykit.bean.service.EntityMemory
import com.vivo.memorykit.bean.service.LocationBean
import com.vivo.memorykit.bean.service.NoteBean
import com.vivo.memorykit.bean.service.PersonBean
import com.vivo.memorykit.bean.service.PersonMomentBean
import com.vivo.memorykit.bean.service.PersonProfileBean
import com.vivo.memorykit.bean.service.SlotsEvent
import com.vivo.memorykit.bean.service.TimeBean
import com.vivo.memorykit.common.BusinessException
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

internal object JsonUtil {

    @JvmStatic
    fun slotEventsToJson(slots: List<SlotsEvent>?): JSONArray {
        val array = JSONArray()
        slots?.forEach { slot ->
            array.put(JSONObject().apply {
                put("slotKey", slot.slotKey)
                put("slotName", slot.slotName)
                put("slotType", slot.slotType)
                put("slotValue", slot.slotValue)
                put("slotSource", slot.slotSource)
            })
        }
        return array
    }

    @JvmStatic
    fun noteToJson(note: NoteBean?): JSONObject? = note?.let {
        JSONObject().apply {
            put("source", it.source)
            put("outerId", it.outerId)
            put("description", it.description)
            put("noteSlots", slotEventsToJson(it.noteSlots))
            put("personOIds", JSONArray(it.personOIds))
            put("questions", JSONArray(it.questions))
        }
    }

    @JvmStatic
    fun momentToJson(moment: PersonMomentBean?): JSONObject? {
        if (moment == null) return null
        return JSONObject().apply {
            put("outerId", moment.outerId)
            put("source", moment.source)
            put("momentType", moment.momentType)
            put("description", moment.description)

            // time list
            val timeArray = JSONArray()
            // A null timeList still gives an empty "timeList" array, because the array is put
            // after the loop in every case.
            moment.timeList?.forEach { time: TimeBean ->
                timeArray.put(JSONObject().apply {
                    put("startTime", time.startTime)
                    put("endTime", time.endTime)
                    put("duration", time.duration)
                    put("timeZone", time.timeZone)
                    put("timeSemanticLabel", time.timeSemanticLabel)
                    put("timeSlots", slotEventsToJson(time.timeSlots))
                })
            }
            put("timeList", timeArray)
            // locations
            val locArray = JSONArray()
            moment.locationList?.forEach { loc: LocationBean ->
                locArray.put(JSONObject().apply {
                    put("outerId", loc.outerId)
                    put("locationType", loc.locationType)
                    put("locationName", loc.locationName)
                    put("locationId", null)
                    put("locationSlots", slotEventsToJson(loc.locationSlots))
                })
            }
            // As with timeList, a null locationList is written as an empty array rather than left
            // out.
            put("locationList", locArray)
            // Top-level slots
            put("momentSlots", slotEventsToJson(moment.momentSlots))
            put("personOIds", JSONArray(moment.personOIds))
            put("questions", JSONArray(moment.questions))
        }
    }

    @JvmStatic
    fun profileToJson(profile: PersonProfileBean?): JSONObject? {
        if (profile == null) return null
        return JSONObject().apply {
            val personList = profile.personBeanList
            val arr = JSONArray()
            personList?.forEach { person: PersonBean ->
                arr.put(JSONObject().apply {
                    put("outerId", person.outerId)
                    put("source", person.source)
                    put("name", person.name)
                    put("relation", person.relation)
                    put("description", null)
                    put("personSlots", slotEventsToJson(person.personSlots))
                    // Serialize cardInfo list
                    val cardList = person.cardInfo ?: emptyList<CardSlotInfo>()
                    val cardArr = JSONArray()
                    cardList.forEach { ci ->
                        cardArr.put(JSONObject().apply {
                            put("outerId", ci.outerId)
                            put("cardType", ci.cardType)
                            val frontUriList = ci.frontUriList
                            // Unlike cardInfo, the URI lists are written only when they are
                            // non-null and non-empty, so a reader must treat a missing
                            // frontUriList or backUriList as empty. For example, an empty
                            // backUriList leaves no key at all.
                            if (frontUriList?.isNotEmpty() == true) {
                                put("frontUriList", JSONArray(frontUriList.orEmpty()))
                            }

                            val backUriList = ci.backUriList
                            if (backUriList?.isNotEmpty() == true) {
                                put("backUriList", JSONArray(backUriList.orEmpty()))
                            }
                            // cardSlots is read without a null check and, like the URI lists, is
                            // left out when it is empty.
                            if (ci.cardSlots.isNotEmpty()) {
                                put("cardSlots", slotEventsToJson(ci.cardSlots.toMutableList()))
                            }
                        })
                    }
                    put("cardInfo", cardArr)
                })
            }
            put("personBeanList", arr)
        }
    }

    /**
     * Encodes a list of [EntityMemory] objects into a JSON-formatted string.
     *
     * Each [EntityMemory] includes the action, source, and optional sub-objects:
     *   - PersonProfileBean
     *   - PersonMomentBean
     *   - NoteBean
     *
     * @param memories List of [EntityMemory] objects to encode.
     * @return JSON string representing the list of memory data.
     * @throws BusinessException if building the JSON data fails.
     */
    @JvmStatic
    @Throws(BusinessException::class)
    fun encodeMemoryList(memories: List<EntityMemory>?): String {
        try {
            val outerArray = JSONArray()
            // A null memories list encodes as "[]", and each entity becomes one object, in input
            // order.
            memories?.forEach {
                val obj = JSONObject().apply {
                    put("action", it.action)
                    put("source", it.source)
                    // A helper given a null sub-object returns null, and Android's JSONObject.put
                    // removes the key when the value is null, so an absent profile, moment or note
                    // is left out of the output.
                    put("personProfile", profileToJson(it.personProfile))
                    put("personMoment", momentToJson(it.personMoment))
                    put("note", noteToJson(it.note))
                }
                outerArray.put(obj)
            }
            return outerArray.toString()
        } catch (e: JSONException) {
            // The error is logged here before it is rethrown, so the cause shows in logcat and is
            // also chained into the BusinessException.
            Log.e("MemoryKitSDK", "encodeMemoryListToString error.", e)
            // Throw a business exception when JSON parsing fails
            throw BusinessException(10030, "Failed to parse JSON data.", e)
        }
    }
}
