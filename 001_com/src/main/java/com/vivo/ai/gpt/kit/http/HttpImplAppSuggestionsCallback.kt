/*
 * Turns the OkHttp outcome of a skill request into calls on a JoviSkillCallback, which must be
 * assigned before OkHttp calls back, or the lateinit access throws. Transport errors become -400
 * or -999. A JSON body whose code is 0 goes to onSuccess as the full JSON text; any other code
 * goes to onFail with the desc field.
 */
package com.vivo.ai.gpt.kit.http

import com.vivo.ai.gpt.kit.core.KitContext
import com.vivo.ai.gpt.kit.core.utils.KitLogUtils
import com.vivo.ai.gpt.kit.http.callback.JoviSkillCallback
import com.vivo.ai.gpt.kit.utils.NetWorkUtils

import java.io.IOException

import okhttp3.Call
import okhttp3.Callback
import okhttp3.Response

import org.json.JSONException
import org.json.JSONObject

class HttpImplAppSuggestionsCallback : Callback {
    companion object {
        private const val TAG = "HttpImpl"
    }

    lateinit var callback: JoviSkillCallback

    override fun onFailure(call: Call, e: IOException) {
        var code = -400
        // A message containing the unresolved-hostname text gives -400; other IOExceptions, such
        // as a timeout whose message lacks that text, give -999.
        val errorCode = if (e.message?.contains("No address associated with hostname") == true) -400 else -999
        // Without a network connection the failure is always reported as -400
        if (NetWorkUtils.isNetworkConnected(KitContext.getContext())) {
            code = errorCode
        }
        KitLogUtils.i(TAG, "executeJoviSkill onFailure code =$code")
        KitLogUtils.d(TAG, "executeJoviSkill onFailure code =$code,message=${e.message}")
        callback.onFail(code, e.message ?: "UnKnown Error")
    }

    override fun onResponse(call: Call, response: Response) {
        try {
            val res = JSONObject(response.body?.string())
            // optInt returns 0 when code is missing or not numeric, so such a body is handled as a
            // success.
            val code = res.optInt("code")
            KitLogUtils.i(TAG, "executeJoviSkill onResponse code =$code")
            KitLogUtils.d(TAG, "executeJoviSkill onResponse code =$code" + "res=$res")

            if (code == 0) {
                callback.onSuccess(res.toString())
            } else {
                val desc = res.optString("desc")
                callback.onFail(code, desc)
            }
        } catch (e: JSONException) {
            KitLogUtils.e(TAG, "executeJoviSkill onResponse error e=$e")
            callback.onFail(-999, e.message ?: "UnKnown Error")
        } catch (e: IOException) {
            // An IOException while reading the body goes through onFailure, so it gets the same
            // -400/-999 mapping.
            onFailure(call, e)
        }
    }
}
