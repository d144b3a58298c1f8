/*
 * Wraps a bound Android service so clients can send task requests, get per-request callbacks and
 * register one observer, all through Binder calls. build() stores the context, starts a dedicated
 * HandlerThread and binds. Each public operation then posts to that thread, where
 * checkBindConnected either lets it run or starts a bind and re-posts the same operation behind
 * the bind task. Bind state, the remote binder, the observer, the last registration request and
 * its unique ID live in the companion object, so every instance shares them. On binder death,
 * pending callbacks are failed and the service is rebound; reconnect() then replays the stored
 * request.
 */
package com.vivo.ai.gptagent.taskmanager.client.adapter

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.ServiceConnection
import android.os.Handler
import android.os.HandlerThread
import android.os.IBinder
import android.os.RemoteException
import com.vivo.ai.gptagent.taskmanager.aidl.ITaskManagerCallback
import com.vivo.ai.gptagent.taskmanager.aidl.ITaskManagerObserver
import com.vivo.ai.gptagent.taskmanager.aidl.ITaskManagerService
import com.vivo.ai.gptagent.taskmanager.aidl.TaskRequest
import com.vivo.ai.gptagent.taskmanager.aidl.TaskResponse
import com.vivo.ai.gptagent.taskmanager.api.IBindCallback
import com.vivo.ai.gptagent.taskmanager.api.ITaskClientCallback
import com.vivo.ai.gptagent.taskmanager.api.ITaskClientObserver
import com.vivo.ai.gptagent.taskmanager.client.ITaskClient
import com.vivo.ai.gptagent.taskmanager.protocol.TaskConstant
import com.vivo.ai.gptagent.taskmanager.util.LogUtils
import helper.ResponseJson
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit

class TaskClientRemoteWebSocket : TaskClientRemoteWebSocketBase() {

    companion object {
        /**
         * Set only once onServiceConnected has run; mBindRequested below is set as soon as
         * bindService() returns true, so unbindService can release a bind that never connected.
         */
        private var mIsBound = false
        private var mBindRequested = false
        private var mRemoteService: ITaskManagerService? = null
        private var mObserver: ITaskClientObserver? = null
        private var mTaskRequest: TaskRequest? = null
        private var mContext: Context? = null
        private var mHandlerThread: HandlerThread? = null
        private var mHandler : Handler? = null
        /**
         * Recreated for each bind attempt and counted down in onServiceConnected, which lets the
         * bind task wait for the connection.
         */
        private var mCountDownLatch: CountDownLatch? = null
        /**
         * Unique ID stamped onto every outgoing request and every locally built error response; it
         * is taken from the request given to registerClientObserver.
         */
        private var mUniqueID: String = ""
        const val TAG = "TaskClientRemoteWebSocket"
    }

    /**
     * Pending callbacks keyed by the callback's hashCode string, so one callback object in flight
     * for two requests occupies one entry. It is concurrent because replies arrive on Binder
     * threads while the handler thread inserts.
     */
    private val mRemoteCallBackMap = ConcurrentHashMap<String,ITaskClientCallback>()

    /**
     * Runs on a Binder thread when the service process dies: it clears the connection, fails every
     * pending callback with Server_Die and binds again if a context was stored.
     */
    private val mDeathRecipient: IBinder.DeathRecipient = object : IBinder.DeathRecipient {
        override fun binderDied() {
            LogUtils.d(TAG, "mack mDeathRecipient binderDied ------")
            mRemoteService?.asBinder()?.unlinkToDeath(this, 0)
            mRemoteService = null
            mIsBound = false
            notifyFail2Client(TaskConstant.StatusCode.Server_Die.status,"server died")
            mContext?.also {
                bindService(it)
            }
        }
    }

    private var mConnection: ServiceConnection = object : ServiceConnection {
        //绑定服务的时候调用该方法
        override fun onServiceConnected(componentName: ComponentName?, iBinder: IBinder?) {
            LogUtils.d(TAG,  "mack onServiceConnected ------mIsBound=${mIsBound}")
            mRemoteService = ITaskManagerService.Stub.asInterface(iBinder)
            try {
                mRemoteService?.asBinder()?.linkToDeath(mDeathRecipient, 0)
            } catch (e: Exception) {
                LogUtils.d(TAG,  "mack message: connection onServiceConnected $componentName")
            }
            mIsBound = true
            LogUtils.d(TAG,  "mack onServiceConnected ------mIsBound=${mIsBound}")
            // reconnect() runs before the latch is released, so the observer is registered again
            // before queued operations resume on the handler thread.
            reconnect()
            mCountDownLatch?.countDown()
        }

        //解除服务的时候调用该方法
        override fun onServiceDisconnected(componentName: ComponentName?) {
            LogUtils.d(TAG,  "mack onServiceDisconnected ------ mIsBound=${mIsBound}")
            mIsBound = false
            mRemoteService = null
        }
    }

