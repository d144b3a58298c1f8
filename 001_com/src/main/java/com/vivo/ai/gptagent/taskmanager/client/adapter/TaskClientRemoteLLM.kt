/*
 * Connects a client to a remote task-manager service through a bound Android service, and carries
 * requests, replies and observer pushes across the binder. build() must run first: it creates the
 * one handler thread on which every bind attempt, send and registration is run in order, and with
 * a null handler those methods post nothing. Binding blocks on a CountDownLatch that
 * onServiceConnected releases, and mIsBound together with the shared static mRemoteService hold
 * the connection state that every send reads. Requests sent with a callback stay in
 * mRemoteCallBackMap until a reply arrives or the service dies. The registered ITaskClientObserver
 * receives pushed responses and most error responses, which are built with ResponseJson.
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
import java.util.LinkedHashMap
import java.util.UUID
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicInteger
import helper.ResponseJson

class TaskClientRemoteLLM : TaskClientRemoteLLMBase() {

    companion object {
        const val TAG = "TaskClientRemoteLLM"
        @Volatile
        private var mRemoteService: ITaskManagerService? = null
    }

    private var mContext: Context? = null
    private var mTaskRequest: TaskRequest? = null
    /**
     * Holds the uniqueID from the request last passed to registerClientObserver; send() stamps it
     * on plain requests and error responses carry it.
     */
    private var mUniqueID = ""
    private var mHandler: Handler? = null
    private var mHandlerThread: HandlerThread? = null
    private var mObserver: ITaskClientObserver? = null
    /**
     * Keyed by callback.hashCode() as a string. Sending the same callback twice before a reply
     * leaves one entry, and the first reply removes it.
     */
    val mRemoteCallBackMap = ConcurrentHashMap<String, ITaskClientCallback>()
    /**
     * Counts consecutive failed checkBindConnected() calls. A success resets it to 0, and a
     * give-up branch resets it once it passes 10.
     */
    private var mCheckBindTimes = AtomicInteger(0)
    /**
     * Each bind attempt replaces this latch with a fresh one that onServiceConnected counts down;
     * destroy and the give-up branches also count it down to release any waiting handler task.
     */
    private var mCountDownLatch: CountDownLatch? = null

    @Volatile
    private var mIsBound = false

    @Volatile
    private var mHadRegisteredObserver = false // 是否有注册过observer，有注册才能收到消息

    /**
     * Timeouts in milliseconds: checkBindConnected waits times[0] (200), the rebind after death
     * waits times[2] (1000), and initBindService waits times[3] (1500) per attempt.
     */
    private val times = longArrayOf(200, 500, 1000, 1500) // 绑定Service时间
    /**
     * Allows initBindService exactly one automatic retry before it reports failure.
     */
    private var mInitBindTryAgain = AtomicBoolean(false)

    /**
     * Runs on a binder thread when the service process dies. Pending callbacks are failed before
     * rebinding because their remote replies will never arrive. mIsBound is also forced false
     * here.
     */
    private val mDeathRecipient = object : IBinder.DeathRecipient {
        override fun binderDied() {
            LogUtils.i(TAG, "mDeathRecipient binderDied ------")
            // Unlinks from the dead binder before dropping the reference so this recipient is not
            // kept on it.
            mRemoteService?.asBinder()?.unlinkToDeath(this, 0)
            mRemoteService = null
            // Fails the callbacks while the map still holds them, before the rebind can lead to
            // new entries.
            notifyFail2Client(TaskConstant.StatusCode.Server_Die.status, "server died")
            mContext?.let {
                unbindService()
            }
            mIsBound = false
            mContext?.let {
                bindService(it)
            }
        }
    }

    private var mConnection: ServiceConnection = object : ServiceConnection {
        override fun onServiceConnected(name: ComponentName?, service: IBinder?) {
            LogUtils.i(TAG, "onServiceConnected ------mIsBound=$mIsBound")
            // ServiceConnection callbacks come on the main thread, so only the latch and flags are
            // set here and re-registration is posted to the handler thread.
            mRemoteService = ITaskManagerService.Stub.asInterface(service)
            try {
                mRemoteService?.asBinder()?.linkToDeath(mDeathRecipient, 0)
            } catch (e: Exception) {
                LogUtils.d(TAG, "message: connection onServiceConnected $name")
            }
            mIsBound = true
            LogUtils.d(TAG, "onServiceConnected ------mIsBound=$mIsBound")
            // If the handler thread is still blocked in a latch wait, this posted re-registration
            // runs only after that waiting task returns.
            mHandler?.post {
                mHadRegisteredObserver = false // 重连重置标志
                reconnectRegister()
            }
            // Counted down after mIsBound is set, so a waiter that wakes here sees the connection
            // as bound.
            mCountDownLatch?.countDown()
        }

        override fun onServiceDisconnected(name: ComponentName?) {
            LogUtils.d(TAG, "onServiceDisconnected ------ mIsBound=$mIsBound")
            // The proxy is dropped but the binding is left in place; the death recipient, or the
            // next checkBindConnected, binds again.
            mIsBound = false
            mRemoteService = null
        }
    }

    private var mTaskManagerObserver : ITaskManagerObserver.Stub = object : ITaskManagerObserver.Stub() {
        override fun onReceive(response: TaskResponse?) {
            LogUtils.d(TAG, "onReceive   $response")
            if (response != null) {
                mObserver?.onReceive(response)
            } else {
                val responseTemp = TaskResponse.Builder().uniqueID(mUniqueID).build()
                val newJsonArg = ResponseJson.create(TaskConstant.StatusCode.Error, responseTemp)

                newJsonArg.put("code", TaskConstant.StatusCode.Error.status)
                newJsonArg.put("dec", "onReceive error response=null")
                responseTemp.setBody(newJsonArg.toString())

                mObserver?.onReceive(responseTemp)
            }
        }
    }

    override fun send(inputTaskRequest: TaskRequest) {
        LogUtils.d(TAG, "send start $inputTaskRequest  ")
        // Works on the clone because uniqueID is overwritten below.
        val taskRequest = inputTaskRequest.clone() as TaskRequest
        mHandler?.post {
            // checkBindConnected can block the handler thread for up to 200 ms while it tries to
            // bind.
            if (checkBindConnected()) {
                // Plain sends carry the registration's uniqueID so the service can route replies
                // to the observer registered under it.
                taskRequest.uniqueID = mUniqueID
                if (!mHadRegisteredObserver) { // 是否有注册observer，有注册才能收到消息，不需要封装消息id，因为不会有回调
                    LogUtils.i(TAG, "send sendNeedRegisterObserver=true registerClientObserver")
                }
                sendRequestSafe(taskRequest)
            } else {
                LogUtils.i(TAG, "send  mCheckBindTimes=${mCheckBindTimes.get()}")
                // Gives up on the 11th consecutive failed check: counts 1 to 10 retry, and the
                // first count above 10 reports Bind_Timeout to the observer.
                if (mCheckBindTimes.get() > 10) {
                    LogUtils.i(TAG, "send mCheckBindTimes outTimes")
                    val responseTemp = TaskResponse.Builder().uniqueID(taskRequest.uniqueID).build()
                    val newJsonArg = ResponseJson.create(
                        TaskConstant.StatusCode.Bind_Timeout,
                        responseTemp
                    )
                    newJsonArg.put("code", TaskConstant.StatusCode.Bind_Timeout.status)
                    newJsonArg.put("dec", "registerClientObserver error= server bind timeout")
                    responseTemp.setBody(newJsonArg.toString())

                    mObserver?.onReceive(responseTemp)

                    mCountDownLatch?.countDown()
                    mCheckBindTimes.set(0)
                } else {
                    // Re-posts to the back of the handler queue, so other queued work can run
                    // between retries; each retry clones again.
                    send(taskRequest)
                }
            }
        }
    }

    /**
     * Both sendSync overloads return an empty TaskResponse without contacting the service.
     */
    override fun sendSync(taskRequest: TaskRequest): TaskResponse {
        return TaskResponse.Builder().build()
    }

    override fun sendSync(
        taskRequest: TaskRequest,
        callback: ITaskClientCallback?
    ): TaskResponse {
        return TaskResponse.Builder().build()
    }

    override fun send(
        inputTaskRequest: TaskRequest,
        callback: ITaskClientCallback
    ) {
        LogUtils.d(TAG, "send1 ------$inputTaskRequest")
        val taskRequest = inputTaskRequest.clone() as TaskRequest
        mHandler?.post {
            if (checkBindConnected()) {
                // Unlike plain send, this path gives the request its own fresh uniqueID inside
                // doSendRequestCallback.
                doSendRequestCallback(taskRequest, callback)
            } else {
                LogUtils.i(TAG, "send  mCheckBindTimes=${mCheckBindTimes.get()}")
                if (mCheckBindTimes.get() > 10) {
                    LogUtils.i(TAG, "send checkBindConnected mCheckBindTimes outTimes")
                    val responseTemp = TaskResponse.Builder().uniqueID(taskRequest.uniqueID).build()
                    val newJsonArg = ResponseJson.create(
                        TaskConstant.StatusCode.Bind_Timeout,
                        responseTemp
                    )

                    newJsonArg.put("code", TaskConstant.StatusCode.Bind_Timeout.status)
                    newJsonArg.put("dec", "registerClientObserver error= server bind timeout")
                    responseTemp.setBody(newJsonArg.toString())

                    // Clears any entry left from an earlier send with the same callback before
                    // failing it with Bind_Timeout.
                    mRemoteCallBackMap.remove(callback.hashCode().toString())
                    callback.onFail(
                        "remoteService sendRequest err",
                        responseTemp
                    )

                    mCountDownLatch?.countDown()
                    mCheckBindTimes.set(0)
                } else {
                    send(taskRequest, callback)
                }
            }
        }
    }

    override fun build(context: Context): ITaskClient {
        LogUtils.i(TAG, "build")
        this.mContext = context
        // Calling build again quits the old thread and drops its queued work before a new thread
        // replaces it, so pending posts from the old thread are lost.
        mHandlerThread?.quitSafely()
        mHandler?.removeCallbacksAndMessages(null)
        mHandlerThread = HandlerThread("llm_taskclient").apply {
            start()
        }
        // Every public method posts to this handler; until build runs they do nothing, and
        // initBindService's callback is never called.
        mHandler = Handler(mHandlerThread!!.looper)

        return this
    }

    override fun destroy() {
        LogUtils.d(TAG, "destroy ")
        mRemoteCallBackMap.clear()
        // Releases a handler task that may be blocked in a latch wait so the thread can quit.
        mCountDownLatch?.countDown()
        mCheckBindTimes.set(0)
        mHandler?.removeCallbacksAndMessages(null)
        // The unregister task is queued after the queue was cleared, and quitSafely still lets
        // already-due messages run, so it can execute after the unbind below.
        mTaskRequest?.let {
            unregisterClientObserver(it)
        }
        unbindService()
        mHandlerThread?.quitSafely()
        mHandler = null
        mHandlerThread = null
        mObserver = null
        mHadRegisteredObserver = false
        mInitBindTryAgain.set(false)
    }

    override fun initBindService(callback: IBindCallback) {
        // A null context fails the callback at once; otherwise the result arrives later from the
        // handler thread.
        if(mContext == null) {
            callback.onFail("BindService ERROR: Context is NULL")
        }else{
            mContext?.let{
                LogUtils.i(TAG, "initBindService bindService")
                bindInitService(it,callback)
            }
        }
    }

    @Synchronized
    private fun bindInitService(
        context: Context,
        callback: IBindCallback
    ) {
        // The lock covers only posting; the bind and the 1500 ms wait run on the handler thread.
        mHandler?.post{
            mCountDownLatch = CountDownLatch(1)
            val intent = Intent()
            intent.setClassName(
                "com.vivo.ai.gptagent",
                "com.vivo.ai.gptagent.GptAgentService"
            )
            intent.setPackage("com.vivo.ai.gptagent")
            intent.action = "com.vivo.ai.gptagent.action.gptagentaction"
            try {
                LogUtils.d(TAG, "bindInitService start ------")
                val flag = context.bindService(
                    intent,
                    mConnection,
                    Context.BIND_AUTO_CREATE
                )
                LogUtils.d(TAG, "bindInitService end ------ flag = $flag")
            } catch (e: Exception) {
                LogUtils.e(TAG, "bindInitService BindService error=$e")
            }
            try {
                // A null latch counts as a timeout (false).
                val waitRes = mCountDownLatch?.await(times[3], TimeUnit.MILLISECONDS)?:false
                LogUtils.i(TAG, "bindInitService ------ mIsBound=$mIsBound,waitRes=$waitRes}")
                if(mIsBound){
                    LogUtils.i(TAG,"bindInitService onSuccess")
                    callback.onSuccess()
                    mInitBindTryAgain.set(false)
                }else {
                    // Releases the latch for any other waiter before retrying.
                    mCountDownLatch?.countDown()
                    if(!mInitBindTryAgain.get()) {
                        mInitBindTryAgain.set(true)
                        LogUtils.i(TAG, "bindInitService ------ try again")
                        // The retry is posted as a new task, so two failed attempts take up to
                        // about 3000 ms (2 × 1500) before onFail.
                        bindInitService(context,callback)
                    }else {
                        // waitRes false means the latch timed out; true with mIsBound false means
                        // something else counted it down without a connection, for example destroy
                        // or a give-up branch.
                        if(!waitRes) {
                            LogUtils.e(TAG, "bindInitService BindService TimeOut")
                            callback.onFail("BindService ERROR: BindService TimeOut")
                        }else {
                            LogUtils.e(TAG, "bindInitService BindService Failed")
                            callback.onFail("BindService ERROR: BindService Failed")

                        }
                        mInitBindTryAgain.set(false)
                    }
                }
            } catch (e: InterruptedException) {
                // An interrupted wait fails at once, with no retry, and clears the retry flag.
                mCountDownLatch?.countDown()
                mInitBindTryAgain.set(false)
                callback.onFail("BindService ERROR: BindService TimeOut")
                LogUtils.e(TAG, "bindInitService InterruptedException ------ mIsBound=$mIsBound}")
            }
        }

    }

    /**
     * Used after binder death; it waits up to 1000 ms only to log the outcome, and does not report
     * to any caller.
     */
    private fun bindService(context: Context) {
        mHandler?.post{
            mCountDownLatch = CountDownLatch(1)
            val intent = Intent()
            intent.setClassName(
                "com.vivo.ai.gptagent",
                "com.vivo.ai.gptagent.GptAgentService"
            )
            intent.setPackage("com.vivo.ai.gptagent")
            intent.action = "com.vivo.ai.gptagent.action.gptagentaction"
            try {
                LogUtils.d(TAG, "bindService start ------")
                val flag = context.bindService(
                    intent,
                    mConnection,
                    Context.BIND_AUTO_CREATE
                )
                LogUtils.d(TAG, "bindService end ------ flag = $flag")
            } catch (e: Exception) {
                LogUtils.e(TAG, "bindService BindService error=$e")
            }
            try {
                mCountDownLatch?.await(times[2], TimeUnit.MILLISECONDS)
                LogUtils.i(TAG, "bindService ------ mIsBound=$mIsBound")
            } catch (e: InterruptedException) {
                LogUtils.e(TAG, "bindService InterruptedException ------ mIsBound=$mIsBound")
            }
        }

    }

    /**
     * Runs on the handler thread for every send and registration; when not bound it binds again
     * and waits up to 200 ms on the latch, returning whatever mIsBound is after that.
     */
    @Synchronized
    private fun checkBindConnected() : Boolean {
        LogUtils.d(TAG, "checkBindConnected ------ $mIsBound")
        if (mIsBound) {
            mCheckBindTimes.set(0)
            return mIsBound
        } else {
            mCheckBindTimes.set(mCheckBindTimes.get() + 1)
            // Only on the 5th consecutive failure is the old binding dropped before binding
            // afresh; later failures bind again without unbinding.
            if (mCheckBindTimes.get() == 5) {
                try {
                    LogUtils.i(TAG, "checkBindConnected unbindService")
                    mContext?.unbindService(mConnection)
                    mIsBound = false
                } catch (e: Exception) {
                    LogUtils.e(TAG, "checkBindConnected unbindService error")
                }
            }
            LogUtils.d(TAG, "checkBindConnected  mCheckBindTimes=${mCheckBindTimes.get()}")
            if (mContext != null) {
                // A fresh latch per attempt, so a countDown from an earlier attempt cannot end
                // this wait early.
                mCountDownLatch = CountDownLatch(1)
                LogUtils.i(TAG, "checkBindConnected bindService begin")
                val intent = Intent()
                intent.setClassName(
                    "com.vivo.ai.gptagent",
                    "com.vivo.ai.gptagent.GptAgentService"
                )
                intent.setPackage("com.vivo.ai.gptagent")
                intent.action = "com.vivo.ai.gptagent.action.gptagentaction"
                try {
                    val flag = mContext?.bindService(
                        intent,
                        mConnection, Context.BIND_AUTO_CREATE
                    )
                    LogUtils.i(TAG, "checkBindConnected bindService flag = $flag")
                } catch (e: Exception) {
                    LogUtils.e(TAG, "checkBindConnected error=$e")
                }
                try {
                    mCountDownLatch?.await(times[0], TimeUnit.MILLISECONDS)
                } catch (e: InterruptedException) {
                    LogUtils.i(TAG, "checkBindConnected InterruptedException mIsBound=$mIsBound")
                    return false
                }

                LogUtils.i(TAG, "checkBindConnected bindService await end ${times[0]}ms ------ mIsBound=$mIsBound")
                // Returns false on a timeout as well, and the caller then counts that as another
                // failed attempt.
                return mIsBound
            } else {
                LogUtils.e(TAG, "checkBindConnected mContext is null")
                return false
            }
        }
    }

    private fun doSendRequestCallback(
        taskRequest: TaskRequest,
        callback: ITaskClientCallback
    ) {
        // Registered before the remote call so that a binder death during the call can still fail
        // this callback.
        mRemoteCallBackMap[callback.hashCode().toString()] = callback
        // Random UUID plus "/" plus the send time in milliseconds, so each callback request gets
        // its own id in place of the caller's.
        taskRequest.uniqueID = UUID.randomUUID().toString() + "/" + System.currentTimeMillis()
        try {
            LogUtils.i(TAG, "doSendRequestCallback begin uniqueID=${taskRequest.uniqueID}")
            mRemoteService?.sendRequest(taskRequest, object : ITaskManagerCallback.Stub() {
                override fun onReceive(taskResponse: TaskResponse?) {
                    // Runs on a binder thread in this process; the callback is invoked there, not
                    // on the handler thread.
                    if (taskResponse != null) {
                        callback.onSuccess(taskResponse)
                    } else {
                        val responseTemp = TaskResponse.Builder().uniqueID(taskRequest.uniqueID).build()
                        val newJsonArg = ResponseJson.create(TaskConstant.StatusCode.Error, responseTemp)
                        newJsonArg.put("code", TaskConstant.StatusCode.Error.status)
                        newJsonArg.put("dec", "onReceive error response=null")
                        responseTemp.setBody(newJsonArg.toString())

                        callback.onFail("response is null",responseTemp)
                    }

                    // The entry is removed after success or failure, so each reply completes the
                    // callback only once.
                    mRemoteCallBackMap.remove(callback.hashCode().toString())
                }
            })
        } catch (e: RemoteException) {
            LogUtils.e(TAG, "sendRequest error=$e")
            val responseTemp = TaskResponse.Builder().uniqueID(mUniqueID).build()
            val newJsonArg = ResponseJson.create(TaskConstant.StatusCode.Error, responseTemp)
            newJsonArg.put("code", TaskConstant.StatusCode.Error.status)
            newJsonArg.put("dec", "onReceive error response=null")
            responseTemp.setBody(newJsonArg.toString())
            // onFail is called only if the entry was still present, so a callback already failed
            // by notifyFail2Client is not failed twice here.
            val callBack = mRemoteCallBackMap.remove(callback.hashCode().toString())
            callBack?.onFail("remoteService catch err",responseTemp)

            // The observer also receives the error, so both listeners see a failed callback send.
            mObserver?.onReceive(responseTemp)
        }
    }

    private fun notifyFail2Client(errorCode: Int, msg: String) {
        LogUtils.i(TAG, "notifyFail2Client")
        // Iterates over a copy so that removing entries from the live map does not disturb the
        // loop.
        val mCacheRemoteCallBackMap = LinkedHashMap<String, ITaskClientCallback>()
        mCacheRemoteCallBackMap.putAll(mRemoteCallBackMap)
        val taskResponse = TaskResponse.Builder().uniqueID(mUniqueID).build()
        // Every pending callback receives the same response object, carrying the given status code
        // and message as its body.
        taskResponse.code = errorCode
        taskResponse.body = msg
        mCacheRemoteCallBackMap.forEach { entry ->
            val key = entry.key
            val clientCallback = entry.value
            val errorMsg = ""
            clientCallback.onFail(errorMsg,taskResponse)
            mRemoteCallBackMap.remove(key)
        }
    }

    private fun reconnect() {
        // Returns early when nothing has been registered yet.
        val taskRequest = mTaskRequest ?: return
        mUniqueID = "${taskRequest.uniqueID}"
        if (mObserver == null) {
            LogUtils.i(TAG, "TaskClientRemoteLLM reconnect mObserver is Null")
            return
        }
        // Changes op on the stored request in place: it registers under "locallm-register" and is
        // then resent with "locallm-send".
        mTaskRequest?.op = "locallm-register"
        mTaskRequest?.let { request ->
            mObserver?.let { observer ->
                registerClientObserver(request, observer)
            }
        }

        mTaskRequest?.op = "locallm-send"
        // Sends taskRequest, the same object as mTaskRequest, so the op set just above is the one
        // sent.
        mRemoteService?.send(taskRequest)
        LogUtils.d(TAG, "send connection.bindService doNex end $mTaskRequest")
    }

    private fun reconnectRegister() {
        // Does nothing until registerClientObserver has stored both a request and an observer; it
        // re-runs the full registration, bind check included.
        mTaskRequest?.let { request ->
            mObserver?.let { observer ->
                registerClientObserver(request, observer)
            }
        }
    }

    private fun registerObserver() {
        try {
            LogUtils.i(TAG, "registerClientObserver")
            // Marked as registered only when this call does not throw; a null proxy skips the call
            // but still sets the flag.
            mRemoteService?.registerObserver(mTaskRequest, mTaskManagerObserver)
            mHadRegisteredObserver = true
        } catch (e: RemoteException) {
            LogUtils.e(TAG, "registerObserver error=$e")
            val responseTemp = TaskResponse.Builder().uniqueID(mUniqueID).build()
            val newJsonArg = ResponseJson.create(TaskConstant.StatusCode.Error, responseTemp)

            newJsonArg.put("code", TaskConstant.StatusCode.Error.status)
            newJsonArg.put("dec", "registerObserver error=$e")
            responseTemp.setBody(newJsonArg.toString())

            mObserver?.onReceive(responseTemp)
        }
    }

    private fun sendRequestSafe(taskRequest: TaskRequest) {
        try {
            LogUtils.i(TAG, "sendRequestSafe begin")
            // A null proxy skips the send without an error; only a RemoteException reaches the
            // observer.
            mRemoteService?.send(taskRequest)
        } catch (e: RemoteException) {
            LogUtils.e(TAG, "sendRequestSafe error=$e")
            val responseTemp = TaskResponse.Builder().uniqueID(mUniqueID).build()
            val newJsonArg = ResponseJson.create(TaskConstant.StatusCode.Error, responseTemp)

            newJsonArg.put("code", TaskConstant.StatusCode.Error.status)
            newJsonArg.put("dec", "sendRequestSafe error=$e")
            responseTemp.setBody(newJsonArg.toString())

            mObserver?.onReceive(responseTemp)
        }
    }

    override fun registerClientObserver(
        inputTaskRequest: TaskRequest,
        observer: ITaskClientObserver
    ) {
        LogUtils.d(TAG, "registerClientObserver  onServiceConnected ${inputTaskRequest.uniqueID}")
        // Keeps a clone, since mTaskRequest is later changed in place by reconnect.
        val taskRequest = inputTaskRequest.clone() as TaskRequest
        mHandler?.post{
            if (checkBindConnected()) {
                // Stored only after a successful bind check, so reconnect and re-registration
                // reuse this observer and request.
                mObserver = observer
                mTaskRequest = taskRequest
                mUniqueID = taskRequest.uniqueID
                registerObserver()
            } else {
                LogUtils.i(TAG, "registerClientObserver mCheckBindTimes=${mCheckBindTimes.get()}")
                if (mCheckBindTimes.get() > 10) {
                    LogUtils.i(TAG, "registerClientObserver mCheckBindTimes outTimes")
                    val responseTemp = TaskResponse.Builder().uniqueID(taskRequest.uniqueID).build()
                    val newJsonArg = ResponseJson.create(
                        TaskConstant.StatusCode.Bind_Timeout,
                        responseTemp
                    )
                    newJsonArg.put("code", TaskConstant.StatusCode.Bind_Timeout.status)
                    newJsonArg.put("dec", "registerClientObserver error= server bind timeout")
                    responseTemp.setBody(newJsonArg.toString())

                    // The give-up response goes to the observer passed in, since mObserver may not
                    // be set yet.
                    observer.onReceive(responseTemp)

                    mCountDownLatch?.countDown()
                    mCheckBindTimes.set(0)
                } else {
                    registerClientObserver(taskRequest, observer)
                }
            }
        }
    }

    override fun unregisterClientObserver(inputTaskRequest: TaskRequest) {
        LogUtils.d(TAG, "unregisterClientObserver   $inputTaskRequest")
        val taskRequest: TaskRequest = inputTaskRequest.clone() as TaskRequest
        // The unregister request takes the saved registration id in place of the caller's.
        taskRequest.uniqueID = mUniqueID
        taskRequest.to = "DataCenter"
        taskRequest.op = "locallm-unregister"
        mHandler?.post {
            // Sends the unregister request through the normal send path before the observer is
            // removed on the service side.
            sendRequestSafe(taskRequest)
            try {
                mRemoteService?.unregisterObserver(taskRequest)
            } catch (e: RemoteException) {
                LogUtils.e(TAG, "unregisterObserver error=$e")
            }
        }
    }

    private fun unbindService() {
        LogUtils.d(TAG, "unbindService")
        if (mContext != null) {
            try {
                // Android throws IllegalArgumentException when this connection is not bound;
                // mIsBound ends up false either way.
                mContext?.unbindService(mConnection)
                mIsBound = false
            } catch (e: IllegalArgumentException) {
                LogUtils.e(TAG, "TaskClientRemoteLLM unbindService error")
                mIsBound = false
            }
        }
    }

}
