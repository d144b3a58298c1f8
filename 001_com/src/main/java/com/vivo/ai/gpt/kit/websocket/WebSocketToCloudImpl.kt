/*
 * Turns intention, recommendation and chat requests into JSON and sends them to the cloud over a
 * WebSocket handler, reporting progress to one registered chat listener. Every send and
 * pre-recommend method ends in sendChat(String), which creates the handler if needed, stores the
 * request in requestMessage, checks the network, forwards the request to TrackBus, sends it and
 * then calls onStart. registerListener attaches the socket callbacks, so it must run before
 * replies can reach the listener. Incoming "data" frames go to the listener, and the first
 * end-flagged frame for a trace id triggers onEnd and a success report. unregisterListener
 * disconnects, drops the handler and the listener, and renews the session id.
 */
package com.vivo.ai.gpt.kit.websocket

import android.content.Context

import com.vivo.ai.gpt.kit.core.IChatListener
import com.vivo.ai.gpt.kit.core.KitConfig
import com.vivo.ai.gpt.kit.core.KitContext
import com.vivo.ai.gpt.kit.core.flow.ChatFlowSplice
import com.vivo.ai.gpt.kit.core.init.InitListener
import com.vivo.ai.gpt.kit.core.utils.GsonUtils
import com.vivo.ai.gpt.kit.core.utils.KitLogUtils
import com.vivo.ai.gpt.kit.utils.NetWorkUtils
import com.vivo.ai.gpt.kit.vcode.VCodeDataReportUtil
import com.vivo.ai.gpt.kit.websocket.bean.BaseRequestParams
import com.vivo.ai.gpt.kit.websocket.bean.base.BaseGptParams
import com.vivo.ai.gpt.kit.websocket.bean.base.BaseMessageExtents
import com.vivo.ai.gpt.kit.websocket.bean.constant.EventConstant
import com.vivo.ai.gpt.kit.websocket.bean.intention.BaseIntentionRequest
import com.vivo.ai.gpt.kit.websocket.bean.recommend.BaseRecommendRequest
import com.vivo.ai.gpt.kit.websocket.bean.recommend.pre.PreRecommendRequest
import com.vivo.ai.gpt.kit.websocket.cloud.IWebSocket
import com.vivo.ai.gpt.kit.websocket.cloud.MessageParse
import com.vivo.ai.gpt.kit.websocket.cloud.OkWebSocket
import com.vivo.ai.gpt.kit.websocket.cloud.SocketListener
import com.vivo.ai.gpt.kit.websocket.cloud.WebSocketHandler
import com.vivo.ai.gpt.kit.websocket.cloud.WebSocketInterceptorOpt
import com.vivo.ai.gpt.kit.websocket.track.TrackBus
import com.vivo.ai.gptagent.taskmanager.client.ITaskClient
import com.vivo.ai.gptagent.taskmanager.util.LogUtils

import java.util.HashMap
import java.util.concurrent.atomic.AtomicBoolean

import org.json.JSONException
import org.json.JSONObject

/**
 * Holds connection, listener and last-request state in plain fields, and the code takes no locks
 * around them.
 */
class WebSocketToCloudImpl : IWebSocket {

    companion object {
        const val TAG = "WebSocketToCloudImpl"
    }

    /**
     * Receives start, result, end and error callbacks; while it is null, results and errors are
     * silently dropped.
     */
    private var chatListener: IChatListener? = null

    /**
     * Created by OkWebSocket.create() in sendChat or registerListener and set to null by
     * unregisterListener; a handler created by sendChat gets no socket callbacks until
     * registerListener runs.
     */
    private var webSocket: WebSocketHandler? = null
    private var appContext: Context = KitContext.getContext()
    private var interceptorOpt: WebSocketInterceptorOpt = WebSocketInterceptorOpt()
    // Track initialization state
    private var mIsInitAtomic = AtomicBoolean(false)

    /**
     * Engine tag passed to both VCodeDataReportUtil calls, in init and at task end.
     */
    private val ENGINE_TYPE = "websocket"
    /**
     * Last request JSON; its trace id is the fallback for replies without one and for network and
     * disconnect errors. If it cannot be parsed, parseTraceId yields an empty id.
     */
    private var requestMessage: String = "{}"
    /**
     * Trace id that last received onEnd, so repeated end-flagged frames for the same trace fire
     * onEnd only once.
     */
    private var onEndTraceId: String = ""