    /**
     * Receives pushed responses on a Binder thread and forwards them to the client observer; a
     * null response becomes a code 400 response carrying the current unique ID.
     */
    private var mTaskManagerObserver: ITaskManagerObserver.Stub = object : ITaskManagerObserver.Stub() {
        override fun onReceive(response: TaskResponse?) {
            /**
             * 注意：该方法是在子线程调用,response不为空时回调reponse
             * response为空时，回调code为400的response
             */
            LogUtils.d(TAG, "mack onReceive   ${response}")
            if(response != null){
                mObserver?.onReceive(response)
            }else{
                val resp = TaskResponse.Builder().uniqueID(mUniqueID).build()
                resp.code = 400
                mObserver?.onReceive(resp)
            }
        }

    }

    override fun initBindService(callback: IBindCallback) {
    }

    override fun send(taskRequest: TaskRequest) {
        LogUtils.d(TAG, "mack send start ${taskRequest}  ")
        // Does nothing if build() was never called or destroy() has cleared the handler.
        mHandler?.also { handler ->
            handler.post {
                // When unbound, checkBindConnected has just queued a bind task, so re-posting puts
                // this send after it; this repeats until a bind succeeds.
                if(!checkBindConnected()){
                    send(taskRequest)
                    return@post
                }
                taskRequest.uniqueID = mUniqueID
                LogUtils.d(TAG, "mack send1 ------${taskRequest}")
                sendRequestSafe(taskRequest)
            }
        }
    }

    override fun sendSync(taskRequest: TaskRequest): TaskResponse {
        val build = TaskResponse.Builder().build()
        return build
    }

    override fun sendSync(
        taskRequest: TaskRequest,
        callback: ITaskClientCallback?
    ): TaskResponse {
        val build = TaskResponse.Builder().build()
        return build
    }

    /**
     * Same retry pattern as send(), but the reply goes to the given callback instead of the shared
     * observer.
     */
    override fun send(taskRequest: TaskRequest, callback: ITaskClientCallback) {
        LogUtils.d(TAG, "mack send1 ------${taskRequest}")
        mHandler?.also { handler ->
            handler.post {
                if(!checkBindConnected()){
                    send(taskRequest, callback)
                    return@post
                }
                LogUtils.d(TAG, "mack send1 ------${taskRequest}")
                doSendRequestCallback(taskRequest, callback)
            }
        }
    }

    /**
     * The whole bind runs on the handler thread, so it cannot overlap other queued operations.
     */
    private fun bindService(context: Context) {
        mHandler?.also { handler ->
            handler.post {
                mCountDownLatch = CountDownLatch(1)
                val intent = Intent()
                intent.setClassName(
                    "com.vivo.ai.gptagent",
                    "com.vivo.ai.gptagent.GptAgentService"
                )
                intent.setPackage("com.vivo.ai.gptagent")
                intent.action = "com.vivo.ai.gptagent.action.gptagentaction"
                // The service is started before binding; the bind then uses BIND_AUTO_CREATE.
                context.startService(intent)
                LogUtils.d(TAG, "mack bindService start ------")
                val flag = context.bindService(intent, mConnection, Context.BIND_AUTO_CREATE)
                LogUtils.d(TAG, "mack bindService end ------ flag = ${flag}")
                if (flag) {
                    mBindRequested = true
                }
                try {
                    // Blocks the handler thread for up to 500 ms so that operations queued behind
                    // this task usually find mIsBound already true; on timeout they simply re-post
                    // and bind again.
                    mCountDownLatch?.await(500, TimeUnit.MILLISECONDS)
                } catch (e: InterruptedException) {
                    LogUtils.e(TAG,"mack InterruptedException ------ mIsBound=${mIsBound} flag=${flag}}")
                }
            }
        }
    }

