/*
 * Defines the contract for local model engines. init takes shared string parameters and returns
 * the engine, the listener methods manage one chat callback, and the handle methods take send,
 * cancel and activation requests, with send and activation returning a Boolean.
 */
package com.vivo.ai.gpt.kit.locallm.llmengine

import com.vivo.ai.gpt.kit.core.IChatListener
import com.vivo.ai.gpt.kit.core.init.InitListener
import com.vivo.ai.gpt.kit.locallm.bean.BaseIntentionRequestLocal
import com.vivo.ai.gptagent.taskmanager.protocol.business.chat.GptParams

interface ILMEngine {
    fun init(sharedKitParams : HashMap<String, String>, initListener : InitListener?): ILMEngine
    fun isInit() : Boolean
    /**
     * Has an empty default body, so implementers may leave it out.
     */
    fun resetConfig(map : HashMap<String, String>) {}
    fun release()
    fun registerListener(chatListener : IChatListener)
    fun unregisterListener()
    fun getRegisteredListener() : IChatListener?
    fun handleSendChat(gptParams: GptParams) : Boolean
    fun handleCancelChat(requestId : String)
    fun handleActiveStateOperation(intention: BaseIntentionRequestLocal?, active : Boolean) : Boolean
}
