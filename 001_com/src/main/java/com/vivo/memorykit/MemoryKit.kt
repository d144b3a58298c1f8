/*
 * Process-wide entry point that forwards person, note, moment and memory writes and deletions to
 * one MemoryHelper. initialize must run before getInstance, which only returns an existing
 * instance. Each Sync method returns the helper's MemoryResult, with add and update sharing one
 * helper method chosen by a mode string. Each Async method passes the call and an IMemoryCallback
 * to the matching helper method instead.
 */
package com.vivo.memorykit

import android.app.Application
import android.content.Context
import androidx.annotation.Keep
import com.vivo.memorykit.bean.Memory
import com.vivo.memorykit.bean.MemoryDelete
import com.vivo.memorykit.bean.MemoryResult
import com.vivo.memorykit.bean.Moment
import com.vivo.memorykit.bean.Note
import com.vivo.memorykit.bean.Person
import com.vivo.memorykit.callback.IMemoryCallback
import com.vivo.memorykit.helper.MemoryHelper

class MemoryKit private constructor(context: Context) {
    /**
     * Built once per MemoryKit; since only the first instance is ever stored, every call goes
     * through this same helper.
     */
    private val helper = MemoryHelper(context)

    companion object {
        // Volatile so that the unlocked reads in initialize and getInstance see a fully
        // constructed instance once another thread has published it.
        @Volatile
        private var instance: MemoryKit? = null

        @Keep
        fun getInstance(): MemoryKit {
            // Never creates the instance, so calling this before initialize throws
            // IllegalStateException.
            return instance ?: throw IllegalStateException("MemoryKit must be initialized first.")
        }

        @Keep
        fun initialize(context: Context): MemoryKit {
            // Double-checked locking: the unlocked read is the fast path, and the second read
            // under the lock keeps two racing threads from both building an instance. Later calls
            // return the first instance and ignore their context.
            return instance ?: synchronized(this) {
                instance ?: run {
                    // Keeps the context only if it is an Application or is already its own
                    // application context. Otherwise the singleton stores the application context
                    // rather than a shorter-lived one such as an Activity.
                    val safeContext = if (context is Application || context.applicationContext === context) {
                        context
                    } else {
                        context.applicationContext
                    }
                    val instance = MemoryKit(safeContext)
                    // The local val shadows the field, so the companion is named explicitly to
                    // store it.
                    Companion.instance = instance
                    instance
                }
            }
        }
    }

    fun addPersonListSync(source: String, personList: List<Person>): MemoryResult {
        // The literal "add" or "update" picks the mode of the shared helper method, and the update
        // methods below differ only in that string.
        return helper.addOrUpdatePersons(source, "add", personList)
    }

    fun addPersonListAsync(source: String, personList: List<Person>, callback: IMemoryCallback) {
        // The result reaches the callback instead of being returned.
        helper.addPersonListAsync(source, personList, callback)
    }

    fun updatePersonListSync(source: String, personList: List<Person>): MemoryResult {
        return helper.addOrUpdatePersons(source, "update", personList)
    }

    fun updatePersonListAsync(source: String, personList: List<Person>, callback: IMemoryCallback) {
        helper.updatePersonListAsync(source, personList, callback)
    }

    fun addNoteListSync(source: String, noteList: List<Note>): MemoryResult {
        return helper.addOrUpdateNotes(source, "add", noteList)
    }

    fun addNoteListAsync(source: String, noteList: List<Note>, callback: IMemoryCallback) {
        helper.addNoteListAsync(source, noteList, callback)
    }

    fun updateNoteListSync(source: String, noteList: List<Note>): MemoryResult {
        return helper.addOrUpdateNotes(source, "update", noteList)
    }

    fun updateNoteListAsync(source: String, noteList: List<Note>, callback: IMemoryCallback) {
        helper.updateNoteListAsync(source, noteList, callback)
    }

    fun addMomentListSync(source: String, momentList: List<Moment>): MemoryResult {
        return helper.addOrUpdateMoments(source, "add", momentList)
    }

    fun addMomentListAsync(source: String, momentList: List<Moment>, callback: IMemoryCallback) {
        helper.addMomentListAsync(source, momentList, callback)
    }

    fun updateMomentListSync(source: String, momentList: List<Moment>): MemoryResult {
        return helper.addOrUpdateMoments(source, "update", momentList)
    }

    fun updateMomentListAsync(source: String, momentList: List<Moment>, callback: IMemoryCallback) {
        helper.updateMomentListAsync(source, momentList, callback)
    }

    fun addMemorySync(source: String, memory: Memory): MemoryResult {
        return helper.addOrUpdateMemory(source, "add", memory)
    }

    fun addMemoryAsync(source: String, memory: Memory, callback: IMemoryCallback) {
        helper.addMemoryAsync(source, memory, callback)
    }

    fun updateMemorySync(source: String, memory: Memory): MemoryResult {
        return helper.addOrUpdateMemory(source, "update", memory)
    }

    fun updateMemoryAsync(source: String, memory: Memory, callback: IMemoryCallback) {
        helper.updateMemoryAsync(source, memory, callback)
    }

    fun deleteSync(source: String, params: MemoryDelete): MemoryResult {
        return helper.deleteMemory(source, params)
    }

    fun deleteAsync(source: String, params: MemoryDelete, callback: IMemoryCallback) {
        helper.deleteAsync(source, params, callback)
    }
}
