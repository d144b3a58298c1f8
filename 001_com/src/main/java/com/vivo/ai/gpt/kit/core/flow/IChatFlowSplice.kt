package com.vivo.ai.gpt.kit.core.flow

/**
 * Joins streamed chat message pieces into whole messages.
 */
interface IChatFlowSplice {
    fun addFlowSubTypes(subTypes: ArrayList<String>)

    fun processInput(result: String)

    fun stopInputProcessing()
}
