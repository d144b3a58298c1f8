/*
 * Builds a task client that picks a transport by Type and forwards every call to it. Before
 * forwarding, it stamps each outgoing request with kit, moderation and punish parameters and fills
 * in default interceptors. The Builder collects the settings. The constructor copies them into
 * instance fields and into companion fields shared by all instances, so the most recently built
 * client decides appID, appKey, packageName and the two timeouts. initBuilder then creates the
 * delegate: TaskClientRemote, TaskClientRemoteLLM, or, for RemoteWebsocket, a websocket client
 * that depends on the protocol version. After destroy the delegate is null, so forwarding calls do
 * nothing and sendSync returns an empty response.
 */
package com.vivo.ai.gptagent.taskmanager.client

import android.app.Activity
import android.app.Service
import android.content.ComponentCallbacks2
import android.content.Context
import android.content.res.Configuration
import android.text.TextUtils
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import com.vivo.ai.gptagent.taskmanager.aidl.TaskRequest
import com.vivo.ai.gptagent.taskmanager.aidl.TaskResponse
import com.vivo.ai.gptagent.taskmanager.api.IBindCallback
import com.vivo.ai.gptagent.taskmanager.api.ITaskClientCallback
import com.vivo.ai.gptagent.taskmanager.api.ITaskClientObserver
import com.vivo.ai.gptagent.taskmanager.client.adapter.TaskClientRemote
import com.vivo.ai.gptagent.taskmanager.client.adapter.TaskClientRemoteLLM
import com.vivo.ai.gptagent.taskmanager.client.adapter.TaskClientRemoteWebSocket
import com.vivo.ai.gptagent.taskmanager.client.adapter.TaskClientRemoteWebSocketOptic
import com.vivo.ai.gptagent.taskmanager.protocol.TaskEventUtil
import com.vivo.ai.gptagent.taskmanager.util.LogUtils
import com.vivo.ai.gptagent.taskmanager.util.Utils

class TaskClient private constructor(builder: Builder) : ITaskClient, ComponentCallbacks2 {

    private val TAG: String = "TaskClient"

    enum class Type {
        Remote,
        RemoteWebsocket,
        LLM
    }

    /**
     * mContext, type and moderationType have no initializer and are first assigned in the init
     * block.
     */
    private var mContext: Context
    private var type: Type
    private var kitName = "default"
    private var kitVersion = "v1.0"
    private var interceptorList = ""
    private var moderationType: String
    private var punish = false
    /**
     * Declared above init so that its null initializer runs first; if it were moved below init,
     * the delegate set there would be reset to null.
     */
    private var taskClient: ITaskClient? = null

    /**
     * Companion values are process-wide: every constructed TaskClient overwrites them, and appID
     * and appKey can only be set from inside TaskClient.
     */
    companion object {
         var appID = ""
             private set
         var appKey = ""
             private set
         var packageName = ""
             set(packagename) {
                 field = packagename
             }

        // 接收task结果超时时间
        var agentResultTimeOutValue = -1
        // 接收任务状态超时时间
        var agentCallbackTimeoutValue = -1
    }

    /**
     * Copies the builder settings, then initBuilder repeats part of the copy and creates the
     * delegate. Because initBuilder runs last, its packageName rule (the builder value, or the
     * context's when empty) is the one that stays.
     */
    init {
        this.mContext = builder.context
        appID = builder.appID
        appKey = builder.appKey
        packageName = builder.context.packageName
        type = builder.type
        kitName = builder.kitName
        kitVersion = builder.kitVersion
        interceptorList = builder.interceptorList
        moderationType = builder.moderationType
        this.punish = builder.punish
        agentResultTimeOutValue = builder.agentResultTimeOutValue
        agentCallbackTimeoutValue = builder.agentCallbackTimeoutValue
        taskClient = initBuilder(builder)
    }

    /**
     * Returns this instance without touching the delegate; timeouts reach the delegate only
     * through the Builder values read in initBuilder.
     */
    override fun build(context: Context, resultTimeoutValue: Int, callbackTimeoutValue: Int): ITaskClient {
        return this
    }

    override fun send(taskRequest: TaskRequest) {
        // Logs the value left by the previous send or by setLocalModerationType, before the
        // request's own type replaces it.
        LogUtils.d(TAG, "moderationType =$moderationType")
        moderationType = taskRequest.moderationType
        // Stamps the request with kit name, version, moderation type and punish flag before it is
        // forwarded.
        TaskEventUtil.creatorSdkParams(
            mContext,
            taskRequest,
            kitName,
            kitVersion,
            moderationType,
            punish
        )
        // A request that brings its own interceptors keeps them; only an empty list gets the
        // Builder's pipe-joined string.
        if (taskRequest.getInterceptorList().size == 0) {
            // 给default request 填充interceptorList
            taskRequest.setInterceptorList(interceptorList)
        }
        taskClient?.send(taskRequest)
        // After each send the field is reset to ALL_MODERATION, so the next send's first log shows
        // that value unless setLocalModerationType ran in between.
        moderationType = "ALL_MODERATION"
    }

