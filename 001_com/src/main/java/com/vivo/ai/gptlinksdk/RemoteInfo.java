/*
 * Keeps a lazily bound connection to a remote service named by a remote id string and forwards
 * method/action calls, each with a Bundle and a callback, to it. realCall takes the package and
 * action from the id and binds on first use, waiting up to 3000 ms for onServiceConnected. It then
 * invokes call on the bound service. call adds one retry after a DeadObjectException, and
 * blockingCall waits for the callback's first result. The service, connection and context
 * reference are shared state guarded by mLock; the death recipient, onServiceDisconnected and
 * unbindService clear them together, so the next call binds again.
 */
package com.vivo.ai.gptlinksdk;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Build;
import android.os.Bundle;
import android.os.DeadObjectException;
import android.os.IBinder;
import android.os.RemoteException;
import android.os.UserHandle;
import android.text.TextUtils;
import android.util.ArraySet;

import java.lang.ref.WeakReference;
import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.Set;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

public class RemoteInfo {
    private static final int DEFAULT_FUNC_SIZE = 2;
    private static final int DEFAULT_RETRY_MILLIS = 2000;
    private static final String TAG = "RemoteInfo";
    private ServiceConnection mConnection;
    private WeakReference<Context> mContextRef;
    /**
     * Function ids for this remote; being a set, duplicate ids are rejected and the add/remove
     * methods report that through their boolean result.
     */
    private final Set<String> mFunctions = new ArraySet<>(2);
    /**
     * Runs when the bound service's process dies. It unlinks itself, unbinds the stored connection
     * if the context is still reachable, and clears both fields so the next realCall binds again.
     * It does nothing if mService was already cleared.
     */
    private final IBinder.DeathRecipient mDeathRecipient = new IBinder.DeathRecipient() {

        @Override
        public void binderDied() {
            synchronized (RemoteInfo.this.mLock) {
                if (RemoteInfo.this.mService != null) {
                    try {
                        // Teardown failures are ignored so the fields below are still cleared.
                        RemoteInfo.this.mService.asBinder().unlinkToDeath(this, 0);
                    } catch (Exception e) {
                    }
                    Context context = RemoteInfo.this.mContextRef != null ? RemoteInfo.this.mContextRef.get() : null;
                    if (context != null && RemoteInfo.this.mConnection != null) {
                        try {
                            context.unbindService(RemoteInfo.this.mConnection);
                        } catch (Exception e) {
                        }
                    }
                    RemoteInfo.this.mService = null;
                    RemoteInfo.this.mConnection = null;
                }
            }
        }
    };
    /**
     * Guards mService, mConnection, mContextRef and mFunctions; the binder callbacks and the
     * public getters all take it.
     */
    private final Object mLock = new Object();
    private String mRemoteId;
    private IGptLinkService mService;

    /**
     * Leaves the remote id and context null, and realCall needs both.
     */
    public RemoteInfo() {
    }

    public RemoteInfo(Context context, String remoteId) {
        this(context, remoteId, null);
    }

    public RemoteInfo(Context context, String remoteId, Set<String> functions) {
        // Only a weak reference is kept, so a collected context makes realCall throw
        // "context==null" rather than being held alive here.
        this.mContextRef = new WeakReference<>(context);
        this.mRemoteId = remoteId;
        if (functions != null) {
            this.mFunctions.addAll(functions);
        }
    }

    /**
     * Returns false when the id was already present.
     */
    public boolean addFunctionId(String functionId) {
        boolean add;
        synchronized (this.mLock) {
            add = this.mFunctions.add(functionId);
        }
        return add;
    }

    /**
     * A first DeadObjectException leads to a 2000 ms pause and one more realCall. That call binds
     * again if the death recipient or disconnect callback has cleared mService in the meantime.
     * Any other exception, or a second DeadObjectException, propagates to the caller.
     */
    public IGptLinkRequest call(String method, String action, Bundle params, IGptLinkCallback callback) throws Exception {
        try {
            return realCall(method, action, params, callback);
        } catch (DeadObjectException e) {
            LogUtils.d(TAG, "retry..., remoteId=" + this.mRemoteId);
            Thread.sleep(2000);
            return realCall(method, action, params, callback);
        }
    }

    /**
     * Uses a 3000 ms timeout.
     */
    public Bundle blockingCall(String serviceId, String operationId, Bundle params) throws Exception {
        return blockingCall(serviceId, operationId, params, 3000);
    }

