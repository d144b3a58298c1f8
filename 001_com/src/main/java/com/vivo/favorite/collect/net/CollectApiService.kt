/*
 * Declares the Retrofit endpoints for the collect backend: the config-file fetch returns an RxJava
 * Single, while cancellation is a suspend call. Both post their argument as the JSON body.
 */
package com.vivo.favorite.collect.net

import com.google.gson.JsonObject
import com.vivo.favorite.base.net.bean.CancelCollectionDTO
import com.vivo.favorite.base.net.data.ResponseInfo
import com.vivo.favorite.collect.catcher.bean.CollectionDto
import com.vivo.favorite.collect.catcher.bean.ConfigFileDto
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.POST

interface CollectApiService {

    /**
     * 获取远程配置文件
     */
    @POST("api/favorite/configFile")
    fun fetchConfigFiles(@Body mapBody: JsonObject?): io.reactivex.Single<Response<ResponseInfo<MutableMap<String, ConfigFileDto>>>>

    /**
     * Relative path, resolved against the base URL the service was created with.
     */
    @POST("collection/cancel")
    suspend fun cancelCollection(@Body cancelCollectionDTO: CancelCollectionDTO): Response<ResponseInfo<CollectionDto>>

}
