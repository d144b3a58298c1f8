/*
 * Binds to a fixed remote task-manager service over AIDL and carries two kinds of traffic to it.
 * One-off requests are answered through a per-request ITaskManagerCallback. Websocket-style
 * requests get their answers through a single registered ITaskManagerObserver, which passes them
 * on to mObserver. Both send variants and registerClientObserver first call checkBindConnected,
 * and while the service is unbound they call themselves again, moving off the main thread onto the
 * gptkit_taskclient worker thread, until a check succeeds or more than ten checks have failed.
 * Pending replies are guarded by per-uniqueId timeout handlers on the Task-Timeout thread; build
 * must run first because it supplies the Context and starts both threads.
 */
package com.vivo.ai.gptagent.taskmanager.client.adapter

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.ServiceConnection
import android.os.Bundle
import android.os.Handler
import android.os.HandlerThread
import android.os.IBinder
import android.os.Looper
import android.os.Message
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
import com.vivo.ai.gptagent.taskmanager.protocol.TaskConstant.StatusCode
import com.vivo.ai.gptagent.taskmanager.util.LogUtils

import java.lang.ref.WeakReference
import java.util.HashMap
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicInteger

import helper.ResponseJson as TaskResponseJson

class TaskClientRemoteWebSocketOptic: TaskClientRemoteWebSocketBase() {

    /**
     * Written on the main and worker threads and read on others, hence volatile; true only from
     * onServiceConnected until a disconnect, binder death or unbind.
     */
    @Volatile
    private var mIsBound = false
    /**
     * Set by send(taskRequest) for a websocket-send op and cleared by every observer reply; while
     * it is set, notifyFail2Client also tells mObserver about a failure.
     */
    var mIsWsSending = false
    /**
     * 上下文
     */
    private var mContext: Context? = null
    /**
     * Worker thread for posted bind attempts and for retries moved off the main thread; it is
     * recreated on each build and quit in destroy.
     */
    private var mHandlerThread: HandlerThread? = null
    private var mHandler: Handler? = null

    /**
     * 全局标识
     */
    private var mUniqueID = ""

    /**
     * 客户端的回调
     */
    var mObserver: ITaskClientObserver?=null
    /**
     * Replaced by a fresh one-count latch before every bind attempt and counted down by
     * onServiceConnected, so an attempt can wait a bounded time for the connection; the
     * bind-timeout paths and destroy also count it down to release any waiter.
     */
    private var mCountDownLatch: CountDownLatch? =null
    /**
     * Last request taken by registerClientObserver or send(taskRequest); onServiceConnected
     * re-registers with it and destroy unregisters with it.
     */
    private var mTaskRequest: TaskRequest? =null
    /**
     * Callbacks of in-flight send(taskRequest, callback) calls, keyed by the callback's hashCode
     * as a string, so two callbacks with equal hash codes share one slot and the later replaces
     * the earlier. Entries leave on reply, callback timeout, RemoteException, bind timeout, server
     * death or destroy.
     */
    val mRemoteCallBackMap: ConcurrentHashMap<String, ITaskClientCallback> = ConcurrentHashMap()

    /**
     * Reply captured for sendSync(taskRequest); reset to null at the start of each call and set
     * only by the observer while latchSendSync still has a count.
     */
    private var mTaskResponse: TaskResponse? =null
    /**
     * Latch of the latest sendSync(taskRequest); the observer treats any reply arriving while its
     * count is above zero as that call's answer.
     */
    private var latchSendSync: CountDownLatch? = null

    /**
     * True once registerObserver has succeeded; send(taskRequest) registers while it is false, and
     * LLMResultTimeoutHandler drops every timeout message while it is false.
     */
    private val mHadRegisteredObserver = AtomicBoolean(false)
    /**
     * Consecutive failed checkBindConnected calls across all callers; reset on a successful check,
     * on giving up after more than ten, and in destroy.
     */
    private val mCheckBindTimes = AtomicInteger(0)

    /**
     * Message.what codes that tell the two kinds of timeout apart in LLMResultTimeoutHandler.
     */
    private  val AGENT_RESULT_TIMEOUT = -3000
    private val AGENT_CALLBACK_TIMEOUT = -3001
    /**
     * Delays in milliseconds for the result timeout (default 30000) and the callback timeout
     * (default 10000); the three-argument build can override each.
     */
    private var AGENT_RESULT_TIMEOUT_VALUE = 30000L
    private var AGENT_CALLBACK_TIMEOUT_VALUE = 10000L
    /**
     * Only the reference is volatile. Map contents are read and written while holding the map's lock.
     */
    @Volatile
    private var mRequestTimeOutHandlerMap: HashMap<String, LLMResultTimeoutHandler> = HashMap()

    /**
     * One thread whose looper runs every LLMResultTimeoutHandler; a thread can be started only
     * once, so build starts it only while it is still NEW.
     */
    val mTimeoutHandler: HandlerThread = HandlerThread("Task-Timeout")
    /**
     * Requests whose packageName equals this value get no callback timeout in send(taskRequest,
     * callback).
     */
    val VIVO_COPILOT_PACK = "com.vivo.ai.copilot"
    /**
     * Stores the context and replaces the worker thread: the old one is quit safely and its
     * pending messages removed before a new looper starts, so retries posted under a previous
     * build do not run on the new thread.
     */
    override fun build(context: Context): ITaskClient {
        LogUtils.i(TAG, "build")
        mContext = context
        mHandlerThread?.quitSafely()
        mHandler?.removeCallbacksAndMessages(null)
        mHandlerThread = HandlerThread("gptkit_taskclient")
        mHandlerThread?.start()
        mHandler = Handler(mHandlerThread!!.looper)
        if (mTimeoutHandler.state == Thread.State.NEW) mTimeoutHandler.start()
        return this
    }

