/*
 * Defines an interceptor that takes a TaskRequest and a Chain and returns a TaskRequest, which may
 * be a different object. Through the Chain's proceed it passes the request on to the next step.
 */
package com.vivo.ai.gptagent.taskmanager.interceptor

import com.vivo.ai.gptagent.taskmanager.aidl.TaskRequest

abstract class RequestInterceptor {
    abstract fun getName(): String
    abstract fun createInterceptor(): RequestInterceptor

    abstract fun intercept(
        taskRequest: TaskRequest,
        chain: Chain,
    ): TaskRequest

    interface Chain {
        //请求前拦截
        fun request(taskRequest: TaskRequest, chain: Chain): TaskRequest

        //请求后拦截
        fun response(taskRequest: TaskRequest): TaskRequest

        //下一个chain
        fun proceed(taskRequest: TaskRequest, chain: Chain?): TaskRequest
    }
}
