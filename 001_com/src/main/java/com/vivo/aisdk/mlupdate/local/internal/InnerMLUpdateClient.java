/*
 * Moves calls to the ML update service onto one message thread and holds them back until the
 * service is connected. The public start, pause, resume, cancel, task-event and async methods
 * reject a null request, wrap it in a Message and pass it to sendHandlerMessage2. That method
 * either queues the message in pendingMessages or posts it to the Handler, whose handleMessage
 * forwards each request to MLUpdateConn. The connection listener flushes the queue on connect,
 * empties it on disconnect, and passes both events to the registered IIpcConnListeners.
 */
package com.vivo.aisdk.mlupdate.local.internal;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.vivo.aisdk.mlupdate.local.MLUGlobalHolder;
import com.vivo.aisdk.mlupdate.local.api.ILocalMLUListener;
import com.vivo.aisdk.mlupdate.local.api.MluRequestCompat;
import com.vivo.aisdk.mlupdate.local.api.ResponseResult;
import com.vivo.aisdk.mlupdate.local.utils.LocalMLULogUtil;
import com.vivo.aiservice.mlupdate.MLUpdateRequest;
import com.vivo.aiservice.mlupdate.MLUpdateResponse;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.Queue;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicBoolean;

public class InnerMLUpdateClient implements Handler.Callback {
    /**
     * Message codes dispatched in handleMessage. MSG_RESERVED has no case there and falls to
     * default, so it is ignored.
     */
    private static final int MSG_BIND_SERVICE = 1;
    private static final int MSG_UNBIND_SERVICE = 2;
    private static final int MSG_RESERVED = 3;
    private static final int MSG_START_UPDATE = 4;
    private static final int MSG_PAUSE_UPDATE = 5;
    private static final int MSG_RESUME_UPDATE = 6;
    private static final int MSG_CANCEL_UPDATE = 7;
    private static final int MSG_ASYNC_REQUEST = 8;
    private static final int MSG_TASK_EVENT = 9;
    private static final String TAG = "MLUpdateInnerClient";
    /**
     * Update listeners are kept per client and go with it; the message callbacks are static, so
     * every instance shares them.
     */
    private final ConcurrentHashMap<String, ILocalMLUListener> updateCallbacks =
            new ConcurrentHashMap<>(2);
    private static final ArrayList<IMsgCallBack> msgCallBacks = new ArrayList<IMsgCallBack>(2);

    private Handler handler;
    private final Object lock = new Object();
    /**
     * Holds requests made while disconnected. It is a plain LinkedList, so every access goes
     * through methods synchronized on this instance.
     */
    private final Queue<Message> pendingMessages = new LinkedList<>();
    private AtomicBoolean bindingFlag = new AtomicBoolean(false);

    /**
     * Created by the field initializer, so it already exists when the constructor hands it to
     * MLUpdateConn.
     */
    private IIpcConnListener ipcListener = new IIpcConnListener() {
        @Override
        public void onServiceConnected(String pkgName, String className) {
            LocalMLULogUtil.i(TAG, "onServiceConnected pkgName : " + pkgName + ", class : " + className);
            // Listeners are called while ipcConnListeners is locked. A listener must not add or
            // remove listeners from this callback, because the running for-each would then throw
            // ConcurrentModificationException.
            synchronized (ipcConnListeners) {
                for (IIpcConnListener listener : ipcConnListeners) {
                    listener.onServiceConnected(pkgName, className);
                }
            }
            // Queued requests go out only after every listener has seen the connect event.
            flushPendingMessages();
        }

        @Override
        public void onServiceDisconnected(String pkgName, String className) {
            LocalMLULogUtil.e(TAG, "onServiceDisconnected pkgName : " + pkgName + ", class : " + className);
            synchronized (ipcConnListeners) {
                for (IIpcConnListener listener : ipcConnListeners) {
                    listener.onServiceDisconnected(pkgName, className);
                }
            }
            // Queued requests are discarded, not resent after a reconnect, and their callbacks
            // receive nothing from this class.
            clearPendingMessages();
        }
    };

    private final ArrayList<IIpcConnListener> ipcConnListeners = new ArrayList<IIpcConnListener>(2);

    private MLUpdateConn conn;

    /**
     * These run on the message thread when reached through handleMessage.
     */
    private void bindConn() {
        if (conn != null) {
            conn.bindService();
        }
    }

    private void unbindConn() {
        if (conn != null) {
            conn.unbindService();
        }
    }

