/*
 * Wraps the three collect network calls. Adding a collection builds a multipart form by hand,
 * sends it through NetClient's raw call, and bridges the enqueue callback into a coroutine.
 * Cancelling and fetching config go through Retrofit services built from CollectApiService, using
 * base URLs taken from EditControlHost. Errors reach callers in different ways: addCollection
 * throws, cancelCollection returns the raw Retrofit response, and the config fetch returns an
 * RxJava Single.
 */
package com.vivo.favorite.collect.net

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.vivo.favorite.base.net.bean.AddCollectionDTO
import com.vivo.favorite.base.net.bean.CancelCollectionDTO
import com.vivo.favorite.base.net.client.NetClient
import com.vivo.favorite.base.net.data.ResponseInfo
import com.vivo.favorite.base.utils.JsonUtils2
import com.vivo.favorite.collect.catcher.bean.CollectionDto
import com.vivo.favorite.collect.catcher.bean.ConfigFileDto
import com.vivo.favorite.collect.utils.CatcherLogUtils
import com.vivo.network.okhttp3.Call
import com.vivo.network.okhttp3.Callback
import com.vivo.network.okhttp3.MediaType
import com.vivo.network.okhttp3.MultipartBody
import com.vivo.network.okhttp3.RequestBody
import com.vivo.network.okhttp3.Response
import host.EditControlHost
import java.io.IOException
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlin.coroutines.suspendCoroutine

object CollectNetOperation {

    /**
     * 添加采集
     */
    suspend fun addCollection(addCollectionDTO: AddCollectionDTO): ResponseInfo<CollectionDto>? {
        CatcherLogUtils.logInfo("CollectCloudManager", addCollectionDTO.toString())
        // Optional fields are sent as empty strings rather than left out, so every form part is
        // always present; ext is serialized to JSON with a new Gson instance.
        val requestBody = MultipartBody.Builder()
            .setType(MultipartBody.j)
            .addFormDataPart("trace_id", addCollectionDTO.traceId)
            .addFormDataPart("vaid", addCollectionDTO.vaid)
            .addFormDataPart("collection_id", addCollectionDTO.collectionId ?: "")
            .addFormDataPart(
                "file",
                addCollectionDTO.file.name, RequestBody
                    .create(
                        MediaType.d("application/octet-stream"),
                        addCollectionDTO.file
                    )
            )
            .addFormDataPart("title_name", addCollectionDTO.titleName ?: "")
            .addFormDataPart("url", addCollectionDTO.url ?: "")
            .addFormDataPart("source", addCollectionDTO.source ?: "")
            .addFormDataPart("app_source", addCollectionDTO.appSource ?: "")
            .addFormDataPart("ext", Gson().toJson(addCollectionDTO.ext))
            .build()
        // The coroutine stays suspended until one of the two callbacks resumes it; each branch
        // resumes exactly once, because resuming a continuation twice throws.
        return suspendCoroutine { continuation ->
            NetClient
                .createCall(
                    EditControlHost.getCollectBaseUrl() + "collection/add",
                    requestBody
                )
                .enqueue(object : Callback {
                    override fun onResponse(call: Call, response: Response) {
                        if (response.X()) {
                            // A null body passes null on to JsonUtils2, and the nullable return
                            // type lets a null model reach the caller.
                            val responseBody = response.body()?.string()
                            val responseModel =
                                JsonUtils2.fromJson<ResponseInfo<CollectionDto>>(
                                    responseBody,
                                    object : TypeToken<ResponseInfo<CollectionDto>>() {}.type
                                )
                            continuation.resume(responseModel)
                        } else {
                            // The unread response is closed to release its connection before
                            // failing; the exception message embeds the response's toString.
                            response.close()
                            continuation.resumeWithException(IOException("Unexpected code $response"))
                        }
                    }

                    override fun onFailure(call: Call, e: IOException) {
                        // Transport failures are rethrown to the suspended caller as the original
                        // IOException.
                        continuation.resumeWithException(e)
                    }
                }
                )
        }
    }

    /**
     * Unlike addCollection, HTTP error codes do not throw here; the caller must check the returned
     * Response itself.
     */
    suspend fun cancelCollection(dto: CancelCollectionDTO): retrofit2.Response<ResponseInfo<CollectionDto>> {
        CatcherLogUtils.logInfo("CollectCloudManager", dto.toString())
        val service = NetClient.createService(
            CollectApiService::class.java, EditControlHost.getCollectBaseUrl()
        )
        return service.cancelCollection(dto)
    }

    /**
     * 获取远程配置文件
     */
    fun fetchConfigFiles(): io.reactivex.Single<retrofit2.Response<ResponseInfo<MutableMap<String, ConfigFileDto>>>> {
        // The config request body and base URL both come from EditControlHost, through getters
        // separate from the collect ones.
        val mapBody = EditControlHost.getConfigRequestBody()
        val service = NetClient.createService(
            CollectApiService::class.java, EditControlHost.getConfigBaseUrl()
        )
        // Nothing is sent until the returned Single is subscribed.
        return service.fetchConfigFiles(mapBody)
    }
}
