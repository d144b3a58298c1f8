package com.vivo.ai.gpt.kit.sse.http

import com.google.gson.Gson

import okhttp3.Headers
import okhttp3.HttpUrl.Companion.toHttpUrl

import sysprop.SystemProperties2

/**
 * Where and how OkHttpSse sends a question: the body, the headers, the signed path and the URL with
 * its query parameters. Host and path come from system properties, so a test or a debug device
 * points the stream at its own server.
 */
object SseApi {
    private const val KIT_COPILOT_HOST = "sys.copilot_https_host"
    private const val KIT_SSE_PATH = "sys.copilot_sse_path"
    private const val PUB_URL = "https://chat-api.example"
    private const val DEFAULT_PATH = "/chat/sse"

    private val gson = Gson()

    /**
     * Read on every call, so a changed property takes effect with the next question.
     */
    private fun createURL(): String {
        val url = SystemProperties2.getProperty(KIT_COPILOT_HOST)
        return if (url.isNullOrEmpty()) PUB_URL else url
    }

    /**
     * The path that is both requested and signed.
     */
    fun createMethod(): String {
        val path = SystemProperties2.getProperty(KIT_SSE_PATH)
        return if (path.isNullOrEmpty()) DEFAULT_PATH else path
    }

    /**
     * The question as JSON: function_name, request_id, type and data.
     */
    fun createRequestBody(question: GptKitQuestion): String = gson.toJson(question)

    /**
     * A new builder for each request; OkHttpSse adds the signature and token headers to it.
     */
    val headerBuilder: Headers.Builder
        get() = Headers.Builder().add("Content-Type", "application/json")

    /**
     * The query parameters of one request. The same map is signed and put on the URL, so both carry
     * the same system time.
     */
    fun urlParams(signSystemTime: String): HashMap<String, String> {
        val params = LinkedHashMap<String, String>()
        params[SseConfig.KEY_APPID] = SseConfig.appId
        params[SseConfig.KEY_OPENID] = SseConfig.openId
        params[SseConfig.KEY_BUSINESS_NAME] = SseConfig.businessName
        params[SseConfig.KEY_VAID] = SseConfig.vaid
        params[SseConfig.KEY_CLIENT_VERSION] = SseConfig.businessVersion
        params[SseConfig.KEY_VERSION_NAME] = SseConfig.businessVersionName
        params[SseConfig.KEY_SYSTEM_TIME] = signSystemTime
        params[SseConfig.KEY_ANDROID_VERSION] = SseConfig.androidVersion
        params[SseConfig.KEY_SYSTEM_VERSION] = SseConfig.systemVersion
        params[SseConfig.KEY_PROTOCOL_VERSION] = SseConfig.protocolVersion
        params[SseConfig.KEY_NET_TYPE] = SseConfig.netType
        params[SseConfig.KEY_MODEL] = SseConfig.model
        params[SseConfig.KEY_PRODUCT] = SseConfig.product
        params[SseConfig.KEY_ROM_VERSION] = SseConfig.romVersion
        return HashMap(params)
    }

    /**
     * Host + path + the signed query parameters (values URL-encoded).
     */
    fun getUrl(signSystemTime: String): String {
        val builder = (createURL() + createMethod()).toHttpUrl().newBuilder()
        for ((key, value) in urlParams(signSystemTime)) {
            builder.addQueryParameter(key, value)
        }
        return builder.build().toString()
    }
}
