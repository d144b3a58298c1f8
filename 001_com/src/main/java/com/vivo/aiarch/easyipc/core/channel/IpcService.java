/*
 * Service whose binder serves clients in other processes. Each request is checked by the manager's
 * service interceptors and rejected with code 14 if any of them objects. Otherwise a Receiver
 * built from the request's ServiceConfig runs it, after being handed the callback registered under
 * the same client id. Callbacks sit in a RemoteCallbackList with their CallbackEntity as cookie,
 * so a dying client process can be reported to the manager by name and id. Events are passed
 * straight to the manager. Every access to the callback list locks the list itself, which keeps
 * broadcasts from overlapping with each other or with register and unregister.
 */
package com.vivo.aiarch.easyipc.core.channel;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.os.RemoteCallbackList;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;

import com.vivo.aiarch.easyipc.IServiceInterceptor;
import com.vivo.aiarch.easyipc.core.config.ServiceConfig;
import com.vivo.aiarch.easyipc.core.entity.CallbackEntity;
import com.vivo.aiarch.easyipc.core.entity.EventEntity;
import com.vivo.aiarch.easyipc.core.entity.RequestEntity;
import com.vivo.aiarch.easyipc.core.entity.RequestInfo;
import com.vivo.aiarch.easyipc.core.entity.ResponseEntity;
import com.vivo.aiarch.easyipc.exception.EasyIpcException;

import ipccontext.AppContextHolder;
import ipclog.EasyIpcLogger;
import ipcmanager.EasyIpcManager;
import ipcreceiver.Receiver;
import ipcreceiver.ReceiverFactory;
import ipcreport.DataReporter;

import java.util.List;

/**
 * 通道{@link Receiver}的{@link Service}
 * <p>
 * <p>
 * 通道要跨进程通信，必须提供{@link IpcService}的子类声明特定的进程
 */
@Keep
public abstract class IpcService extends Service {

    /**
     * The cookie stored with each callback is the CallbackEntity given at registration;
     * onCallbackDied uses it to tell the manager which client died.
     */
    private final RemoteCallbackList<IpcCallback> mRemoteCallbackList = new RemoteCallbackList<IpcCallback>() {

        @Override
        public void onCallbackDied(IpcCallback callback, Object cookie) {
            super.onCallbackDied(callback, cookie);
            EasyIpcLogger.info("onCallbackDied:callback = " + callback + ", cookie = " + cookie + "  class = " + IpcService.this.getClass());
            // The instanceof check also skips a null cookie.
            if (cookie instanceof CallbackEntity) {
                CallbackEntity entity = (CallbackEntity) cookie;
                EasyIpcManager.getInstance().onClientDied(entity.getClientName(), entity.getClientId());
            }
        }
    };

