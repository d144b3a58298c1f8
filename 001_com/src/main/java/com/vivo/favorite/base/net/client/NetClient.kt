package com.vivo.favorite.base.net.client

import com.vivo.network.okhttp3.Call
import com.vivo.network.okhttp3.OkHttpClient
import com.vivo.network.okhttp3.Request
import com.vivo.network.okhttp3.RequestBody
import okhttp3.OkHttpClient as ServedOkHttpClient
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory

/**
 * The app's HTTP client: plain calls for form uploads, and Retrofit services (Gson bodies, RxJava 2
 * and suspend methods) for a given base URL.
 */
object NetClient {
    private val callClient = OkHttpClient()
    private val serviceClient = ServedOkHttpClient()

    /** A POST of the body to the URL; run it with execute or enqueue. */
    fun createCall(url: String, body: RequestBody): Call {
        val request = Request.Builder().url(url).post(body).build()
        return callClient.newCall(request)
    }

    /** A Retrofit service whose relative paths resolve against baseUrl (which ends with "/"). */
    fun <T> createService(service: Class<T>, baseUrl: String): T {
        return Retrofit.Builder()
            .baseUrl(baseUrl)
            .client(serviceClient)
            .addConverterFactory(GsonConverterFactory.create())
            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
            .build()
            .create(service)
    }
}