    /**
     * Null is ignored; duplicates are allowed, and each copy is notified.
     */
    public void addIPCConnListener(IIpcConnListener cb) {
        if (cb != null) {
            synchronized (ipcConnListeners) {
                ipcConnListeners.add(cb);
            }
        }
    }

    public void addMsgCallBack(IMsgCallBack msgCallBack) {
        if (msgCallBack != null) {
            synchronized (msgCallBacks) {
                msgCallBacks.add(msgCallBack);
            }
        }
    }

    /**
     * Bind and unbind skip the pending queue and go straight to the Handler, because binding is
     * what makes the connection that releases the queue. The direct call is used only when no
     * Handler is available.
     */
    public synchronized void bindService() {
        if (getHandler() != null) {
            Message msg = new Message();
            msg.what = MSG_BIND_SERVICE;
            getHandler().sendMessage(msg);
        } else {
            if (conn != null) {
                conn.bindService();
            }
        }
    }

    /**
     * Cancel, pause, resume, task event and start share one pattern: reject null, wrap the request
     * and callback in MluRequestCompat, tag the message code and hand off. Each returns before the
     * service has seen the request.
     */
    public synchronized void cancelUpdate(final MLUpdateRequest request, final ILocalMLUListener callback) {
        if (request == null) {
            LocalMLULogUtil.e(TAG, "cancelUpdate request is null");
            return;
        }
        LocalMLULogUtil.i(TAG, "cancelUpdate, request = " + request);
        MluRequestCompat mluRequestCompat = new MluRequestCompat(request, callback);

        Message msg = new Message();
        msg.what = MSG_CANCEL_UPDATE;
        msg.obj = mluRequestCompat;

        sendHandlerMessage2(msg);
    }

    /**
     * Runs on the message thread. A message whose obj has the wrong type is dropped silently, and
     * returning true marks every message, known or not, as consumed.
     */
    @Override
    public boolean handleMessage(Message msg) {
        LocalMLULogUtil.d(TAG, "handleMessage() called, msg.what = " + msg.what);
        switch (msg.what) {
            case MSG_BIND_SERVICE:
                bindConn();
                break;
            case MSG_UNBIND_SERVICE:
                unbindConn();
                break;
            case MSG_START_UPDATE:
                if (msg.obj instanceof MluRequestCompat) {
                    MluRequestCompat mluRequestCompat = (MluRequestCompat) msg.obj;
                    handleStartUpdate(mluRequestCompat);
                }
                break;
            case MSG_RESUME_UPDATE:
                if (msg.obj instanceof MluRequestCompat) {
                    MluRequestCompat mluRequestCompat = (MluRequestCompat) msg.obj;
                    handleResumeUpdate(mluRequestCompat);
                }
                break;
            case MSG_PAUSE_UPDATE:
                if (msg.obj instanceof MluRequestCompat) {
                    MluRequestCompat mluRequestCompat = (MluRequestCompat) msg.obj;
                    handlePauseUpdate(mluRequestCompat);
                }
                break;
            case MSG_CANCEL_UPDATE:
                if (msg.obj instanceof MluRequestCompat) {
                    MluRequestCompat mluRequestCompat = (MluRequestCompat) msg.obj;
                    handleCancelUpdate(mluRequestCompat);
                }
                break;
            case MSG_ASYNC_REQUEST:
                if (msg.obj instanceof MLUpdateRequest) {
                    MLUpdateRequest requestAsync = (MLUpdateRequest) msg.obj;
                    handleAsyncReq(requestAsync);
                }
                break;
            // Task events use the same onRequestAsync as async requests, but with the caller's
            // bridge client attached.
            case MSG_TASK_EVENT:
                if (msg.obj instanceof MluRequestCompat) {
                    MluRequestCompat mluRequestCompat = (MluRequestCompat) msg.obj;
                    handleTaskEvent(mluRequestCompat);
                }
                break;
            default:
                break;
        }
        return true;
    }

    /**
     * False when no connection object exists; otherwise the connection's own state.
     */
    public boolean isIpcConnected() {
        if (conn != null) {
            return conn.isConnected();
        }
        return false;
    }

    /**
     * Unlike the other request methods, this posts the request as it is, without a callback
     * wrapper.
     */
    public synchronized void onAsyncReq(MLUpdateRequest request) {
        if (request == null) {
            LocalMLULogUtil.e(TAG, "onAsyncReq request is null");
            return;
        }
        LocalMLULogUtil.i(TAG, "onAsyncReq, request = " + request);
        Message msg = new Message();
        msg.what = MSG_ASYNC_REQUEST;
        msg.obj = request;

        sendHandlerMessage2(msg);
    }

