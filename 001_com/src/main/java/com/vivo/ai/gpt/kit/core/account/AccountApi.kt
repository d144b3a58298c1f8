package com.vivo.ai.gpt.kit.core.account

import com.vivo.ai.gpt.kit.utils.IdentifierUtil

import java.net.URLEncoder
import java.util.UUID

import sysprop.SystemProperties2

object AccountApi {

    const val CODE_SUCCESS = 0
    const val CODE_NET_ERROR = -400
    const val CODE_MISS_PARAMS = -500
    const val CODE_UNKNOWN_ERROR = -999


    const val KEY_TOKEN = "vivoToken"

    private const val PUB_URL = "copilot-api-auth-prd.vivo.com.cn"
    private const val KIT_COPILOT_AUTH_HOST = "sys.copilot_auth_http_host"

    /**
     * url host
     */
    private fun createURL(): String {
        val url: String? = SystemProperties2.get(KIT_COPILOT_AUTH_HOST)
        if (url.isNullOrEmpty()) { //  url 为空 则直接取正式环境
            return PUB_URL
        }
        return url
    }

    /**
     * url参数处理
     */
    private fun getParams(params: HashMap<String, String>): String {
        val prefix = "?"
        val separator = "&"

        val pairs = params.map { (key, value) ->
            "${URLEncoder.encode(key, "UTF-8").replace("+", "%20")}=${URLEncoder.encode(value, "UTF-8").replace("+", "%20")}"
        }

        return prefix + pairs.joinToString(separator)
    }

    /**
     * Renames appId, openId, businessName, requestId and traceId to snake_case keys, leaves out
     * appKey and vivoToken, and copies every other entry unchanged. A missing request or trace id
     * gets a fresh UUID, so each such call is distinct.
     */
    fun urlParams(params: HashMap<String, String>): HashMap<String, String> {
        val authParams = HashMap<String, String>()

        params.forEach { (key, value) ->
            when (key) {
                "appId",
                "openId",
                "businessName",
                "requestId",
                "traceId",
                // appKey only signs the request and vivoToken goes in its header: neither is put
                // in the URL.
                "appKey",
                KEY_TOKEN -> {

                }

                else -> {
                    authParams[key] = value
                }
            }
        }

        // orEmpty keeps these keys present even when the input lacks them.
        authParams["appid"] = params["appId"].orEmpty()
        authParams["openid"] = params["openId"].orEmpty()
        authParams["business_name"] =
            params["businessName"].orEmpty()
        authParams["request_id"] =
            params["requestId"] ?: UUID.randomUUID().toString()

        authParams["trace_id"] =
            params["traceId"] ?: UUID.randomUUID().toString()

        // vaid 优先使用传入参数中的值
        authParams["vaid"] = params["vaid"]
            ?: IdentifierUtil.getVaid()
        return authParams
    }

    const val HTTP_METHOD_NAME = "GET"

    /**
     * method 参数
     */
    fun createMethod(): String {
        // This path is also passed to the signature, so the signed path and the request URL must
        // stay the same.
        return "/user/blacklist/status"
    }

    /**
     * 获取url
     */
    fun getUrl(params: HashMap<String, String>): String {
        // Extra query text from sys.copilot_params is appended after "&" only when non-empty, so
        // the URL never ends in a bare "&".
        val copilotStr: String = SystemProperties2.getOrDefault("sys.copilot_params", "")
        return if (copilotStr.isNotEmpty()) {
            "https://${createURL()}${createMethod()}${getParams(params)}&${copilotStr}"
        } else {
            "https://${createURL()}${createMethod()}${getParams(params)}"
        }
    }
}
