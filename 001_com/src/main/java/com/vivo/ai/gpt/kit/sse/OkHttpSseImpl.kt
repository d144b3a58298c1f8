/*
 * Adapts OkHttpSse into the chat engine. Either init stamps the app version, initializes OkHttpSse
 * and raises the init flag. sendChat checks connectivity, stores the question and sends it with an
 * internal listener, and every stream event then passes through dealBushRequire. That method
 * builds up type 1 text fragments, forwards the running text, and on close or error publishes the
 * final result and clears its state. registerListener should come before sendChat, or results are
 * dropped; it also installs a network callback once, and unregister cancels the stream and removes
 * the callback, listener and state.
 */
package com.vivo.ai.gpt.kit.sse

import android.content.Context
import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkCapabilities
import android.net.NetworkRequest
import android.os.Handler

import androidx.core.os.HandlerCompat

import com.vivo.ai.gpt.kit.core.KitConfig
import com.vivo.ai.gpt.kit.core.KitContext
import com.vivo.ai.gpt.kit.core.init.InitListener
import com.vivo.ai.gpt.kit.core.utils.KitLogUtils
import com.vivo.ai.gpt.kit.ipc.IPCParamsCache
import com.vivo.ai.gpt.kit.ipc.KitTrackBus
import com.vivo.ai.gpt.kit.ktx.getAppVersionCode
import com.vivo.ai.gpt.kit.sse.http.GptKitQuestion
import com.vivo.ai.gpt.kit.sse.http.ISseListener
import com.vivo.ai.gpt.kit.sse.http.OkHttpSse
import com.vivo.ai.gpt.kit.sse.http.SseConfig
import com.vivo.ai.gpt.kit.utils.NetWorkUtils
import com.vivo.ai.gpt.kit.vcode.VCodeDataReportUtil
import com.vivo.ai.gptagent.taskmanager.client.ITaskClient

import java.util.HashMap
import java.util.concurrent.atomic.AtomicBoolean

import org.json.JSONObject

class OkHttpSseImpl : IOkHttpSseStream {

    /**
     * Caller's listener; while null (before registerListener or after unregister) every result and
     * error is dropped.
     */
    private var chatListener: ISseListener? = null
    /**
     * True once registerNetworkCallback has run, so the callback is added at most once until
     * unregister resets it.
     */
    private var isFirstRegest = false
    private var mIsInitAtomic = AtomicBoolean(false)
    private val ENGINE_TYPE = "sse"
    companion object{
        const val TAG = "GptKit-OkHttpSse"
    }

    /**
     * Fetched on first registration and kept so unregister can remove the same callback.
     */
    private var connectivityManager: ConnectivityManager? = null
    /**
     * The question in flight: set by sendChat, nulled by close, error, cancel or unregister; the
     * network callback reports only while it is set.
     */
    private var requestQuestion: GptKitQuestion? = null

    /**
     * Calls onSuccess before sending the init report; the reported flag is always true here.
     */
    override fun init(kitParams: HashMap<String, String>, initListener: InitListener?) {
        KitLogUtils.i(TAG, "GPTKit.init OkHttpSseImpl begin")
        SseConfig.businessVersion = KitContext.context.getAppVersionCode().toString()
        OkHttpSse.init(kitParams)
        mIsInitAtomic.set(true)
        initListener?.onSuccess()
        VCodeDataReportUtil.reportInit(ENGINE_TYPE, kitParams, mIsInitAtomic.get())
        KitLogUtils.i(TAG, "GPTKit.init OkHttpSseImpl end success")
    }

    /**
     * Same steps as the other init, but the init report goes out before onSuccess and the task
     * client is unused.
     */
    @Synchronized
    override fun init(
        kitParams: HashMap<String, String>,
        taskClient: ITaskClient,
        initListener: InitListener?
    ) {
        SseConfig.businessVersion = KitContext.context.getAppVersionCode().toString()
        OkHttpSse.init(kitParams)
        mIsInitAtomic.set(true)
        VCodeDataReportUtil.reportInit(ENGINE_TYPE, kitParams, mIsInitAtomic.get())
        initListener?.onSuccess()
    }

    /**
     * Only lowers the flag; the stream and network callback stay as they are.
     */
    override fun unInit() {
        super.unInit()
        mIsInitAtomic.set(false)
    }

    @Synchronized
    override fun isInit(): Boolean {
        return mIsInitAtomic.get()
    }

    /**
     * Returns true when connected; otherwise sends messageCode with empty extras to the caller and
     * returns false. Callers pass only requestId, so the code is always -1.
     */
    private fun checkNetWorkStatus(
        messageCode: Int = -1,
        requestId: String
    ): Boolean {
        if (NetWorkUtils.isNetworkConnected(KitContext.context)) return true
        chatListener?.onChatError(
            messageCode,
            "There is currently no network check network.",
            requestId,
            emptyMap()
        )
        return false
    }

