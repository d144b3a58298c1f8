/*
 * Abstract base for a variant of the task client that leaves sending, building, bind setup and
 * observer registration to subclasses. It also exposes two integer error codes for them to use.
 * The timeout overload of build ignores its values and returns the instance unchanged.
 */
package com.vivo.ai.gptagent.taskmanager.client.adapter

import android.content.Context
import com.vivo.ai.gptagent.taskmanager.aidl.TaskRequest
import com.vivo.ai.gptagent.taskmanager.api.IBindCallback
import com.vivo.ai.gptagent.taskmanager.api.ITaskClientObserver
import com.vivo.ai.gptagent.taskmanager.client.ITaskClient

abstract class TaskClientRemoteLLMBase : ITaskClient{
    companion object {
        private const val TAG = "TaskClientRemoteLLMBase"

        /**
         * Codes 402 and 403 are not referenced anywhere in this class.
         */
        const val ERROR_LOCAL2 = 402

        const val ERROR_LOCAL3 = 403
    }


    abstract override fun send(taskRequest: TaskRequest)

    abstract override fun build(context: Context): ITaskClient

    abstract override fun initBindService(callback: IBindCallback)

    abstract override fun registerClientObserver(taskRequest: TaskRequest, observer: ITaskClientObserver)

    abstract override fun unregisterClientObserver(taskRequest: TaskRequest)

    /**
     * Same as a plain return of this: no timeouts are stored.
     */
    override fun build(context: Context, resultTimeoutValue: Int, callbackTimeoutValue: Int): ITaskClient {
        return this
    }


}
