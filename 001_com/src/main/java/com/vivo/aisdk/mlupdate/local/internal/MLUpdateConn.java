/*
 * Manages a binding to the model-update service, found by intent action within the service
 * package, and forwards requests to it over its binder interface. bindService starts the binding;
 * onServiceConnected turns the binder into an MLUpdateServer and marks the connection live only
 * when that succeeds. onServiceDisconnected, unbindService and destroy clear it and tell the
 * connection listener. Start, pause, resume and cancel pass the caller's InternalBridgeClient to
 * the server and report local failures to it through onFailed, while asynchronous requests report
 * local failures through the shared callback, which forwards results to the inner client. Failure
 * codes are 90002 for a null request, 90012 when not connected and 90001 when the binder call
 * throws.
 */
package com.vivo.aisdk.mlupdate.local.internal;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.Looper;
import android.os.RemoteException;

import androidx.annotation.NonNull;

import com.vivo.aisdk.mlupdate.local.utils.LocalMLULogUtil;
import com.vivo.aiservice.mlupdate.MLUpdateRequest;
import com.vivo.aiservice.mlupdate.MLUpdateResponse;
import com.vivo.aiservice.mlupdate.MLUpdateCallback;
import com.vivo.aiservice.mlupdate.MLUpdateServer;

import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * IPC连接管理器
 */
public class MLUpdateConn implements ServiceConnection {

    private static final String TAG = "MLUpdateConn";

    private static final String SERVICE_PACKAGE = "com.vivo.aiservice";
    /**
     * Combined with SERVICE_PACKAGE in an explicit intent, so only a service in that package that
     * handles this action is bound.
     */
    private static final String SERVICE_ACTION = "vivo.intent.action.AI_MLUPDATE_SERVICE";

    private static final int INVALID_VALUE = -1;

    /**
     * Static, so every instance waits on the same monitor in checkBindService.
     */
    private static final Object bindLock = new Object();

    private Context context;

    private AtomicInteger bindState = new AtomicInteger(INVALID_VALUE);
    /**
     * Set true only in onServiceConnected once a server interface is obtained, and set false on
     * each disconnect path; request methods check it before touching server.
     */
    private AtomicBoolean connected = new AtomicBoolean(false);

    //服务端的server
    private MLUpdateServer server;

    /**
     * Receives results of asynchronous requests; null until setInnerClient is called, and while
     * null, results are only logged.
     */
    private InnerMLUpdateClient innerClient;

    /**
     * Told about connects and disconnects; null until setIpcListener is called.
     */
    private IIpcConnListener ipcListener;

    /**
     * Wait lengths in milliseconds for checkBindService, one per attempt: at most four waits
     * totalling 3200 ms.
     */
    private long[] retryIntervals = new long[]{200, 500, 1000, 1500};

    /**
     * 用于接收执行AIDL调用的回调结果
     */
    private MLUpdateCallback callback = new MLUpdateCallback.MLUpdateCallbackStub() {

        @Override
        public void onFailed(int code, String msg, MLUpdateResponse response) throws RemoteException {

        }

        @Override
        public void onCallback(MLUpdateResponse result) throws RemoteException {
            LocalMLULogUtil.d(TAG, "onCallback response = "+ result);
            if(result != null){
                LocalMLULogUtil.d(TAG, "result = " + result.toString());
                if(innerClient != null){
                    innerClient.onNotifyAsyncCallBack(result);
                }
            }else {
                LocalMLULogUtil.w(TAG, "result is null");
            }
        }

        @Override
        public void onStart(String packageName, MLUpdateResponse response) throws RemoteException {

        }

        @Override
        public void onFinished(String packageName, MLUpdateResponse response) throws RemoteException {

        }

        @Override
        public void onDownloadSucceed(String packageName, int statusCode, String msg, MLUpdateResponse response) throws RemoteException {

        }

        @Override
        public void onDownloadSizeChange(String packageName, long downloadSize, long totalSize, MLUpdateResponse response) throws RemoteException {

        }

        @Override
        public void onDownloadPaused(String packageName, MLUpdateResponse response) throws RemoteException {

        }

        @Override
        public void onDownloadStart(String packageName, MLUpdateResponse response) throws RemoteException {

        }

        @Override
        public void onEvent(String packageName, int eventCode, MLUpdateResponse response) throws RemoteException {

        }
    };

