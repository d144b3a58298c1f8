/*
 * Runs a list of ResponseInterceptor objects in order, mirroring the request chain. Each
 * interceptor gets a new processor one index further on and continues by calling proceed on it.
 */
package com.vivo.ai.gptagent.taskmanager.interceptor

import com.vivo.ai.gptagent.taskmanager.aidl.TaskResponse

class ResponseChainProcessor(
    var index: Int,
    val interceptorList: ArrayList<ResponseInterceptor>
) :
    ResponseInterceptor.Chain {
    companion object {
        const val TAG = "ResponseChainProcessor"
    }

    override fun proceed(
        taskResponse: TaskResponse,
        chain: ResponseInterceptor.Chain?
    ): TaskResponse {
        // For example, with two interceptors, indices 0 and 1 run them and index 2 ends the chain.
        // At that point, request calls response, which returns the response as is. A null chain
        // also returns it unchanged.
        if (index >= interceptorList.size) {
            return chain?.request(taskResponse, chain) ?: taskResponse
        }
        val interceptor = interceptorList[index]
        val processor = ResponseChainProcessor(
            index + 1,
            interceptorList
        )
        // Advancing this processor as well means repeated proceed calls on it step through the
        // list.
        index += 1
        return interceptor.intercept(taskResponse, processor)

    }

    override fun request(
        taskResponse: TaskResponse,
        chain: ResponseInterceptor.Chain
    ): TaskResponse {
        return chain.response(taskResponse)
    }

    override fun response(taskResponse: TaskResponse): TaskResponse {
        return taskResponse
    }

}
