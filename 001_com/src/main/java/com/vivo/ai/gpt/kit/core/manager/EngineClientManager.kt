/*
 * Caches at most one task client per engine type and hands one out. An agent client is preferred,
 * then a local one. If neither is cached, a remote-websocket client is built from the init params
 * and cached as the agent client. Register and unregister replace or destroy entries, and
 * clearEngineClient destroys both types.
 */
package com.vivo.ai.gpt.kit.core.manager

import com.vivo.ai.gpt.kit.core.KitConfig
import com.vivo.ai.gpt.kit.core.KitContext
import com.vivo.ai.gpt.kit.core.init.GPTEngineType
import com.vivo.ai.gptagent.taskmanager.client.ITaskClient
import com.vivo.ai.gptagent.taskmanager.client.TaskClient

object EngineClientManager {
    /**
     * A plain HashMap with no synchronization.
     */
    private val taskClientCacheMap = hashMapOf<GPTEngineType, ITaskClient>()

    /**
     * 清除缓存的client
     */
    fun clearEngineClient() {
        unregisterEngineClient(GPTEngineType.ENGINE_AGENT)
        unregisterEngineClient(GPTEngineType.ENGINE_LOCAL)
    }

    /**
     * 获取sdk的client
     */
    fun getEngineClient(): ITaskClient? {
        if (taskClientCacheMap.containsKey(GPTEngineType.ENGINE_AGENT)) {
            return taskClientCacheMap[GPTEngineType.ENGINE_AGENT]
        }

        // The local client is returned only when no agent client is cached.
        if (taskClientCacheMap.isNotEmpty() && taskClientCacheMap.containsKey(GPTEngineType.ENGINE_LOCAL)) {
            //当前版本先优先使用和云端链接的类型
            return taskClientCacheMap[GPTEngineType.ENGINE_LOCAL]
        }

        // KitContext.context must be set, and initParams must hold String values under "appId" and
        // "appKey". The casts throw if a value is absent or of another type.
        return TaskClient.Builder()
            .with(KitContext.context)
            .appId(KitConfig.initParams["appId"] as String)
            .appKey(KitConfig.initParams["appKey"] as String)
            .type(TaskClient.Type.RemoteWebsocket)
            .build().also {
                // Cached under the agent type, so later calls return this same client until it is
                // unregistered.
                taskClientCacheMap[GPTEngineType.ENGINE_AGENT] = it
            }
    }

    /**
     * 指定引擎类型，注册sdk的client
     */
    fun registerEngineClient(engineType: GPTEngineType, taskClient: ITaskClient) {
        // Overwrites any client already cached for this type without destroying it.
        taskClientCacheMap[engineType] = taskClient
    }

    /**
     * 指定引擎类型，卸载sdk的client
     */
    fun unregisterEngineClient(engineType: GPTEngineType) {
        // Destroys before removing. For an uncached type, both steps do nothing.
        taskClientCacheMap[engineType]?.destroy()
        taskClientCacheMap.remove(engineType)
    }
}
