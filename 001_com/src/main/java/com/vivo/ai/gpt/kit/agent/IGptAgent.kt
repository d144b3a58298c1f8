package com.vivo.ai.gpt.kit.agent

import com.vivo.ai.gptagent.taskmanager.aidl.TaskRequest

/**
 * <p>ClassName:   IGptAgent.kt </p>
 * <pre>
 *  Description: GptAgent能力提供方
 *
 *
 * </pre>
 */
interface IGptAgent {
    /**
     * <p>Description: 创建公共的TaskRequest  </p>
     */
    fun createRequest(): TaskRequest

    /**
     *<p>Description: 发送请求  </p>
     */
    fun sendRequest(taskRequest: TaskRequest)

    /**
     *<p>Description: 发送请求并通过回调返回结果  </p>
     */
    fun sendMessage(taskRequest: TaskRequest,commonDataCallback: CommonDataCallback)


    /**
     * <p>Description: 注册监听事件</p>
     */
    fun registerObserver(commonDataCallback: CommonDataObserverCallBack)

    /**
     * <p>Description: 取消注册监听事件</p>
     */
    fun unregisterObserver()



}
