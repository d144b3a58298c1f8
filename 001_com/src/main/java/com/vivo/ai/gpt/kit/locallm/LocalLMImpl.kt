/*
 * Implements ILocalLM by choosing which on-device engines to start from the init parameters and
 * handing every request to a LocalLMTaskDispatcher. init must run first: the AIS engine is added
 * at once, and the Agent engine is added only after its asynchronous init succeeds. Chat strings,
 * typed params and intentions all end in dispatcher.sendChat. unInit releases the engines and
 * swaps in an empty dispatcher, so a new init is needed before requests reach any engine.
 */
package com.vivo.ai.gpt.kit.locallm

import com.vivo.ai.gpt.kit.core.IChatListener
import com.vivo.ai.gpt.kit.core.KitContext
import com.vivo.ai.gpt.kit.core.init.InitListener
import com.vivo.ai.gpt.kit.core.utils.GsonUtils
import com.vivo.ai.gpt.kit.core.utils.KitLogUtils
import com.vivo.ai.gpt.kit.locallm.bean.BaseIntentionRequestLocal
import com.vivo.ai.gpt.kit.locallm.callback.ICallback
import com.vivo.ai.gpt.kit.locallm.callback.SupportInfoCallback
import com.vivo.ai.gpt.kit.locallm.llmengine.AISEngine
import com.vivo.ai.gpt.kit.locallm.llmengine.AgentEngine
import com.vivo.ai.gpt.kit.websocket.bean.BaseRequestParams
import com.vivo.ai.gpt.kit.websocket.bean.base.BaseGptParams
import com.vivo.ai.gptagent.taskmanager.client.ITaskClient
import com.vivo.ai.gptagent.taskmanager.util.Utils

class LocalLMImpl : ILocalLM {
    private val TAG = "LocalLMImpl"

    private var isAISEngineEnable = false
    private var isAgentEngineEnable = false

    private var taskDispatcher = LocalLMTaskDispatcher()
    private val ENGINE_TYPE = "locallm"
    private val INIT_FAIL = -1000

    override fun init(kitParams: HashMap<String, String>, taskClient: ITaskClient, initListener: InitListener?) {
        // 兼容方法逻辑，不需要真的使用taskClient.
        this.init(kitParams, initListener)
    }

    override fun sendChat(requestJson: String): String {
        return taskDispatcher.sendChat(requestJson)
    }

    /**
     * A missing localLMType counts as "agent". Any value other than the three shown leaves both
     * flags as they were, so on a fresh instance no engine is added and initListener is never
     * called. For "ais|agent", initListener is handed to both the AIS init and the Agent path.
     */
    override fun init(kitParams: HashMap<String, String>, initListener: InitListener?) {
        // 1. 根据kitParams 决定要启用哪些引擎
        when (kitParams["localLMType"] ?: "agent") {
            "ais" -> {
                isAISEngineEnable = true
                isAgentEngineEnable = false
            }
            "ais|agent" -> {
                // [兜底]AIS + Agent 都尝试启用
                // Agent 引擎判断AgentSDK版本是否符合要求
                isAISEngineEnable = true
                isAgentEngineEnable = true
            }
            "agent" -> {
                // [兜底] 默认优先安全
                isAISEngineEnable = false
                isAgentEngineEnable = true
            }
        }
        // 2. 将要启用的引擎加入任务分发器
        if (isAISEngineEnable) {
            // The AIS engine is added before the Agent check, so it stays in the dispatcher even
            // if the Agent branch below fails.
            taskDispatcher.addEngine(AISEngine().init(kitParams, initListener))
        }
        if (isAgentEngineEnable) {
            // 需要判断AgentSdk能力
            if (Utils.getAgentProtocolMetaVersion(KitContext.getContext()) < 5) {
                // Reached when the protocol version is below 5, e.g. 4. The minimum version is
                // read only for the log, onError gets INIT_FAIL (-1000), and no AgentEngine is
                // created.
                val curAgentVersion = Utils.getAgentProtocolMetaVersion(KitContext.getContext())
                val minAgentVersion = Utils.getMinGptAgentProtocolVersion(KitContext.getContext())
                KitLogUtils.e(TAG, "LocalLM initf Fail! GptAgent is low,curAgentVersion = $curAgentVersion , minAgentVersion = $minAgentVersion")
                initListener?.onError(INIT_FAIL, "Init Failed! LocalLM GptAgent need update")
                return
            }

            // 异步方法通过回调再启用
            val agentEngine = AgentEngine()
            // The engine joins the dispatcher only in onSuccess, so chats are not offered to it
            // before it is ready. On onError it is never added and isInit stays false.
            agentEngine.init(kitParams, object : InitListener {
                override fun onSuccess() {
                    // 需要先保证Engine的Ready，再启用Engine
                    taskDispatcher.addEngine(agentEngine)
                    initListener?.onSuccess()
                }
                override fun onError(code: Int, msg: String) {
                    initListener?.onError(code, msg)
                }
            })
        }
    }