    /**
     * 异步调用 onRequestAsync
     */
    public void onRequestAsync(MLUpdateRequest request) {
        LocalMLULogUtil.i(TAG, "onRequestAsync() called, request = "+ request);
        // A null request is reported with code 90002 and no request id, since there is none to
        // copy.
        if (request == null) {
            LocalMLULogUtil.e(TAG, "onRequestAsync request is null");
            MLUpdateResponse response = new MLUpdateResponse();
            response.setCode(90002);
            response.setMsg("onRequestAsync request is null");
            try {
                callback.onCallback(response);
            } catch (Throwable e) {
            }
            return;
        }
        if (!connected.get()) {
            LocalMLULogUtil.e(TAG, "onRequestAsync remote not connected");

            MLUpdateResponse response = new MLUpdateResponse();
            response.setCode(90012);
            response.setMsg("onRequestAsync remote not connected");
            try {
                callback.onCallback(response);
            } catch (Throwable e) {
            }
            return;
        }

        if (connected.get() && server != null) {
            try {
                LocalMLULogUtil.i(TAG, "call IMLUpdateServer.onRequestAsync(),mInternalIvwBridgeClient = "+ callback);
                // Results arrive later through the shared callback's onCallback, which passes them
                // on to the inner client.
                server.onRequestAsync(request, callback);
            } catch (Throwable e) {
                LocalMLULogUtil.e(TAG, "onRequestAsync e= "+ e);
                MLUpdateResponse response = new MLUpdateResponse();
                // The failure response copies id, type and subtype so the receiver can match it to
                // its request.
                response.setRespId(request.getReqId());
                response.setType(request.getType());
                response.setSubType(request.getSubType());
                response.setCode(90001);
                response.setMsg("onRequestAsync ipc error");
                try {
                    callback.onCallback(response);
                } catch (Throwable ex) {
                }
            }
        } else {
            // Reached only when connected is true but server is null, because the not-connected
            // case already returned above.
            LocalMLULogUtil.e(TAG, "onRequestAsync ipc is not connected");
            MLUpdateResponse response = new MLUpdateResponse();
            response.setRespId(request.getReqId());
            response.setType(request.getType());
            response.setSubType(request.getSubType());
            response.setCode(90012);
            response.setMsg("onRequestAsync ipc is not connected");
            try {
                callback.onCallback(response);
            } catch (Throwable e) {
            }
        }
    }
    /**
     * Binds if not yet connected and, on a worker thread, blocks until connected or out of
     * retries. The caller must check isConnected afterwards, since returning does not mean the
     * bind succeeded.
     */
    private void checkBindService() {
        if (!connected.get()) {
            LocalMLULogUtil.i(TAG, "try bind service");
            bindService();
            // 若是在子线程需要同步等待绑定结果
            if (Looper.myLooper() == Looper.getMainLooper()) {
                LocalMLULogUtil.w(TAG, "checkBindService run in main thread");
                return;
            }
            synchronized (bindLock) {
                long start = System.currentTimeMillis();
                int i = 0;
                // Rechecks connected after each wait, and no method here notifies bindLock, so
                // each wait normally runs its full interval. Example: a connection that lands at
                // 600 ms is seen after the second wait, at about 700 ms (200 + 500).
                while (!connected.get()) {
                    //超过五秒 或者 重试次数用完, 退出等待
                    if (System.currentTimeMillis() - start > 5000
                            || i > retryIntervals.length - 1) {
                        LocalMLULogUtil.w(TAG, "checkBindService wait timeout");
                        return;
                    }
                    try {
                        bindLock.wait(retryIntervals[i++]);
                    } catch (Exception e) {
                        // An interrupt ends the wait and returns at once, connected or not.
                        LocalMLULogUtil.e(TAG, "checkBindService, e:" + e);
                        return;
                    }
                }
            }
        }
    }
    /**
     * Same checks as the single-argument overload, but the server reports to the given callback.
     * Local failures still go to the shared callback and so to the inner client, not to the given
     * callback.
     */
    public void onRequestAsync(MLUpdateRequest request, @NonNull InternalBridgeClient callback) {
        LocalMLULogUtil.i(TAG, "onRequestAsync() called, request = "+ request);
        if (request == null) {
            LocalMLULogUtil.e(TAG, "onRequestAsync request is null");
            MLUpdateResponse response = new MLUpdateResponse();
            response.setCode(90002);
            response.setMsg("onRequestAsync request is null");
            try {
                this.callback.onCallback(response);
            } catch (Throwable e) {
            }
            return;
        }
        if (!connected.get()) {
            LocalMLULogUtil.e(TAG, "onRequestAsync remote not connected");

            MLUpdateResponse response = new MLUpdateResponse();
            response.setCode(90012);
            response.setMsg("onRequestAsync remote not connected");
            try {
                this.callback.onCallback(response);
            } catch (Throwable e) {
            }
            return;
        }

        if (connected.get() && server != null) {
            try {
                LocalMLULogUtil.i(TAG, "call IMLUpdateServer.onRequestAsync(),mInternalIvwBridgeClient = "+ this.callback);
                server.onRequestAsync(request, callback);
            } catch (Throwable e) {
                LocalMLULogUtil.e(TAG, "onRequestAsync e= "+ e);
                MLUpdateResponse response = new MLUpdateResponse();
                response.setRespId(request.getReqId());
                response.setType(request.getType());
                response.setSubType(request.getSubType());
                response.setCode(90001);
                response.setMsg("onRequestAsync ipc error");
                try {
                    this.callback.onCallback(response);
                } catch (Throwable ex) {
                }
            }
        } else {
            LocalMLULogUtil.e(TAG, "onRequestAsync ipc is not connected");
            MLUpdateResponse response = new MLUpdateResponse();
            response.setRespId(request.getReqId());
            response.setType(request.getType());
            response.setSubType(request.getSubType());
            response.setCode(90012);
            response.setMsg("onRequestAsync ipc is not connected");
            try {
                this.callback.onCallback(response);
            } catch (Throwable e) {
            }
        }
    }
    public MLUpdateConn(Context context) {
        this.context = context;
    }