    /**
     * Needs build() to have set mContext first. When unbound it returns false at once, because
     * bindService only posts the bind and does not wait for it here.
     */
    private fun checkBindConnected(): Boolean {
        LogUtils.d(TAG, "mack checkBindConnected ------ ${mIsBound}")
        var bindFlag = mIsBound
        if (mIsBound) {
            return bindFlag
        } else {
            if (mContext == null) {
                LogUtils.d(TAG, "mContext is null")
            }
            LogUtils.d(TAG, "mack checkBindConnected bindService start ------ mIsBound=${mIsBound}")
            bindService(mContext!!)
            LogUtils.d(TAG, "mack checkBindConnected 2------ mIsBound=${mIsBound}")

            return mIsBound
        }
    }

    /**
     * The callback is recorded before the call so that notifyFail2Client can fail it if the
     * service dies before replying.
     */
    private fun doSendRequestCallback(taskRequest: TaskRequest, callback: ITaskClientCallback) {
        mRemoteCallBackMap.put(callback.hashCode().toString(),callback)
        taskRequest.uniqueID = mUniqueID
        try {
            // The anonymous stub gets this one request's reply and removes the map entry after
            // calling back, whether or not the reply was null.
            mRemoteService?.sendRequest(taskRequest, object : ITaskManagerCallback.Stub() {
                override fun onReceive(taskResponse: TaskResponse?) {
                    if (taskResponse != null) {
                        callback.onSuccess(taskResponse)
                    } else {
                        val resp = TaskResponse.Builder().uniqueID(taskRequest.uniqueID).build()
                        resp.code = 400
                        callback.onFail("response is null",resp)
                    }
                    mRemoteCallBackMap.remove(callback.hashCode().toString())
                }
            })
        } catch (e: RemoteException) {
            LogUtils.e(TAG, "sendRequest error=" + e)
            val resp = TaskResponse.Builder().uniqueID(mUniqueID).build()
            val errCode =  TaskConstant.StatusCode.Error
            val json = ResponseJson.create(errCode, resp)
            json.put("code", errCode.status)
            json.put("dec", "onReceive error response=null")
            resp.body = json.toString()
            // The callback is failed only if it was still in the map, which avoids a second
            // failure if the death handler already reported it; the observer is told as well.
            mRemoteCallBackMap.remove(callback.hashCode().toString())?.also {
                it.onFail("remoteService catch err",resp)
            }
            mObserver?.onReceive(resp)
        }
    }

    /**
     * Replays the stored registration after a (re)connection. Without a stored request or an
     * observer it only updates or keeps the unique ID and sends nothing.
     */
    private fun reconnect() {
        if(mTaskRequest == null){
            return
        }
        // The string template turns the stored request's ID into the shared unique ID used for
        // later sends and error responses.
        val uniqueID = "${mTaskRequest?.uniqueID}"
        mUniqueID = uniqueID
        if (mObserver == null) {
            LogUtils.i(TAG,"TaskClientRemoteWebSocket reconnect mObserver is Null")
            return
        }
        // 重连后重新注册监听并重发上一次的请求
        mTaskRequest?.op = "websocket-register"

        // registerObserver runs here directly, so the registration is repeated before the
        // "websocket-send" below reaches the service.
        mTaskRequest?.also {
            mObserver?.also { observer ->
                registerObserver()
            }
        }

        // The same request object is reused with a new op, so after this it carries
        // "websocket-send" rather than its original op.
        mTaskRequest?.op = "websocket-send"
        mTaskRequest?.also {
            sendRequestSafe(it)
        }
        LogUtils.d(TAG, "mack send connection.bindService doNex end ${mTaskRequest}")
    }

    /**
     * Registers the Binder observer for mTaskRequest. A RemoteException is reported to the client
     * observer as an error response built by ResponseJson, and the register message is still sent
     * afterwards.
     */
    private fun registerObserver() {
        LogUtils.d(TAG, "mack registerObserver  start  ${mTaskRequest}")
        try {
            mRemoteService?.registerObserver(
                mTaskRequest,
                mTaskManagerObserver
            )
        } catch (e: RemoteException) {
            LogUtils.e(TAG, "registerObserver error=" + e)

            val resp = TaskResponse.Builder().uniqueID(mUniqueID).build()
            val errCode =  TaskConstant.StatusCode.Error
            val json = ResponseJson.create(errCode, resp)
            json.put("code", errCode.status)
            json.put("dec", "onReceive error response=null")
            resp.body = json.toString()

            mObserver?.onReceive(resp)
        }
        // Also sends the request with op "websocket-register" through the plain send channel.
        mTaskRequest?.op = "websocket-register"
        mTaskRequest?.also {
            sendRequestSafe(it)
        }
        LogUtils.d(TAG, "mack registerObserver end  ${mTaskRequest}")
    }

