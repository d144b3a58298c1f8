/*
 * Meets the kit's init lifecycle for HTTP without doing any setup: init is empty, isInit always
 * returns true, and resetConfig and unInit fall through to the interface defaults.
 */
package com.vivo.ai.gpt.kit.http

import com.vivo.ai.gpt.kit.core.init.InitListener
import com.vivo.ai.gptagent.taskmanager.client.ITaskClient

import java.util.HashMap
import java.util.concurrent.TimeUnit

import okhttp3.ConnectionPool
import okhttp3.OkHttpClient

class HttpImpl : IHttp {
    override fun init(kitParams: HashMap<String, String>, taskClient: ITaskClient, initListener: InitListener?) {
    }

    override fun resetConfig(map: HashMap<String, String>) {
        super<IHttp>.resetConfig(map)
    }

    override fun isInit(): Boolean = true

    override fun unInit() {
        super.unInit()
    }


    companion object {

    }

    /**
     * Created on first use with a 30 s connect timeout and a 60 s read timeout; the pool keeps up
     * to 3 idle connections for 5 minutes.
     */
    private val okHttpClient by lazy {
        OkHttpClient.Builder().connectTimeout(30, TimeUnit.SECONDS)
                .connectionPool(ConnectionPool(3, 5, TimeUnit.MINUTES))
                .readTimeout(60, TimeUnit.SECONDS).build()
    }

}
