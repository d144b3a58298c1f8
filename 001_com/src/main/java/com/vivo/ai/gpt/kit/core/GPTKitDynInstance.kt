/*
 * Owns one instance's engines and helper services: an agent engine over a websocket task client,
 * an SSE stream and a local model, plus lazily built file upload, HTTP, intent, memory and vector
 * helpers. init records the params and context, then either refreshes an engine that already
 * reports isInit and signals success at once, or creates and initializes it with the caller's
 * listener. The agent path creates the shared ITaskClient that the intent, memory, vector and file
 * upload helpers need. Each of those helpers is initialized only if that client exists on its
 * first access, so init with ENGINE_AGENT should come before those getters. release tears engines
 * down by type or all at once.
 */
package com.vivo.ai.gpt.kit.core

import android.content.Context
import com.vivo.ai.gpt.kit.core.init.GPTEngineType
import com.vivo.ai.gpt.kit.core.init.InitListener
import com.vivo.ai.gpt.kit.core.locallm.LocalLMSwitchManager
import com.vivo.ai.gpt.kit.core.utils.KitLogUtils
import com.vivo.ai.gpt.kit.http.HttpImpl
import com.vivo.ai.gpt.kit.http.IHttp
import com.vivo.ai.gpt.kit.intent.IIntention
import com.vivo.ai.gpt.kit.intent.IntentionImpl
import com.vivo.ai.gpt.kit.locallm.ILocalLM
import com.vivo.ai.gpt.kit.locallm.LocalLMImpl
import com.vivo.ai.gpt.kit.memory.IMemory
import com.vivo.ai.gpt.kit.memory.MemoryImpl
import com.vivo.ai.gpt.kit.sse.IOkHttpSseStream
import com.vivo.ai.gpt.kit.sse.OkHttpSseImpl
import com.vivo.ai.gpt.kit.upload.FileUploadImpl
import com.vivo.ai.gpt.kit.upload.IFileUpload
import com.vivo.ai.gpt.kit.vector.IVector
import com.vivo.ai.gpt.kit.vector.VectorImpl
import com.vivo.ai.gpt.kit.websocket.WebSocketToAgentDynImpl
import com.vivo.ai.gpt.kit.websocket.cloud.IWebSocket
import com.vivo.ai.gptagent.taskmanager.client.ITaskClient
import com.vivo.ai.gptagent.taskmanager.client.TaskClient
import com.vivo.ai.gptagent.taskmanager.util.Utils
import sysprop.SystemProperties2

class GPTKitDynInstance {

    companion object {
        const val TAG = "GPTKitDyn"
        /**
         * Read once when the companion is first used, defaulting to 0 when the property is unset;
         * later property changes are not seen.
         */
        private val isLLmDisable = SystemProperties2.getInt("ro.vendor.vivo.software.ai.llm.disable", 0)

        fun isLLmDisable(): Int {
            return isLLmDisable
        }

        /**
         * Returns true only when the agent protocol meta version is not -1 and is not below the
         * minimum; a null applicationContext yields false without logging.
         */
        fun isSupportAgent(appContext: Context): Boolean {
            var isSupportGptAgent = false
            if (appContext.applicationContext != null) {
                isSupportGptAgent =
                    Utils.getAgentProtocolMetaVersion(appContext.applicationContext) != -1 && !Utils.isLowMinGptAgentProtocolVersion(
                        appContext
                    )
                if (!isSupportGptAgent) {
                    KitLogUtils.e(
                        TAG, "GptAgent is low,curAgentVersion = "
                                + Utils.getAgentProtocolMetaVersion(appContext.applicationContext)
                                + " , minAgentVersion = "
                                + Utils.getMinGptAgentProtocolVersion(appContext.applicationContext)
                    )
                }
            }
            return isSupportGptAgent
        }
    }

    private var mTaskClient: ITaskClient? = null


    private var vectorImpl: VectorImpl? = null
    private var intentionImpl: IntentionImpl? = null

    private var memoryImpl: IMemory? = null

    private var webSocketImpl: IWebSocket? = null
    private var mContext: Context? = null
    /**
     * Replaced by each init call and handed to FileUploadImpl on its first creation.
     */
    private var mInitParamsMap: HashMap<String, String> = HashMap()


    private var fileUploadImpl: FileUploadImpl? = null
    private var httpImpl: HttpImpl? = null
    private var okHttpSseStream: IOkHttpSseStream? = null
    private var localLMImpl: ILocalLM? = null

