/*
 * Validates caller-supplied moments, persons and notes, turns them into EntityMemory lists tagged
 * with a per-app source key and a numeric action code, encodes them as JSON and passes them to a
 * ContentProvider through ContentProviderClient.call. Each async method launches a coroutine on
 * Dispatchers.IO, runs the matching synchronous method and hands the MemoryResult to the callback
 * on Dispatchers.Main. The synchronous methods catch exceptions and return a MemoryResult instead
 * of throwing. That covers failed validation, more than 100 entities, a null provider reply and
 * the BusinessException that callProvider raises for remote errors. The class holds no state
 * besides the Context, which supplies the package name and the content resolver.
 */
package com.vivo.memorykit.helper

import android.content.ContentProviderClient
import android.content.Context
import android.net.Uri
import android.os.Bundle
import android.os.DeadObjectException
import android.os.RemoteException
import android.util.Log
import com.vivo.memorykit.bean.Memory
import com.vivo.memorykit.bean.MemoryDelete
import com.vivo.memorykit.bean.MemoryResult
import com.vivo.memorykit.bean.Moment
import com.vivo.memorykit.bean.Note
import com.vivo.memorykit.bean.Person
import com.vivo.memorykit.bean.Slot
import com.vivo.memorykit.bean.service.EntityMemory
import com.vivo.memorykit.callback.IMemoryCallback
import com.vivo.memorykit.common.BusinessException
import com.vivo.memorykit.util.DataUtil
import com.vivo.memorykit.util.JsonUtil
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * The Context's packageName is part of every source key, and its contentResolver is the only route
 * to the provider.
 */
internal class MemoryHelper(private val context: Context) {

    fun addMemoryAsync(source: String, memory: Memory, callback: IMemoryCallback) {
        // The scope is not stored anywhere, so nothing here cancels the job once it is launched.
        // The callback always runs on the main thread, after the blocking provider call has
        // finished on IO.
        CoroutineScope(Dispatchers.IO).launch {
            val result = addOrUpdateMemory(source, "add", memory)
            withContext(Dispatchers.Main) { callback.onResult(result) }
        }
    }

    fun updateMemoryAsync(source: String, memory: Memory, callback: IMemoryCallback) {
        CoroutineScope(Dispatchers.IO).launch {
            val result = addOrUpdateMemory(source, "update", memory)
            withContext(Dispatchers.Main) { callback.onResult(result) }
        }
    }

    fun addMomentListAsync(source: String, momentList: List<Moment>, callback: IMemoryCallback) {
        CoroutineScope(Dispatchers.IO).launch {
            val result = addOrUpdateMoments(source, "add", momentList)
            withContext(Dispatchers.Main) { callback.onResult(result) }
        }
    }

    fun updateMomentListAsync(source: String, momentList: List<Moment>, callback: IMemoryCallback) {
        CoroutineScope(Dispatchers.IO).launch {
            val result = addOrUpdateMoments(source, "update", momentList)
            withContext(Dispatchers.Main) { callback.onResult(result) }
        }
    }

    fun addPersonListAsync(source: String, personList: List<Person>, callback: IMemoryCallback) {
        CoroutineScope(Dispatchers.IO).launch {
            val result = addOrUpdatePersons(source, "add", personList)
            withContext(Dispatchers.Main) { callback.onResult(result) }
        }
    }

    fun updatePersonListAsync(source: String, personList: List<Person>, callback: IMemoryCallback) {
        CoroutineScope(Dispatchers.IO).launch {
            val result = addOrUpdatePersons(source, "update", personList)
            withContext(Dispatchers.Main) { callback.onResult(result) }
        }
    }

    fun addNoteListAsync(source: String, noteList: List<Note>, callback: IMemoryCallback) {
        CoroutineScope(Dispatchers.IO).launch {
            val result = addOrUpdateNotes(source, "add", noteList)
            withContext(Dispatchers.Main) { callback.onResult(result) }
        }
    }

    fun updateNoteListAsync(source: String, noteList: List<Note>, callback: IMemoryCallback) {
        CoroutineScope(Dispatchers.IO).launch {
            val result = addOrUpdateNotes(source, "update", noteList)
            withContext(Dispatchers.Main) { callback.onResult(result) }
        }
    }