    /**
     * Runs on the caller's thread, not the message thread. Each callback gets its own
     * ResponseResult built from the same response, so one listener changing its copy cannot affect
     * another. A null response notifies no one.
     */
    public void onNotifyAsyncCallBack(MLUpdateResponse notifyResponse) {
        if (notifyResponse != null) {
            synchronized (msgCallBacks) {
                for (IMsgCallBack item : msgCallBacks) {
                    ResponseResult ResponseResult = new ResponseResult();
                    ResponseResult.setInfo(notifyResponse);
                    item.onAsyncMsgCallBack(ResponseResult);
                }
            }
        }
    }

    public synchronized void pauseUpdate(final MLUpdateRequest request, final ILocalMLUListener callback) {
        if (request == null) {
            LocalMLULogUtil.e(TAG, "pauseUpdate request is null");
            return;
        }
        LocalMLULogUtil.i(TAG, "pauseUpdate, request = " + request);
        MluRequestCompat mluRequestCompat = new MluRequestCompat(request, callback);

        Message msg = new Message();
        msg.what = MSG_PAUSE_UPDATE;
        msg.obj = mluRequestCompat;

        sendHandlerMessage2(msg);
    }

    /**
     * Keyed by cbId, so a second registration with the same id replaces the first. A null id or
     * callback makes ConcurrentHashMap throw NullPointerException.
     */
    public synchronized void registerUpdateCallback(String cbId, ILocalMLUListener callback) {
        updateCallbacks.put(cbId, callback);
    }

    public void removeIPCConnListener(IIpcConnListener cb) {
        if (cb != null) {
            synchronized (ipcConnListeners) {
                ipcConnListeners.remove(cb);
            }
        }
    }

    /**
     * Removes the first match by equals; removing a callback that is not registered does nothing.
     */
    public void removeMsgCallback(IMsgCallBack msgCallBack) {
        if (msgCallBack != null) {
            synchronized (msgCallBacks) {
                msgCallBacks.remove(msgCallBack);
            }
        }
    }

    public synchronized void resumeUpdate(final MLUpdateRequest request, final ILocalMLUListener callback) {
        if (request == null) {
            LocalMLULogUtil.e(TAG, "resumeUpdate request is null");
            return;
        }
        LocalMLULogUtil.i(TAG, "resumeUpdate, request = " + request);
        MluRequestCompat mluRequestCompat = new MluRequestCompat(request, callback);

        Message msg = new Message();
        msg.what = MSG_RESUME_UPDATE;
        msg.obj = mluRequestCompat;

        sendHandlerMessage2(msg);
    }

    public synchronized void sendTaskEvent(final MLUpdateRequest request, final ILocalMLUListener callback) {
        if (request == null) {
            LocalMLULogUtil.e(TAG, "sendTaskEvent request is null");
            return;
        }
        LocalMLULogUtil.i(TAG, "sendTaskEvent, request = " + request);
        MluRequestCompat mluRequestCompat = new MluRequestCompat(request, callback);

        Message msg = new Message();
        msg.what = MSG_TASK_EVENT;
        msg.obj = mluRequestCompat;

        sendHandlerMessage2(msg);
    }

    /**
     * Example: if startUpdate and then pauseUpdate are called while disconnected, both wait in
     * pendingMessages; on connect, start is posted first, then pause.
     */
    public synchronized void startUpdate(final MLUpdateRequest request, final ILocalMLUListener callback) {
        if (request == null) {
            LocalMLULogUtil.e(TAG, "startUpdate request is null");
            return;
        }
        LocalMLULogUtil.i(TAG, "startUpdate, request = " + request);
        MluRequestCompat mluRequestCompat = new MluRequestCompat(request, callback);

        Message msg = new Message();
        msg.what = MSG_START_UPDATE;
        msg.obj = mluRequestCompat;

        sendHandlerMessage2(msg);
    }

    /**
     * A null context fails at once. The connection gets this client's listener and a reference
     * back to this instance before any bind is requested.
     */
    public InnerMLUpdateClient(Context context) {
        if (context == null) {
            throw new RuntimeException("context should not be null");
        }
        conn = new MLUpdateConn(context);
        conn.setIpcListener(ipcListener);
        conn.setInnerClient(this);
    }

