/*
 * Adapts the local engine contract. init stores the shared parameters and makes sure the SDK
 * instance exists. The listener methods keep one nullable callback. handleSendChat forwards only
 * the local intention command to sendIntention.
 */
package com.vivo.ai.gpt.kit.locallm.llmengine

import com.vivo.ai.gpt.kit.core.IChatListener
import com.vivo.ai.gpt.kit.core.KitContext
import com.vivo.ai.gpt.kit.core.init.InitListener
import com.vivo.ai.gpt.kit.locallm.bean.BaseIntentionRequestLocal
import com.vivo.ai.gptagent.taskmanager.protocol.business.chat.GptParams
import com.vivo.aisdk.aigc.local.TextSummaryClient
import s7.b_2

class AISEngine : ILMEngine {
    private var chatListener : IChatListener? = null
    /**
     * Starts empty so it is never null before init, then is replaced wholesale by each init call.
     */
    private var sharedKitParams : HashMap<String, String> = hashMapOf()
    private var lastClient : TextSummaryClient? = null

    override fun init(sharedKitParams: HashMap<String, String>, initListener: InitListener?): ILMEngine {
        this.sharedKitParams = sharedKitParams
        // The SDK instance lookup may throw before it has been built
        val instance: b_2? = try {
            b_2.h()
        } catch (e: Exception) {
            null
        }
        // The builder chain with the application context runs only when the lookup above threw or
        // returned null.
        if (null == instance) {
            b_2.b_3().r(KitContext.context).s()
        }
        // Returns this engine so callers can chain calls on the result of init.
        return this
    }

    override fun isInit(): Boolean {
        return true
    }

    override fun resetConfig(map: HashMap<String, String>) {
    }

    override fun release() {
    }

    /**
     * Holds a single listener, so registering again replaces the previous one.
     */
    override fun registerListener(chatListener: IChatListener) {
        this.chatListener = chatListener
    }

    override fun unregisterListener() {
        chatListener = null
    }

    override fun getRegisteredListener(): IChatListener? {
        return chatListener
    }

    override fun handleSendChat(gptParams: GptParams): Boolean {
        return when {
            // Both fields must match exactly. For example, main_type "@local/cmd" with subs_type
            // "chat" falls to else and returns false.
            gptParams.main_type == "@local/cmd" && gptParams.subs_type == "intention" -> {
                sendIntention(gptParams)
            }
            else -> false
        }
    }

    private fun sendIntention(gptParams: GptParams): Boolean {
        return false
    }

    override fun handleCancelChat(requestId: String) {
        // Does nothing when no client is held.
        lastClient?.cancel()
    }

    override fun handleActiveStateOperation(
        intention: BaseIntentionRequestLocal?,
        active: Boolean
    ): Boolean {
        return false
    }

    companion object {
        const val TAG = "AISEngine"
    }
}