    /**
     * An engine is torn down only when it reports isInit; otherwise its field is left as is.
     * Releasing ENGINE_AGENT also drops mTaskClient, so the next agent init builds a new client.
     */
    fun release(config: GPTEngineType) {
        if (config == GPTEngineType.ENGINE_AGENT) {
            if (webSocketImpl?.isInit() == true) {
                KitLogUtils.i(TAG, "GPTKit.release ENGINE_AGENT")
                webSocketImpl?.unInit()
                webSocketImpl = null
                mTaskClient = null
            }
        } else if (config == GPTEngineType.ENGINE_SSE) {
            if (okHttpSseStream?.isInit() == true) {
                KitLogUtils.i(TAG, "GPTKit.release ENGINE_SSE")
                okHttpSseStream?.unInit()
                okHttpSseStream = null
            }
        } else if (config == GPTEngineType.ENGINE_LOCAL) {
            if (localLMImpl?.isInit() == true) {
                KitLogUtils.i(TAG, "GPTKit.release ENGINE_LOCAL")
                localLMImpl?.unInit()
                localLMImpl = null
            }
        }
    }

    /**
     * Applies the same isInit check to all three engines independently, so one uninitialized
     * engine does not stop the others being released.
     */
    fun release() {
        if (webSocketImpl?.isInit() == true) {
            KitLogUtils.i(TAG, "GPTKit.release all ENGINE_AGENT")
            webSocketImpl?.unInit()
            webSocketImpl = null
            mTaskClient = null
        }

        if (okHttpSseStream?.isInit() == true) {
            KitLogUtils.i(TAG, "GPTKit.release all ENGINE_SSE")
            okHttpSseStream?.unInit()
            okHttpSseStream = null
        }

        if (localLMImpl?.isInit() == true) {
            KitLogUtils.i(TAG, "GPTKit.release all ENGINE_LOCAL")
            localLMImpl?.unInit()
            localLMImpl = null
        }

    }

    /**
     * Reuses an existing task client; only a missing one is built from appId, appKey and
     * packageName.
     */
    private fun initAgent(context: Context, paramsMap: HashMap<String, String>, initListener: InitListener?) {
        if (mTaskClient == null) {
            // Timeouts come from agentResultTimeOutValue and agentCallbackTimeOutValue, defaulting
            // to -1 when absent; a non-numeric value makes toInt throw NumberFormatException.
            val taskClientBuild = TaskClient.Builder()
                .with(context)
                .appId(paramsMap["appId"])
                .appKey(paramsMap["appKey"])
                .packageName(paramsMap["packageName"])
                .type(TaskClient.Type.RemoteWebsocket)
                .resultTimeOutValue(paramsMap.getOrDefault("agentResultTimeOutValue", "-1").toInt())
                .callbackTimeOutValue(paramsMap.getOrDefault("agentCallbackTimeOutValue", "-1").toInt())
            mTaskClient = taskClientBuild.build()
        }
        // A new websocket engine replaces the field each time; init only reaches here when the
        // previous one did not report isInit.
        webSocketImpl = WebSocketToAgentDynImpl()
        mTaskClient?.let { webSocketImpl?.init(paramsMap, it, initListener) }
    }

    private fun initLocalLM(paramsMap: HashMap<String, String>, initListener: InitListener?) {
        KitLogUtils.i(TAG, "initLocalLM")
        localLMImpl = LocalLMImpl()
        localLMImpl?.init(paramsMap, initListener)
    }

    private fun initSSE(paramsMap: HashMap<String, String>, initListener: InitListener?) {
        KitLogUtils.i(TAG, "initSSE")
        okHttpSseStream = OkHttpSseImpl()
        okHttpSseStream?.init(paramsMap, initListener)
    }

    fun localLMSwitch(): LocalLMSwitchManager {
        return LocalLMSwitchManager
    }


    /**
     * Created once; if no task client existed on that first call, init is skipped and later calls
     * return the same uninitialized instance.
     */
    fun getFileUpload(): IFileUpload? {
        if (fileUploadImpl == null) {
            KitLogUtils.d(TAG, "getFileUpload, taskClient = ${mTaskClient != null}")
            fileUploadImpl = FileUploadImpl()
            if (mTaskClient != null) {
                fileUploadImpl?.init(mInitParamsMap)
            }
        }
        return fileUploadImpl
    }