    /**
     * Mirrors bindService; unbinding does not clear pendingMessages here, only the disconnect
     * callback does.
     */
    public synchronized void unbindService() {
        if (getHandler() != null) {
            Message msg = new Message();
            msg.what = MSG_UNBIND_SERVICE;
            getHandler().sendMessage(msg);
        } else {
            if (conn != null) {
                conn.unbindService();
            }
        }
    }

    /**
     * Created on first use with the looper from MLUGlobalHolder and this instance as callback. The
     * second check inside the class-level lock stops a thread that waited on the lock from
     * creating a second Handler.
     */
    private Handler getHandler() {
        if (handler == null) {
            synchronized (InnerMLUpdateClient.class) {
                if (handler == null) {
                    handler = new Handler(MLUGlobalHolder.getInstance().getMsgThread(), this);
                }
            }
        }
        return handler;
    }

    /**
     * Does nothing unless the connection reports connected. It polls first-in first-out, so
     * requests reach the Handler in the order they were made.
     */
    private synchronized void flushPendingMessages() {
        if (getHandler() != null) {
            if (conn != null && conn.isConnected()) {
                while (!pendingMessages.isEmpty() && getHandler() != null) {
                    getHandler().sendMessage(pendingMessages.poll());
                }
            }
        }
    }

    private synchronized void clearPendingMessages() {
        pendingMessages.clear();
    }


    /**
     * Each handler passes the request and the bridge client from MluRequestCompat to the matching
     * MLUpdateConn call.
     */
    private void handleCancelUpdate(MluRequestCompat mluRequestCompat) {
        if (conn != null) {
            LocalMLULogUtil.i(TAG, "handleCancelUpdate");
            conn.cancelUpdate(mluRequestCompat.getRequest(), mluRequestCompat.getInternalBridgeClient());
        }
    }

    private void handleTaskEvent(MluRequestCompat mluRequestCompat) {
        if (conn != null) {
            LocalMLULogUtil.i(TAG, "handleEventReq");
            conn.onRequestAsync(mluRequestCompat.getRequest(), mluRequestCompat.getInternalBridgeClient());
        }
    }

    /**
     * Public, unlike the other handlers, so it can also be called off the message thread.
     */
    public void handleAsyncReq(MLUpdateRequest request) {
        if (conn != null) {
            LocalMLULogUtil.i(TAG, "handleAsyncReq");
            conn.onRequestAsync(request);
        }
    }

    private void handlePauseUpdate(MluRequestCompat mluRequestCompat) {
        if (conn != null) {
            LocalMLULogUtil.i(TAG, "handlePauseUpdate");
            conn.pauseUpdate(mluRequestCompat.getRequest(), mluRequestCompat.getInternalBridgeClient());
        }
    }

    private void handleResumeUpdate(MluRequestCompat mluRequestCompat) {
        if (conn != null) {
            LocalMLULogUtil.i(TAG, "handleResumeUpdate");
            conn.resumeUpdate(mluRequestCompat.getRequest(), mluRequestCompat.getInternalBridgeClient());
        }
    }

    private void handleStartUpdate(MluRequestCompat mluRequestCompat) {
        if (conn != null) {
            LocalMLULogUtil.i(TAG, "handleStartUpdate");
            conn.startUpdate(mluRequestCompat.getRequest(), mluRequestCompat.getInternalBridgeClient());
        }
    }


    // Queues the message while the service is not connected; it is flushed on connect.
    private void sendHandlerMessage2(Message msg) {
        LocalMLULogUtil.i(TAG, "sendHandlerMessage() called");
        // Every caller is synchronized on this instance, which guards pendingMessages. conn is set
        // in the constructor before any call can reach this point.
        if (msg != null) {
            if (getHandler() != null) {
                if (!conn.isConnected()) {
                    LocalMLULogUtil.i(TAG, "ais is not connected,offer message to pending task list");
                    pendingMessages.offer(msg);
                } else {
                    LocalMLULogUtil.i(TAG, "ais is connected,send message");
                    getHandler().sendMessage(msg);
                }
            } else {
                LocalMLULogUtil.e(TAG, "msg handler is null");
            }
        } else {
            LocalMLULogUtil.e(TAG, "send msg, but msg is null");
        }
    }

    /**
     * Receives the per-listener ResponseResult built in onNotifyAsyncCallBack.
     */
    public interface IMsgCallBack {
        void onAsyncMsgCallBack(ResponseResult AIResponse);
    }
}
