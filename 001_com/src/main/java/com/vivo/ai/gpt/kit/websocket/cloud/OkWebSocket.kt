/*
 * Keeps one OkHttp WebSocket to a cloud endpoint, queues outgoing text until it opens, and passes
 * incoming text and disconnects to a SocketListener. sendMessage sends at once when connected;
 * otherwise it queues the text and calls connect, and onOpen drains the queue in order. Each send
 * goes through realSendMessage, which records the text in WebSocketRetry, so a failure with code
 * -100 can resend it while the network is up. The messagesQueue monitor guards the queue and most
 * state changes, and connectState moves between UNCONNECT, CONNECTING, CONNECTED and CANCEL.
 */
package com.vivo.ai.gpt.kit.websocket.cloud

import com.vivo.ai.gpt.kit.core.KitConfig
import com.vivo.ai.gpt.kit.core.KitContext
import com.vivo.ai.gpt.kit.core.utils.KitLogUtils
import com.vivo.ai.gpt.kit.utils.JsonUtils
import com.vivo.ai.gpt.kit.utils.NetWorkUtils
import com.vivo.ai.gpt.kit.websocket.track.TrackBus
import java.util.ArrayDeque
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import okhttp3.WebSocket
import okhttp3.WebSocketListener
import okhttp3.Headers
import org.json.JSONException
import org.json.JSONObject

/**
 * Built only through create(), which returns it typed as WebSocketHandler.
 */
class OkWebSocket private constructor() : WebSocketHandler {
    /**
     * Holds the four state values that connectState is compared against.
     */
    @Retention(AnnotationRetention.RUNTIME)
    annotation class ConnectState {
        companion object {
            @ConnectState
            var UNCONNECT = 0
            var CONNECTING = 1
            var CONNECTED = 2
            var CANCEL = 3
        }
    }
    companion object {
        private const val TAG = "OkWebSocket"

        fun create() : WebSocketHandler {
            return OkWebSocket()
        }
    }
    /**
     * Written only through setConnectState, so the NetClientImpl flag stays in step.
     */
    private var connectState: Int = ConnectState.UNCONNECT
    private var mWebSocketListener: SocketListener? = null
    private var webSocket: WebSocket? = null
    /**
     * SupervisorJob keeps one failed disconnect coroutine from cancelling the scope for later
     * ones.
     */
    private val socketScope = CoroutineScope(Dispatchers.IO + SupervisorJob())
    /**
     * Holds the last sent text, its retry count and the flags that onMessage updates.
     */
    private var currentRetryMessage: WebSocketRetry = WebSocketRetry()
    /**
     * Lists the traceIds whose replies onMessage drops.
     */
    private var webSocketCancel: WebSocketCancel = WebSocketCancel()
    /**
     * Pending outgoing texts; its monitor also serialises sends and state changes across this
     * class.
     */
    private val messagesQueue = ArrayDeque<String>()
    private var connectInfo: ConnectInfo = ConnectInfo()
    /**
     * OkHttpDns resolves hosts, and OkHttp may retry a failed connection attempt on its own.
     */
    private val clientRequest = OkHttpClient.Builder().readTimeout(55, TimeUnit.SECONDS) //设置读取超时时间
        .dns(OkHttpDns.getInstance(KitContext.getContext()))
        .retryOnConnectionFailure(true).build()