    override fun sendChat(gptParams: BaseRequestParams): String {
        // The params are serialized with Gson and go down the string path, where the dispatcher
        // parses them back.
        val requestJson = GsonUtils.toJson(gptParams)
        return sendChat(requestJson)
    }

    /**
     * The cancel reaches an engine only if the id is among the last five accepted requests.
     */
    override fun cancelChat(requestId: String) {
        return taskDispatcher.cancelChat(requestId)
    }

    override fun checkLLMIsBan(intention: BaseIntentionRequestLocal, callback: ICallback) {
        taskDispatcher.checkLLMIsBan(intention, callback)
    }

    override fun enterActiveState(intention: BaseIntentionRequestLocal) {
        taskDispatcher.enterActiveState(intention)
    }

    override fun exitActiveState(intention: BaseIntentionRequestLocal?) {
        taskDispatcher.exitActiveState(intention)
    }
    override fun getRegisteredListener(): IChatListener? {
        return taskDispatcher.getRegisteredListener()
    }

    override fun getSupportInfo(intention: BaseIntentionRequestLocal, callback: SupportInfoCallback): String {
        return taskDispatcher.getSupportInfo(intention, callback)
    }

    /**
     * Reflects only the Agent engine, so with localLMType "ais" this is false even after the AIS
     * engine is added.
     */
    override fun isInit(): Boolean {
        return taskDispatcher.isEngineInit()
    }

    override fun registerListener(chatListener: IChatListener) {
        taskDispatcher.registerListener(chatListener)
    }

    override fun resetChat() {
        KitContext.updateSessionId()
    }

    override fun resetConfig(map: HashMap<String, String>) {
        taskDispatcher.resetConfig(map)
    }

    override fun sendIntention(intentionRequest: BaseIntentionRequestLocal): String {
        // 使用BaseGptParams的mainType "@local/cmd",subsType "intention"做透传
        val gptParams = BaseGptParams().apply {
            this.mainType = "@local/cmd"
            this.subsType = "intention"
            this.data = intentionRequest
        }
        // The intention goes through the normal chat dispatch, so its request id is recorded and
        // can be passed to cancelChat.
        val intentionRequestJson = GsonUtils.toJson(gptParams)
        return sendChat(intentionRequestJson)
    }

    /**
     * Every engine is released and the dispatcher is replaced by an empty one.
     */
    override fun unInit() {
        super.unInit()
        taskDispatcher.apply {
            releaseEngine()
        }
        // With no engines left, later calls do nothing: getSupportInfo returns an empty string,
        // getRegisteredListener returns null and isInit returns false.
        taskDispatcher = LocalLMTaskDispatcher()
    }

    override fun unregisterListener() {

        taskDispatcher.unregisterListener()
    }
}
