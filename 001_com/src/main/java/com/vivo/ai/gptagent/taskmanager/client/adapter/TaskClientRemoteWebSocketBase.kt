/*
 * Abstract base for a task client that leaves the one-argument build, observer registration and
 * removal, sending and service binding to subclasses. The three-argument build ignores both
 * timeout values and returns this same instance, and setLocalModerationType only forwards to the
 * ITaskClient default.
 */
package com.vivo.ai.gptagent.taskmanager.client.adapter

import android.content.Context
import com.vivo.ai.gptagent.taskmanager.aidl.TaskRequest
import com.vivo.ai.gptagent.taskmanager.api.IBindCallback
import com.vivo.ai.gptagent.taskmanager.api.ITaskClientObserver
import com.vivo.ai.gptagent.taskmanager.client.ITaskClient

abstract class TaskClientRemoteWebSocketBase : ITaskClient {
    abstract override fun build(context: Context): ITaskClient


    /**
     * Both timeout arguments are dropped, so a subclass that needs them has to override this
     * method.
     */
    open override fun build(
        context: Context,
        resultTimeoutValue: Int,
        callbackTimeoutValue: Int
    ): ITaskClient {
        return this
    }

    /**
     * Open so a subclass can replace the inherited behaviour; as written it adds nothing to the
     * super call.
     */
    open override fun setLocalModerationType(moderationType: String) {
        super.setLocalModerationType(moderationType)
    }

    abstract override fun registerClientObserver(
        taskRequest: TaskRequest,
        clientObserver: ITaskClientObserver
    )

    abstract override fun unregisterClientObserver(taskRequest: TaskRequest)
    abstract override fun send(taskRequest: TaskRequest)
    abstract override fun initBindService(callback: IBindCallback)

    companion object {
        private const val TAG = "TaskClientRemoteWebSocketBase"
    }

}
