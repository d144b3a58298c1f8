/*
 * Callback for one task request: the response on success, or an error string plus the response on
 * failure.
 */
package com.vivo.ai.gptagent.taskmanager.api

import com.vivo.ai.gptagent.taskmanager.aidl.TaskResponse

interface ITaskClientCallback {
    fun onSuccess(taskResponse: TaskResponse)
    fun onFail(error: String, taskResponse: TaskResponse)
}