    /**
     * Does nothing when already connected. A false return from bindService is only logged;
     * connected stays false and the listener is not called.
     */
    public void bindService() {
        if (!connected.get()) {
            LocalMLULogUtil.i(TAG, "bindService");
            Intent intent = new Intent(SERVICE_ACTION);
            intent.setPackage(SERVICE_PACKAGE);
            try {
                // BIND_AUTO_CREATE starts the service if it is not running; the outcome arrives
                // later in onServiceConnected.
                boolean bindSuccess = context.bindService(intent, this, Context.BIND_AUTO_CREATE);
                if (!bindSuccess){
                    LocalMLULogUtil.e(TAG, "bindService not success");
                }
            } catch (Throwable e) {
                LocalMLULogUtil.e(TAG, "bindService error "+e);
            }
        }
    }

    /**
     * Unlike onRequestAsync, every failure here goes straight to the caller's callback through
     * onFailed, with the code both as an argument and inside the response.
     */
    public void cancelUpdate(MLUpdateRequest request, @NonNull InternalBridgeClient callback) {
        LocalMLULogUtil.i(TAG, "cancelUpdate");
        if (request == null) {
            LocalMLULogUtil.e(TAG, "cancelUpdate request is null");
            MLUpdateResponse response = new MLUpdateResponse();
            response.setCode(90002);
            response.setMsg("cancelUpdate request is null");
            callback.onFailed(90002, "cancelUpdate request is null",response);
            return;
        }

        if (connected.get() && server != null) {
            try {
                server.cancelUpdate(request, callback);
            } catch (Throwable e) {
                LocalMLULogUtil.e(TAG, "cancelUpdate e= " + e);
                MLUpdateResponse response = new MLUpdateResponse();
                response.setRespId(request.getReqId());
                response.setType(request.getType());
                response.setSubType(request.getSubType());
                response.setCode(90001);
                response.setMsg("cancelUpdate ipc error");
                callback.onFailed(90001, "cancelUpdate ipc error",response);
            }
        } else {
            LocalMLULogUtil.e(TAG, "cancelUpdate ipc is not connected");
            MLUpdateResponse response = new MLUpdateResponse();
            response.setRespId(request.getReqId());
            response.setType(request.getType());
            response.setSubType(request.getSubType());
            response.setCode(90012);
            response.setMsg("cancelUpdate ipc is not connected");
            callback.onFailed(90012, "cancelUpdate ipc is not connected",response);

        }
    }