    override fun sendSync(taskRequest: TaskRequest): TaskResponse {
        return sendSync(taskRequest, null)
    }

    override fun build(context: Context): ITaskClient {
        // Forwards to the delegate if one exists, but returns this wrapper, not the delegate's
        // result.
        taskClient?.build(context)
        return this
    }


    override fun sendSync(taskRequest: TaskRequest, callback: ITaskClientCallback?): TaskResponse {
        // Like send, but the request's moderation type is not kept in moderationType.
        TaskEventUtil.creatorSdkParams(
            mContext,
            taskRequest,
            kitName,
            kitVersion,
            taskRequest.moderationType,
            punish
        )
        if (taskRequest.getInterceptorList().size == 0) {
            taskRequest.setInterceptorList(interceptorList)
        }
        var response: TaskResponse? = null
        if (taskClient != null) {
            response = taskClient?.sendSync(taskRequest, callback)
            if (response != null) {
                return response
            }
        }
        // Reached when there is no delegate, as after destroy, or when the delegate returns null;
        // the caller gets an empty TaskResponse from the default Builder.
        return TaskResponse.Builder().build()
    }

    override fun send(taskRequest: TaskRequest, callback: ITaskClientCallback) {
        // Same stamping and interceptor filling as the one-argument send; the callback goes to the
        // delegate unchanged.
        moderationType = taskRequest.moderationType
        TaskEventUtil.creatorSdkParams(
            mContext,
            taskRequest,
            kitName,
            kitVersion,
            moderationType,
            punish
        )
        if (taskRequest.getInterceptorList().size == 0) {
            // 给default request 填充interceptorList
            taskRequest.setInterceptorList(interceptorList)
        }

        taskClient?.send(taskRequest, callback)
        moderationType = "ALL_MODERATION"
    }

    /**
     * Chooses the delegate from type. For RemoteWebsocket, the choice also depends on
     * Utils.isAgentProtocolVersionOver3 and on whether any timeout was given.
     */
    private fun initBuilder(builder: Builder): ITaskClient {
        this.mContext = builder.context
        appID = builder.appID
        appKey = builder.appKey
        // An empty builder packageName, as left by every with() overload except with(Context),
        // falls back to the context's package name.
        packageName = builder.packageName.ifEmpty { builder.context.packageName }
        type = builder.type
        moderationType = builder.moderationType
        agentResultTimeOutValue = builder.agentResultTimeOutValue
        agentCallbackTimeoutValue = builder.agentCallbackTimeoutValue
        when (type) {
            Type.Remote -> {
                taskClient = TaskClientRemote().build(mContext)
            }

            Type.RemoteWebsocket -> {
                // When the protocol check is true, the Optic websocket client is used; otherwise
                // the other websocket client is built, and it gets no timeouts.
                taskClient = if (Utils.isAgentProtocolVersionOver3(mContext)) {
                    // -1 marks a timeout as unset. Only when both are -1 is the build without
                    // timeouts used; resultTimeOutValue(5000) alone gives build(mContext, 5000,
                    // -1).
                    if (agentResultTimeOutValue == -1 && agentCallbackTimeoutValue == -1) {
                        TaskClientRemoteWebSocketOptic().build(mContext)
                    } else {
                        LogUtils.i(TAG,
                            "build agentResultTimeOutValue =$agentResultTimeOutValue" +
                                ",agentCallbackTimeoutValue=$agentCallbackTimeoutValue"
                        )
                        TaskClientRemoteWebSocketOptic().build(mContext,
                            agentResultTimeOutValue,
                            agentCallbackTimeoutValue
                        )
                    }
                } else TaskClientRemoteWebSocket().build(mContext)
            }

            Type.LLM -> {
                taskClient = TaskClientRemoteLLM().build(mContext)
            }
        }
        return taskClient ?: TaskClientRemoteWebSocket().build(mContext)
    }

    override fun initBindService(callback: IBindCallback) {
        taskClient?.initBindService(callback)
    }

    override fun registerClientObserver(taskRequest: TaskRequest,observer: ITaskClientObserver) {
        taskClient?.registerClientObserver(taskRequest,observer)
    }