    /**
     * Makes the asynchronous call synchronous: the callback stores the delivered bundle and
     * releases the latch, and this thread waits up to timeout ms for it. A timeout throws
     * IllegalStateException and an interrupt is rethrown wrapped in RuntimeException. Results
     * arriving after the latch opens overwrite the reference but are not waited for.
     */
    public Bundle blockingCall(String method, String action, Bundle params, long timeout) throws Exception {
        LogUtils.d(TAG, "tess2 call method blockingCall=" + method + ", remoteId=" + this.mRemoteId);
        final AtomicReference<Bundle> result = new AtomicReference<>();
        final CountDownLatch latch = new CountDownLatch(1);
        String[] remoteSeg = this.mRemoteId.substring(22).split("/");
        Intent intent = new Intent();
        LogUtils.d(TAG, "remoteSeg: " + Arrays.toString(remoteSeg));
        intent.setPackage(remoteSeg[0]);
        intent.setAction(remoteSeg[1]);
        call(method, action, params, new IGptLinkCallback.Stub() {

            @Override
            public void destroy() throws RemoteException {
            }

            @Override
            public void onResult(IGptLinkRequest request, boolean isDelta, Bundle ret) {
                result.set(ret);
                latch.countDown();
            }
        });
        try {
            if (latch.await(timeout, TimeUnit.MILLISECONDS)) {
                return result.get();
            }
            throw new IllegalStateException("blockingCall timeout");
        } catch (InterruptedException e) {
            throw new RuntimeException(e);
        }
    }

    public ServiceConnection getConnection() {
        ServiceConnection serviceConnection;
        synchronized (this.mLock) {
            serviceConnection = this.mConnection;
        }
        return serviceConnection;
    }

    public Context getContext() {
        synchronized (this.mLock) {
            if (this.mContextRef == null) {
                return null;
            }
            return this.mContextRef.get();
        }
    }

    public String getRemoteId() {
        String str;
        synchronized (this.mLock) {
            str = this.mRemoteId;
        }
        return str;
    }

    public IGptLinkService getService() {
        IGptLinkService iGptLinkService;
        synchronized (this.mLock) {
            iGptLinkService = this.mService;
        }
        return iGptLinkService;
    }

