/*
 * Connects to a task-manager service in another process over a bound Android service and forwards
 * requests, observer registration and replies across the binder. Binding state, the remote
 * interface, the Context and a single HandlerThread sit in a companion object, so all instances
 * share them. build must run first: it saves the Context, starts the worker thread and queues the
 * bind. Every outgoing call is posted to that thread, checks the binding, and re-posts itself if
 * the service is not connected yet. The sendSync methods block their caller for up to 3 seconds on
 * a latch that a reply callback releases.
 */
package com.vivo.ai.gptagent.taskmanager.client.adapter

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.ServiceConnection
import android.os.Handler
import android.os.HandlerThread
import android.os.IBinder
import com.vivo.ai.gptagent.taskmanager.aidl.ITaskManagerCallback
import com.vivo.ai.gptagent.taskmanager.aidl.ITaskManagerObserver
import com.vivo.ai.gptagent.taskmanager.aidl.ITaskManagerService
import com.vivo.ai.gptagent.taskmanager.aidl.TaskRequest
import com.vivo.ai.gptagent.taskmanager.aidl.TaskResponse
import com.vivo.ai.gptagent.taskmanager.api.IBindCallback
import com.vivo.ai.gptagent.taskmanager.api.ITaskClientCallback
import com.vivo.ai.gptagent.taskmanager.api.ITaskClientObserver
import com.vivo.ai.gptagent.taskmanager.client.ITaskClient
import com.vivo.ai.gptagent.taskmanager.util.LogUtils
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit

/**
 * description :Client跨进程实现
 */
class TaskClientRemote : TaskClientAdapterBase() {

    /**
     * Log tag only.
     */
    private val TAG = "TaskClientRemote"

    /**
     * Static, so a second instance's build replaces the thread, handler and context used by the
     * first.
     */
    companion object {
        private var mRemoteService: ITaskManagerService? = null

        private var mContext: Context? = null

        private var mHandlerThread: HandlerThread? = null

        private var mHandler: Handler? = null

        /**
         * Created per bind attempt and released by onServiceConnected so the bind task can stop
         * waiting early.
         */
        private var mCountDownLatch: CountDownLatch? = null

        private var mIsBound = false
    }

    /**
     * Set by the single-argument sendSync and read by mRemoteObserver to decide whether a reply
     * belongs to a waiting caller.
     */
    private var latchSendSync: CountDownLatch? = null

    private var mObserver: ITaskClientObserver? = null

    private var mTaskRequest: TaskRequest? = null

    private var mTaskResponse: TaskResponse? = null

    /**
     * Stays empty until registerClientObserver copies the observed request's uniqueID, which later
     * sends and unregistration then stamp onto their requests.
     */
    private var mUniqueID: String = ""

    private val times: LongArray = longArrayOf(200L, 500L, 1000L, 1500L)

    private var mConnection = object : ServiceConnection {
        // 连接上
        override fun onServiceConnected(name: ComponentName?, service: IBinder?) {
            LogUtils.d(TAG, "onServiceConnected ------mIsBound=$mIsBound")
            // Link to death right away so that losing the remote process clears the cached
            // interface and triggers a rebind.
            mRemoteService = ITaskManagerService.Stub.asInterface(service)

            // 监听Binder Dead情况
            try {
                mRemoteService?.asBinder()?.linkToDeath(mDeathRecipient, 0)
            } catch (e: Exception) {
                LogUtils.d(TAG, "message: connection onServiceConnected $name")
            }
            mIsBound = true
            LogUtils.d(TAG, "onServiceConnected mIsBound=$mIsBound")
            mCountDownLatch?.countDown()
        }

        override fun onServiceDisconnected(name: ComponentName?) {
            LogUtils.d(TAG, "onServiceDisconnected ------ mIsBound=$mIsBound")
            // The latch is left alone here; only a later checkBindConnected call starts a new
            // bind.
            mIsBound = false
            mRemoteService = null
        }
    }

    // Binder Died 重新Bind
    private val mDeathRecipient: IBinder.DeathRecipient = object : IBinder.DeathRecipient {
        override fun binderDied() {
            LogUtils.d(TAG, "mDeathRecipient binderDied ------")
            mRemoteService?.asBinder()?.unlinkToDeath(this, 0)
            mRemoteService = null
            mIsBound = false
            // Rebinds with the Context saved by build; if build never ran, no rebind happens.
            mContext?.let { bindService(it) }
        }
    }

