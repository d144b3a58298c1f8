/*
 * Adds device and client query parameters and signature headers to each upload request before
 * passing it on. intercept takes one systemTime and one requestId from HttpUploadConfig. The query
 * parameters and the signature are both built from urlParamsMap with those same two values, so the
 * signed values match the ones sent. As a side effect, the final URL is stored in IPCParamsCache.
 */
package com.vivo.ai.gpt.kit.upload.http

import com.vivo.ai.gpt.kit.core.KitConfig
import com.vivo.ai.gpt.kit.core.utils.KitLogUtils
import com.vivo.ai.gpt.kit.ipc.IPCParamsCache
import com.vivo.ai.gpt.kit.sse.auth.AuthSigException
import com.vivo.ai.gpt.kit.sse.auth.AuthSigHelper
import com.vivo.ai.gpt.kit.utils.AppInfoUtils
import okhttp3.Headers
import okhttp3.HttpUrl
import okhttp3.Interceptor
import okhttp3.Request
import okhttp3.Response

class UploadInterceptor : Interceptor {
    /**
     * A missing businessName, appId or openId becomes an empty string, and protocolVersion falls
     * back to 2.0. A value in initParams that is not a String fails the cast.
     */
    private fun urlParamsMap(systemTime: String, requestId: String): HashMap<String, String> {
        val params = HashMap<String, String>()
        params["requestId"] = requestId
        params["android_version"] = HttpUploadConfig.androidVersion
        params["client_version"] = HttpUploadConfig.businessVersion
        params["system_version"] = HttpUploadConfig.systemVersion

        params["business_name"] = KitConfig.initParams["businessName"] as String?
            ?: ""
        params["net_type"] = HttpUploadConfig.netType
        params["system_time"] = systemTime
        params["model"] = HttpUploadConfig.model
        params["product"] = HttpUploadConfig.product
        params["vaid"] = HttpUploadConfig.vaid
        params["appid"] = KitConfig.initParams["appId"] as String? ?: ""
        params["openid"] = KitConfig.initParams["openId"] as String? ?: ""
        params["protocol_version"] =
            KitConfig.initParams["protocolVersion"] as String? ?: "2.0"
        params["device"] = AppInfoUtils.instance.getDeviceType2()
        return params
    }

    private fun addHeaders(request: Request, systemTime: String, requestId: String): Headers {
        val host = request.url.encodedPath
        val path = request.method
        val headers: MutableMap<String, String> = HashMap()
        // If signing throws AuthSigException, the error is only logged. The request still goes out
        // with whatever headers were filled before the failure, plus the original headers and
        // vivoToken.
        try {
            // Receives the encoded path and the HTTP method of the original request, not the
            // rebuilt URL, and fills the headers map in place.
            AuthSigHelper.getSignature(
                HttpUploadConfig.appId,
                HttpUploadConfig.appKey,
                path,
                host,
                urlParamsMap(systemTime, requestId),
                headers
            )
        } catch (e: AuthSigException) {
            KitLogUtils.e("UploadInterceptor", "addHeaders AuthSigHelper getSignature error e=$e")
        }
        val builder = request.headers.newBuilder()
        for ((k, v) in headers) {
            builder.add(k, v)
        }
        builder.add("vivoToken", HttpUploadConfig.getVivoToken())

        return builder.build()
    }

    override fun intercept(chain: Interceptor.Chain): Response {
        val originalRequest: Request = chain.request()
        val systemTime: String = HttpUploadConfig.systemTime
        val requestId: String = HttpUploadConfig.requestId
        val params: HashMap<String, String> = urlParamsMap(systemTime, requestId)
        val urlBuilder: HttpUrl.Builder = originalRequest.url.newBuilder()
        // addQueryParameter percent-encodes each value, and because params is a HashMap, the order
        // of the parameters is not fixed.
        for ((k, v) in params) {
            urlBuilder.addQueryParameter(k, v)
        }
        val url: HttpUrl = urlBuilder.build()
        KitLogUtils.d("UploadInterceptor", "UploadFile url=$url")
        IPCParamsCache.ipcParams.url = url.toString()
        val requestBuilder = originalRequest.newBuilder()
        requestBuilder.url(url)
        requestBuilder.headers(addHeaders(originalRequest, systemTime, requestId))
        return chain.proceed(requestBuilder.build())
    }
}
