/*
 * Contract for a task client: build with a context and optional timeouts, bind the service, send
 * requests asynchronously or synchronously, manage per-request observers, and destroy. TaskClient
 * implements it and forwards each call to another ITaskClient built at construction.
 */
package com.vivo.ai.gptagent.taskmanager.client

import android.content.Context
import com.vivo.ai.gptagent.taskmanager.aidl.TaskRequest
import com.vivo.ai.gptagent.taskmanager.aidl.TaskResponse
import com.vivo.ai.gptagent.taskmanager.api.IBindCallback
import com.vivo.ai.gptagent.taskmanager.api.ITaskClientCallback
import com.vivo.ai.gptagent.taskmanager.api.ITaskClientObserver

interface ITaskClient {

    fun build(context: Context): ITaskClient
    fun build(context: Context,resultTimeoutValue:Int, callbackTimeoutValue:Int): ITaskClient

    fun initBindService(callback:IBindCallback)

    fun send(taskRequest: TaskRequest, callback:ITaskClientCallback)
    fun sendSync(taskRequest: TaskRequest, callback:ITaskClientCallback?):TaskResponse
    fun send(taskRequest: TaskRequest)
    fun sendSync(taskRequest: TaskRequest):TaskResponse
    fun registerClientObserver(taskRequest: TaskRequest,observer: ITaskClientObserver)
    fun unregisterClientObserver(taskRequest: TaskRequest)
    /**
     * Has an empty default body, so implementations need not override it.
     */
    fun setLocalModerationType(type:String){

    }
    fun destroy()

}
