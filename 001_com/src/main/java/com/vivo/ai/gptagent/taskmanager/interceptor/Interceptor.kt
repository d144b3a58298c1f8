/*
 * Defines the interceptor chain for task requests: each interceptor takes a TaskRequest and a
 * Chain and returns the resulting request, and createInterceptor supplies an Interceptor instance.
 */
package com.vivo.ai.gptagent.taskmanager.interceptor

import com.vivo.ai.gptagent.taskmanager.aidl.TaskRequest

abstract class Interceptor {

   abstract fun getName(): String

    abstract fun createInterceptor(): Interceptor

    abstract fun intercept(taskRequest: TaskRequest, chain: Chain): TaskRequest

    interface Chain {

        fun request(taskRequest: TaskRequest, chain: Chain): TaskRequest

        fun response(taskRequest: TaskRequest): TaskRequest

        fun proceed(taskRequest: TaskRequest, chain: Chain?): TaskRequest
    }

}
