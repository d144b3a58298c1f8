package com.vivo.ai.gpt.kit.core

import android.os.Bundle

import com.vivo.ai.gpt.kit.core.locallm.LocalLMSwitchManager
import com.vivo.ai.gpt.kit.core.utils.KitLogUtils

/**
 * Stand-in for the assistant kit's entry point (com.vivo.ai.gpt.kit.core.GPTKit), which the tree lacks. It stays
 * beside the kit because it hands out the kit's own LocalLMSwitchManager; the kit's handling of the assistant's
 * messages is not here, so a message is only logged.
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