    private final IpcBinder.Stub mBinder = new IpcBinder.Stub() {

        @Override
        public void requestAsync(@NonNull RequestEntity r_) {
            // Same path as request, but the response, including any error response built from an
            // EasyIpcException, is dropped.
            handleRequest(r_);
        }

        @Override
        public ResponseEntity request(@NonNull RequestEntity r_) {
            return handleRequest(r_);
        }

        @Override
        public void postEvent(@NonNull EventEntity event) {
            // Events do not go through the interceptors or a receiver.
            EasyIpcManager.getInstance().dispatchEvent(event.getEventName(), event.getSource(), event.getData());
        }

        @Override
        public void unregisterCallback(@NonNull CallbackEntity c_) {
            synchronized (mRemoteCallbackList) {
                // Removal is keyed by the callback binder, so the entity's other fields do not
                // matter here.
                mRemoteCallbackList.unregister(c_.getCallback());
                EasyIpcLogger.debug("IpcService unregister count : " + mRemoteCallbackList.getRegisteredCallbackCount());
            }
        }

        @Override
        public void registerCallback(@NonNull CallbackEntity c_) {
            synchronized (mRemoteCallbackList) {
                // The entity itself is the cookie, which sendToCallbacks and onCallbackDied later
                // cast back to CallbackEntity.
                mRemoteCallbackList.register(c_.getCallback(), c_);
                EasyIpcLogger.debug("IpcService register count : " + mRemoteCallbackList.getRegisteredCallbackCount());
            }
        }

        // Order matters: interception is checked first, the client id is copied into the config
        // before the receiver is built, and the callback is attached before execute. Only
        // EasyIpcException becomes an error response with its own code and message; any other
        // exception leaves this method unhandled.
        private ResponseEntity handleRequest(@NonNull RequestEntity r_) {
            try {
                if (isRequestIntercepted(r_)) { // 如果请求被服务端拦截，返回服务不可用
                    return new ResponseEntity(14, "Service Unavailable: service reject");
                }
                ServiceConfig config = r_.getServiceConfig();
                // Copied so the receiver built from this config knows which client it serves.
                config.setClientId(r_.getClientId());
                Receiver receiver = ReceiverFactory.create(config);
                EasyIpcLogger.info("step16:send:receiver = " + receiver.getClass().getSimpleName());
                sendToCallbacks(r_, receiver);
                reportServerUsage(config.getPkgName());
                // The receiver's response is returned as is, for example to a synchronous request.
                return receiver.execute(r_.getTarget(), r_.getMethod(), r_.getArgs());
            } catch (EasyIpcException e) {
                EasyIpcLogger.error("EasyIpcException:e = ", e);
                return new ResponseEntity(e.getErrorCode(), e.getMessage());
            }
        }

        // Every registered callback whose cookie client id equals the request's is handed to the
        // receiver, in broadcast order; with no match the receiver gets no callback.
        private void sendToCallbacks(RequestEntity r_, Receiver receiver) {
            synchronized (mRemoteCallbackList) {
                int i, N;
                // Broadcasts cannot nest, so beginBroadcast and the finishBroadcast below run
                // under the list lock.
                N = mRemoteCallbackList.beginBroadcast();
                for (i = 0; i < N; i++) {
                    // The cast holds because registerCallback always stores the CallbackEntity as
                    // the cookie.
                    int cookie = ((CallbackEntity) mRemoteCallbackList.getBroadcastCookie(i)).getClientId();
                    if (r_.getClientId() == cookie) {
                        IpcCallback callback = mRemoteCallbackList.getBroadcastItem(i);
                        if (callback != null) {
                            receiver.setCallback(callback);
                            EasyIpcLogger.info("send:setIPCServiceCallback.");
                        }
                    }
                }
                mRemoteCallbackList.finishBroadcast();
            }
        }

        // Sends a usage event carrying the requesting package from the service config, this app's
        // package as server, and type 1.
        private void reportServerUsage(String clientName) {
            DataReporter.newEvent("S470|10001").put("client_name", clientName).put("server_name", AppContextHolder.getContext().getPackageName()).put("type", "1").commit();
        }

        /**
         * 如果请求被服务端拦截
         *
         * @param r_ 请求
         * @return 请求被服务端拦截为true，否则为false
         * @throws EasyIpcException e
         */
        private boolean isRequestIntercepted(RequestEntity r_) throws EasyIpcException {
            // Built on the incoming binder call, so the calling uid and pid it records belong to
            // the client.
            RequestInfo info = new RequestInfo(r_);
            List<IServiceInterceptor> interceptors = EasyIpcManager.getInstance().getServiceInterceptors();
            // The first interceptor returning true ends the check; an empty list lets every
            // request through.
            for (IServiceInterceptor interceptor : interceptors) {
                if (interceptor.intercept(info)) {
                    return true;
                }
            }
            return false;
        }
    };

    @Override
    public IBinder onBind(Intent i_) {
        // Every bind gets the same binder instance, so all clients share one callback list.
        EasyIpcLogger.info("onBind:mBinder = " + mBinder);
        return mBinder;
    }

    /* #################### define #################### */

    // 定义多进程服务
    @Keep
    public static class IpcService0 extends IpcService {
    }

    // 定义多进程服务
    @Keep
    public static class IpcService1 extends IpcService {
    }

    // 定义多进程服务
    @Keep
    public static class IpcService2 extends IpcService {
    }

    // 定义多进程服务
    @Keep
    public static class IpcService3 extends IpcService {
    }

    // 定义多进程服务
    @Keep
    public static class IpcService4 extends IpcService {
    }

    // 定义多进程服务
    @Keep
    public static class IpcService5 extends IpcService {
    }

    // 定义多进程服务
    @Keep
    public static class IpcService6 extends IpcService {
    }

    // 定义多进程服务
    @Keep
    public static class IpcService7 extends IpcService {
    }

    // 定义多进程服务
    @Keep
    public static class IpcService8 extends IpcService {
    }

    // 定义多进程服务
    @Keep
    public static class IpcService9 extends IpcService {
    }

}
