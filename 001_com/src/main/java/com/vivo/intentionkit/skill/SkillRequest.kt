package com.vivo.intentionkit.skill

import android.os.Bundle

import com.vivo.ai.gptlinksdk.IGptLinkRequest

/**
 * Class used to receive cancellation and information notifications from AI assistant.
 */
abstract class SkillRequest : IGptLinkRequest.Stub() {
    override fun cancel(reason: String?) {
        onCancel()
    }

    override fun inform(isComplete: Boolean, info: Bundle?) {
        onInform(info)
    }

    /**
     * Execute the cancellation of the request to cancel the current skill.
     */
    abstract fun onCancel()

    /**
     * Handles intermediate information received from AI assistant during skill execution.
     * @param info the information bundle
     */
    abstract fun onInform(info: Bundle?)
}
