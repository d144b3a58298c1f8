/*
 * Runs a list of RequestInterceptor objects in order. Each step hands its interceptor a fresh
 * processor whose index is one higher, so an interceptor moves the request forward by calling
 * proceed on that processor.
 */
package com.vivo.ai.gptagent.taskmanager.interceptor

import com.vivo.ai.gptagent.taskmanager.aidl.TaskRequest
import com.vivo.ai.gptagent.taskmanager.util.LogUtils

class RequestChainProcessor(var index: Int, val interceptorList: List<RequestInterceptor>) :
    RequestInterceptor.Chain {
    companion object {
        const val TAG = "TaskRealChainProcessor"
    }

    override fun proceed(
        taskRequest: TaskRequest,
        chain: RequestInterceptor.Chain?
    ): TaskRequest {
        // Past the end of the list, the passed chain's request is called. In this class that calls
        // response, which returns the request unchanged. With a null chain, the request itself is
        // returned.
        if (index >= interceptorList.size) {
            return chain?.request(taskRequest, chain) ?: taskRequest
        }
        val interceptor = interceptorList[index]
        val processor = RequestChainProcessor(index + 1, interceptorList)
        // This processor also advances, so a second proceed call on it runs the following
        // interceptor instead of repeating the same one.
        index += 1
        return interceptor.intercept(taskRequest, processor)
    }


    override fun request(
        taskRequest: TaskRequest,
        chain: RequestInterceptor.Chain
    ): TaskRequest {
        LogUtils.d(TAG, "send ")
        return chain.response(taskRequest)
    }

    override fun response(taskRequest: TaskRequest): TaskRequest {
        return taskRequest
    }

}