    /**
     * The remote id must be longer than 22 characters, and the part after them must hold
     * package/action. If that tail is "pkg.x/ACT", remoteSeg is ["pkg.x", "ACT"]; a shorter id or
     * a missing '/' throws before any bind.
     */
    public IGptLinkRequest realCall(String method, String action, Bundle params, IGptLinkCallback callback) throws Exception {
        LogUtils.d(TAG, "tess3 call method=" + method + ", remoteId=" + this.mRemoteId);
        String[] remoteSeg = this.mRemoteId.substring(22).split("/");
        Intent intent = new Intent();
        LogUtils.d(TAG, "remoteSeg: " + Arrays.toString(remoteSeg));
        intent.setPackage(remoteSeg[0]);
        intent.setAction(remoteSeg[1]);
        IGptLinkService service;
        synchronized (this.mLock) {
            service = this.mService;
        }
        // Each call with no service makes its own bind attempt. If concurrent attempts both
        // connect, onServiceConnected unbinds the older connection.
        if (service == null) {
            final Context context;
            synchronized (this.mLock) {
                context = this.mContextRef != null ? this.mContextRef.get() : null;
                if (context == null) {
                    throw new IllegalStateException("context==null");
                }
            }
            // Released by onServiceConnected so this thread can wait for the bind to finish.
            final CountDownLatch latch = new CountDownLatch(1);
            ServiceConnection connection = new ServiceConnection() {

                @Override
                public void onServiceConnected(ComponentName className, IBinder binder) {
                    synchronized (RemoteInfo.this.mLock) {
                        LogUtils.d(RemoteInfo.TAG, "onServiceConnected: " + className + ", remoteId=" + RemoteInfo.this.mRemoteId);
                        // A different connection already stored, from an earlier or concurrent
                        // bind, is unbound first so only one binding stays in use.
                        if (!(RemoteInfo.this.mConnection == this || RemoteInfo.this.mConnection == null)) {
                            try {
                                context.unbindService(RemoteInfo.this.mConnection);
                            } catch (Exception e) {
                            }
                        }
                        RemoteInfo.this.mConnection = this;
                        RemoteInfo.this.mService = IGptLinkService.Stub.asInterface(binder);
                        try {
                            // A failed link is only logged; the service is still used, but its
                            // death will then not clear the fields through the recipient.
                            RemoteInfo.this.mService.asBinder().linkToDeath(RemoteInfo.this.mDeathRecipient, 0);
                        } catch (Exception e2) {
                            LogUtils.e(RemoteInfo.TAG, "failed linkToDeath: mRemoteId=" + RemoteInfo.this.mRemoteId, e2);
                        }
                    }
                    // Counted down outside the lock, and even when linkToDeath failed.
                    latch.countDown();
                }

                @Override
                public void onServiceDisconnected(ComponentName className) {
                    synchronized (RemoteInfo.this.mLock) {
                        // Only the stored connection tears down shared state; a connection that
                        // was already replaced does nothing here.
                        if (RemoteInfo.this.mConnection == this) {
                            if (RemoteInfo.this.mService != null) {
                                try {
                                    RemoteInfo.this.mService.asBinder().unlinkToDeath(RemoteInfo.this.mDeathRecipient, 0);
                                } catch (Exception e) {
                                }
                            }
                            try {
                                context.unbindService(this);
                            } catch (Exception e) {
                            }
                            RemoteInfo.this.mService = null;
                            RemoteInfo.this.mConnection = null;
                        }
                    }
                }
            };
            try {
                int uId = context.getApplicationInfo().uid;
                // User id from the app uid: called directly on newer SDK levels, through
                // reflection on older ones.
                int userId = Build.VERSION.SDK_INT >= Build.VERSION_CODES.VANILLA_ICE_CREAM ? UserHandle.getUserId(uId) : ((Integer) UserHandle.class.getMethod("getUserId", Integer.TYPE).invoke(null, uId)).intValue();
                LogUtils.d(TAG, "realCall uId=" + uId + " userId=" + userId);
                // Outside user 666 a plain bind is used. Inside it, the bind targets an explicit
                // user: user 0 for the one named package, 666 for every other package.
                if (userId != 666) {
                    LogUtils.d(TAG, "bindService not in privacy system");
                    // Context.BIND_AUTO_CREATE starts the service if it is not
                    // already running.
                    context.bindService(intent, connection, Context.BIND_AUTO_CREATE);
                } else {
                    LogUtils.d(TAG, "bindService is in privacy system");
                    UserHandle userHandle = null;
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.VANILLA_ICE_CREAM) {
                        if (TextUtils.equals(remoteSeg[0], "com.vivo.ai.gptagent")) {
                            userHandle = UserHandle.of(0);
                        } else {
                            userHandle = UserHandle.of(666);
                        }
                    } else {
                        // Reflective lookup of UserHandle.of for SDK levels below the one checked
                        // above.
                        Method of = UserHandle.class.getMethod("of", Integer.TYPE);
                        if (TextUtils.equals(remoteSeg[0], "com.vivo.ai.gptagent")) {
                            userHandle = (UserHandle) of.invoke(null, 0);
                        } else {
                            userHandle = (UserHandle) of.invoke(null, 666);
                        }
                    }
                    context.bindServiceAsUser(intent, connection, Context.BIND_AUTO_CREATE, userHandle);
                }
                // Waits at most 3000 ms for onServiceConnected. The timeout, and any failure above
                // including reflection errors, is rethrown wrapped as "bindService failed".
                if (!latch.await(3000, TimeUnit.MILLISECONDS)) {
                    throw new IllegalStateException("bindService timeout: remoteId=" + this.mRemoteId);
                }
            } catch (Exception e) {
                throw new IllegalStateException("bindService failed: remoteId=" + this.mRemoteId, e);
            }
        }
        // mService is read again under the lock because the death recipient or disconnect may have
        // cleared it after the bind.
        synchronized (this.mLock) {
            if (this.mService != null) {
                service = this.mService;
            } else {
                throw new IllegalStateException("failed to get service: " + this.mRemoteId);
            }
        }
        // The remote call runs outside the lock, so a slow service does not block other users of
        // mLock.
        return service.call(method, action, params, callback);
    }

    /**
     * Returns false when the id was not present.
     */
    public boolean removeFunctionId(String functionId) {
        boolean remove;
        synchronized (this.mLock) {
            remove = this.mFunctions.remove(functionId);
        }
        return remove;
    }

    /**
     * Affects later binds and unbindService. A connection already made keeps the context it
     * captured for its own disconnect handling.
     */
    public void setContext(Context context) {
        synchronized (this.mLock) {
            this.mContextRef = new WeakReference<>(context);
        }
    }

    /**
     * Does nothing when there is no connection or the context was collected; otherwise it unbinds
     * and clears the service and connection so the next call binds anew.
     */
    public void unbindService() {
        synchronized (this.mLock) {
            Context context = null;
            if (this.mContextRef != null) {
                context = this.mContextRef.get();
            }
            if (!(this.mConnection == null || context == null)) {
                LogUtils.d(TAG, "unbindService for " + this.mRemoteId + ", conn=" + this.mConnection + ", context=" + context);
                try {
                    context.unbindService(this.mConnection);
                } catch (Exception e) {
                    LogUtils.e(TAG, "", e);
                }
                this.mService = null;
                this.mConnection = null;
            }
        }
    }
}