    /**
     * Unbinds whether or not connected, then clears state and tells the listener with an empty
     * class name. If unbindService throws, for example because no binding is registered, the
     * remaining steps are skipped and server and connected keep their values.
     */
    public void destroy() {
        LocalMLULogUtil.i(TAG, "destroy");
        try {
            if (context != null) {
                context.unbindService(this);
            }
            server = null;
            connected.set(false);
            if (ipcListener != null) {
                ipcListener.onServiceDisconnected(SERVICE_PACKAGE, "");
            }
        } catch (Throwable e) {
            LocalMLULogUtil.e(TAG, "destroy error "+e);
        }
    }

    /**
     * 判断remote是否连上
     */
    public boolean isConnected() {
        return connected.get();
    }


    @Override
    public void onBindingDied(ComponentName name) {
        LocalMLULogUtil.e(TAG, "onBindingDied "+(name != null ? name.getPackageName() : ""));
        ServiceConnection.super.onBindingDied(name);
        // The platform calls this when the binding can no longer reconnect, and unbinding releases
        // it so a later bindService starts afresh. When connected, unbindService also clears state
        // and tells the listener; otherwise only the unbind is done.
        if (connected.get()) {
            unbindService();
        } else {
            try {
                context.unbindService(this);
            } catch (Throwable e) {
                LocalMLULogUtil.e(TAG, "onBindingDied unbind error "+e);
            }
        }
    }

    @Override
    public void onNullBinding(ComponentName name) {
        LocalMLULogUtil.e(TAG, "onNullBinding "+(name != null ? name.getPackageName() : ""));
        // A null binder means onServiceConnected is not called, so connected stays false.
        ServiceConnection.super.onNullBinding(name);
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        LocalMLULogUtil.i(TAG, "onServiceConnected "+(name != null ? name.getPackageName() : ""));
        // A null binder leaves server, connected and the listener untouched.
        if (service == null) {
            LocalMLULogUtil.e(TAG, "onServiceConnected service is null");
            return;
        }
        try {
            server = MLUpdateServer.MLUpdateServerStub.asInterface(service);
        } catch (Exception e) {
            LocalMLULogUtil.e(TAG, "onServiceConnected e: " + e);
        }
        // If asInterface throws, server keeps its previous value; connected is set only when
        // server is non-null.
        if(server != null){
            connected.set(true);
        }
        // The listener is told even when no server was obtained, so it should check isConnected.
        if (ipcListener != null) {
            ipcListener.onServiceConnected(name != null ? name.getPackageName() : "", name != null ? name.getClassName() : "");
        }
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        LocalMLULogUtil.e(TAG, "onServiceDisconnected "+(name != null ? name.getPackageName() : ""));
        // The platform keeps the binding after this and may call onServiceConnected again when the
        // service restarts, so only the live server and flag are cleared here.
        server = null;
        connected.set(false);
        if (ipcListener != null) {
            ipcListener.onServiceDisconnected(name != null ? name.getPackageName() : "", name != null ? name.getClassName() : "");
        }
    }

    /**
     * Forwards to the server with the caller's callback; the server's answers go straight to that
     * callback, not through the inner client.
     */
    public void pauseUpdate(MLUpdateRequest request, @NonNull InternalBridgeClient callback) {
        LocalMLULogUtil.i(TAG, "pauseUpdate");
        if (request == null) {
            LocalMLULogUtil.e(TAG, "pauseUpdate request is null");
            MLUpdateResponse response = new MLUpdateResponse();
            response.setCode(90002);
            response.setMsg("pauseUpdate request is null");
            callback.onFailed(90002, "startIvw request is null",response);
            return;
        }
        if (connected.get() && server != null) {
            try {
                server.pauseUpdate(request, callback);
            } catch (Throwable e) {
                LocalMLULogUtil.e(TAG, "pauseUpdate e= "+e);
                MLUpdateResponse response = new MLUpdateResponse();
                response.setRespId(request.getReqId());
                response.setType(request.getType());
                response.setSubType(request.getSubType());
                response.setCode(90001);
                response.setMsg("pauseUpdate ipc error");
                callback.onFailed(90001, "startIvw ipc error",response);
            }
        } else {
            LocalMLULogUtil.e(TAG, "pauseUpdate ipc is not connected");
            MLUpdateResponse response = new MLUpdateResponse();
            response.setRespId(request.getReqId());
            response.setType(request.getType());
            response.setSubType(request.getSubType());
            response.setCode(90012);
            response.setMsg("pauseUpdate ipc is not connected");
            callback.onFailed(90012, "pauseUpdate ipc is not connected",response);
        }
    }

