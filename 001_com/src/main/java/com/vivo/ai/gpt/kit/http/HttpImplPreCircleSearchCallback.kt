package com.vivo.ai.gpt.kit.http

import com.vivo.ai.gpt.kit.core.KitContext
import com.vivo.ai.gpt.kit.core.utils.KitLogUtils
import com.vivo.ai.gpt.kit.http.callback.IHttpCallback
import com.vivo.ai.gpt.kit.utils.NetWorkUtils

import java.io.IOException

import kotlin.jvm.internal.Ref

import okhttp3.Call
import okhttp3.Callback
import okhttp3.Response

import org.json.JSONException
import org.json.JSONObject

/**
 * Turns the OkHttp outcome of a pre circle-search request into IHttpCallback calls tagged with the
 * id held in requestId. Both lateinit fields must be assigned before OkHttp calls back. A JSON
 * body with code 0 is passed to onSuccess as text; any other code goes to onFail with desc.
 */
class HttpImplPreCircleSearchCallback : Callback {
    companion object {
        private const val TAG = "HttpImpl"
    }


    lateinit var callback: IHttpCallback
    /**
     * The id is read from element at callback time, so the owner can still fill it after
     * construction.
     */
    lateinit var requestId: Ref.ObjectRef<String>

    override fun onFailure(call: Call, e: IOException) {
        // The code stays -400 unless a connection is reported. When connected, a DNS-style message
        // keeps -400 and anything else becomes -999.
        var code = -400
        val errorCode = if (e.message?.contains("No address associated with hostname") == true) -400 else -999
        // Without a network connection the failure is always reported as -400
        if (NetWorkUtils.isNetworkConnected(KitContext.getContext())) {
            code = errorCode
        }
        KitLogUtils.i(TAG, "preCircleSearch onFailure code =$code,requestId=${requestId.element}")
        KitLogUtils.d(TAG, "preCircleSearch onFailure code =$code,requestId=${requestId.element},message=${e.message}")
        callback.onFail(code, requestId.element, e.message ?: "UnKnown Error")
    }

    override fun onResponse(call: Call, response: Response) {
        try {
            val res = JSONObject(response.body?.string())
            // A missing or non-numeric code reads as 0 through optInt and is therefore treated as
            // success.
            val code = res.optInt("code")
            KitLogUtils.i(TAG, "preCircleSearch onResponse code =$code,requestId=${requestId.element}")
            KitLogUtils.d(TAG, "preCircleSearch onResponse code =$code" + "res=$res")
            if (code == 0) {
                callback.onSuccess(res.toString())
            } else {
                val desc = res.optString("desc")
                callback.onFail(code, requestId.element, desc)
            }
        } catch (e: JSONException) {
            KitLogUtils.e(TAG, "preCircleSearch onResponse error e=$e")
            callback.onFail(-999, requestId.element, e.message ?: "UnKnown Error")
        } catch (e: IOException) {
            KitLogUtils.e(TAG, "preCircleSearch onResponse error e=$e")
            callback.onFail(-999, requestId.element, e.message ?: "UnKnown Error")
        }
    }
}
