/*
 * Routes local model requests to a list of ILMEngine instances, tried in the order they were
 * added. sendChat offers a parsed request to each engine until one accepts it and records that
 * pairing, and cancelChat later searches the record to reach the same engine. Active-state calls
 * use the same first-to-accept rule. Listener changes and release go to every engine. Ban checks,
 * support info, init state and config go only to the first AgentEngine.
 */
package com.vivo.ai.gpt.kit.locallm

import com.vivo.ai.gpt.kit.core.IChatListener
import com.vivo.ai.gpt.kit.locallm.bean.BaseIntentionRequestLocal
import com.vivo.ai.gpt.kit.locallm.callback.ICallback
import com.vivo.ai.gpt.kit.locallm.callback.SupportInfoCallback
import com.vivo.ai.gpt.kit.locallm.llmengine.AgentEngine
import com.vivo.ai.gpt.kit.locallm.llmengine.ILMEngine
import com.vivo.ai.gptagent.taskmanager.protocol.business.chat.GptParams

/**
 * [特化方案]
 * 负责统筹各个LocalLM引擎，进行管理
 */
class LocalLMTaskDispatcher {
    // 存放LocalLM引擎的列表
    private val engineList: MutableList<ILMEngine> = ArrayList()
    // 存放任务分发记录
    private val chatDispatchRecord: MutableList<Pair<String, ILMEngine>> = ArrayList() // [requestId, Engine]

    // 最大分发记录表长度
    companion object {
        // Once a sixth record is added the oldest is dropped, so only the last five accepted
        // requests can be cancelled.
        const val kDispatchRecordMaxSize = 5
    }

    /**
     * Returns the first AgentEngine in list order, or null, which turns its callers into silent
     * no-ops or defaults.
     */
    private fun getAgentEngine(): AgentEngine? {
        for (engine in engineList) {
            if (engine is AgentEngine) {
                return engine
            }
        }
        return null
    }
    fun addEngine(engine: ILMEngine) {
        engineList.add(engine)
    }

    fun cancelChat(requestId: String) {
        for (record in chatDispatchRecord) {
            // If a request id appears more than once, the oldest matching record wins.
            if (record.first == requestId) {
                // 转发
                record.second.handleCancelChat(requestId)
                break
            }
        }
    }

    fun checkLLMIsBan(intention: BaseIntentionRequestLocal, callback: ICallback) {
        getAgentEngine()?.checkLLmIsBan(intention, callback)
    }

    fun enterActiveState(intention: BaseIntentionRequestLocal) {
        // 依次询问各引擎，直到有引擎处理为止
        for (engine in engineList) {
            if (engine.handleActiveStateOperation(intention, true)) {
                break
            }
        }
    }

    fun exitActiveState(intention: BaseIntentionRequestLocal?) {
        if (intention == null) {
            // try exit all state
            for (engine in engineList) {
                // A null intention asks every engine to exit and ignores what each returns.
                engine.handleActiveStateOperation(null, false)
            }
        } else {
            for (engine in engineList) {
                if (engine.handleActiveStateOperation(intention, false)) {
                    break
                }
            }
        }
    }

    fun getRegisteredListener(): IChatListener? {
        if (!engineList.isEmpty()) {
            // Only the first engine's listener is reported; with AIS and Agent both enabled, that
            // is the AIS engine, which is added first.
            return engineList.first().getRegisteredListener()
        }
        return null
    }

    fun getSupportInfo(intention: BaseIntentionRequestLocal, callback: SupportInfoCallback): String {
        return getAgentEngine()?.getSupportInfo(intention, callback) ?: ""
    }

    fun isEngineInit(): Boolean {
        return getAgentEngine()?.isInit() ?: false
    }

    fun registerListener(chatListener: IChatListener) {
        // BroadCast all of these ILMEngine.
        for (engine in engineList) {
            engine.registerListener(chatListener)
        }
    }

    fun releaseEngine() {
        // Iterate through all instances, and release them one by one
        for (engine in engineList) {
            engine.release()
        }
    }

    fun resetConfig(map: HashMap<String, String>) {
        getAgentEngine()?.resetConfig(map)
    }

    fun sendChat(requestJson: String): String {
        val gptParam = GptParams.parseFromBody(requestJson)
        // The id comes from the parsed body and is returned even when no engine accepts the
        // request, in which case nothing is recorded.
        val requestId = gptParam.request_id
        // 遍历已接入的引擎，问问有没有能干活的
        for (engine in engineList) {
            if (engine.handleSendChat(gptParam)) {
                // 投放成功
                // 加入到分发表
                chatDispatchRecord.add(Pair(requestId, engine))
                // 溢出清除首条
                if (chatDispatchRecord.size > kDispatchRecordMaxSize) {
                    chatDispatchRecord.removeFirstOrNull()
                }
                // 停止分发
                break
            }
        }
        return requestId
    }

    fun unregisterListener() {
        for (engine in engineList) {
            engine.unregisterListener()
        }
    }
}
