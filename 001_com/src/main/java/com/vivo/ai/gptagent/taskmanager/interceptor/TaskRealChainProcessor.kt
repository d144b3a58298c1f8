/*
 * Runs interceptors in list order. Each proceed call hands the interceptor at index a new
 * processor positioned one step further. Once the list is exhausted, the request goes to the given
 * chain, whose request and response here return it unchanged.
 */
package com.vivo.ai.gptagent.taskmanager.interceptor

import com.vivo.ai.gptagent.taskmanager.aidl.TaskRequest
import com.vivo.ai.gptagent.taskmanager.util.LogUtils

/***
 *  @Description : 任务处理链，把所有拦截器串起来，通过index的自增，逐层执行
 */
class TaskRealChainProcessor(
    var index: Int,
    val interceptorList: MutableList<Interceptor>
) :
    Interceptor.Chain {

    companion object {
        const val TAG = "TaskRealChainProcessor"
    }

    override fun proceed(taskRequest: TaskRequest, chain: Interceptor.Chain?): TaskRequest {
        var mTaskRequest = taskRequest
        // If the index is past the end and chain is null, the request comes back exactly as it was
        // given, and the same holds for an empty list.
        if (index >= interceptorList.size) {
            chain?.let { it ->
                return it.request(mTaskRequest, it)
            }
        } else {
            val interceptor = interceptorList[index]
            val next = TaskRealChainProcessor(index + 1, interceptorList)
            // Advancing this instance too means a repeated proceed call on it moves on to the next
            // interceptor.
            index += 1
            mTaskRequest = interceptor.intercept(taskRequest, next)
        }
        return mTaskRequest
    }

    override fun request(taskRequest: TaskRequest, chain: Interceptor.Chain): TaskRequest {
        LogUtils.d(TAG, "send ")
        return chain.response(taskRequest)
    }

    override fun response(taskRequest: TaskRequest): TaskRequest {
        return taskRequest
    }

}