    fun getHttp(): IHttp? {
        if (httpImpl == null) {
            httpImpl = HttpImpl()
        }
        return httpImpl
    }



    /**
     * Initialized with KitConfig.getInitParams() rather than mInitParamsMap and with no listener,
     * and only if the task client exists on first access.
     */
    fun getIntent(): IIntention? {
        if (intentionImpl == null) {
            intentionImpl = IntentionImpl()

            KitLogUtils.d(TAG, "getVector, taskClient = ${mTaskClient != null}")
            if (mTaskClient != null) {
                intentionImpl?.init(KitConfig.getInitParams(), mTaskClient!!,null)
            }
        }
        return intentionImpl
    }

    /**
     * Never creates an engine: stays null until init with ENGINE_LOCAL, and null again after
     * release.
     */
    fun getLocalLM(): ILocalLM? {
        if (localLMImpl == null) {
            KitLogUtils.i(TAG, "getLocalLM == null")
        }
        return localLMImpl
    }


    /**
     * Same one-shot pattern: the memory helper gets the task client only if it existed when first
     * requested.
     */
    fun getMemory(): IMemory? {
        if (memoryImpl == null) {

            KitLogUtils.d(TAG, "getMemory first, taskClient = ${mTaskClient != null}")

            memoryImpl = MemoryImpl()
            if (mTaskClient != null) {
                memoryImpl?.init(mTaskClient!!)
            }
        }
        return memoryImpl
    }

    /**
     * Built once with KitConfig.getInitParams(), no listener, and the task client when present on
     * that first access.
     */
    fun getVector(): IVector? {
        if (vectorImpl == null) {
            vectorImpl = VectorImpl()

            KitLogUtils.d(TAG, "getVector, taskClient = ${mTaskClient != null}")
            if (mTaskClient != null) {
                vectorImpl?.init( KitConfig.getInitParams(),mTaskClient!!,null)
            }
        }
        return vectorImpl
    }


    /**
     * Null until init with ENGINE_AGENT, and null again after the agent engine is released.
     */
    fun getWs(): IWebSocket? {
        if (webSocketImpl == null) {
            KitLogUtils.i(TAG, "getWs == null")
        }
        return webSocketImpl
    }

    /**
     * Params and context are stored and KitContext is set before dispatch, so the engine and later
     * helpers see this application context. Example: a second init(ENGINE_SSE) after a successful
     * first one calls resetConfig with the new map and onSuccess synchronously, without building a
     * new OkHttpSseImpl.
     */
    fun init(appContext: Context, config: GPTEngineType, paramsMap: HashMap<String, String>, initListener: InitListener?) {
        mInitParamsMap = paramsMap
        mContext = appContext.applicationContext
        KitContext.setApp(appContext.applicationContext)
        when (config) {
            GPTEngineType.ENGINE_LOCAL -> {
                if (localLMImpl?.isInit() == true) {
                    localLMImpl?.resetConfig(paramsMap)
                    initListener?.onSuccess()
                    KitLogUtils.i(TAG, "localLMImpl isInit return success")
                    return
                }
                initLocalLM(paramsMap, initListener)
            }

            GPTEngineType.ENGINE_AGENT -> {
                if (webSocketImpl?.isInit() == true) {
                    webSocketImpl?.resetConfig(paramsMap)
                    initListener?.onSuccess()

                    KitLogUtils.i(TAG, "webSocketImpl isInit return success")
                    return
                }
                initAgent(appContext.applicationContext, paramsMap, initListener)
            }

            GPTEngineType.ENGINE_SSE -> {
                if (okHttpSseStream?.isInit() == true) {
                    okHttpSseStream?.resetConfig(paramsMap)
                    initListener?.onSuccess()

                    KitLogUtils.i(TAG, "okHttpSseStream isInit return success")
                    return
                }
                initSSE(paramsMap, initListener)
            }
        }


        // Reached only on the first-time path; the early returns for already-initialized engines
        // skip this log.
        KitLogUtils.i(
            TAG,
            "GPTKit init config = $config, versionName = 3.7.0.8, versioncode = 3708, versionBuildId = 250922_6ff4207e, GptAgentProtocolVersion = ${
                Utils.getAgentProtocolMetaVersion(
                    appContext.applicationContext
                )
            }, CLIENT_API_RELEASE_ID = bffafb22, TM_SKILL_RELEASE_ID = 5ccb946f"
        )

    }
}