    /**
     * Same setup as the one-argument build, plus timeout overrides; for example build(ctx, 5000,
     * -1) sets the result timeout to 5000 ms and keeps the callback timeout at 10000 ms. Any other
     * value, including zero or a negative one, is applied as given.
     */
    override fun build(context: Context,resultTimeoutValue:Int,callbackTimeoutValue:Int): ITaskClient {
        LogUtils.i(TAG, "build")
        mContext = context
        mHandlerThread?.quitSafely()
        mHandler?.removeCallbacksAndMessages(null)
        mHandlerThread = HandlerThread("gptkit_taskclient")
        mHandlerThread?.start()
        mHandler = Handler(mHandlerThread!!.looper)
        if (mTimeoutHandler.state == Thread.State.NEW) mTimeoutHandler.start()
        // -1 keeps the default value
        if (resultTimeoutValue != -1){
            AGENT_RESULT_TIMEOUT_VALUE = resultTimeoutValue.toLong()
        }
        if (callbackTimeoutValue != -1){
            AGENT_CALLBACK_TIMEOUT_VALUE = callbackTimeoutValue.toLong()
        }
        LogUtils.i(TAG, "AGENT_RESULT_TIMEOUT_VALUE =" +
                "${AGENT_RESULT_TIMEOUT_VALUE},AGENT_CALLBACK_TIMEOUT_VALUE=${AGENT_CALLBACK_TIMEOUT_VALUE}")

        return this
    }

    /**
     * 用于判断Service的binder是否已经连接
     */
    private val mConnection = object : ServiceConnection {
        // Stores the service proxy in the shared companion field, links the death recipient, marks
        // the client bound, re-registers the last observer and only then releases the bind attempt
        // waiting on mCountDownLatch. A failing linkToDeath is only logged, so the connection
        // still counts as bound.
        override fun onServiceConnected(name: ComponentName?, service: IBinder?) {
            LogUtils.d(TAG, "onServiceConnected begin ------mIsBound=$mIsBound")
            mRemoteService = ITaskManagerService.Stub.asInterface(service)
            try {
                val asBinder = mRemoteService?.asBinder()
                asBinder?.linkToDeath(mDeathRecipient, 0)
            } catch (e: Exception) {
                LogUtils.e(TAG, "message: connection onServiceConnected $name")
            }
            mIsBound = true
            LogUtils.i(TAG, "onServiceConnected ------mIsBound=$mIsBound")
            reconnectRegister()
            // Cleared after re-registering, so the next send(taskRequest) calls
            // registerClientObserver again.
            mHadRegisteredObserver.set(false)
            mCountDownLatch?.countDown()
        }

        // The binding itself is kept here, so the system may reconnect and call onServiceConnected
        // again; mIsBound stays false until then.
        override fun onServiceDisconnected(name: ComponentName?) {
            LogUtils.i(TAG, "onServiceDisconnected ------ mIsBound=$mIsBound")
            mIsBound = false
            mRemoteService = null
        }
    }
    /**
     * Wait lengths in milliseconds: checkBindConnected waits times[0] (200) and the two posted
     * bind routines wait times[2] (1500).
     */
    private val times = longArrayOf(200, 500, 1500, 2000)
    /**
     * Marks that bindInitService has already used its single retry.
     */
    private var mInitBindTryAgain = AtomicBoolean(false)
    /**
     * Binds on the worker thread and reports the outcome to callback, retrying once; the lock
     * covers only the post, while the wait runs on the worker thread. Trace: the first attempt
     * waits up to 1500 ms; if still unbound, the flag is set and a second attempt is queued behind
     * the current task. If that attempt also fails, onFail reports TimeOut when the wait expired
     * and Failed when the latch was released without a bind, and the flag is reset for the next
     * call.
     */
    @Synchronized
    private fun bindInitService(context: Context, callback: IBindCallback) {
        mHandler?.post {
            mCountDownLatch = CountDownLatch(1)
            val intent = Intent()
            intent.setClassName("com.vivo.ai.gptagent", "com.vivo.ai.gptagent.GptAgentService")
            intent.`package` = "com.vivo.ai.gptagent"
            intent.action = "com.vivo.ai.gptagent.action.gptagentaction"
            var flag = false
            try {
                context.startService(intent)
                LogUtils.d(TAG, "bindInitService start ------")
                flag = context.bindService(intent, mConnection, Context.BIND_AUTO_CREATE)
                LogUtils.d(TAG, "bindInitService end ------ flag = $flag")
            } catch (e: Exception) {
                LogUtils.e(TAG, "bindInitService BindService error=$e")
            }
            try {
                // waitRes is false only when the full 1500 ms pass before anything counts the
                // latch down.
                val waitRes: Boolean = mCountDownLatch?.await(times[2], TimeUnit.MILLISECONDS) ?: false
                LogUtils.i(TAG, "bindInitService ------ mIsBound=$mIsBound,waitRes=$waitRes}")
                if (mIsBound) {
                    LogUtils.i(TAG, "bindInitService onSuccess")
                    callback.onSuccess()
                    mInitBindTryAgain.set(false)
                } else {
                    // Releases the latch before the retry replaces it, so nothing stays blocked on
                    // the old one.
                    mCountDownLatch?.countDown()
                    if (!mInitBindTryAgain.get()) {
                        mInitBindTryAgain.set(true)
                        LogUtils.i(TAG, "bindInitService ------ try again")
                        bindInitService(context, callback)
                    } else {
                        // waitRes true with mIsBound false means the latch was released by
                        // something other than a connection, such as a bind-timeout path or
                        // destroy.
                        if (!waitRes) {
                            LogUtils.e(TAG, "bindInitService BindService TimeOut")
                            callback.onFail("BindService ERROR: BindService TimeOut")
                        } else {
                            LogUtils.e(TAG, "bindInitService BindService Failed")
                            callback.onFail("BindService ERROR: BindService Failed")
                        }
                        mInitBindTryAgain.set(false)
                    }
                }
            } catch (e: InterruptedException) {
                // An interrupted wait is reported as a timeout without a retry.
                mCountDownLatch?.countDown()
                mInitBindTryAgain.set(false)
                callback.onFail("BindService ERROR: BindService TimeOut")
                LogUtils.e(TAG, "bindInitService InterruptedException ------ mIsBound=$mIsBound")
            }
        }

    }

