/*
 * Defines the on-device model API. Chats and intentions are submitted and identified by a returned
 * request id, results go to a registered IChatListener, and Active state can be entered or left.
 * Extending IKitInit, it adds an init that takes custom string parameters and a listener for the
 * outcome.
 */
package com.vivo.ai.gpt.kit.locallm

import com.vivo.ai.gpt.kit.core.IChatListener
import com.vivo.ai.gpt.kit.core.IKitInit
import com.vivo.ai.gpt.kit.core.init.InitListener
import com.vivo.ai.gpt.kit.locallm.bean.BaseIntentionRequestLocal
import com.vivo.ai.gpt.kit.locallm.callback.ICallback
import com.vivo.ai.gpt.kit.locallm.callback.SupportInfoCallback
import com.vivo.ai.gpt.kit.websocket.bean.BaseRequestParams

/**
 * In LocalLMImpl, each call here is forwarded to a LocalLMTaskDispatcher, which picks the engine.
 */
interface ILocalLM : IKitInit {

    /**
     * 发送对话请求 - JSON格式字符串
     * @param requestJson JSON格式的GPT 请求参数
     * @return 请求 request_id
     */
    fun sendChat(requestJson: String): String

    /**
     * 发送对话请求 - BaseRequestParams格式
     * @param gptParams GPT 请求参数
     * @return 请求 request_id
     */
    fun sendChat(gptParams: BaseRequestParams): String

    /**
     * 取消对话请求
     * @param requestId 请求 request_id
     */
    fun cancelChat(requestId: String)

    /**
     * 重置对话
     */
    fun resetChat()

    /**
     * 注册对话监听器
     */
    fun registerListener(chatListener: IChatListener)

    /**
     * 获取注册监听器
     */
    fun getRegisteredListener(): IChatListener?

    /**
     * 反注册对话监听器
     */
    fun unregisterListener()

    /**
     * 发送各类意图
     */
    fun sendIntention(intentionRequest: BaseIntentionRequestLocal): String

    /**
     * 注：初始化接口，包含：自定义参数
     */
    fun init(kitParams: HashMap<String, String>,
             initListener: InitListener?)

    /**
     * AgentEngine相关
     */
    /**
     * 同步获取支持的Agent能力数据
     */
    fun getSupportInfo(intention: BaseIntentionRequestLocal, callback: SupportInfoCallback): String

    /**
     * In LocalLMImpl, the result arrives only through the callback and only an AgentEngine handles
     * it, so the callback is not called when no AgentEngine is registered.
     */
    fun checkLLMIsBan(intention: BaseIntentionRequestLocal, callback: ICallback)

    /**
     * 进入Active能力，适用于手机屏幕唤醒，非CAI呼唤启动的场景
     */
    fun enterActiveState(intention: BaseIntentionRequestLocal)

    /**
     * 退出某一个Active状态，适用于非CAI呼唤启动的场景
     */
    fun exitActiveState(intention: BaseIntentionRequestLocal? = null)
}
