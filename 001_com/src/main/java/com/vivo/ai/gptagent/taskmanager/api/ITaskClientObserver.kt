/*
 * Listener handed each TaskResponse it receives, with no success or failure split.
 */
package com.vivo.ai.gptagent.taskmanager.api

import com.vivo.ai.gptagent.taskmanager.aidl.TaskResponse

interface ITaskClientObserver {
    fun onReceive(taskResponse: TaskResponse)
}
