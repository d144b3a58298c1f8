/*
 * Keeps running-animation task ids in a set: a repeated add stores an id once, and removing an
 * absent id does nothing.
 */
package com.vivo.favorite.collect.utils

object CollectRunningAnimRecorder {
    /**
     * 正在执行动画的任务 id 集合
     */
    private val runningTaskIds = mutableSetOf<Long>()

    fun addTask(taskId: Long) {
        runningTaskIds.add(taskId)
    }

    fun removeTask(taskId: Long) {
        runningTaskIds.remove(taskId)
    }

    fun isRunning(taskId: Long): Boolean {
        return taskId in runningTaskIds
    }

}
