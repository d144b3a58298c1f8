package com.vivo.ai.gpt.kit.core

import android.os.Bundle

import com.vivo.ai.gpt.kit.core.locallm.LocalLMSwitchManager
import com.vivo.ai.gpt.kit.core.utils.KitLogUtils

/**
 * Entry point of the kit for the host app.
 */
object GPTKit {
    private const val TAG = "GPTKit"

    /** Source of a message: 1 the assistant's Messenger, 2 the assistant's broadcast. */
    const val MSG_SOURCE_MESSENGER = 1
    const val MSG_SOURCE_BROADCAST = 2

    fun localLMSwitch(): LocalLMSwitchManager {
        return LocalLMSwitchManager
    }

    /**
     * A message the assistant app sent to this app. The kit keeps no handler for it, so it is
     * logged with its keys.
     */
    fun onMsgReceive(source: Int, bundle: Bundle?) {
        val keys = bundle?.keySet()?.joinToString(",") ?: "null"
        KitLogUtils.i(TAG, "onMsgReceive source=$source, keys=$keys")
    }
}
