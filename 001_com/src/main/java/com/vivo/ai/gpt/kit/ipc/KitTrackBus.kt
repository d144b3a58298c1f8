/*
 * Forwards chat tracking data to another process over IPC, but only when a system property enables
 * it. Each public send method builds a prefixed string from its input, launches a coroutine on a
 * shared IO scope, and hands the string through invokeIfOpen to IPCInvokerManager.addString. No
 * send method returns a result or passes errors on; failures are only logged.
 */
package com.vivo.ai.gpt.kit.ipc

import android.util.Log
import com.vivo.ai.gpt.kit.core.KitContext
import com.vivo.ai.gpt.kit.core.utils.GsonUtils
import sysprop.SystemProperties2
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

object KitTrackBus {
    private const val TAG = "TrackBus"

    // Tracking over IPC is only active when this system property is set to "open"
    private val isOpen = SystemProperties2.get("sys.copilot_test") == "open"

    /**
     * Each send method launches on this scope, so callers return at once while the IPC call runs
     * on an IO thread.
     */
    private val scope = CoroutineScope(Job() + Dispatchers.IO)

    /**
     * Errors from getting the manager or from the action are logged and swallowed here, so
     * tracking never throws into the coroutine.
     */
    private fun invokeIfOpen(action: (IPCInvokerManager) -> Unit) {
        val ctx = KitContext.context
        if (isOpen) {
            runCatching {
                val mgr = IPCInvokerManager.getInstance(ctx)
                action(mgr)
            }.onFailure { e ->
                Log.e(TAG, "Error invoking IPC method.", e)
            }
        }
    }

    fun sendSse(upInfo: IPCParams) {
        scope.launch {
            invokeIfOpen {
                runCatching {
                    // The prefix marks the message kind: SSE payloads go under key sse_chat, while
                    // the other three kinds share chat_send and differ only by prefix.
                    val params = "SSE:${GsonUtils.toJson(upInfo)}"
                    it.addString("sse_chat", params)
                }.onFailure { e ->
                    Log.e(TAG, "Error sending chat message.", e)
                }
            }
        }
    }

    fun sendUp(upInfo: IPCParams) {
        scope.launch {
            invokeIfOpen {
                runCatching {
                    val params = "UCS:${GsonUtils.toJson(upInfo)}"
                    it.addString("chat_send", params)
                }.onFailure { e ->
                    Log.e(TAG, "Error sending chat message.", e)
                }
            }
        }
    }

    fun sendWsMessage(message: String) {
        scope.launch {
            invokeIfOpen {
                runCatching {
                    // The message is sent as given, without JSON serialization.
                    val params = "KIT-C:$message"
                    it.addString("chat_send", params)
                }.onFailure { e ->
                    Log.e(TAG, "Error sending chat message.", e)
                }
            }
        }
    }

    fun sendKitInit(message: Map<String, String>) {
        scope.launch {
            invokeIfOpen {
                runCatching {
                    val params = "KIT-I:${GsonUtils.toJson(message)}"
                    it.addString("chat_send", params)
                }.onFailure { e ->
                    Log.e(TAG, "Error sending chat message.", e)
                }
            }
        }
    }
}