    /**
     * One listener is shared by every socket that connect creates.
     */
    private var socketListener = object : WebSocketListener() {
        override fun onOpen(webSocket: WebSocket, response: Response) {
            logd("connect", "已连接,response=$response")
            // Must be set before draining, because retryMessages sends only while isAvailable() is
            // true.
            setConnectState(ConnectState.CONNECTED)
            synchronized(messagesQueue) {
                retryMessages()
            }
        }

        override fun onMessage(webSocket: WebSocket, text: String) {
            synchronized(messagesQueue) {
                try {
                    val jsonObject: JSONObject = JSONObject(text)
                    val traceId: String = jsonObject.optString("trace_id")
                    val mainType: String? = jsonObject.optString("main_type")
                    val subsType: String? = jsonObject.optString("subs_type")
                    // optString returns "" for a missing key, so these values are never null.
                    var isSocketError = "error" == subsType
                    // Replies for a traceId stopped through cancel are dropped, but the
                    // bookkeeping below still runs.
                    if (webSocketCancel.isNotCancel(traceId)) {
                        logd("onMessageReceived", text)
                        mWebSocketListener?.onMessageReceived(text)
                    } else {
                        logd("onMessage", "cancel Drop $traceId")
                    }
                    // A data, tts or error reply clears isRetryMessage for the last sent text.
                    if ("data" == mainType || "tts" == mainType || isSocketError) {
                        currentRetryMessage.isRetryMessage = false
                    }
                    val isMultiTaskEnd = JsonUtils.instance.isMultiTaskEnd(text)
                    // taskRunning stays true until JsonUtils reports the end of the multi-task
                    // reply.
                    currentRetryMessage.taskRunning = !isMultiTaskEnd
                }catch (e: JSONException) {
                    // 如果解析失败，记录错误或处理异常
                    logd("onMessage", "Failed to parse message: $text e:${e.message}")
                }
            }
        }

        override fun onClosing(webSocket: WebSocket, code: Int, reason: String) {
            // On a normal 1000 close from the server, outside a cancel, the close is echoed back;
            // any closing code leaves the state UNCONNECT.
            if (1000 == code) {
                if ( getConnectState() != ConnectState.CANCEL) {
                    logd("onClosing", "服务端挂断 " + code + "  message:" + reason)
                    webSocket.close(1000, "socket close")
                }
            }
            setConnectState(ConnectState.UNCONNECT)
        }

        // The close code goes on unchanged, e.g. 1000 reaches notifyDisconnection as 1000.
        override fun onClosed(webSocket: WebSocket, code: Int, reason: String) {
            logd("onClosed", "$code $reason")
            if (getConnectState() != ConnectState.CANCEL) {
                onDisconnected(code, reason)
            }
        }

        override fun onFailure(webSocket: WebSocket, t: Throwable, response: Response?) {
            synchronized(messagesQueue) {
                // Failures from a socket that a later connect has replaced are ignored.
                if (webSocket !== this@OkWebSocket.webSocket) return@synchronized
                logd("onFailure", "${response?.code ?: ""} ${t.message ?: "socket close"}")
                if (getConnectState() != ConnectState.CANCEL) {
                    // With no HTTP response the code becomes -100, which takes the retry path; a
                    // handshake response such as 401 is reported as 401.
                    onDisconnected(response?.code ?: -100, t.message)
                }
                setConnectState(ConnectState.UNCONNECT)
            }
        }
    }

    /**
     * Waits 300 ms, then resets the state unless connected or a new handshake is pending. It
     * resends when the network is up and isRetry() allows; otherwise it reports -4 without a
     * network and -100 with one.
     */
    private suspend fun handleConnectionFailed(reason: String?) {
        delay(300)
        synchronized(messagesQueue) {
            if (!isAvailable() && !isConnecting()) setConnectState(ConnectState.UNCONNECT)//长链挂断后将连接状态更改
        }
        val networkAvailable = NetWorkUtils.instance.isNetworkAvailable(KitContext.getContext())
        if (networkAvailable && currentRetryMessage.isRetry()) {
            logd("retryMessage", "网络抖动重连")
            sendRetryMessage(currentRetryMessage)
        } else {
            if (!networkAvailable) {
                notifyDisconnection(-4, reason ?: "没网了请检查网络")
            } else {
                notifyDisconnection(-100, reason ?: "长链接断开")
            }
        }
    }

    private fun isConnecting() : Boolean {
        return connectState == ConnectState.CONNECTING
    }

    /**
     * cancel treats a JSON argument like a missing traceId and closes the whole socket.
     */
    private fun isJsonString(input: String): Boolean {
        return try {
            JSONObject(input)
            true
        } catch (e: JSONException) {
            false
        }
    }

    private fun logd(method: String, log: String) {
        KitLogUtils.d(TAG, "$method:$log")
    }

    /**
     * Drops every queued text after reporting, so none of them goes out on the next connect.
     */
    private fun notifyDisconnection(code : Int, message: String) {
        logd("onDisconnected", "code:$code  message:$message")
        mWebSocketListener?.onDisconnected(code, message)
        synchronized(messagesQueue) {
            messagesQueue.clear()
        }
    }

    /**
     * The lock covers only the launch; the body runs later on an IO thread. It maps -100 to the
     * retry path and 200 to -2, and passes others on as they are, e.g. -3 from cancel.
     */
    private fun onDisconnected(code: Int, reason: String?) {
        synchronized(messagesQueue) {
            socketScope.launch {
                if (-100 == code) {//请求失败
                    handleConnectionFailed(reason)
                } else {
                    if (200 == code) {//socket报错
                        notifyDisconnection(-2, reason ?: "网络异常")
                    } else {
                        notifyDisconnection(code, reason ?: "网络异常")
                    }
                }
            }
        }
    }

    /**
     * Records the text before sending; with no socket the send does nothing.
     */
    private fun realSendMessage(message: String) {
        logd("sendMessage", message)
        currentRetryMessage.retryMessage(message)
        webSocket?.send(message)
    }

    /**
     * Copies the last sent JSON, keeping its other fields, and overrides trace_id, main_type,
     * subs_type and data. Example: last {"a":1,"data":{..}} with traceId t gives
     * {"a":1,"trace_id":"t","main_type":"cmd","subs_type":"stop","data":{text:"取消"}}.
     */
    private fun retryWithStopCommand(traceId: String?): String {
        val currentRetryMessage = currentRetryMessage.retryMessage
        val currentObj = if (currentRetryMessage?.length ?: 0 > 0) {
            JSONObject(currentRetryMessage)
        } else {
            JSONObject()
        }
        currentObj.remove("data")
        currentObj.put("trace_id", traceId)
        currentObj.put("main_type", "cmd")
        currentObj.put("subs_type", "stop")
        currentObj.put("data", JSONObject().apply {
            put(WebSocketConstant.TEXT, "取消")
        })
        return currentObj.toString()
    }

