/*
 * Defines an interceptor that takes a TaskResponse and a Chain and returns a TaskResponse. Its
 * Chain mirrors the request side: proceed moves to the next step, and request leads into response.
 */
package com.vivo.ai.gptagent.taskmanager.interceptor

import com.vivo.ai.gptagent.taskmanager.aidl.TaskResponse

abstract class ResponseInterceptor {
    abstract fun getName(): String
    abstract fun createInterceptor(): ResponseInterceptor

    abstract fun intercept(
        taskResponse: TaskResponse,
        chain: Chain,
    ): TaskResponse

    interface Chain {
        //请求前拦截
        fun request(taskRequest: TaskResponse, chain: Chain): TaskResponse

        //请求后拦截
        fun response(taskResponse: TaskResponse): TaskResponse

        //下一个chain
        fun proceed(taskResponse: TaskResponse, chain: Chain?): TaskResponse
    }
}