    /**
     * Uses the same IO-then-Main delivery as the add and update methods. All of the delete logic
     * is in deleteMemory.
     */
    fun deleteAsync(source: String, params: MemoryDelete, callback: IMemoryCallback) {
        CoroutineScope(Dispatchers.IO).launch {
            val result = deleteMemory(source, params)
            withContext(Dispatchers.Main) { callback.onResult(result) }
        }
    }

    /********************Business internal methods *********/

    fun addOrUpdateMoments(source: String, action: String, momentList: List<Moment>): MemoryResult {
        // An empty list, or any moment that fails validateMoments, is rejected before anything is
        // built. The action string is mapped only after validation, so an unknown action such as
        // "remove" passes validation. actionCode then throws a BusinessException, which the catch
        // below turns into MemoryResult(10060, 19999, "Invalid request parameters.").
        return try {
            if (momentList.isEmpty() || !validateMoments(momentList)) {
                MemoryResult(10030, 19999, "Invalid request parameters.")
            } else {
                val sourceName = buildSourceKey(source)
                val actionCode = actionCode(action)
                val memories = DataUtil.toMomentMemories(actionCode, sourceName, momentList)
                // The converted list is checked again: an empty list gives the invalid-parameters
                // result, and more than 100 entities are refused before any provider call.
                if (memories.isEmpty()) {
                    MemoryResult(10030, 19999, "Invalid request parameters.")
                } else if (memories.size > 100) {
                    MemoryResult(
                        10012,
                        19999,
                        "Request exceeds the maximum limit of 10 items.",
                    )
                } else {
                    val data = JsonUtil.encodeMemoryList(memories)
                    sendRequest(action, sourceName, data)
                }
            }
        } catch (e: Exception) {
            // Every exception, including a BusinessException thrown by actionCode, ends up here
            // with code 10060 and the exception's message.
            MemoryResult(10060, 19999, e.message)
        }
    }

    fun addOrUpdatePersons(
        source: String, action: String,
        personList: List<Person>,
    ): MemoryResult {
        return try {
            if (personList.isEmpty() || !validatePersons(personList)) {
                MemoryResult(10030, 19999, "Invalid request parameters.")
            } else {
                val sourceName = buildSourceKey(source)
                val actionCode = actionCode(action)
                // All the persons are carried by one EntityMemory through its personProfile, so
                // this request holds one entity however many persons are passed.
                val person = EntityMemory(actionCode, sourceName).apply {
                    personProfile = DataUtil.buildPersonProfile(sourceName, personList)
                }
                val memories = listOf(person)
                if (memories.isEmpty()) {
                    MemoryResult(10030, 19999, "Invalid request parameters.")
                } else if (memories.size > 100) {
                    MemoryResult(
                        10012,
                        19999,
                        "Request exceeds the maximum limit of 10 items.",
                    )
                } else {
                    val data = JsonUtil.encodeMemoryList(memories)
                    sendRequest(action, sourceName, data)
                }
            }
        } catch (e: Exception) {
            MemoryResult(10060, 19999, e.message)
        }
    }

    fun addOrUpdateNotes(source: String, action: String, noteList: List<Note>): MemoryResult {
        return try {
            // Notes are checked only for a non-blank outerId. Starting from isNotEmpty makes an
            // empty list invalid without a separate branch.
            var isValid = noteList.isNotEmpty()
            for (note in noteList) {
                if (note.outerId.isBlank()) {
                    isValid = false
                    break
                }
            }
            if (isValid) {
                val sourceName = buildSourceKey(source)
                val actionCode = actionCode(action)
                val memories = DataUtil.toNoteMemories(actionCode, sourceName, noteList)
                if (memories.isEmpty()) {
                    MemoryResult(10030, 19999, "Invalid request parameters.")
                } else if (memories.size > 100) {
                    MemoryResult(
                        10012,
                        19999,
                        "Request exceeds the maximum limit of 10 items.",
                    )
                } else {
                    val data = JsonUtil.encodeMemoryList(memories)
                    sendRequest(action, sourceName, data)
                }
            } else {
                MemoryResult(10030, 19999, "Invalid request parameters.")
            }
        } catch (e: Exception) {
            MemoryResult(10060, 19999, e.message)
        }
    }