    /**
     * Same flow as pauseUpdate: a null request gives 90002, no connection gives 90012, and a
     * throwing binder call gives 90001, all through onFailed.
     */
    public void resumeUpdate(MLUpdateRequest request, @NonNull InternalBridgeClient callback) {
        LocalMLULogUtil.i(TAG, "resumeUpdate");
        if (request == null) {
            LocalMLULogUtil.e(TAG, "resumeUpdate request is null");
            MLUpdateResponse response = new MLUpdateResponse();
            response.setCode(90002);
            response.setMsg("resumeUpdate request is null");
            callback.onFailed(90002, "resumeUpdate request is null",response);
            return;
        }
        if (connected.get() && server != null) {
            try {
                server.resumeUpdate(request, callback);
            } catch (Throwable e) {
                LocalMLULogUtil.e(TAG, "resumeUpdate e= " + e);
                MLUpdateResponse response = new MLUpdateResponse();
                response.setRespId(request.getReqId());
                response.setType(request.getType());
                response.setSubType(request.getSubType());
                response.setCode(90001);
                response.setMsg("resumeUpdate ipc error");
                callback.onFailed(90001, "resumeUpdate ipc error",response);
            }
        } else {
            LocalMLULogUtil.e(TAG, "resumeUpdate ipc is not connected");
            MLUpdateResponse response = new MLUpdateResponse();
            response.setRespId(request.getReqId());
            response.setType(request.getType());
            response.setSubType(request.getSubType());
            response.setCode(90012);
            response.setMsg("resumeUpdate ipc is not connected");
            callback.onFailed(90012, "resumeUpdate ipc is not connected",response);
        }
    }

    /**
     * Null is ignored, so a client once set cannot be cleared through here.
     */
    public void setInnerClient(InnerMLUpdateClient innerClient) {
        if(innerClient != null){
            this.innerClient = innerClient;
        }
    }

    /**
     * Null is ignored, so a listener once set stays in place.
     */
    public void setIpcListener(IIpcConnListener listener) {
        if(listener != null){
            ipcListener = listener;
        }
    }

    /**
     * Example: with connected false, a request with reqId 7 gets onFailed with 90012 and a
     * response whose respId is 7 and whose type and subType copy the request.
     */
    public void startUpdate(MLUpdateRequest request, @NonNull InternalBridgeClient callback) {
        LocalMLULogUtil.i(TAG, "startUpdate");
        if (request == null) {
            LocalMLULogUtil.e(TAG, "startUpdate request is null");
            MLUpdateResponse response = new MLUpdateResponse();
            response.setCode(90002);
            response.setMsg("startUpdate request is null");
            callback.onFailed(90002, "initEngine request is null",response);
            return;
        }
        if (connected.get() && server != null) {
            try {
                server.startUpdate(request, callback);
            } catch (Throwable e) {
                LocalMLULogUtil.e(TAG, "initEngine e= " + e);
                MLUpdateResponse response = new MLUpdateResponse();
                response.setRespId(request.getReqId());
                response.setType(request.getType());
                response.setSubType(request.getSubType());
                response.setCode(90001);
                response.setMsg("initEngine ipc error");
                callback.onFailed(90001, "initEngine ipc error",response);
            }
        } else {
            LocalMLULogUtil.e(TAG, "initEngine ipc is not connected");
            MLUpdateResponse response = new MLUpdateResponse();
            response.setRespId(request.getReqId());
            response.setType(request.getType());
            response.setSubType(request.getSubType());
            response.setCode(90012);
            response.setMsg("initEngine ipc is not connected");
            callback.onFailed(90012, "initEngine ipc is not connected",response);

        }
    }

    /**
     * When not connected it does nothing, including no unbind call; onBindingDied handles that
     * case by calling context.unbindService directly.
     */
    public void unbindService() {
        if(connected.get()){
            LocalMLULogUtil.i(TAG, "unbindService");
            try {
                context.unbindService(this);
                server = null;
                connected.set(false);
                if (ipcListener != null) {
                    // Passes SERVICE_PACKAGE and an empty class name, as destroy does, since no
                    // ComponentName is at hand here.
                    ipcListener.onServiceDisconnected(SERVICE_PACKAGE, "");
                }
            } catch (Throwable e) {
                LocalMLULogUtil.e(TAG, "unbindService error "+e);
            }
        }
    }
}
