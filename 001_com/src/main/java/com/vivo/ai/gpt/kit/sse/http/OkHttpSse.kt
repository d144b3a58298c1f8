/*
 * Opens a server-sent-event stream by POSTing a JSON question and passes each event or failure to
 * an ISseListener. init and updateConfig copy caller parameters into SseConfig, and send later
 * reads those values for signing and headers, so they must run before send. send builds the body
 * and URL through SseApi, adds signature headers from AuthSigHelper and the token, then keeps the
 * new EventSource in one shared field. cancel raises a flag before cancelling that stream, so the
 * socket-close failure it causes is not reported as an error.
 */
package com.vivo.ai.gpt.kit.sse.http

import com.vivo.ai.gpt.kit.core.utils.KitLogUtils
import com.vivo.ai.gpt.kit.ipc.IPCParamsCache
import com.vivo.ai.gpt.kit.ipc.KitTrackBus
import com.vivo.ai.gpt.kit.sse.auth.AuthSigException
import com.vivo.ai.gpt.kit.sse.auth.AuthSigHelper

import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicBoolean

import okhttp3.Headers
import okhttp3.MediaType
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody
import okhttp3.Response
import okhttp3.sse.EventSource
import okhttp3.sse.EventSourceListener
import okhttp3.sse.EventSources

object OkHttpSse {
    private const val CANCEL_MESSAGE = "stream was reset: CANCEL"

    private const val CONNECTION_ABORT = "Software caused connection abort"

    private const val SOCKET_CLOSE = "Socket closed"

    private const val HTTP_METHOD_NAME = "POST"
    /**
     * One client serves every stream; five-minute connect and read timeouts allow long pauses
     * between streamed events.
     */
    private val okHttpClient: OkHttpClient =
        OkHttpClient.Builder().retryOnConnectionFailure(true).connectTimeout(5, TimeUnit.MINUTES)
            .readTimeout(5, TimeUnit.MINUTES).build()
    /**
     * Holds only the latest stream; each send overwrites it, so cancel reaches only the most
     * recent request.
     */
    private var eventSource: EventSource? = null

    /**
     * 标记主动取消, 区分因为取消引起的socketclose
     */
    private var isCancel: AtomicBoolean = AtomicBoolean(false)

    fun updateConfig(kitParams: HashMap<String, String>) {
        init(kitParams)
    }

    /**
     * Only keys present in the map overwrite SseConfig, so absent keys keep earlier values and
     * repeated calls merge; the whole map is then handed to tracking.
     */
    fun init(kitParams: HashMap<String, String>) {
        kitParams["openId"]?.let { SseConfig.openId = it }
        kitParams["appId"]?.let { SseConfig.appId = it }
        kitParams["appKey"]?.let { SseConfig.appKey = it }
        kitParams[SseConfig.KEY_TOKEN]?.let { SseConfig.vivoToken = it }
        kitParams["businessName"]?.let { SseConfig.businessName = it }
        kitParams[SseConfig.KEY_VAID]?.let { SseConfig.vaid = it }
        KitTrackBus.sendKitInit(kitParams)
    }

    fun send(question: GptKitQuestion, sseListener: ISseListener) {
        // Reset per request so a cancel aimed at an earlier stream cannot hide this stream's
        // socket-close error.
        isCancel.set(false)
        val reqBodyJson = SseApi.createRequestBody(question)
        val headerBuilder: Headers.Builder = SseApi.headerBuilder
        val body = RequestBody.create("application/json".toMediaTypeOrNull(), reqBodyJson)

        // 加入鉴权
        val signSystemTime = System.currentTimeMillis().toString()
        // Filled by getSignature; every entry is then added as a request header.
        val headerSigns = hashMapOf<String, String>()
        var method = "POST"
        var path = SseApi.createMethod()
        try {
            val params = SseApi.urlParams(signSystemTime)
            AuthSigHelper.getSignature(SseConfig.appId, SseConfig.appKey, method, path, params, headerSigns)
        } catch (e: AuthSigException) {
            KitLogUtils.e("OkHttpSse", "send AuthSigHelper getSignature error e=$e")
            sseListener.onChatError(HttpCode.CODE_SSE_ERROR, "getSignature error:" + e.message, question.request_id, mapOf())
            return
        }
        for (item in headerSigns) {
            headerBuilder.add(item.key, item.value)
        }

        val url = SseApi.getUrl(signSystemTime)
        // The final URL is also recorded in the shared IPC parameter cache.
        IPCParamsCache.ipcParams.url = url
        headerBuilder.add("vivo-token", SseConfig.vivoToken)//请求header上加vivoToken

        val request = Request.Builder().url(url).headers(headerBuilder.build()).post(body).build()
        KitLogUtils.d("OkHttpSse", "OkhttpSSe send url=$url")

        // OkHttp calls this listener on its own threads, not the caller's; an event without a type
        // is passed on as "message".
        eventSource = EventSources.createFactory(okHttpClient).newEventSource(request, object : EventSourceListener() {

            override fun onEvent(eventSource: EventSource, id: String?, type: String?, data: String) {
                KitLogUtils.d("OkHttpSse", "event:" + (type ?: "message") + "  data:" + data)
                sseListener.onChatResult(type ?: "message", data)
            }

            // Three cases end silently: a cancel message, a connection abort, and a socket close
            // while the cancel flag is set; a socket close without the flag falls through and is
            // reported.
            override fun onFailure(eventSource: EventSource, t: Throwable?, response: Response?) {
                if (CANCEL_MESSAGE == t?.message || t?.message?.contains("Canceled") == true) {
                    KitLogUtils.i("GptKit-SSE", "stream was reset: CANCEL, requestId: ${question.request_id}")
                    return
                } else if (CONNECTION_ABORT == t?.message) {
                    KitLogUtils.i("GptKit-SSE", "software caused connection abort, requestId: ${question.request_id}")
                    return
                } else if (SOCKET_CLOSE == t?.message && OkHttpSse.isCancel.get()) {
                    KitLogUtils.i("GptKit-SSE", "cancel Socket closed, requestId: ${question.request_id}")
                    // Cleared once consumed, so a later genuine socket close is reported.
                    OkHttpSse.isCancel.set(false)
                    return
                }
                KitLogUtils.d("OkHttpSse", "code:${response?.code}, message: ${response?.message}, error:${t?.message}")

                // With no response and no throwable, the message reads "reponse message:Request
                // unknown exception,error:null" and the code becomes CODE_SSE_ERROR.
                val msg = "reponse message:" + (response?.message ?: "Request unknown exception") +
                        ",error:" + (t?.message ?: null)
                // The HTTP status is used when a response exists, otherwise -2.
                sseListener.onChatError(response?.code ?: HttpCode.CODE_SSE_ERROR, msg, question.request_id, mapOf())
            }
        })

    }

    /**
     * The flag is set before cancelling so the failure callback that the cancel triggers already
     * sees it.
     */
    fun cancel() {
        isCancel.set(true)
        eventSource?.cancel()
    }

}