    fun addOrUpdateMemory(source: String, action: String, memory: Memory): MemoryResult {
        // Merges the optional moment, person and note lists of one Memory into a single request.
        // If any list that is present fails validation, the whole call returns before anything is
        // sent, so a request never goes out partly. Example: a Memory whose three lists are all
        // null or empty reaches the empty check below and gets the invalid-parameters result.
        return try {
            val sourceName = buildSourceKey(source)
            val actionCode = actionCode(action)
            val memories: MutableList<EntityMemory> = ArrayList()

            val momentList = memory.momentList
            // A null or empty list is skipped here. addOrUpdateMoments instead rejects an empty
            // list outright.
            if (!momentList.isNullOrEmpty()) {
                if (!validateMoments(momentList)) {
                    return MemoryResult(10030, 19999, "Invalid request parameters.")
                }
                memories.addAll(DataUtil.toMomentMemories(actionCode, sourceName, momentList))
            }

            val personList = memory.personList
            if (!personList.isNullOrEmpty()) {
                if (!validatePersons(personList)) {
                    return MemoryResult(10030, 19999, "Invalid request parameters.")
                }
                // As in addOrUpdatePersons, every person folds into one entity, so the person list
                // adds exactly one entry to the combined total.
                val person = EntityMemory(actionCode, sourceName).apply {
                    personProfile = DataUtil.buildPersonProfile(sourceName, personList)
                }
                memories.addAll(listOf(person))
            }

            val noteList = memory.noteList
            if (!noteList.isNullOrEmpty()) {
                var isValid = true
                for (note in noteList) {
                    if (note.outerId.isBlank()) {
                        isValid = false
                        break
                    }
                }
                if (isValid) {
                    memories.addAll(DataUtil.toNoteMemories(actionCode, sourceName, noteList))
                } else {
                    return MemoryResult(10030, 19999, "Invalid request parameters.")
                }
            }
            if (memories.isEmpty()) {
                return MemoryResult(10030, 19999, "Invalid request parameters.")
            }
            // The limit applies to the combined total of moment, person and note entities, not to
            // each list separately.
            if (memories.size > 100) {
                return MemoryResult(
                    10012,
                    19999,
                    "Request exceeds the maximum limit of 10 items.",
                )
            }
            val data = JsonUtil.encodeMemoryList(memories)
            sendRequest(action, sourceName, data)
        } catch (e: Exception) {
            MemoryResult(10060, 19999, e.message)
        }
    }

    /**
     * Stops at the first moment with a blank outerId or with an invalid nested person, slot, time
     * info or location. Null or empty nested lists are accepted. An empty momentList returns true,
     * which is why both callers check for emptiness themselves.
     */
    private fun validateMoments(momentList: List<Moment>): Boolean {
        for (moment in momentList) {
            if (moment.outerId.isBlank()) {
                return false
            }

            val personList = moment.personList
            if (!personList.isNullOrEmpty() && !validatePersons(personList)) {
                return false
            }

            val slotList = moment.slotList
            if (!slotList.isNullOrEmpty() && !validateSlots(slotList)) {
                return false
            }

            val timeInfoList = moment.timeInfoList
            if (!timeInfoList.isNullOrEmpty()) {
                for (timeInfo in timeInfoList) {
                    // A time info needs at least one time value; its slots are optional but must be valid
                    if ((timeInfo.startTime == null && timeInfo.endTime == null && timeInfo.duration == null) ||
                        (!timeInfo.slotList.isNullOrEmpty() && !validateSlots(timeInfo.slotList!!))
                    ) {
                        return false
                    }
                }
            }

            val locationInfoList = moment.locationInfoList
            if (!locationInfoList.isNullOrEmpty()) {
                for (location in locationInfoList) {
                    // A location needs a non-blank outerId, type and name. Its slots are optional
                    // but must be valid if present.
                    if (location.outerId.isBlank() || location.type.isBlank() || location.name.isBlank() ||
                        (!location.slotList.isNullOrEmpty() && !validateSlots(location.slotList!!))
                    ) {
                        return false
                    }
                }
            }
        }
        return true
    }