    /**
     * Wraps the pre-recommend request as serialized JSON text in extraData of a recommend request
     * with firstIntention "rec_system", so the payload travels as a string nested inside the outer
     * JSON.
     */
    override fun requestPreRecommend(recRequest: PreRecommendRequest) {
        val baseRecommendRequest = BaseRecommendRequest();
        baseRecommendRequest.firstIntention = "rec_system";
        val extraData = GsonUtils.toJson(recRequest)
        baseRecommendRequest.extraData = extraData;

        val params = BaseGptParams();
        params.mainType = "cmd";
        params.subsType = "intention";
        params.data = baseRecommendRequest;
        val json = GsonUtils.toJson(params)
        sendChat(json)
    }

    /**
     * Every typed send path funnels into this overload, and the order of its steps matters.
     */
    override fun sendChat(requestJson: String) {
        if (webSocket == null) {
            webSocket = OkWebSocket.create()
        }
        if (chatListener == null) {
            LogUtils.d(TAG, "chatListener was found to be empty when sending");
        }
        // Stored before the network check so checkNetWork reports this request's trace id and body
        // in onChatError.
        requestMessage = requestJson
        val traceId = MessageParse.parseTraceId(requestJson)
        // With no network the request is neither tracked nor sent and onStart never fires; the
        // listener only gets onChatError with code -2.
        if (checkNetWork() == false) {
            return;
        }
        // Send event to Trace
        TrackBus.sendMessage(requestJson);
        interceptorOpt.clear()
        // Re-parsing throws JSONException for text that is not a JSON object, after TrackBus has
        // already received it; the exception reaches the caller.
        var requestJson = JSONObject(requestJson);
        // Send message to websocket
        webSocket?.sendMessage(requestJson.toString())
        // Send message to Chat
        chatListener?.onStart(traceId);
    }

    override fun sendIntention(intentionRequest: BaseIntentionRequest) {
        val params = BaseGptParams();
        params.mainType = "cmd";
        params.subsType = "intention";
        params.data = intentionRequest;
        val json = GsonUtils.toJson(params)
        sendChat(json)
    }

    override fun sendRecommend(recommendRequest: BaseRecommendRequest) {
        val params = BaseGptParams();
        params.mainType = "cmd";
        params.subsType = "intention";
        params.data = recommendRequest;
        val json = GsonUtils.toJson(params)
        sendChat(json)
    }

    /**
     * Overwrites mainType, subsType and data on the caller's gptParams object, so the caller sees
     * those changes afterwards.
     */
    override fun sendIntention(
        intentionRequest: BaseIntentionRequest,
        gptParams: BaseGptParams
    ) {
        gptParams.mainType = "cmd";
        gptParams.subsType = "intention";
        gptParams.data = intentionRequest;
        val json = GsonUtils.toJson(gptParams)
        sendChat(json)
    }

    /**
     * Recommend requests use the same "cmd"/"intention" types as intention requests; only the data
     * payload differs.
     */
    override fun sendRecommend(
        recommendRequest: BaseRecommendRequest,
        gptParams: BaseGptParams
    ) {
        gptParams.mainType = "cmd";
        gptParams.subsType = "intention";
        gptParams.data = recommendRequest;
        val json = GsonUtils.toJson(gptParams)
        sendChat(json)
    }

    /**
     * Same wrapping as the one-argument overload, but the caller's gptParams supplies the
     * remaining fields and is modified.
     */
    override fun requestPreRecommend(
        recRequest: PreRecommendRequest,
        gptParams: BaseGptParams
    ) {
        val baseRecommendRequest = BaseRecommendRequest();
        baseRecommendRequest.firstIntention = "rec_system";
        val extraData = GsonUtils.toJson(recRequest)
        baseRecommendRequest.extraData = extraData;
        gptParams.mainType = "cmd";
        gptParams.subsType = "intention";
        gptParams.data = baseRecommendRequest;
        val json = GsonUtils.toJson(gptParams)
        sendChat(json)
    }

    /**
     * Only data is set, so every other field keeps the default of a new BaseRequestParams.
     */
    override fun sendChat(messageExtents: BaseMessageExtents) {
        val gptParams = BaseRequestParams()
        gptParams.data = messageExtents
        val json = GsonUtils.toJson(gptParams)
        sendChat(json)
    }