    /**
     * Sends nothing while no service is connected. A RemoteException becomes a code 400 response
     * to the observer, not an exception for the caller.
     */
    private fun sendRequestSafe(taskRequest: TaskRequest) {
        try {
            mRemoteService?.send(taskRequest)
        } catch (e: RemoteException) {
            LogUtils.e(TAG, "sendRequestSafe error=$e")
            val response = TaskResponse.Builder().uniqueID(mUniqueID).build()
            response.code = 400
            response.body = "sendRequest error=$e"
            mObserver?.onReceive(response)
        }
    }

    override fun registerClientObserver(
        taskRequest: TaskRequest,
        observer: ITaskClientObserver
    ) {
        LogUtils.d(TAG, "mack registerClientObserver  onServiceConnected ${taskRequest.uniqueID}")
        LogUtils.d(TAG, "mack registerClientObserver ------${taskRequest}")
        mHandler?.also { handler ->
            handler.post {
                if(!checkBindConnected()){
                    registerClientObserver(taskRequest,observer)
                    return@post
                }
                // The observer, request and ID are stored before registering, so a later
                // reconnect() can replay them.
                mObserver = observer
                mTaskRequest = taskRequest
                mUniqueID = taskRequest.uniqueID
                registerObserver()
            }
        }
    }

    override fun unregisterClientObserver(taskRequest: TaskRequest) {
        LogUtils.d(TAG, "mack unregisterClientObserver   ${taskRequest}")
        // Runs on the caller's thread before posting and overwrites the request's own ID with the
        // shared one.
        taskRequest.uniqueID = mUniqueID
        mHandler?.also { handler ->
            handler.post {
                if(!checkBindConnected()){
                    unregisterClientObserver(taskRequest)
                    return@post
                }
                // The request is sent first with whatever op it carries, and only then is the
                // Binder observer removed.
                sendRequestSafe(taskRequest)
                try {
                    mRemoteService?.unregisterObserver(taskRequest)
                } catch (e: RemoteException) {
                    LogUtils.e(TAG, "unregisterObserver error=" + e)
                    val response = TaskResponse.Builder().uniqueID(mUniqueID).build()
                    response.code = 400
                    response.body = "unregisterObserver error=" + e
                    mObserver?.onReceive(response)
                }
            }
        }

    }

    override fun build(context: Context): ITaskClient {
        LogUtils.d(TAG, "mack build ")
        LogUtils.d(TAG, "mack build ------")
        mContext = context
        mHandlerThread = HandlerThread("gptkit_taskclient")
        mHandlerThread?.start()
        // All later operations run in order on this one looper.
        mHandler = Handler(mHandlerThread!!.looper)
        bindService(context)
        return this
    }

    /**
     * The unregister and unbind tasks go to the queue in that order, so the unregister runs first;
     * quitSafely still runs work already due but rejects later posts, such as retries.
     */
    override fun destroy() {
        LogUtils.d(TAG, "mack destroy ")
        mTaskRequest?.also {
            unregisterClientObserver(it)
        }
        // post() returns a non-null Boolean, so unbindService runs directly only when there is no
        // handler.
        mHandler?.post { unbindService() } ?: unbindService()
        mHandlerThread?.quitSafely()
        mHandler = null
        mHandlerThread = null
        mObserver = null
    }

    private fun unbindService() {
        LogUtils.d(TAG, "mack unbindService ------")
        // The guard avoids calling unbindService for a connection that was never bound, which
        // Android rejects with IllegalArgumentException.
        if (mIsBound || mBindRequested) {
            mContext?.unbindService(mConnection)
            mIsBound = false
            mBindRequested = false
        }
    }

    /**
     * Fails every callback still pending, all with the same response carrying the given code and
     * message.
     */
    private fun notifyFail2Client(errorCode: Int, msg: String) {
        LogUtils.i(TAG,"${"notifyFail2Client"}")
        // 所有未完成的callback都回调失败
        val cloneMap = mutableMapOf<String,ITaskClientCallback>()
        // The loop works on a snapshot, so callbacks added during notification are kept and not
        // failed.
        cloneMap.putAll(mRemoteCallBackMap)
        val response = TaskResponse.Builder().uniqueID(mUniqueID).build()
        response.code = errorCode
        response.body =msg
        for ((key,callback) in cloneMap) {
            callback.onFail("",response)
            mRemoteCallBackMap.remove(key)
        }
    }
}