    /**
     * When offline the question is neither stored nor sent.
     */
    override fun sendChat(request: GptKitQuestion) {
        val isChecked = checkNetWorkStatus(requestId = request.request_id)
        if (!isChecked) return
        requestQuestion = request
        OkHttpSse.send(request, chatSseListener)
        KitLogUtils.i(TAG, "sendChat requestId=${request.request_id}")
        VCodeDataReportUtil.reportChatStart(ENGINE_TYPE, "", "", request.request_id)
    }

    /**
     * The question is read before clearing so the cancel report still has its request id; nothing
     * is reported when no question is pending.
     */
    override fun cancel() {
        KitLogUtils.i(TAG, "cancel")
        OkHttpSse.cancel()
        val question = requestQuestion
        clearRequestQuestion()
        if (question != null) {
            VCodeDataReportUtil.reportCancel(ENGINE_TYPE, "", "", question.request_id)
        }
    }

    /**
     * Replaces any earlier listener; the network callback is registered only on the first call.
     */
    override fun registerListener(chatListener: ISseListener) {
        this.chatListener = chatListener
        registerNetworkCallback()
    }

    /**
     * Unregister errors, such as a callback that never got registered, are logged and ignored;
     * resetting the flag lets a later registerListener register again.
     */
    override fun unregister() {
        KitLogUtils.i(TAG, "unregister")
        OkHttpSse.cancel()
        try {
            connectivityManager?.unregisterNetworkCallback(netWorkCallback)
        } catch (e: Exception) {
            KitLogUtils.e(TAG, "unregisterNetworkCallback exception:${e.message}")
        }
        isFirstRegest = false
        chatListener = null
        clearRequestQuestion()
    }

    /**
     * Updates both the global init params and the live OkHttpSse config.
     */
    override fun resetConfig(kitParams: HashMap<String, String>) {
        KitLogUtils.i(TAG, "resetConfig")
        KitConfig.updateInitParams(kitParams)
        OkHttpSse.updateConfig(kitParams)
    }

    /**
     * Text of all fragments of the current answer; flowDataObj and flowObj hold the latest event's
     * data and envelope so close can rebuild a final message, and curIsDataContent is true only if
     * fragments came from "content".
     */
    private val flowStream = StringBuilder()
    private var flowDataObj = JSONObject()
    private var flowObj = JSONObject()
    private var curIsDataContent = false
    /**
     * Handles each stream event body. A body that is not a JSON object throws from the constructor
     * before any branch, since only the message branch catches exceptions.
     */
    private fun dealBushRequire(eventType: String, response: String) {

        val flowObjTemp = JSONObject(response)
        val dataObj = flowObjTemp.optJSONObject("data")
        // With "content" fragments built up, the close result is the last event envelope with its
        // content swapped for the full text; otherwise, including when only "message" fragments
        // arrived, the raw close body is forwarded.
        if (eventType == "close") {
            if (flowStream.isNotEmpty() && curIsDataContent) {
                flowDataObj.putOpt("content", flowStream.toString())
                flowObj.putOpt("data", flowDataObj)
                chatListener?.onChatResult(eventType, flowObj.toString())
                IPCParamsCache.ipcParams.respons = flowObj.toString()
            } else {
                chatListener?.onChatResult(eventType, response)
                IPCParamsCache.ipcParams.respons = response
            }
            IPCParamsCache.ipcParams.also {
                // Code 0 marks success in the shared IPC params before they are published.
                it.code = 0
                KitTrackBus.sendSse(it)
            }
            // Cleared before reporting so the next question starts with an empty buffer.
            clearRequestQuestion()

            val requestId = flowObjTemp.optString("request_id")
            KitLogUtils.i(
                TAG, "dealBushRequire SseEventType.CLOSE requestId=$requestId"
            )
            VCodeDataReportUtil.reportChatEnd(ENGINE_TYPE, "", "", requestId, true)
        } else if (eventType == "error") {
            // A missing data object gives an empty message and code 0; extra_data values are
            // turned into strings.
            val errorMessage = dataObj?.optString("message") ?: ""
            val messageCode = dataObj?.optInt("code") ?: 0
            val requestId = flowObjTemp.optString("request_id")
            val extraObjTemp = dataObj?.optJSONObject("extra_data")
            val extra = mutableMapOf<String, String>()
            extraObjTemp?.keys()?.apply {
                while (this.hasNext()) {
                    val key = this.next()
                    val value = extraObjTemp.optString(key)
                    extra[key] = value
                }
            }
            chatListener?.onChatError(messageCode, errorMessage, requestId, extra)
            IPCParamsCache.ipcParams.also {
                it.code = messageCode
                it.respons = errorMessage
                KitTrackBus.sendSse(it)
            }
            clearRequestQuestion()
            KitLogUtils.i(
                TAG, "dealBushRequire SseEventType.ERROR requestId=$requestId" +
                        ",code=$messageCode"
            )
            VCodeDataReportUtil.reportChatEnd(
                ENGINE_TYPE,
                "",
                "",
                requestId,
                false,
                messageCode.toString(),
                errorMessage
            )
        } else {
            // Exceptions here are only logged at debug level, so a malformed message event reaches
            // no listener.
            try {
                // Only type 1 is built up; any other type, including a missing one (read as 0), is
                // forwarded raw.
                when (flowObjTemp.optInt("type")) {
                    1 -> {
                        // "content" wins when data has both "content" and "message".
                        if (isDataContent(dataObj)) {
                            // 累加流式内容
                            curIsDataContent = true
                            val content = dataObj
                                .optString("content")
                            // Each forwarded event carries the text so far: fragments "Hel" then
                            // "lo" go out as "Hel" then "Hello".
                            flowStream.append(content)
                            dataObj.putOpt("content", flowStream.toString())
                            flowObjTemp.putOpt("data", dataObj)
                            // Kept so the close event can rebuild the final message from the last
                            // envelope.
                            flowDataObj = dataObj
                            flowObj = flowObjTemp
                            chatListener?.onChatResult("message", flowObjTemp.toString())
                        } else if (isDataMessage(dataObj)) {
                            // 累加流式内容
                            val msgContent = dataObj
                                .optString("message")
                            // Shares the buffer with content fragments but leaves curIsDataContent
                            // false, so close forwards the raw close body.
                            flowStream.append(msgContent)
                            dataObj.putOpt("message", flowStream.toString())
                            flowObjTemp.putOpt("data", dataObj)
                            flowDataObj = dataObj
                            flowObj = flowObjTemp
                            chatListener?.onChatResult("message", flowObjTemp.toString())
                        } else {
                            chatListener?.onChatResult("message", response)
                        }
                    }

                    else -> {
                        chatListener?.onChatResult("message", response)
                    }
                }
            } catch (e: Exception) {
                KitLogUtils.d(TAG, "JSON parsing failed")
            }
        }
    }
    private fun isDataContent(data: JSONObject?): Boolean {
        return data != null && data.has("content")
    }

