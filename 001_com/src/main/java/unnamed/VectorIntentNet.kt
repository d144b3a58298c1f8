package unnamed

import com.vivo.ai.gpt.kit.vector.callback.IntentRequestCallback

import java.io.IOException
import java.util.concurrent.TimeUnit

import okhttp3.Call
import okhttp3.Callback
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.Response

/**
 * Sends an intention query to the search service: the JSON body is posted to the url, and the
 * answer body (HTTP 2xx) or the failure goes to the callback, on OkHttp's thread.
 */
object VectorIntentNet {
    private val client: OkHttpClient by lazy {
        OkHttpClient.Builder()
            .connectTimeout(15, TimeUnit.SECONDS)
            .readTimeout(30, TimeUnit.SECONDS)
            .build()
    }

    fun query(url: String, json: String, callback: IntentRequestCallback) {
        val request = try {
            Request.Builder()
                .url(url)
                .post(json.toRequestBody("application/json; charset=utf-8".toMediaType()))
                .build()
        } catch (e: IllegalArgumentException) {
            callback.onFailure(-1, "bad url: $url")
            return
        }
        client.newCall(request).enqueue(object : Callback {
            override fun onFailure(call: Call, e: IOException) {
                callback.onFailure(-1, e.message ?: "network error")
            }

            override fun onResponse(call: Call, response: Response) {
                response.use {
                    val body = it.body?.string() ?: ""
                    if (it.isSuccessful) {
                        callback.onSuccess(body)
                    } else {
                        callback.onFailure(it.code, it.message.ifEmpty { body })
                    }
                }
            }
        })
    }
}
