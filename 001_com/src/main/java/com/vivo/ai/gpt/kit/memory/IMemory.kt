/*
 * Declares the memory service contract on top of IKitInit. Suspend functions fetch memory indexes
 * by id list, create indexes and post chat histories, each with a nullable result. Card queries
 * and memory intention requests report back through callbacks instead. init receives the task
 * client.
 */
package com.vivo.ai.gpt.kit.memory

import com.vivo.ai.gpt.kit.core.IKitInit
import com.vivo.ai.gpt.kit.memory.bean.ChatHistory
import com.vivo.ai.gpt.kit.memory.bean.MmIndex
import com.vivo.ai.gpt.kit.vector.callback.IVectorCallback
import com.vivo.ai.gptagent.taskmanager.api.ITaskClientCallback
import com.vivo.ai.gptagent.taskmanager.client.ITaskClient

/**
 * The two sendMemoryRequest overloads differ only in the explicit recipient type to.
 */
interface IMemory : IKitInit{
    /**
     * 获取记忆
     */
    suspend fun getMmIndex(idList: List<String>): List<MmIndex>?

    /**
     * 创建记忆
     */
    suspend fun createMmIndex(list: List<MmIndex>): List<MmIndex>?

    /**
     * 发布会话
     */
    suspend fun postMemory(chatHistories : List<ChatHistory>) : Boolean?

    fun queryCardInfo(requestJson: String, callback: IVectorCallback)

    /**
     * 初始化
     */
    fun init(taskClient: ITaskClient)
    /**
     * 发送Memory的意图请求
     */
    fun sendMemoryRequest(
        op: String,
        params: String?,
        callback: ITaskClientCallback
    )

    /**
     * 发送Memory的意图请求
     * @param to 类型接收方
     */
    fun sendMemoryRequest(
        to: String,
        op: String,
        params: String?,
        callback: ITaskClientCallback
    )
}