    override fun sendChat(gptParams: BaseRequestParams) {
        val json = GsonUtils.toJson(gptParams)
        sendChat(json)
    }

    /**
     * check network is available, if not, call onChatError
     */
    private fun checkNetWork(messageCode: Int = -2): Boolean {
        if (!NetWorkUtils.isNetWorkOk(appContext)) {
            val traceId = parseTraceId(requestMessage)
            chatListener?.onChatError(messageCode, traceId, requestMessage)
            return false
        }
        return true
    }

    /**
     * parse json string to get requestId
     */
    private fun parseRequestId(jsonStr: String): String {
        // optString gives an empty string for a missing key, and malformed JSON also gives an
        // empty string, so callers cannot tell the two apart.
        return try {
            val jsonObject = JSONObject(jsonStr)
            jsonObject.optString(ChatFlowSplice.DATA_KEY_REQUEST_ID)
        } catch (e: JSONException) {
            KitLogUtils.e(TAG, "parseRequestId error is ", e)
            ""
        }
    }

    /**
     * parse json string to get SId
     */
    private fun parseSId(jsonStr: String): String {
        return try {
            val jsonObject = JSONObject(jsonStr)
            jsonObject.optString(ChatFlowSplice.DATA_KEY_S_ID)
        } catch (e: JSONException) {
            KitLogUtils.e(TAG, "parseSId error is ", e)
            ""
        }
    }

    /**
     * parse task finished from WebSocket received json string
     */
    private fun parseTaskEnd(jsonStr: String): Boolean {
        // Reads the top-level end flag; a missing key or malformed JSON yields false, so the task
        // is treated as still running.
        return try {
            val jsonObject = JSONObject(jsonStr)
            jsonObject.optBoolean(ChatFlowSplice.MULTI_TASK_END, false)
        } catch (e: JSONException) {
            KitLogUtils.e(TAG, "parseSubsType error is ", e)
            false
        }
    }

    private fun parseTraceId(jsonStr: String): String {
        return try {
            val jsonObject = JSONObject(jsonStr)
            jsonObject.optString(ChatFlowSplice.DATA_KEY_TRACE_ID)
        } catch (e: JSONException) {
            KitLogUtils.e(TAG, "parseTraceId error is ", e)
            ""
        }
    }

    /**
     * Does nothing when no handler exists yet.
     */
    override fun cancelChat(traceID: String?) {
        webSocket?.cancel(traceID)
    }

    override fun getRegisteredListener(): IChatListener? {
        return chatListener
    }

    /**
     * Calling again after success logs a warning and still reports onSuccess, so listeners cannot
     * distinguish a repeat call.
     */
    override fun init(kitParams: HashMap<String, String>, taskClient: ITaskClient, initListener: InitListener?) {
        if (mIsInitAtomic.get()) {
            KitLogUtils.w(TAG, "GPTKit is already initialized, skipping")
            initListener?.onSuccess()
            return
        }

        KitLogUtils.i(TAG, "GPTKit.init WebSocketToCloudImpl starting")
        try {
            // Set before the report setup and cleared in the catch block, so a failed init can be
            // retried.
            mIsInitAtomic.set(true)

            // Initialize VCodeDataReportUtil
            VCodeDataReportUtil.initReport(ENGINE_TYPE, kitParams, true)

            KitLogUtils.i(TAG, "GPTKit.init WebSocketToCloudImpl completed successfully")
            initListener?.onSuccess()

        } catch (e: Exception) {
            KitLogUtils.e(TAG, "GPTKit initialization failed", e)
            mIsInitAtomic.set(false)
            // Failure is reported as code -20005, falling back to a fixed text when the exception
            // has no message.
            initListener?.onError(-20005, e.message ?: "Initialization failed")
        }
    }

    override fun isInit(): Boolean {
        return mIsInitAtomic.get()
    }