    /**
     * Each person needs a non-blank outerId. Slots and cards are optional, but any card present
     * needs a non-blank outerId and type plus valid slots. validateMoments also calls this for
     * persons nested in moments.
     */
    private fun validatePersons(personList: List<Person>): Boolean {
        for (person in personList) {
            if (person.outerId.isBlank()) {
                return false
            }
            val slotList = person.slotList
            if (!slotList.isNullOrEmpty()) {
                if (!validateSlots(slotList)) {
                    return false
                }
            }

            val cards = person.cardList
            if (!cards.isNullOrEmpty()) {
                for (card in cards) {
                    if (card.outerId.isBlank() || card.type.isBlank() ||
                        (!card.slotList.isNullOrEmpty() && !validateSlots(card.slotList!!))
                    ) {
                        return false
                    }
                }
            }
        }
        return true
    }

    /**
     * All four string fields of every slot must be non-blank, and because isBlank is used, a
     * whitespace-only value fails. An empty list passes.
     */
    private fun validateSlots(slotList: List<Slot>): Boolean {
        for (slot in slotList) {
            if (slot.key.isBlank()) {
                return false
            }
            if (slot.name.isBlank()) {
                return false
            }
            if (slot.type.isBlank()) {
                return false
            }
            if (slot.value.isBlank()) {
                return false
            }
        }
        return true
    }

    /**
     * These codes go into each EntityMemory. "all" is used only by deleteMemory. Any other string
     * throws BusinessException(10030), which the callers' catch blocks turn into a result.
     */
    private fun actionCode(action: String): Int = when (action) {
        "add" -> {
            1
        }

        "update" -> {
            2
        }

        "delete" -> {
            3
        }

        "all" -> {
            4
        }

        else -> throw BusinessException(10030, "Invalid request parameters.")
    }

    /**
     * Example: package com.example.app with source "chat" gives "com.example.app-chat-MemoryKit".
     * Entities and the request envelope both carry this same key.
     */
    private fun buildSourceKey(source: String): String = context.packageName + "-" + source + "-MemoryKit"

    /**
     * Wraps the JSON payload with the source key, fixed protocol and SDK version strings and the
     * current time. It then calls the provider, passing the action string as the call's arg.
     */
    private fun sendRequest(action: String, source: String, data: String): MemoryResult {
        return try {
            val extras = Bundle().apply {
                putString("source", source)
                putString("payload", data)
                putString("protocol_version", "1.0.0.1")
                putString("sdk_version", "1.0.0.11")
                putLong("call_time", System.currentTimeMillis())
            }
            val response = callProvider(action, extras)
            if (response != null) {
                // If the reply has no "code" entry, 400 is used, which maps to 10010 below.
                val code = response.getInt("code", 400)
                val message = response.getString("message", "")
                // The provider's own code is kept as the second field. Example: reply code 200
                // gives MemoryResult(10000, 200, message), and reply code 500 gives
                // MemoryResult(10010, 500, message).
                val realCode = if (code == 200) 10000 else 10010
                MemoryResult(realCode, code, message)
            } else {
                // A null Bundle from call() means the provider answered with nothing usable.
                MemoryResult(10050, 19999, "Invalid response parameters.")
            }
        } catch (e: BusinessException) {
            // A BusinessException from callProvider keeps its own error code, for example 10050
            // when no client could be acquired.
            MemoryResult(e.errorCode, 19999, e.message)
        } catch (e: Exception) {
            MemoryResult(10060, 19999, e.message)
        }
    }