    private var mRemoteObserver = object : ITaskManagerObserver.Stub() {
        // Serves both as the push channel for the registered observer and as the reply path for
        // the single-argument sendSync. While that call is waiting, a reply is also kept in
        // mTaskResponse before the latch opens. A null reply still opens the latch but stores
        // nothing.
        override fun onReceive(response: TaskResponse?) {
            if ((latchSendSync?.count ?: 0L) > 0L) {
                response?.let {
                    mObserver?.onReceive(it)
                    mTaskResponse = it
                }
                latchSendSync?.countDown()
            } else {
                response?.let {
                    mObserver?.onReceive(it)
                }
            }
        }
    }

    override fun send(taskRequest: TaskRequest) {
        // After destroy, mHandler is null, so this call does nothing.
        mHandler?.post {
            // When not bound, checkBindConnected queues a bind task and this send queues itself
            // again behind it. The retry therefore runs only after the bind task has waited up to
            // 500 ms.
            if (!checkBindConnected()) {
                send(taskRequest)
                return@post
            }
            taskRequest.uniqueID = mUniqueID
            mRemoteService?.send(taskRequest)
        }
    }

    override fun sendSync(taskRequest: TaskRequest): TaskResponse {
        LogUtils.d(TAG, "sendSync1 ------$taskRequest")
        // The reply comes back only through mRemoteObserver, so registerClientObserver must have
        // registered it for this request's uniqueID first.
        latchSendSync = CountDownLatch(1)
        mTaskResponse = null
        taskRequest.uniqueID = mUniqueID
        send(taskRequest)
        var received = false
        try {
            // Waits up to 3 seconds. An interrupt is logged and treated as no reply.
            received = latchSendSync?.await(3, TimeUnit.SECONDS) ?: false
        } catch (e: InterruptedException) {
            e.printStackTrace()
        } finally {
            if (!received) mTaskResponse?.setCode(400)
        }
        // If no response arrives for this call, a response with code 400 is returned.
        return mTaskResponse
            ?: TaskResponse.Builder().uniqueID(taskRequest.uniqueID).build().also { it.setCode(400) }
    }

    override fun send(taskRequest: TaskRequest, callback: ITaskClientCallback) {
        mHandler?.post {
            if (!checkBindConnected()) {
                send(taskRequest, callback)
                return@post
            }
            // Each request gets its own binder callback. A null reply is turned into onFail with a
            // fresh response carrying code 400 and the request's uniqueID.
            mRemoteService?.sendRequest(taskRequest, object : ITaskManagerCallback.Stub() {
                override fun onReceive(response: TaskResponse?) {
                    if (response != null) {
                        callback.onSuccess(response)
                    } else {
                        val taskResponse: TaskResponse =
                            TaskResponse.Builder().uniqueID(taskRequest.uniqueID).build()
                        taskResponse.setCode(400)
                        callback.onFail("err", taskResponse)
                    }
                }
            })
        }
    }

    override fun sendSync(taskRequest: TaskRequest, callback: ITaskClientCallback?): TaskResponse {
        LogUtils.d(TAG, "sendSync2 ------$taskRequest")
        val latch = CountDownLatch(1)
        // Stays this empty response if no reply arrives. For example, after a 3-second timeout the
        // caller gets it back with code 400, and the wrapped callback may still fire later.
        var curTaskResponse: TaskResponse = TaskResponse.Builder().build()
        send(taskRequest, object : ITaskClientCallback {
            override fun onFail(error: String, taskResponse: TaskResponse) {
                curTaskResponse = taskResponse
                callback?.onFail(error, taskResponse)
                latch.countDown()
            }

            override fun onSuccess(taskResponse: TaskResponse) {
                curTaskResponse = taskResponse
                callback?.onSuccess(taskResponse)
                latch.countDown()
            }
        })
        var received = false
        try {
            received = latch.await(3, TimeUnit.SECONDS)
        } catch (e: InterruptedException) {
            e.printStackTrace()
        } finally {
            if (!received) curTaskResponse.setCode(400)
        }
        return curTaskResponse
    }

