/*
 * Forwards chat tracking text to the IPC manager, but only when the system property
 * sys.copilot_test equals "open". Each public call launches a coroutine on a Default-dispatcher
 * scope, so callers return at once and sends may run concurrently in any order. invokeIfOpen gates
 * on the flag, gets the IPCInvokerManager for KitContext.context, and logs rather than rethrows
 * any Throwable. Inputs and results share the "chat_send" key and are told apart by their "C:" and
 * "S:" prefixes.
 */
package com.vivo.ai.gpt.kit.websocket.track

import android.util.Log
import com.vivo.ai.gpt.kit.core.KitContext
import com.vivo.ai.gpt.kit.ipc.IPCInvokerManager
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import sysprop.SystemProperties2

object TrackBus : ITrack {

    private const val TAG = "TrackBus"

    /**
     * Private and never cancelled, so this scope lives as long as the process.
     */
    private val scope = CoroutineScope(Job() + Dispatchers.Default)

    // 仅在第一次使用时读取一次，后续不再变化
    private val isOpen = SystemProperties2.get("sys.copilot_test") == "open"

    // 单点检查 + 异常捕获
    private fun invokeIfOpen(block: (IPCInvokerManager) -> Unit) {
        // Read before the flag check, so the context is fetched even when tracking is off.
        val context = KitContext.context
        if (isOpen) {
            try {
                val manager = IPCInvokerManager.getInstance(context)
                block(manager)
            } catch (e: Throwable) {
                // This outer catch covers getInstance failures; the inner catches cover the send
                // itself.
                Log.e(TAG, "Error invoking IPC method.", e)
            }
        }
    }

    override fun returnResult(message: String) {
        scope.launch {
            invokeIfOpen {
                try {
                    // For example, returnResult("hi") sends "S:hi".
                    it.addString("chat_send", "S:$message")
                } catch (e: Throwable) {
                    Log.e(TAG, "Error sending chat result.", e)
                }
            }
        }
    }

    override fun sendMessage(message: String) {
        scope.launch {
            invokeIfOpen {
                try {
                    it.addString("chat_send", "C:$message")
                } catch (e: Throwable) {
                    Log.e(TAG, "Error sending chat message.", e)
                }
            }
        }
    }

    override fun sendUrl(message: String) {
        scope.launch {
            invokeIfOpen {
                try {
                    // Unlike the other two calls, the URL is sent without a prefix.
                    it.putString("chat_url", message)
                } catch (e: Throwable) {
                    Log.e(TAG, "Error sending chat URL.", e)
                }
            }
        }
    }
}
