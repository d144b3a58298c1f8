/*
 * Asks the auth service for the user's blacklist status: AccountApi maps the params and builds the
 * URL, AuthSigHelper writes signature headers, and a shared OkHttp client sends the GET
 * asynchronously. Results reach the IAccountResultCallback as onSuccess with the raw JSON, or
 * onFail with a code, message and request id.
 */
package com.vivo.ai.gpt.kit.core.account

import com.vivo.ai.gpt.kit.core.utils.KitLogUtils
import com.vivo.ai.gpt.kit.sse.auth.AuthSigException
import com.vivo.ai.gpt.kit.sse.auth.AuthSigHelper

import java.io.IOException
import java.util.concurrent.TimeUnit

import okhttp3.Call
import okhttp3.Callback
import okhttp3.ConnectionPool
import okhttp3.Headers
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response

import org.json.JSONException
import org.json.JSONObject

internal object AccountHttpManager {
    private const val NAME = "Auth"
    const val TAG = NAME + "HttpManager"

    /**
     * Created on first use and shared by every request; the pool keeps up to 3 idle connections
     * for 5 minutes.
     */
    private val okHttpClient: OkHttpClient by lazy {
        OkHttpClient.Builder()
            .connectTimeout(30, TimeUnit.SECONDS)
            .connectionPool(ConnectionPool(3, 5, TimeUnit.MINUTES))
            .readTimeout(60, TimeUnit.SECONDS).build()
    }

    fun requestAuthStatus(
        params: HashMap<String, String>,
        callback: IAccountResultCallback
    ) {
        val authParams =
            AccountApi.urlParams(params)
        // Comes from the mapped params, so it is a generated UUID when the caller gave no
        // requestId; used for failures raised before the server answers.
        val requestId = authParams["request_id"] ?: ""
        val url = AccountApi.getUrl(authParams)
        //添加请求头
        val appId: String = params.getOrElse("appId") { "" }
        val appKey: String = params.getOrElse("appKey") { "" }
        val vivoToken: String = params.getOrElse(AccountApi.KEY_TOKEN) { "" }
        // Reported synchronously on the caller's thread and nothing is sent; an empty vivoToken is
        // not checked and goes out as an empty header.
        if (appId.isEmpty() || appKey.isEmpty()) {
            callback.onFail(AccountApi.CODE_MISS_PARAMS, "appId or appKey is empty", requestId)
            return
        }

        // 查询参数中含有 openid、vaid 等标识，日志中不输出
        KitLogUtils.d(TAG, "https requestAuthStatus url:${url.substringBefore('?')}")

        val reqBuilder = Headers.Builder()
        val signMap = HashMap<String, String>()
        // A signing error is only logged; the request is still sent with whatever signMap holds.
        try {
            AuthSigHelper.getSignature(
                appId, appKey,
                AccountApi.HTTP_METHOD_NAME,
                AccountApi.createMethod(),
                authParams,
                signMap
            )
        } catch (e: AuthSigException) {
            KitLogUtils.e(TAG, "requestAuthStatus AuthSigHelper getSignature error e=$e")
        }
        for ((key, value) in signMap) {
            reqBuilder.add(key, value)
        }
        val request = Request.Builder()
            .url(url)
            .headers(reqBuilder.build())
            .addHeader(AccountApi.KEY_TOKEN, vivoToken)
            .build()
        // OkHttp runs these callbacks on its own worker threads, not the caller's.
        okHttpClient.newCall(request).enqueue(object : Callback {
            override fun onFailure(call: Call, e: IOException) {
                // A DNS lookup failure maps to CODE_NET_ERROR; any other IOException maps to
                // CODE_UNKNOWN_ERROR.
                val code =
                    if (e.message?.contains("No address associated with hostname") == true) {
                        AccountApi.CODE_NET_ERROR
                    } else {
                        AccountApi.CODE_UNKNOWN_ERROR
                    }
                callback.onFail(code, e.message ?: "UnKnown Error", requestId)
            }

            @Throws(IOException::class)
            override fun onResponse(call: Call, response: Response) {
                try {
                    val jsonObject = JSONObject(response.body?.string())
                    // optInt gives 0 for a missing code, which equals CODE_SUCCESS, so a body like
                    // {"desc":"x"} goes to onSuccess.
                    val code = jsonObject.optInt("code")
                    // Server-side failures report this request_id, or "" when it is absent, not
                    // the local requestId.
                    val requestIdProtocol = jsonObject.optString("request_id")
                    if (code == AccountApi.CODE_SUCCESS) {
                        val respBody: String = jsonObject.toString()
                        callback.onSuccess(respBody)
                    } else {
                        val desc = jsonObject.optString("desc")
                        callback.onFail(code, desc, requestIdProtocol)
                    }
                } catch (e: JSONException) {
                    KitLogUtils.e(TAG, "requestAuthStatus onResponse json error")
                    callback.onFail(
                        AccountApi.CODE_UNKNOWN_ERROR,
                        "Response Json Error",
                        requestId
                    )
                } catch (e: IOException) {
                    // An IOException while reading the body gets the same code mapping as a
                    // transport failure.
                    onFailure(call, e)
                }
            }
        })
    }
}
