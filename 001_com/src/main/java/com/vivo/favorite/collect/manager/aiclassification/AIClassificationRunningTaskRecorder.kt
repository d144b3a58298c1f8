/*
 * Keeps the ids of running AI classification tasks in one process-wide set; removing an id also
 * drops it from the running-animation recorder.
 */
package com.vivo.favorite.collect.manager.aiclassification

import com.vivo.favorite.collect.utils.CollectRunningAnimRecorder

object AIClassificationRunningTaskRecorder {
    private val taskIds = mutableSetOf<Long>()

    fun addTask(taskId: Long) {
        taskIds.add(taskId)
    }

    operator fun contains(taskId: Long): Boolean {
        return taskId in taskIds
    }

    fun removeTask(taskId: Long) {
        taskIds.remove(taskId)
        CollectRunningAnimRecorder.removeTask(taskId)
    }
}