    /**
     * Rebind used after the service dies: the same bind steps as bindInitService on the worker
     * thread, but no one is told the result and there is no retry. The 1500 ms wait holds back
     * later posted work and then logs the state.
     */
    private fun bindService(context: Context) {
        mHandler?.post {
            mCountDownLatch = CountDownLatch(1)
            val intent = Intent()
            intent.setClassName("com.vivo.ai.gptagent", "com.vivo.ai.gptagent.GptAgentService")
            intent.`package` = "com.vivo.ai.gptagent"
            intent.action = "com.vivo.ai.gptagent.action.gptagentaction"
            try {
                context.startService(intent)
                LogUtils.d(TAG, "bindService start ------")
                val flag = context.bindService(intent, mConnection, Context.BIND_AUTO_CREATE)
                LogUtils.d(TAG, "bindService end ------ flag = $flag")
            } catch (e: Exception) {
                LogUtils.e(TAG, "bindService error=$e")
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
     * 连接服务端Service
     * @return true 连接成功 false 失败
     */
    @Synchronized
    private fun checkBindConnected(): Boolean {
        // Runs on the calling thread and is synchronized, so concurrent callers take turns; each
        // failed call rebinds and waits up to times[0] ms. The result is whether
        // onServiceConnected arrived within that wait, not what bindService returned.
        LogUtils.i(TAG, "checkBindConnected ------ $mIsBound")
        if (mIsBound) {
            mCheckBindTimes.set(0)
            return true
        }
        // Counts failed checks; callers give up once the count passes ten, that is on the eleventh
        // failure in a row, after about eleven 200 ms waits.
        mCheckBindTimes.set(mCheckBindTimes.get() + 1)
        // On exactly the fifth failure the old binding is dropped before binding again;
        // unbindService throws if the connection is not bound, which is caught and logged.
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
        // Without build there is no context to bind with; this failure still counts toward the
        // limit.
        if (mContext == null) {
            LogUtils.e(TAG, "checkBindConnected mContext is null")
            return false
        }
        // A new latch per attempt, so a countDown from an earlier attempt cannot end this wait
        // early.
        mCountDownLatch = CountDownLatch(1)
        LogUtils.i(TAG, "checkBindConnected bindService begin")
        val intent = Intent()
        intent.setClassName("com.vivo.ai.gptagent", "com.vivo.ai.gptagent.GptAgentService")
        intent.`package` = "com.vivo.ai.gptagent"
        intent.action = "com.vivo.ai.gptagent.action.gptagentaction"
        var flag: Boolean? = null
        try {
            mContext?.startService(intent)
            flag = mContext?.bindService(intent, mConnection, Context.BIND_AUTO_CREATE)
            LogUtils.i(TAG, "checkBindConnected bindService flag = $flag")
        } catch (e: Exception) {
            LogUtils.e(TAG, "checkBindConnected error=$e")
        }
        try {
            // The wait ends early when onServiceConnected counts down; an interrupt reports
            // failure at once.
            mCountDownLatch?.await(times[0], TimeUnit.MILLISECONDS)
        } catch (e: InterruptedException) {
            LogUtils.i(TAG, "checkBindConnected InterruptedException mIsBound=$mIsBound")
            return false
        }
        LogUtils.i(TAG, "checkBindConnected bindService await end 200ms ------ mIsBound=$mIsBound")
        return mIsBound
    }

    /**
     * 处理服务端异常Die
     */
    private val mDeathRecipient = object : IBinder.DeathRecipient {
        // Drops the dead proxy and unlinks this recipient, then fails every pending callback with
        // Server_Die and posts a rebind to the worker thread.
        override fun binderDied() {
            LogUtils.i(TAG, "mDeathRecipient binderDied ------")
            val asBinder = mRemoteService?.asBinder()
            asBinder?.unlinkToDeath(this, 0)
            mRemoteService = null
            mIsBound = false
            notifyFail2Client(TaskConstant.StatusCode.Server_Die.status,"server died")
            mContext?.let { bindService(it) }
        }
    }

    /**
     * Fails every callback in mRemoteCallBackMap with one shared response carrying errorCode, msg
     * and the current mUniqueID. It loops over a snapshot so entries can be removed during the
     * loop, and callbacks added meanwhile are not reached. onFail gets an empty error string; the
     * message travels in response.body.
     */
    private fun notifyFail2Client(errorCode: Int, msg:String) {
        LogUtils.i(TAG, "notifyFail2Client isWsSending=$mIsWsSending")
        val copy = mutableMapOf<String, ITaskClientCallback>()
        copy.putAll(mRemoteCallBackMap)
        val response = TaskResponse.Builder()
            .uniqueID(mUniqueID).build()
        response.code = errorCode
        response.body = msg
        for ((type, callBack) in copy) {
            callBack.onFail("", response)
            mRemoteCallBackMap.remove(type)
        }
        // The observer is told only while a websocket-send is waiting for its reply.
        if (mIsWsSending) {
            LogUtils.i(TAG, "notifyFail2Client Observer")
            mObserver?.onReceive(response)
        }
    }

    /**
     * 服务端断开连接后自动进行断连前的注册
     */
    private fun reconnectRegister() {
        // Nothing is restored until a request has been registered or sent, and registration also
        // needs an observer.
        if (mTaskRequest != null) {
            mObserver?.let { registerClientObserver(mTaskRequest!!, it) }
        }
    }

    /**
     * Holds the client weakly, so a pending delayed message does not keep it reachable. A result
     * timeout sends GptKit_Result_TimeOut to mObserver; a callback timeout removes the callback
     * stored under the message's hashCode and fails it with GptKit_Callback_TimeOut. Both are
     * ignored once the client is gone or its observer is unregistered.
     */
    class LLMResultTimeoutHandler(taskClient:TaskClientRemoteWebSocketOptic, looper: Looper): Handler(looper) {
        private val mTaskClient:WeakReference<TaskClientRemoteWebSocketOptic> = WeakReference(taskClient)

        override fun handleMessage(msg: Message) {
            val taskClientOptic = mTaskClient.get()
            if (taskClientOptic != null && taskClientOptic.mHadRegisteredObserver.get()){
                val what = msg.what
                // Result timeout responses use the client's current mUniqueID, not the id put into
                // the message bundle.
                if (what == taskClientOptic.AGENT_RESULT_TIMEOUT){
                    val response = TaskResponse.Builder()
                        .uniqueID(taskClientOptic.mUniqueID).build()
                    val json = TaskResponseJson.create(StatusCode.GptKit_Result_TimeOut,response)
                    json.put("code",StatusCode.GptKit_Result_TimeOut.status)
                    json.put("dec", "GPTAGENT RESULT TIME OUT！")
                    response.body = json.toString()
                    taskClientOptic.mObserver?.onReceive(response)
                    LogUtils.e(TAG, "ResultTimeoutHandler AGENT_RESULT_TIMEOUT " +
                            "handleMessage TimeOut ${taskClientOptic.AGENT_RESULT_TIMEOUT_VALUE} ms")
                }else if (what == taskClientOptic.AGENT_CALLBACK_TIMEOUT){
                    val bundle = msg.data
                    val hashCode = bundle.getString("hashCode")
                    val uniqueId = bundle.getString("uniqueId")
                    val response = TaskResponse.Builder()
                        .uniqueID(uniqueId).build()
                    val json = TaskResponseJson.create(StatusCode.GptKit_Callback_TimeOut,response)
                    json.put("code",StatusCode.GptKit_Callback_TimeOut.status)
                    json.put("dec", "GPTAGENT CALLBACK TIME OUT！")
                    response.body = json.toString()
                    // Removing first means a later notifyFail2Client or destroy no longer reaches
                    // this callback.
                    val callBack = taskClientOptic.mRemoteCallBackMap.remove(hashCode)
                    callBack?.onFail("remoteService sendRequest err", response)
                    LogUtils.e(TAG, "ResultTimeoutHandler AGENT_CALLBACK_TIMEOUT " +
                            "handleMessage TimeOut ${taskClientOptic.AGENT_CALLBACK_TIMEOUT_VALUE} ms")
                }
            }
        }
    }

    /**
     * Cancels every pending timeout message and empties the map under its lock. It runs on
     * registration, on an unregister op sent while unregistered, on unregisterClientObserver and
     * on destroy.
     */
    private fun removeAllTimeOutHandler(){
        LogUtils.i(TAG, "removeAllTimeOutHandler")
        synchronized(mRequestTimeOutHandlerMap) {
        try {
            mRequestTimeOutHandlerMap.forEach { (_, handler) ->
                handler.removeCallbacksAndMessages(null)
            }
            mRequestTimeOutHandlerMap.clear()
        }catch (e:Exception){
            LogUtils.e(TAG, "removeAllTimeOutHandler error")
        }
        }

    }
    /**
     * 用于清除TimeoutHandler
     */
     fun removeTimeOutHandler(uniqueId:String){
         // One handler holds both kinds of timeout for an id, so both are cancelled; an unknown id
         // does nothing.
         synchronized(mRequestTimeOutHandlerMap) {
         try {
             if (mRequestTimeOutHandlerMap.containsKey(uniqueId)){
                 LogUtils.i(TAG, "removeTimeOutHandler sendMessageDelayed uniqueId=$uniqueId")
                 mRequestTimeOutHandlerMap[uniqueId]?.removeCallbacksAndMessages(null)
                 mRequestTimeOutHandlerMap.remove(uniqueId)
             }
         }catch (e:Exception){
             LogUtils.e(TAG, "removeTimeOutHandler error")
         }
         }

    }

    /**
     * Receives observer replies from the service. Each reply clears the websocket-send flag and
     * cancels the timeout for its id, falling back to mUniqueID when the reply or its id is null,
     * then goes to mObserver. A null reply is replaced by a StatusCode.Error response.
     */
    private val mTaskManagerObserver: ITaskManagerObserver = object : ITaskManagerObserver.Stub() {
        override fun onReceive(response: TaskResponse?) {
            // The latch is counted down only in this branch, so after a timed-out sendSync the
            // next reply still lands here and is stored.
            val n: Long = latchSendSync?.count ?: 0L
            mIsWsSending = false
            removeTimeOutHandler(response?.uniqueID?:mUniqueID)
            LogUtils.i(TAG, "onReceive result uniqueId=${response?.uniqueID ?: mUniqueID}")
            when {
                n > 0 //调用sendSync，转换成同步方法
                -> {
                    when {
                        response != null -> {
                            mObserver?.onReceive(response)
                            // Only a non-null reply is stored; for a null one sendSync finds
                            // mTaskResponse still null and builds its own code-400 response.
                            mTaskResponse = response
                        }
                        else -> {
                            val errResponse = TaskResponse.Builder()
                                .uniqueID(mUniqueID).build()
                            val json = TaskResponseJson.create(StatusCode.Error,errResponse)
                            json.put("code",StatusCode.Error.status)
                            json.put("dec", "onReceive error response=null")
                            errResponse.body = json.toString()
                            mObserver?.onReceive(errResponse)
                        }
                    }
                    latchSendSync?.countDown()
                }
                response != null -> {
                    mObserver?.onReceive(response)
                }
                else -> {
                    val errResponse = TaskResponse.Builder()
                        .uniqueID(mUniqueID).build()
                    val json = TaskResponseJson.create(StatusCode.Error,errResponse)
                    json.put("code",StatusCode.Error.status)
                    json.put("dec", "onReceive error response=null")
                    errResponse.body = json.toString()
                    mObserver?.onReceive(errResponse)
                }
            }
        }
    }

    /**
     * Schedules a callback timeout of AGENT_CALLBACK_TIMEOUT_VALUE ms for uniqueId, carrying the
     * callback's map key so the handler can fail the right callback. Because one handler exists
     * per uniqueId, this first cancels any message pending for that id, a result timeout included.
     */
    private fun addAgentCallbackTimeOutHandler(uniqueId:String,hashCode:String) {
        val msg = Message()
        msg.what = AGENT_CALLBACK_TIMEOUT
        val bundle = Bundle()
        bundle.putString("uniqueId", uniqueId)
        bundle.putString("hashCode",hashCode)
        msg.data = bundle
        synchronized(mRequestTimeOutHandlerMap) {
        try {
            if (mRequestTimeOutHandlerMap.containsKey(uniqueId)) {
                LogUtils.i(
                    TAG,
                    "addAgentCallbackTimeOutHandler contains uniqueId=$uniqueId" +
                            ",timeout=${AGENT_CALLBACK_TIMEOUT_VALUE}"
                )
                mRequestTimeOutHandlerMap[uniqueId]?.removeCallbacksAndMessages(null)
                mRequestTimeOutHandlerMap[uniqueId]?.sendMessageDelayed(msg, AGENT_CALLBACK_TIMEOUT_VALUE)
            } else {
                mRequestTimeOutHandlerMap[uniqueId]?.removeCallbacksAndMessages(null)
                // getLooper returns null when the thread is not alive, and then no timeout is
                // scheduled.
                mTimeoutHandler.looper?.let { looper ->
                    val timeoutHandler = LLMResultTimeoutHandler(this,looper)
                    mRequestTimeOutHandlerMap.put(uniqueId, timeoutHandler)
                    LogUtils.i(
                        TAG, "addAgentCallbackTimeOutHandler new uniqueId=" +
                                "$uniqueId,timeout=${AGENT_CALLBACK_TIMEOUT_VALUE}"
                    )
                    mRequestTimeOutHandlerMap[uniqueId]?.sendMessageDelayed(msg, AGENT_CALLBACK_TIMEOUT_VALUE)
                }
            }
        }catch (e:Exception){
            LogUtils.e(TAG, "addAgentCallbackTimeOutHandler error")
        }
        }

    }

    /**
     * Schedules a result timeout of AGENT_RESULT_TIMEOUT_VALUE ms for uniqueId, replacing any
     * message pending under that id in the same way as the callback timeout.
     */
    private fun addAgentResultTimeOutHandler(uniqueId:String) {
        val msg = Message()
        msg.what = AGENT_RESULT_TIMEOUT
        val bundle = Bundle()
        bundle.putString("uniqueId", uniqueId)
        msg.data = bundle
        synchronized(mRequestTimeOutHandlerMap) {
        try {
            if (mRequestTimeOutHandlerMap.containsKey(uniqueId)) {
                mRequestTimeOutHandlerMap[uniqueId]?.removeCallbacksAndMessages(null)
                mRequestTimeOutHandlerMap[uniqueId]?.sendMessageDelayed(msg, AGENT_RESULT_TIMEOUT_VALUE)
            } else {
                mRequestTimeOutHandlerMap[uniqueId]?.removeCallbacksAndMessages(null)
                mTimeoutHandler.looper?.let { looper ->
                    val timeoutHandler = LLMResultTimeoutHandler(this,looper)
                    mRequestTimeOutHandlerMap.put(uniqueId, timeoutHandler)
                    mRequestTimeOutHandlerMap[uniqueId]?.sendMessageDelayed(msg, AGENT_RESULT_TIMEOUT_VALUE)
                }
            }
        }catch (e:Exception){
            LogUtils.e(TAG, "addAgentResultTimeOutHandler error")
        }
        }

    }

    /**
     * Sends one request whose reply goes to callback, not to the observer. The callback is stored
     * before the bind check, so a server death or bind timeout can still fail it. While unbound
     * the method calls itself again until a check succeeds or more than ten checks have failed.
     */
    override fun send(taskRequest: TaskRequest, callback: ITaskClientCallback) {
        if (taskRequest.to != "Media"){
            LogUtils.d(TAG, "send ------$taskRequest")
        }
        mRemoteCallBackMap[callback.hashCode().toString()] = callback
        if (!checkBindConnected()) {
            LogUtils.i(TAG, "send  mCheckBindTimes=${mCheckBindTimes.get()}")
            if (mCheckBindTimes.get() > 10) {
                LogUtils.i(TAG, "send checkBindConnected mCheckBindTimes outTimes")
                val sendTaskResponse = TaskResponse.Builder()
                    .uniqueID(taskRequest.uniqueID).build()
                val json = TaskResponseJson.create(StatusCode.Bind_Timeout,sendTaskResponse)
                json.put("code",StatusCode.Bind_Timeout.status)
                json.put("dec", "send callback error= server bind timeout")
                sendTaskResponse.body = json.toString()
                val remove = mRemoteCallBackMap.remove(callback.hashCode().toString())
                remove?.onFail("remoteService sendRequest err", sendTaskResponse)
                // Releases any bind wait and resets the counter, so the next call counts from
                // zero.
                mCountDownLatch?.countDown()
                mCheckBindTimes.set(0)
                return
            }
            // Only the first check blocks the main thread; later retries run on the worker thread.
            // On any other thread the method recurses directly, once per failed check.
            if (Looper.myLooper() == Looper.getMainLooper()) {
                LogUtils.w(TAG, "checkBindConnected send callback run in main thread")
                mHandler?.post {
                    send(taskRequest, callback)
                }
            } else {
                send(taskRequest, callback)
            }
            return
        }
        try {
            LogUtils.i(TAG, "send callback start ${taskRequest.uniqueID},callback hashcode=${callback.hashCode()}")
            // Every other package gets a timeout; with the default, the callback fails with
            // GptKit_Callback_TimeOut if no reply arrives within 10000 ms.
            if (taskRequest.packageName != VIVO_COPILOT_PACK){
                LogUtils.i(TAG, "send callback addAgentCallbackTimeOutHandler")
                addAgentCallbackTimeOutHandler(taskRequest.uniqueID,callback.hashCode().toString())
            }

            mRemoteService?.sendRequest(
                taskRequest,
                object : ITaskManagerCallback.Stub() {
                    @Throws(RemoteException::class)
                    override fun onReceive(taskResponse: TaskResponse?) {
                        LogUtils.i(TAG, "send callback onReceive, callback hashcode=${callback.hashCode()}")
                        // Cancels the pending timeout for this id before the reply is delivered.
                        removeTimeOutHandler(taskResponse?.uniqueID?:taskRequest.uniqueID)
                        when {
                            taskResponse != null -> callback.onSuccess(taskResponse)
                            else -> {
                                LogUtils.e(TAG, "send callback onFail response=null")
                                val sendTaskResponse = TaskResponse.Builder()
                                    .uniqueID(taskRequest.uniqueID).build()
                                val json = TaskResponseJson.create(StatusCode.Error,sendTaskResponse)
                                json.put("code",StatusCode.Error.status)
                                json.put("dec", "onReceive error response=null")
                                sendTaskResponse.body = json.toString()
                                callback.onFail("response is null", sendTaskResponse)
                            }
                        }
                        // Removed after delivery on both the success and the null path.
                        mRemoteCallBackMap.remove(callback.hashCode().toString())
                    }
                }
            )
        } catch (e: RemoteException) {
            LogUtils.e(TAG, "sendRequest error=$e")
            val sendTaskResponse = TaskResponse.Builder()
                .uniqueID(taskRequest.uniqueID).build()
            val json = TaskResponseJson.create(StatusCode.Error,sendTaskResponse)
            json.put("code",StatusCode.Error.status)
            json.put("dec", "sendRequest error=$e")
            sendTaskResponse.body = json.toString()
            val remove = mRemoteCallBackMap.remove(callback.hashCode().toString())
            remove?.onFail("remoteService sendRequest err", sendTaskResponse)
        }
    }

    /**
     * Blocks the caller for up to 3 s on a callback send, after stamping the request with
     * mUniqueID. It returns whatever response the callback delivered last, or an empty built
     * response if nothing arrived.
     */
    override fun sendSync(taskRequest: TaskRequest, callback: ITaskClientCallback?): TaskResponse {
        if (taskRequest.to != "Media"){
            LogUtils.d(TAG, "sendSync callback ------$taskRequest")
        }
        taskRequest.uniqueID = mUniqueID
        val latch = CountDownLatch(1)
        var curTaskResponse = TaskResponse.Builder()
            .build()
        send(taskRequest, object : ITaskClientCallback {
            override fun onFail(error: String, taskResponse: TaskResponse) {
                curTaskResponse = taskResponse
                callback?.onFail(error, taskResponse)
                latch.countDown()
            }

            override fun onSuccess(response: TaskResponse) {
                curTaskResponse = response
                callback?.onSuccess(response)
                latch.countDown()
            }

        })

        var received = false
        try {
            received = latch.await(3L, TimeUnit.SECONDS)
        } catch (e: InterruptedException) {
            e.printStackTrace()
        } finally {
            // received stays false after an interrupt as well, so both a timeout and an interrupt
            // give code 400.
            if (!received) curTaskResponse.code = 400
        }
        return curTaskResponse
    }

    /**
     * Websocket-style send whose replies come through the observer. After the bind check it makes
     * the request current and registers the observer if needed; an unregister op while
     * unregistered only clears timeouts and sends nothing. A websocket-send op sets mIsWsSending
     * and starts the result timeout before the request goes out.
     */
    override fun send(taskRequest: TaskRequest) {
        if (taskRequest.to != "Media"){
            LogUtils.d(TAG, "send ------$taskRequest")
        }
        if (!checkBindConnected()) {
            LogUtils.i(TAG, "send  mCheckBindTimes=${mCheckBindTimes.get()}")
            if (mCheckBindTimes.get() > 10) {
                LogUtils.i(TAG, "send mCheckBindTimes outTimes")
                val sendTaskResponse = TaskResponse.Builder()
                    .uniqueID(taskRequest.uniqueID).build()
                val json = TaskResponseJson.create(StatusCode.Bind_Timeout,sendTaskResponse)
                json.put("code",StatusCode.Bind_Timeout.status)
                json.put("dec", "send error= server bind timeout")
                sendTaskResponse.body = json.toString()
                // Unlike the callback variant, a bind failure here is reported to the observer.
                mObserver?.onReceive(sendTaskResponse)
                mCountDownLatch?.countDown()
                mCheckBindTimes.set(0)
                return
            }
            if (Looper.myLooper() == Looper.getMainLooper()) {
                LogUtils.w(TAG, "checkBindConnected send run in main thread")
                mHandler?.post {
                    send(taskRequest)
                }
            } else {
                send(taskRequest)
            }
            return
        }
        // The request's own id is replaced by the current mUniqueID, so the next two lines leave
        // mUniqueID unchanged.
        taskRequest.uniqueID = mUniqueID
        mTaskRequest = taskRequest
        mUniqueID = taskRequest.uniqueID
        if (!mHadRegisteredObserver.get()) {
            LogUtils.i(TAG, "send sendNeedRegisterObserver=true registerClientObserver")
            if ("websocket-unregister" == taskRequest.op){
                LogUtils.i(TAG, "send sendNeedRegisterObserver=true op is WebSocket_unRegister return")
                removeAllTimeOutHandler()
                return
            }
            // Without an observer, registration is skipped and only logged; the request is still
            // sent below.
            mObserver?.let { registerClientObserver(taskRequest, it) }?: LogUtils.e(TAG, "send mObserver == null")
        }

        try {
            LogUtils.i(TAG, "send start ${taskRequest.uniqueID}")
            if ("websocket-send" == taskRequest.op){
                mIsWsSending = true
                LogUtils.i(TAG, "send addAgentResultTimeOutHandler")
                addAgentResultTimeOutHandler(taskRequest.uniqueID)
            }
            mRemoteService?.send(taskRequest)
        } catch (e: RemoteException) {
            LogUtils.e(TAG, "sendRequestSafe error=$e")
            val sendTaskResponse = TaskResponse.Builder()
                .uniqueID(mUniqueID).build()
            val json = TaskResponseJson.create(StatusCode.Error,sendTaskResponse)
            json.put("code",StatusCode.Error.status)
            json.put("dec", "sendRequest error=$e")
            sendTaskResponse.body = json.toString()
            mObserver?.onReceive(sendTaskResponse)
        }
    }

    /**
     * Turns send(taskRequest) into a blocking call of up to 15 s; mTaskManagerObserver stores the
     * reply and counts down latchSendSync, and the reply also reaches mObserver. If nothing was
     * stored, an empty response with the current id is built, and any missing or late reply gets
     * code 400.
     */
    override fun sendSync(taskRequest: TaskRequest): TaskResponse {
        if (taskRequest.to != "Media"){
            LogUtils.d(TAG, "sendSync ------$taskRequest")
        }
        mTaskResponse = null
        latchSendSync = CountDownLatch(1)
        taskRequest.uniqueID = mUniqueID
        send(taskRequest)
        var received = false
        try {
            received = latchSendSync?.await(15, TimeUnit.SECONDS) ?: false
        } catch (e: InterruptedException) {
            e.printStackTrace()
        } finally {
            if (mTaskResponse == null) {
                mTaskResponse = TaskResponse.Builder().uniqueID(mUniqueID).build()
                received = false
            }
            // Example: an interrupt ends the wait and the observer stores a reply just after;
            // received is false, so that stored reply is returned with code 400.
            if (!received) mTaskResponse?.code = 400
        }
        // An empty response is returned if no observer response was stored during this wait.
        return mTaskResponse!!
    }

    /**
     * Makes the observer and request current, cancels all pending timeouts, then registers
     * mTaskManagerObserver with the service, retrying the bind the same way as send. A
     * RemoteException is reported to the observer and leaves the registered flag false.
     */
    override fun registerClientObserver(
        taskRequest: TaskRequest,
        observer: ITaskClientObserver
    ) {
        LogUtils.d(TAG, "registerClientObserver  onServiceConnected ${taskRequest.uniqueID}")
        mObserver = observer
        mTaskRequest = taskRequest
        mUniqueID = taskRequest.uniqueID
        removeAllTimeOutHandler()
        if (!checkBindConnected()) {
            LogUtils.i(TAG, "registerClientObserver mCheckBindTimes=${mCheckBindTimes.get()}")
            // On giving up, the bind timeout goes to the observer just set above.
            if (mCheckBindTimes.get() > 10) {
                LogUtils.i(TAG, "registerClientObserver mCheckBindTimes outTimes")
                val sendTaskResponse = TaskResponse.Builder()
                    .uniqueID(taskRequest.uniqueID).build()
                val json = TaskResponseJson.create(StatusCode.Bind_Timeout,sendTaskResponse)
                json.put("code",StatusCode.Bind_Timeout.status)
                json.put("dec", "registerClientObserver error= server bind timeout")
                sendTaskResponse.body = json.toString()
                mObserver?.onReceive(sendTaskResponse)
                mCountDownLatch?.countDown()
                mCheckBindTimes.set(0)
                return
            }
            if (Looper.myLooper() == Looper.getMainLooper()) {
                LogUtils.w(
                    TAG,
                    "checkBindConnected registerClientObserver run in main thread"
                )
                mHandler?.post {
                    registerClientObserver(taskRequest, observer)
                }
            } else {
                registerClientObserver(taskRequest, observer)
            }
            return
        }
        try {
            mRemoteService?.registerObserver(taskRequest, mTaskManagerObserver)
            mHadRegisteredObserver.set(true)
        } catch (e: RemoteException) {
            LogUtils.e(TAG, "registerObserver error=$e")
            val sendTaskResponse = TaskResponse.Builder().uniqueID(mUniqueID).build()
            val json = TaskResponseJson.create(StatusCode.Error,sendTaskResponse)
            json.put("code",StatusCode.Error.status)
            json.put("dec", "registerObserver error=$e")
            sendTaskResponse.body = json.toString()
            mObserver?.onReceive(sendTaskResponse)
        }
    }

    /**
     * Drops the binding and marks the client unbound; unbindService throws
     * IllegalArgumentException when the connection is not bound, which is caught.
     */
    private fun unbinderGptService(){
        LogUtils.i(TAG, "unbinderGptService start")
        if (mContext != null) {
            try {
                mContext?.unbindService(mConnection)
                mIsBound = false
            } catch (e: IllegalArgumentException) {
                LogUtils.e(TAG, "TaskClientRemoteWeb unbindService error")
                mIsBound = false
            }
        }
    }

    /**
     * Rewrites the passed request object into a websocket-unregister op for "Net" with the current
     * id, sends it, then unregisters the observer. Each remote call has its own try, so a failing
     * send still lets unregisterObserver run; the registered flag is cleared only if that call
     * succeeds.
     */
    override fun unregisterClientObserver(taskRequest: TaskRequest) {
        LogUtils.d(TAG, "unregisterClientObserver   $taskRequest")
        removeAllTimeOutHandler()
        taskRequest.uniqueID = mUniqueID
        taskRequest.to = "Net"
        taskRequest.op = "websocket-unregister"
        try {
            mRemoteService?.send(taskRequest)
        } catch (e: RemoteException) {
            LogUtils.e("TaskClientRemoteWebSocket", "sendRequest error=$e")
        }
        try {
            mRemoteService?.unregisterObserver(taskRequest)
            mHadRegisteredObserver.set(false)
        } catch (e: RemoteException) {
            LogUtils.e("TaskClientRemoteWebSocket", "unregisterObserver error=$e")
        }
    }

    /**
     * Clears stored callbacks without failing them and releases any bind wait. It stops the
     * timeout thread and cancels all timeouts, then unregisters with the last request while the
     * proxy is still set, unbinds, and stops the worker thread. build must run again before
     * further use.
     */
    override fun destroy() {
        LogUtils.d(TAG, "destroy ")
        mRemoteCallBackMap.clear()
        mCountDownLatch?.countDown()
        mCheckBindTimes.set(0)
        mTimeoutHandler.quit()
        removeAllTimeOutHandler()
        mTaskRequest?.let { unregisterClientObserver(it)}
        unbinderGptService()
        mHandler?.removeCallbacksAndMessages(null)
        mHandlerThread?.quit()
        mHandler = null
        mHandlerThread = null
        mObserver = null
        mHadRegisteredObserver.set(false)
        mInitBindTryAgain.set(false)
        mIsWsSending = false
    }

    /**
     * Bind for callers that want a result: it reports onFail at once when build has not supplied a
     * context; otherwise it hands off to bindInitService, whose callback runs on the worker
     * thread.
     */
    override fun initBindService(callback: IBindCallback) {
        if (mContext == null) {
            callback.onFail("BindService ERROR: Context is NULL")
        }
        mContext?.let {
            LogUtils.i(TAG, "initBindService bindService")
            bindInitService(it, callback)
        }
    }

    companion object {
        const val TAG = "TaskClientRemoteWebSocketOptic"
        /**
         * Held in the companion object, so every instance of this class shares one service proxy;
         * a connection or death event in any instance changes it for all of them.
         */
        @Volatile
        private var mRemoteService: ITaskManagerService? = null
    }
}
