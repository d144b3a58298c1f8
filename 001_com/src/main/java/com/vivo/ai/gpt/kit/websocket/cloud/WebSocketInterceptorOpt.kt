/*
 * Tracks the last received message and its idx to tell whether a multi-turn task is running, and
 * builds stop and reconnect commands from that message. Each incoming message goes through
 * onMessageReceived. checkTaskRunning then reads the stored idx, and the two create methods copy
 * the stored envelope. clear resets both fields. A separate 30-second timer runs a callback unless
 * stopCountDown cancels it first.
 */
package com.vivo.ai.gpt.kit.websocket.cloud

import androidx.annotation.Keep
import com.vivo.ai.gpt.kit.core.KitConfig
import com.vivo.ai.gpt.kit.core.utils.KitLogUtils
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancelChildren
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import org.json.JSONObject
import java.util.UUID

@Keep
class WebSocketInterceptorOpt {

    /**
     * idx of the last message; 0 means no task is in progress.
     */
    private var idx = 0
    private var lastOptMessage = "{}"
    /**
     * With SupervisorJob, a failing count-down does not cancel the other count-downs or the scope.
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.Default)

    fun checkTaskRunning(): Boolean {
        val protocolVersion = KitConfig.initParams["protocolVersion"] as String?
        val supportTaskOpt = (protocolVersion?.toIntOrNull() ?: 0) >= 412
        val taskRunning = (idx >= 1) && supportTaskOpt
        KitLogUtils.d("OkWebSocket", "taskRunning:$taskRunning")
        return taskRunning
    }

    fun createStopMessage(): String {
        // Keeps every top-level field of the last message except data and idx, then marks it as a
        // stop command with a fresh request_id; after clear() it holds only those three keys.
        val dto = JSONObject(lastOptMessage)
        dto.remove(WebSocketConstant.WS_DATA)
        dto.remove(WebSocketConstant.IDX)
        dto.put(WebSocketConstant.WS_MAIN_TYPE, WebSocketConstant.WS_CMD)
        dto.put(WebSocketConstant.WS_SUB_TYPE, "stop")
        dto.put(WebSocketConstant.REQUEST_ID, UUID.randomUUID().toString())
        return dto.toString()
    }

    fun createReconnectMessage(): String {
        val dto = JSONObject(lastOptMessage)
        dto.remove(WebSocketConstant.WS_DATA)
        dto.remove(WebSocketConstant.IDX)
        val dataDto = JSONObject()
        // Asks for the entry after the last one seen; e.g. last idx 3 gives data
        // {"idx":4,"text":""}.
        dataDto.put(WebSocketConstant.IDX, (idx + 1))
        dataDto.put(WebSocketConstant.TEXT, "")
        dto.put(WebSocketConstant.WS_DATA, dataDto)
        dto.put(WebSocketConstant.WS_MAIN_TYPE, WebSocketConstant.WS_CMD)
        dto.put(WebSocketConstant.WS_SUB_TYPE, "get_session_cache")
        dto.put(WebSocketConstant.REQUEST_ID, UUID.randomUUID().toString())
        return dto.toString()
    }

    fun clear() {
        idx = 0
        lastOptMessage = "{}"
    }

    fun onMessageReceived(message: String) {
        // A message that is not a JSON object throws here, before lastOptMessage or idx change.
        val dto = JSONObject(message)
        lastOptMessage = message
        // optInt gives 0 when idx is missing, so such a message also ends the running state.
        idx = dto.optInt(WebSocketConstant.IDX)
        if (dto.optBoolean(WebSocketConstant.MULTI_TASK_END)) {
            idx = 0
        }
    }

    fun startCountDown(function: () -> Unit) {
        // Each call starts its own coroutine without cancelling earlier ones, so several callbacks
        // can fire; function runs on a Dispatchers.Default thread.
        scope.launch {
            KitLogUtils.d("OkWebSocket", "startCountDown")
            delay(30 * 1000L);
            function.invoke()
        }
    }

    fun stopCountDown() {
        KitLogUtils.d("OkWebSocket", "stopCountDown")
        // Only the running count-downs are cancelled so the scope stays usable
        scope.coroutineContext.cancelChildren()
    }
}