    fun deleteMemory(source: String, params: MemoryDelete): MemoryResult {
        return try {
            // Only the types "all", "moment", "person" and "note" are accepted; any other value,
            // null included, returns the invalid-parameters result without contacting the
            // provider. Unlike add and update, this path applies no entity-count limit.
            if (params.type != "all" && params.type != "moment" && params.type != "person" &&
                params.type != "note"
            ) return MemoryResult(10030, 19999, "Invalid request parameters.") else {
                val sourceKey = buildSourceKey(source)
                // For "all" with no outerIds, a single entity with action code 4 is sent and
                // carries nothing but the source key. For "all" with outerIds, buildPersonEntities
                // creates one delete request with code 3 for those ids.
                if (params.type == "all") {
                    val outerIdList = params.outerIdList
                    if (outerIdList.isNullOrEmpty()) {
                        val memories: MutableList<EntityMemory> = ArrayList()
                        val person = EntityMemory(actionCode("all"), sourceKey)
                        memories.add(person)
                        sendDeleteRequest(sourceKey, JsonUtil.encodeMemoryList(memories))
                    } else {
                        val memories: MutableList<EntityMemory> = ArrayList<EntityMemory>()
                        val deleteMemories = DataUtil.buildPersonEntities(
                            actionCode("delete"), sourceKey, outerIdList,
                        )
                        memories.addAll(deleteMemories)
                        sendDeleteRequest(sourceKey, JsonUtil.encodeMemoryList(memories))
                    }
                } else {
                    // For moment, person or note deletes, DataUtil.buildDeleteMemories builds the
                    // entities from the whole params object, using action code 3.
                    val memories = DataUtil.buildDeleteMemories(actionCode("delete"), sourceKey, params)
                    sendDeleteRequest(sourceKey, JsonUtil.encodeMemoryList(memories))
                }
            }
        } catch (e: Exception) {
            MemoryResult(10060, 19999, e.message)
        }
    }

    /**
     * Uses the same envelope and reply mapping as sendRequest, but always passes "delete" as the
     * provider arg.
     */
    private fun sendDeleteRequest(source: String, data: String): MemoryResult {
        return try {
            val extras = Bundle().apply {
                putString("source", source)
                putString("payload", data)
                putString("protocol_version", "1.0.0.1")
                putString("sdk_version", "1.0.0.11")
                putLong("call_time", System.currentTimeMillis())
            }
            val response = callProvider("delete", extras)
            if (response != null) {
                val code = response.getInt("code", 400)
                val message = response.getString("message", "")
                val realCode = if (code == 200) 10000 else 10010
                MemoryResult(realCode, code, message)
            } else {
                MemoryResult(10050, 19999, "Invalid response parameters.")
            }
        } catch (e: BusinessException) {
            MemoryResult(e.errorCode, 19999, e.message)
        } catch (e: Exception) {
            // Only this generic branch logs, and it includes the full payload. BusinessExceptions
            // were already logged inside callProvider when they came from a remote failure.
            Log.e("MemoryKitSDK", "delete error. source=$source, data=$data", e)
            MemoryResult(10060, 19999, e.message)
        }
    }

    /**
     * Acquires a fresh client for CONTENT_URI on each request and releases it in finally, so no
     * provider connection is held between requests. Failures always leave as BusinessException: a
     * missing client, DeadObjectException and RemoteException give 10050, and any other exception
     * gives 19999 with the cause attached.
     */
    private fun callProvider(type: String, extras: Bundle): Bundle? {
        var client: ContentProviderClient? = null
        var result: Bundle? = null
        try {
            client = context.contentResolver.acquireContentProviderClient(CONTENT_URI)
            result = if (client != null) {
                // "MemoryCenterCaller" is the call method, and the action name is the arg that
                // tells the provider what to do with the payload.
                client.call("MemoryCenterCaller", type, extras)
            } else {
                throw BusinessException(10050, "Failed to obtain ContentResolver.")
            }
        } catch (e: DeadObjectException) {
            Log.e("MemoryKitSDK", "remoteCall DeadObjectException. type=$type, extras=$extras", e)
            throw BusinessException(10050, "The ContentProvider is invalid.")
        } catch (e: RemoteException) {
            Log.e("MemoryKitSDK", "remoteCall RemoteException. type=$type, extras=$extras", e)
            throw BusinessException(10050, "Remote service exception.")
        } catch (e: BusinessException) {
            throw e
        } catch (e: Exception) {
            Log.e("MemoryKitSDK", "remoteCall Exception. type=$type, extras=$extras", e)
            throw BusinessException(19999, "Unknown exception.", e)
        } finally {
            // The client is closed on success and on every exception path, so each acquire has
            // exactly one close.
            client?.close()
        }
        return result
    }

    companion object {
        /**
         * Authority of the provider that every add, update and delete request is sent to.
         */
        private val CONTENT_URI: Uri = Uri.parse("content://com.vivo.awarecontext.awareeventprovider")
    }
}