    override fun build(context: Context): ITaskClient {
        LogUtils.d(TAG, "build")
        mContext = context
        // quitSafely lets tasks already due on the old thread finish before it stops.
        mHandlerThread?.quitSafely()
        mHandlerThread = HandlerThread("taskclient-${mContext?.packageName}")
        mHandlerThread?.start()
        mHandler = mHandlerThread?.looper?.let { Handler(it) }

        // Binding runs on the new worker thread, so sends queued right after build wait behind it.
        bindService(context)
        return this
    }

    override fun destroy() {
        LogUtils.d(TAG, "destroy")
        // quit drops tasks still queued, and clearing mHandler turns later calls into no-ops.
        unbindService()
        mHandlerThread?.quit()
        mHandler = null
        mHandlerThread = null
    }

    /**
     * No-op here: binding starts from build instead.
     */
    override fun initBindService(callback: IBindCallback) {}

    override fun registerClientObserver(taskRequest: TaskRequest, observer: ITaskClientObserver) {
        LogUtils.d(TAG, "registerClientObserver ------$taskRequest")
        mHandler?.post {
            if (!checkBindConnected()) {
                registerClientObserver(taskRequest, observer)
                return@post
            }
            // Only one observer and one uniqueID are held at a time, so a second registration
            // replaces the first.
            mObserver = observer
            mTaskRequest = taskRequest
            mUniqueID = taskRequest.uniqueID
            mRemoteService?.registerObserver(taskRequest, mRemoteObserver)
        }
    }

    override fun unregisterClientObserver(taskRequest: TaskRequest) {
        LogUtils.d(TAG, "unregisterClientObserver ------$taskRequest")
        mHandler?.post {
            if (!checkBindConnected()) {
                unregisterClientObserver(taskRequest)
                return@post
            }
            // Stamps the stored uniqueID rather than the caller's, so the service can match the
            // earlier registration.
            taskRequest.uniqueID = mUniqueID
            mRemoteService?.unregisterObserver(taskRequest)
        }
    }

    private fun bindService(context: Context) {
        // Runs on the worker thread and blocks it for up to 500 ms while waiting for
        // onServiceConnected.
        mHandler?.post {
            mCountDownLatch = CountDownLatch(1)
            val intent = Intent()
            // Explicit target by package, class and action. startService is called before
            // bindService, so the service is started as well as bound.
            intent.setClassName(
                "com.vivo.ai.gptagent",
                "com.vivo.ai.gptagent.GptAgentService"
            )
            intent.setPackage("com.vivo.ai.gptagent")
            intent.action = "com.vivo.ai.gptagent.action.gptagentaction"
            context.startService(intent)
            LogUtils.d(TAG, "bindService start")
            val flag: Boolean = context.bindService(intent, mConnection, Context.BIND_AUTO_CREATE)
            LogUtils.d(TAG, "bindService end flag = $flag")
            try {
                mCountDownLatch?.await(500, TimeUnit.MILLISECONDS)
            } catch (e: InterruptedException) {
                LogUtils.e(TAG, "InterruptedException mIsBound=$mIsBound flag=$flag}")
            }
        }
    }

    /**
     * Called only from handler tasks. When unbound, it queues a bind and returns the current flag,
     * which is usually still false, so the caller retries. The non-null assertion on mContext
     * requires build to have run.
     */
    private fun checkBindConnected(): Boolean {
        LogUtils.d(TAG, "mack checkBindConnected ------ $mIsBound")
        if (!mIsBound) {
            if (mContext == null) {
                LogUtils.d(TAG, "mContext is null")
            }
            LogUtils.d(TAG, "checkBindConnected bindService start ------ mIsBound=$mIsBound")
            bindService(mContext!!)
            LogUtils.d(TAG, "checkBindConnected 2------ mIsBound=$mIsBound")
        }
        return mIsBound
    }

    private fun unbindService() {
        LogUtils.d(TAG, "unbindService")
        // Unbinding is skipped when the flag is already false, for example after
        // onServiceDisconnected or binderDied.
        if (mIsBound) {
            mContext?.unbindService(mConnection)
            mIsBound = false
        }
    }

}