    /**
     * When not connected, the text goes to the front of the queue, so onOpen sends it before other
     * pending texts. Each call lowers retryCount by one, e.g. 2 to 1.
     */
    private fun sendRetryMessage(retry: WebSocketRetry?) {
        synchronized(messagesQueue) {
            retry?.retryMessage?.let {
                if (isAvailable ()) {
                    realSendMessage(it)
                } else {
                    messagesQueue.offerFirst(it)
                    connect(it)
                }
            }
            retry?.retryCount = retry?.retryCount!! -1
        }
    }

    /**
     * Reports -3 first in every case. When connected, a null, empty or JSON traceId closes the
     * socket under CANCEL. Any other traceId is added to the drop list and answered with a stop
     * command on the open socket.
     */
    override fun cancel(traceId: String?) {
        onDisconnected(-3, "业务方主动调用取消网络 trace_id:$traceId")
        synchronized(messagesQueue) {
            if (isAvailable()) {
                if (traceId.isNullOrEmpty() || isJsonString(traceId)) {
                    setConnectState(ConnectState.CANCEL)
                    webSocket?.close(1000, "socket close")
                    webSocket?.cancel()
                } else {
                    webSocketCancel.put(traceId)
                    val stopMsg = retryWithStopCommand(traceId)
                    if (stopMsg.isNotEmpty()) {
                        logd("sendMessage", stopMsg)
                        webSocket?.send(stopMsg)
                    }
                }
            }
        }
    }

    override fun connect(message: String) {
        synchronized( messagesQueue) {
            // Opens a socket only when neither connected nor connecting, so calls during a pending
            // handshake create no second socket.
            if (!isAvailable() && !isConnecting()) {
                // The same timestamp feeds both the URL and the headers.
                val timestamp: String = System.currentTimeMillis().toString()
                val webSocketUrl: String = WebSocketConfig.createWebSocketUrl(timestamp)
                val heads: Headers = WebSocketConfig.heads(timestamp)
                connectInfo.appId = KitConfig.initParams["appId"] as String?
                connectInfo.appName = KitConfig.initParams["appKey"] as String?
                TrackBus.sendUrl(webSocketUrl)
                val request: Request = Request.Builder()
                    .url(webSocketUrl)
                    .headers(heads)
                    .addHeader("vivoToken", (KitConfig.initParams["vivoToken"] as String?) ?: "")
                    .build()
                // Set before newWebSocket so concurrent callers see the pending handshake.
                setConnectState(ConnectState.CONNECTING)
                webSocket = clientRequest.newWebSocket(request, socketListener)
            }
        }
    }

    override fun connectInfo() :ConnectInfo = connectInfo

    /**
     * Acts only when connected, and marks CANCEL after closing.
     */
    override fun disconnect() {
        logd("disconnect", "断开链接")
        synchronized( messagesQueue) {
            if ( isAvailable()  ) {
                webSocket?.close(1000, "disconnect socket closed")
                webSocket?.cancel()
                setConnectState(ConnectState.CANCEL)
            }
        }
    }

    fun getConnectState(): Int {
        return connectState
    }

    override fun isAvailable() :Boolean {
        return connectState == ConnectState.CONNECTED
    }

    /**
     * Unlike disconnect, it sets CANCEL first and closes whatever socket exists, connected or not.
     */
    override fun resetConnect() {
        synchronized( messagesQueue) {
            setConnectState(ConnectState.CANCEL)
            webSocket?.close(1000, "disconnect socket closed")
            webSocket?.cancel()
        }
    }

    /**
     * Drains oldest first, and each send replaces the recorded retry text, so the last drained
     * text becomes the retry text.
     */
    fun retryMessages() {
        synchronized( messagesQueue ) {
            if (isAvailable()) {
                while (messagesQueue.isNotEmpty()) {
                    val message = messagesQueue.removeFirst()
                    realSendMessage(message)
                }
            }
        }
    }

    /**
     * When not connected, the text joins the back of the queue and connect starts a handshake.
     */
    override fun sendMessage(message: String) {
        synchronized( messagesQueue) {
            if (isAvailable()) {
                realSendMessage(message)
            } else {
                messagesQueue.offerLast(message)
                connect(message)
            }
        }
    }

    /**
     * Mirrors availability into NetClientImpl.isWsConnect on every change.
     */
    fun setConnectState(value: Int) {
        connectState = value
        NetClientImpl.isWsConnect = isAvailable()
    }

    override fun setWebSocketListener(socketListener: SocketListener) {
        mWebSocketListener = socketListener
    }
}