    private fun isDataMessage(data: JSONObject?): Boolean {
        return data != null && data.has("message")
    }

    /**
     * Internal listener given to OkHttpSse; results go through dealBushRequire, while transport
     * errors are published to the track bus and forwarded as-is, leaving pending-question state
     * untouched.
     */
    private val chatSseListener = object : ISseListener {
        override fun onChatResult(eventType: String, result: String) {
            dealBushRequire(eventType, result)
        }

        override fun onChatError(
            code: Int,
            message: String,
            requestId: String,
            extras: Map<String, String>
        ) {
            IPCParamsCache.ipcParams.also {
                it.code = code
                it.respons = message
                KitTrackBus.sendSse(it)
            }
            chatListener?.onChatError(code, message, requestId, extras)
            KitLogUtils.i(TAG, "onChatError code=$code,requestId=$requestId")
        }
    }

    /**
     * Resets the buffer, pending question and content flag; flowDataObj and flowObj are kept but
     * are overwritten by the next fragment before they are read again.
     */
    private fun clearRequestQuestion() {
        flowStream.clear()
        requestQuestion = null
        curIsDataContent = false
    }

    /**
     * 注册网络连接状态的监听
     */
    private fun registerNetworkCallback() {
        if (isFirstRegest) {
            return
        }
        if (connectivityManager == null) {
            connectivityManager =
                KitContext.context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        }
        // Matches networks with any of cellular, Wi-Fi or ethernet transport.
        val request =
            NetworkRequest.Builder().addTransportType(NetworkCapabilities.TRANSPORT_CELLULAR)
                .addTransportType(NetworkCapabilities.TRANSPORT_WIFI)
                .addTransportType(NetworkCapabilities.TRANSPORT_ETHERNET)
        // The flag is set even if registration throws, so it is not retried until unregister.
        try {
            connectivityManager?.registerNetworkCallback(request.build(), netWorkCallback)
        } catch (e: Exception) {
            KitLogUtils.e(TAG, "registerNetworkCallback exception:${e.message}")
        }
        isFirstRegest = true
    }

    private val netWorkCallback = object : ConnectivityManager.NetworkCallback() {
        // Only acts while a question is pending; after 100 ms it rechecks connectivity and, if
        // still offline, reports error -1 with the request id captured at loss time.
        override fun onLost(network: Network) {
            KitLogUtils.d(TAG, "NetworkCallback:onLost")
            requestQuestion?.let { question ->
                HandlerCompat.postDelayed(
                    Handler(),
                    { checkNetWorkStatus(requestId = question.request_id) },
                    "net",
                    100L
                )
            }
        }
    }

}
