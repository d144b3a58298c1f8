/*
 * Abstract base for task clients: every ITaskClient operation except the timeout overload of build
 * is left abstract for a concrete transport to implement. A caller is expected to call build with
 * a Context first, then send requests or register observers, and call destroy when done. The
 * timeout overload of build ignores its two values and returns the same instance.
 */
package com.vivo.ai.gptagent.taskmanager.client.adapter

import android.content.Context
import com.vivo.ai.gptagent.taskmanager.aidl.TaskRequest
import com.vivo.ai.gptagent.taskmanager.aidl.TaskResponse
import com.vivo.ai.gptagent.taskmanager.api.ITaskClientCallback
import com.vivo.ai.gptagent.taskmanager.api.ITaskClientObserver
import com.vivo.ai.gptagent.taskmanager.client.ITaskClient

/**
 *  Client适配器接口
 */
abstract class TaskClientAdapterBase : ITaskClient {
    /**
     * 同步返回发送
     * @param taskRequest
     * @return taskResponse，唯一标识对应请求的uuid
     */
    abstract override fun sendSync(taskRequest: TaskRequest): TaskResponse

    /**
     * 可同步异步回调发送
     * @param taskRequest
     * @param callback
     * @return taskResponse，唯一标识对应请求的uuid
     */
    abstract override fun sendSync(taskRequest: TaskRequest, callback: ITaskClientCallback?): TaskResponse

    /**
     * 异步返回发送，taskResponse的状态在里面体现
     * @param taskRequest
     * @param callback
     */
    abstract override fun send(taskRequest: TaskRequest, callback: ITaskClientCallback)

    /**
     * Fire-and-forget send: no response or callback is returned to the caller.
     */
    abstract override fun send(taskRequest: TaskRequest)

    /**
     * 注册观察者，后续服务端主动会更新任务状态
     * @param taskRequest
     * @param observer
     */
    abstract override fun registerClientObserver(taskRequest: TaskRequest, observer: ITaskClientObserver)

    /**
     * 解注册观察者
     */
    abstract override fun unregisterClientObserver(taskRequest: TaskRequest)

    /**
     * Implementations return the client itself so build can be chained.
     */
    abstract override fun build(context: Context): ITaskClient

    /**
     * Both timeout values are ignored here, so this overload behaves like build with no further
     * setup.
     */
    override fun build(context: Context, resultTimeoutValue: Int, callbackTimeoutValue: Int): ITaskClient {
        return this
    }

    abstract override fun destroy()


}