    /**
     * Replaces any earlier listener; the socket callbacks below are installed on the handler that
     * exists now.
     */
    override fun registerListener(listener: IChatListener) {
        LogUtils.d(TAG, "registerListener")
        this.chatListener = listener

        if (webSocket == null) {
            webSocket = OkWebSocket.create()
        }

        webSocket?.setWebSocketListener(object : SocketListener {
            // When the interceptor reports a running task, the error is deferred through its
            // countdown and sent with code -4; otherwise the socket's own code is passed on at
            // once.
            override fun onDisconnected(code: Int, message: String) {
                val traceId = parseTraceId(requestMessage)
                if (interceptorOpt.checkTaskRunning()) {
                    interceptorOpt.startCountDown {
                        // chatListener is read when the countdown fires, so if it has been
                        // unregistered by then, nothing is reported.
                        chatListener?.onChatError(-4, traceId, message)
                    }
                } else {
                    chatListener?.onChatError(code, traceId, message)
                }
            }

            override fun onMessageReceived(message: String) {
                try {
                    val messageJsonObject = JSONObject(message)
                    var traceId = parseTraceId(message)
                    // Replies without a trace id are attributed to the last sent request.
                    if (traceId.isNullOrEmpty()) {
                        traceId = parseTraceId(requestMessage)
                    }
                    when (messageJsonObject.optString("main_type")) {
                        "data" -> {
                            interceptorOpt.onMessageReceived(message)
                            chatListener?.onChatResult(traceId, message)
                            // Example: two "data" frames for trace "t1", both end-flagged; the
                            // first fires onEnd and sets onEndTraceId to "t1", while the second
                            // only reaches onChatResult.
                            if (parseTaskEnd(message) && traceId != onEndTraceId) {
                                chatListener?.onEnd(traceId)
                                onEndTraceId = traceId

                                // Get requestId and sid for reportResponseEvent
                                val requestId = parseRequestId(message)
                                // Both ids are read from top-level keys of the reply and are
                                // reported even when empty.
                                val sid = parseSId(message)

                                // Report response success event
                                VCodeDataReportUtil.reportResponseEvent(
                                    ENGINE_TYPE,
                                    sid,
                                    traceId,
                                    requestId,
                                    true
                                )

                                LogUtils.d(TAG, "Task ended. traceId=$traceId, requestId=$requestId, sid=$sid")
                            }
                        }

                        "asr", "tts" -> {
                            // Speech frames are passed through without interceptor tracking or end
                            // handling.
                            chatListener?.onChatResult(traceId, message)
                        }

                        else -> {
                            LogUtils.w(TAG, "Unknown WS type: " + messageJsonObject.optString("main_type"))
                        }
                    }
                } catch (e: Exception) {
                    // Any parse or callback exception is logged and that frame is dropped.
                    LogUtils.e(TAG, "onMessageReceived parse error: ${e.message}", e)
                }
            }
        })
    }

    /**
     * Starts a new session; clearing requestMessage makes later trace-id fallbacks produce an
     * empty id.
     */
    override fun resetChat() {
        KitContext.updateSessionId()
        requestMessage = ""
    }

    override fun resetConfig(map: HashMap<String, String>) {
        KitLogUtils.i(TAG, "resetConfig params:$map")
        // With no handler, the appId is null and differs from any map value, but nothing
        // reconnects because the availability check also fails.
        val appId: String? = webSocket?.connectInfo()?.appId
        if (appId != map["appId"]) {
            if (webSocket?.isAvailable() == true) {
                webSocket?.resetConnect()
                KitLogUtils.i(TAG, "websocket disconnect")
            }
        }

        // The new parameters are stored whether or not a reconnect happened.
        KitConfig.updateInitParams(map)
    }

    override fun resetConnect() {
        webSocket?.resetConnect()
    }

    override fun sendEvent(event: EventConstant.ClientToServer, jsonStr: String) {
        KitLogUtils.d(TAG, "sendEvent")
    }

    override fun unInit() {
        super.unInit()
    }

    override fun unregisterListener() {
        KitLogUtils.d(TAG, "unregisterListener")
        // Interceptor state and the last request are cleared first, so a later disconnect cannot
        // use stale values.
        interceptorOpt.clear()
        requestMessage = ""

        // Disconnect WebSocket if connected
        webSocket?.let {
            if (it.isAvailable()) {
                it.disconnect()
                KitLogUtils.d(TAG, "WebSocket disconnected successfully")
            }
            // Dropped even when not connected, so the next sendChat or registerListener creates a
            // new handler.
            webSocket = null
        }

        // Clear listener reference
        chatListener?.let {
            chatListener = null
            KitLogUtils.d(TAG, "Chat listener cleared")
        }

        // Update session ID
        KitContext.updateSessionId()
    }
}