    override fun unregisterClientObserver(taskRequest: TaskRequest) {
        taskClient?.unregisterClientObserver(taskRequest)
    }


    /**
     * These ComponentCallbacks2 hooks only log; nothing is released on configuration change or low
     * memory.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        LogUtils.d(TAG, "newConfig:$newConfig")
    }
    /**
     * initBuilder runs only from init, so a destroyed instance cannot get a new delegate; a fresh
     * client needs another Builder.build().
     */
    override fun destroy() {
        taskClient?.destroy()
        taskClient = null
        LogUtils.d(
            TAG,
            "destroy"
        )
    }

    override fun onLowMemory() {
        LogUtils.d(TAG, "onLowMemory:onLowMemory")
    }

    override fun onTrimMemory(level: Int) {
        LogUtils.d(TAG, "onTrimMemory:onTrimMemory")
    }

    /**
     * Both send overloads overwrite this field with the request's moderation type before using it,
     * so this value only appears in send's first log line.
     */
    override fun setLocalModerationType(type: String) {
        this.moderationType = type
        LogUtils.d(TAG, "setLocalModerationType type=$type")
    }

    /**
     * Fluent settings holder. A with() call must come before packageName(null) and build(), since
     * both read the lateinit context and throw if it is unset.
     */
    class Builder {
        var appID = ""
        var appKey = ""
        var packageName = ""
        /**
         * Defaults are the websocket transport, NO_MODERATION and no interceptors.
         */
        var type = Type.RemoteWebsocket
        var kitName = "gptkit"
        var kitVersion = "v1.0"
        var interceptorList = "";
        var moderationType = "NO_MODERATION"
        var punish = false

         // 接收task结果超时时间
        var agentResultTimeOutValue = -1
        // 接收任务状态超时时间
        var agentCallbackTimeoutValue = -1

        lateinit var context: Context


        fun with(activity: Activity): Builder {
            context = activity
            return this
        }

        fun with(fragmentActivity: FragmentActivity): Builder {
            context = fragmentActivity
            return this
        }

        fun with(fragment: Fragment): Builder {
            // Throws NullPointerException when the fragment has no context, for example before it
            // is attached.
            context = fragment.context!!
            return this
        }

        fun with(service: Service): Builder {
            context = service
            return this
        }

        fun with(context: Context): Builder {
            this.context = context
            // Only this overload also records packageName.
            packageName = context.packageName
            return this
        }

        fun appId(appId: String?) : Builder {
            this.appID = appId ?: ""
            return this
        }

        fun appKey(appKey: String?) : Builder {
            this.appKey = appKey ?: ""
            return this
        }

        fun packageName(name : String?) : Builder {
            // A null name falls back to the context's package name; an empty string is kept here,
            // but initBuilder replaces it the same way.
            this.packageName = name ?: this.context.packageName
            return this
        }

        fun build(): ITaskClient {
            // Construction immediately creates the delegate client and overwrites the shared
            // companion values.
            return TaskClient(this)
        }

        fun type(type: Type): Builder {
            this.type = type
            // Each call with LLM appends the moderation interceptor again, so calling
            // type(Type.LLM) twice lists it twice.
            if (type == Type.LLM) {
                this.addInterceptor("Moderation-Interceptor")
            }
            return this
        }

        fun kitInfo(kitName: String, kitVersion: String): Builder {
            this.kitName = kitName
            this.kitVersion = kitVersion
            return this
        }

        fun addInterceptor(interceptor: String): Builder {
            // Joins names with a pipe: addInterceptor("A") then addInterceptor("B") gives "A|B";
            // after type(Type.LLM), adding "A" gives "Moderation-Interceptor|A".
            this.interceptorList = if (!TextUtils.isEmpty(interceptorList)) {
                "$interceptorList|$interceptor"
            } else {
                interceptor
            }
            return this
        }

        fun addModeration(moderationType: String): Builder {
            this.moderationType = moderationType
            return this
        }

        fun addPunish(punish: Boolean): Builder {
            this.punish = punish
            return this
        }

        // 接收task结果超时时间
        fun resultTimeOutValue(time :Int?) : Builder {
            // A null time keeps the current value, -1 by default, which initBuilder treats as
            // unset.
            if(time != null){
                agentResultTimeOutValue = time
            }
            return this
        }


        // 接收任务状态超时时间
        fun callbackTimeOutValue(time :Int?) : Builder {
            // Same null rule as resultTimeOutValue: null leaves the callback timeout unchanged.
            if(time != null){
                agentCallbackTimeoutValue = time
            }
            return this
        }
    }
}
