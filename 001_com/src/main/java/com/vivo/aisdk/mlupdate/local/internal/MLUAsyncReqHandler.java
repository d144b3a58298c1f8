/*
 * Tracks asynchronous local model-update requests from submission to a single completion on the
 * main thread. handleAsyncReq posts each request to a handler on the shared message thread. That
 * handler starts the request, passes its API request to the inner client, records it by request id
 * and schedules a timeout. Whichever comes first, the response delivered through
 * onAsyncMsgCallBack or the timeout, removes the entry, fills in the result and posts the user
 * callback to the main thread; the later one finds no entry and only logs. All list changes happen
 * inside handleMessage under the list's lock.
 */
package com.vivo.aisdk.mlupdate.local.internal;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.SparseArray;

import com.vivo.aisdk.mlupdate.local.MLUGlobalHolder;
import com.vivo.aisdk.mlupdate.local.api.MluAsyncRequest;
import com.vivo.aisdk.mlupdate.local.api.ResponseResult;
import com.vivo.aisdk.mlupdate.local.utils.LocalMLULogUtil;

/**
 * 检测异步接口 通用超时、通用结束
 * 本地模型更新专用
 */
public class MLUAsyncReqHandler implements Handler.Callback, InnerMLUpdateClient.IMsgCallBack {
    private static final String TAG = "MLUAsyncReqHandler";
    private static final int MSG_REQUEST = 101;         // 接收到Req请求
    private static final int MSG_TIMEOUT = 102;         // 接收到异步请求超时
    private static final int MSG_END = 103;             // 接收到异步请求结束回调
    private static final int MSG_RELEASE = 104;         // 接收到异步请求结束释放

    /**
     * Created on first use by getHandler and read from several threads (callers, the inner
     * client's callback and main-thread runnables); volatile lets the double-checked creation
     * publish a fully built handler.
     */
    private volatile Handler handler;

    private InnerMLUpdateClient innerClient = null;
    /**
     * Pending requests keyed by request id. A second request with the same id replaces the first,
     * and because timeout messages carry only the id, the earliest pending timeout for that id
     * acts on whichever entry is stored at that moment.
     */
    private final SparseArray<MluAsyncRequest> requestList = new SparseArray<>();

    private Handler getHandler(){
        if (handler == null){
            // Locks on the class, so creation is serialized across all instances, though each
            // instance still gets its own handler.
            synchronized (MLUAsyncReqHandler.class){
                if (handler == null){
                    handler = new Handler(MLUGlobalHolder.getInstance().getMsgThread(), this);
                }
            }
        }
        return handler;
    }

    public MLUAsyncReqHandler(InnerMLUpdateClient innerClient) {
        this.innerClient = innerClient;
        // Registers for responses at construction, so MSG_END messages for this instance's
        // requests reach this handler.
        innerClient.addMsgCallBack(this);
    }

