/*
 * Builds what a client needs to open the cloud socket: the full connect URL and a set of signed
 * request headers. createWebSocketUrl joins HttpApi.wsUrl(), the fixed path and the query string
 * from wsParams. heads signs the same pairs, gathered in wsMap, through AuthSigHelper and copies
 * the result into OkHttp Headers. The signed map and the URL query carry the same system_time only
 * when both calls are given the same systemTime. Device values are re-read on each call.
 */
package com.vivo.ai.gpt.kit.websocket.cloud

import android.text.TextUtils
import androidx.annotation.Keep
import com.vivo.ai.gpt.kit.core.KitConfig
import com.vivo.ai.gpt.kit.core.utils.KitLogUtils
import com.vivo.ai.gpt.kit.sse.auth.AuthSigException
import com.vivo.ai.gpt.kit.sse.auth.AuthSigHelper
import com.vivo.ai.gpt.kit.utils.AppInfoUtils
import com.vivo.ai.gpt.kit.utils.IdentifierUtil
import okhttp3.Headers
import sysprop.SystemProperties2

@Keep
object WebSocketConfig {

    private const val HTTP_METHOD_GET_NAME = "GET"

    private const val HTTP_METHOD_POST_NAME = "POST"

    /**
     * Runs block on url and returns that same url, so wsParams can chain getParams() on the
     * result.
     */
    private fun build(url: WebSocketUrl, block: (queryUrl: WebSocketUrl) -> Unit) =
        url.also(block)

    /**
     * Every pair here also goes into the URL query in wsParams. Keep the two lists in step, since
     * this map is what gets signed. protocol_version is left out when empty, defaulting to "2.0".
     */
    private fun wsMap(systemTime: String) = HashMap<String, String>().apply {
        // 鉴权参数
        put(
            WsConfig.KEY_APPID,
            KitConfig.initParams["appId"] as String? ?: ""
        )
        put(
            WsConfig.KEY_OPENID,
            KitConfig.initParams["openId"] as String? ?: ""
        )
        put(WsConfig.KEY_SYSTEM_VERSION, WsConfig.systemVersion)
        put(
            WsConfig.KEY_BUSINESS_NAME,
            KitConfig.initParams["businessName"] as String? ?: ""
        )
        put(WsConfig.KEY_SYSTEM_TIME, systemTime)
        put(WsConfig.KEY_MODEL, WsConfig.model)
        put(WsConfig.KEY_PRODUCT, WsConfig.product)
        put(WsConfig.KEY_CLIENT_VERSION, WsConfig.businessVersion)
        put(WsConfig.KEY_AGENT_NAME, WsConfig.gptAgentVersion)
        put(WsConfig.KEY_NET_TYPE, WsConfig.netType)
        put(WsConfig.KEY_VAID, IdentifierUtil.instance.getVaid())
        put(WsConfig.KEY_ROM_VERSION, WsConfig.romVersion)
        val protocolVersion = KitConfig.initParams["protocolVersion"] as String? ?: "2.0"
        if (!TextUtils.isEmpty(protocolVersion)) {
            put(WsConfig.KEY_PROTOCOL_VERSION, protocolVersion)
        }
        put(WsConfig.KEY_DEVICE, AppInfoUtils.instance.getDeviceType2())
    }

    /**
     * The same path is both appended to the URL and passed to the signer in heads, so a change
     * here affects both.
     */
    private fun wsMethod() = "/smartjovi/ws/sync"

    /**
     * Builds the same pairs as wsMap in a WebSocketUrl; the backing HashMap does not fix the order
     * of the query pairs. Each `as String?` cast throws if an initParams entry is not a String.
     */
    private fun wsParams(systemTime: String): String {
        return build(WebSocketUrl()) {
            it.setQueryParam(
                WsConfig.KEY_APPID,
                KitConfig.initParams["appId"] as String? ?: ""
            )
            it.setQueryParam(
                WsConfig.KEY_OPENID,
                KitConfig.initParams["openId"] as String? ?: ""
            )
            it.setQueryParam(WsConfig.KEY_SYSTEM_VERSION, WsConfig.systemVersion)
            it.setQueryParam(
                WsConfig.KEY_BUSINESS_NAME,
                KitConfig.initParams["businessName"] as String? ?: ""
            )
            it.setQueryParam(WsConfig.KEY_SYSTEM_TIME, systemTime)
            it.setQueryParam(WsConfig.KEY_MODEL, WsConfig.model)
            it.setQueryParam(WsConfig.KEY_PRODUCT, WsConfig.product)
            it.setQueryParam(WsConfig.KEY_CLIENT_VERSION, WsConfig.businessVersion)
            it.setQueryParam(WsConfig.KEY_AGENT_NAME, WsConfig.gptAgentVersion)
            it.setQueryParam(WsConfig.KEY_NET_TYPE, WsConfig.netType)
            it.setQueryParam(WsConfig.KEY_VAID, IdentifierUtil.instance.getVaid())
            it.setQueryParam(WsConfig.KEY_ROM_VERSION, WsConfig.romVersion)
            val protocolVersion =
                KitConfig.initParams["protocolVersion"] as String? ?: "2.0"
            if (!TextUtils.isEmpty(protocolVersion)) {
                it.setQueryParam(WsConfig.KEY_PROTOCOL_VERSION, protocolVersion)
            }
            it.setQueryParam(WsConfig.KEY_DEVICE, AppInfoUtils.instance.getDeviceType2())
        }.getParams()
    }

    /**
     * Read once, when the object is first initialised, from the system property
     * sys.copilot_params, with an empty default. It is not in wsMap, so it is not part of the
     * signed pairs.
     */
    val testParams = SystemProperties2.getProperty("sys.copilot_params", "")
    /**
     * @param systemTime 传入的时间
     */
    fun createWebSocketUrl(systemTime: String): String {
        // testParams is appended raw, with no encoding, so it must already be in key=value form;
        // e.g. wsParams "?appid=a&openid=b" plus "x=1" gives "...?appid=a&openid=b&x=1".
        return if (testParams.isNotEmpty()) {
            HttpApi.wsUrl() + wsMethod() + wsParams(systemTime) + "&" + testParams
        } else {
            HttpApi.wsUrl() + wsMethod() + wsParams(systemTime)
        }
    }

    fun heads(systemTime: String): Headers {
        val builder = Headers.Builder()
        val header: MutableMap<String, String> = HashMap()
        try {
            // Signs GET, the path and the wsMap pairs with appId and appKey, and writes the
            // resulting header pairs into header.
            AuthSigHelper.getSignature(
                KitConfig.initParams["appId"] as String? ?: "",
                KitConfig.initParams["appKey"] as String? ?: "",
                HTTP_METHOD_GET_NAME,
                wsMethod(),
                wsMap(systemTime),
                header
            )
        } catch (e: AuthSigException) {
            // On AuthSigException the call does not fail; the loop below adds whatever
            // getSignature had put into header, which may be nothing.
            KitLogUtils.e("WebSocketConfig", "heads AuthSigHelper getSignature error e=$e")
        }
        for ((key, value) in header) {
            // Only the header names are logged, never their values.
            KitLogUtils.d("AuthSigHelper", "key:$key")
            builder.add(key, value)
        }
        return builder.build()
    }
}