    /**
     * 设置新的异步请求
     */
    public void handleAsyncReq(MluAsyncRequest request){
        // A null request is dropped with no result and no callback.
        if(request == null || getHandler() == null){
            return;
        }
        LocalMLULogUtil.i(TAG, "handle req id = " + request.getReqId());
        // Hands the request to the message thread; everything after this runs in handleMessage.
        getHandler().obtainMessage(MSG_REQUEST, request).sendToTarget();
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what){
            //设置新的异步请求
            case MSG_REQUEST:
                if(msg.obj instanceof MluAsyncRequest){
                    try {
                        MluAsyncRequest request = (MluAsyncRequest)msg.obj;
                        request.start();
                        // A request without an API request is started but never stored or timed,
                        // so it gets no result and no callback.
                        if(request.getApiRequest() != null){
                            // The inner client is called before the put, but its response comes
                            // back as an MSG_END queued on this same handler. That message is
                            // processed only after this one finishes, by which time the entry
                            // exists.
                            innerClient.handleAsyncReq(request.getApiRequest());
                            synchronized (requestList){
                                requestList.put(request.getReqId(), request);
                                Message msgTimeout = new Message();
                                msgTimeout.what = MSG_TIMEOUT;
                                msgTimeout.obj = request.getReqId();
                                if (getHandler() != null){
                                    // The timeout message is never removed when a response
                                    // arrives; it is ignored once the entry has already been taken
                                    // out of the list. The delay is getTimeOut() in milliseconds,
                                    // e.g. 3000 fires three seconds after the send.
                                    getHandler().sendMessageDelayed(msgTimeout, request.getTimeOut());
                                }else {
                                    LocalMLULogUtil.e(TAG, "handler is null ");
                                }


                            }
                        }
                    }catch (Throwable e){
                        // If start or the inner call throws, the request is not recorded and no
                        // timeout is scheduled, so it never completes.
                        LocalMLULogUtil.e(TAG, "msg start error "+ e);
                    }
                }
                break;
            //异步超时
            case MSG_TIMEOUT:
                if(msg.obj instanceof Integer){
                    int reqId = (Integer) msg.obj;
                    synchronized (requestList){
                        MluAsyncRequest asyncReq = requestList.get(reqId);
                        if(asyncReq != null){
                            ResponseResult response = new ResponseResult();
                            response.setApi(asyncReq.getApi());
                            response.setType(asyncReq.getType());
                            // 90014 marks a timeout. respId is set to the request id, the same key
                            // that MSG_END responses are matched on.
                            response.setCode(90014);
                            response.setRespId(reqId);
                            response.setMsg("request timeout, time="+ asyncReq.getTimeOut());
                            // onTimeOut, onResult and end run here on the message thread, before
                            // the entry is removed and before the main-thread callback.
                            asyncReq.onTimeOut();
                            asyncReq.onResult(response);
                            asyncReq.end();
                            requestList.remove(reqId);
                            //调用主线程回调
                            new Handler(Looper.getMainLooper()).post(new Runnable() {
                                @Override
                                public void run() {
                                    try {
                                        if(asyncReq.getCallBack() != null){
                                            if (getHandler() != null){
                                                // Release is queued before the user callback runs,
                                                // so the entry is removed even if onCallBack throws.
                                                // With no callback set, no release is sent; the entry
                                                // was already removed on the message thread.
                                                getHandler().obtainMessage(MSG_RELEASE, asyncReq.getReqId()).sendToTarget();
                                            }

                                            asyncReq.getCallBack().onCallBack(response);
                                        }
                                    }catch (Throwable e){
                                        LocalMLULogUtil.e(TAG, "main thread callback error " + e);
                                    }
                                }
                            });
                        }else {
                            // Expected when the response already completed this request before its
                            // timer fired.
                            LocalMLULogUtil.w(TAG, "MSG_TIMEOUT receive msg , but async req not in list id = " + reqId);
                        }
                    }
                }
                break;
            //异步响应
            case MSG_END:
                if(msg.obj instanceof ResponseResult){
                    ResponseResult response = (ResponseResult) msg.obj;
                    synchronized (requestList){
                        // Matches on respId, so a response is paired only if its respId equals the
                        // id the request was stored under.
                        MluAsyncRequest asyncReq = requestList.get(response.getRespId());
                        if(asyncReq != null){
                            // Only api is copied onto the response; type and code stay as
                            // received.
                            response.setApi(asyncReq.getApi());
                            asyncReq.onResult(response);
                            asyncReq.end();
                            requestList.remove(response.getRespId());
                            //调用主线程回调
                            new Handler(Looper.getMainLooper()).post(new Runnable() {
                                @Override
                                public void run() {
                                    try {
                                        if(asyncReq.getCallBack() != null){
                                            if (getHandler() != null){
                                                getHandler().obtainMessage(MSG_RELEASE, asyncReq.getReqId()).sendToTarget();
                                            }

                                            asyncReq.getCallBack().onCallBack(response);
                                        }
                                    }catch (Throwable e){
                                        LocalMLULogUtil.e(TAG, "main thread callback error " + e);
                                    }
                                }
                            });

                        }else {
                            // Expected when the timeout already completed this request, or when
                            // the response carries an unknown id.
                            LocalMLULogUtil.w(TAG, "MSG_END receive msg , but async req not in list "+response.toString());
                        }
                    }
                }
                break;
            case MSG_RELEASE:
                try {
                    if(msg.obj instanceof Integer){
                        int reqId = (Integer) msg.obj;
                        synchronized (requestList){
                            // Removing an absent id has no effect, which is the usual case here
                            // because both completion paths remove the entry first.
                            requestList.remove(reqId);
                            LocalMLULogUtil.w(TAG, "MSG_RELEASE receive msg , not in list id = "+ reqId);
                        }
                    }
                } catch (Throwable e) {
                    LocalMLULogUtil.w(TAG, "MSG_RELEASE e = " + e);
                }
                break;
        }
        // Every message, including unknown what values, is reported as handled.
        return true;
    }

    @Override
    public void onAsyncMsgCallBack(ResponseResult response) {
        // Null responses are dropped and never reach the list.
        if(response == null || getHandler() == null){
            return;
        }
        LocalMLULogUtil.i(TAG, "onAsyncMsgCallBack response id = " + response.getRespId());
        getHandler().obtainMessage(MSG_END, response).sendToTarget();
    }
}
