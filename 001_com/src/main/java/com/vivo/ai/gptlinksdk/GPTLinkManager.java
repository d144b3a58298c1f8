/*
 * Routes named operations, each a JSON string plus a Bundle, either to an installed local handler
 * or over IPC to remote services, and reports results through an IGptLinkCallback. realCall picks
 * one route per request. It uses the local handler if that handler accepts the operation, sends
 * "_list" to the link manager service, and sends a few operations straight to the GPT service.
 * Otherwise it uses a cached function address, or it sends a blocking "_locate" request to the
 * link manager service and then calls the remote it names. blockingCall wraps the asynchronous
 * call in a latch so callers get a Bundle back on a worker thread. The connection cache, local
 * handler, local factory and lifecycle listener list live in one process-wide instance, and its
 * own monitor guards them.
 */
package com.vivo.ai.gptlinksdk;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Looper;
import android.os.RemoteException;
import android.text.TextUtils;

import com.vivo.ai.gptlinksdk.skilllocal.SkillLocalFactory;
import com.vivo.ai.skillkit.client.SdkUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

import org.json.JSONObject;

/**
 * Implements the lifecycle callback interface itself so that each lifecycle event it receives is
 * passed on to every listener registered on it.
 */
public class GPTLinkManager implements GptLinkLifecycleCallbacks {

    public static final String SCHEDULE = "schedule";

    private static final String TAG = "GPTLinkManager";
    public static final String JOVI_FUNCTION = "joviNLU/sceneAction";
    /**
     * Address used by realCall for requests that skip the locate step. It is public and not final,
     * so the value read at each call is the current one.
     */
    public static String ADDR_GPTSERVICE = "vivoIGptLinkService://com.vivo.ai.gptagent/com.vivo.ai.gptagent.service.GptService";
    /**
     * Address of the link manager service. It answers "_list" and "_locate" requests, and realCall
     * connects to it anew for each remote-routed request.
     */
    public static String ADDR_LINKMANAGER = "vivoIGptLinkService://com.vivo.ai.gptagent/com.vivo.ai.gptagent.service.GptLinkManagerService";
    /**
     * GPTLinkManager单例
     */
    @SuppressLint("StaticFieldLeak")
    private static volatile GPTLinkManager INSTANCE;
    /**
     * context
     */
    private final Context mContext;
    /**
     * 长连接缓存
     */
    private IConnectionCache mConnCache;
    /**
     * 工作流追踪者
     */
    private final GPTLinkTracker mGPTLinkTracker;
    /**
     * Read under the lock in realCall. When it is set and willHandle accepts the operation id, the
     * request is served in-process and no service is contacted.
     */
    private LocalHandler mLocalHandler;
    /**
     * Starts as a fresh factory and can be replaced through setSkillLocalFactory. Access goes
     * through the synchronized getter and setter.
     */
    private SkillLocalFactory mLocalFactory = new SkillLocalFactory();
    /**
     * 生命周期回调
     */
    private final List<GptLinkLifecycleCallbacks> mLifeCycleCallbacks = new ArrayList<>(4);

    /**
     * Keeps the given context as it is. Only the context of the first getInstance call is ever
     * stored.
     */
    private GPTLinkManager(Context context) {
        mContext = context;
        mGPTLinkTracker = new GPTLinkTracker(context);
    }

    /**
     * getInstance
     *
     * @param context context
     * @return GPTLinkManager
     */
    public static GPTLinkManager getInstance(Context context) {
        // Double-checked locking. The volatile field makes a fully built instance visible to other
        // threads, and a context passed after the first creation is ignored.
        if (INSTANCE == null) {
            synchronized (GPTLinkManager.class) {
                if (INSTANCE == null) {
                    INSTANCE = new GPTLinkManager(context);
                }
            }
        }
        return INSTANCE;
    }

    /**
     * True for four reserved ids. realCall gives "_list" and "_report" their own branches and
     * sends "_locate" itself to the link manager service.
     */
    static boolean isMetaFunction(String operationId) {
        return "_preProcess".equals(operationId) || "_locate".equals(operationId) || "_report".equals(operationId) || "_list".equals(operationId);
    }

    /**
     * Turns the asynchronous call into a synchronous one. The latch has a count of one, so the
     * first onResult releases the wait. A later onResult can still overwrite the stored bundle
     * before it is read.
     */
    private static Bundle realBlockingCall(GPTLinkManager linkManager, String operationId, final String jsonParam, final Bundle extras, long timeMillis, boolean wrapCallbackInvoked) throws Exception {
        LogUtils.d(TAG, "blockingCall tid=", Thread.currentThread().getId() + ", msg=" + jsonParam);

        // Refused on the main thread because the wait below can block for the whole timeout, 3000
        // ms by default.
        if (Looper.getMainLooper().isCurrentThread()) {
            throw new IllegalStateException("calling in main thread: msg=" + jsonParam);
        }
        // onResult may run on another thread, so the bundle is handed over through an
        // AtomicReference, and the latch orders the write before the read.
        final AtomicReference<Bundle> resultBundleAtomic = new AtomicReference<>();
        final CountDownLatch countDownLatch = new CountDownLatch(1);
        IGptLinkCallback.Stub callback = new IGptLinkCallback.Stub() {
            @Override
            public void destroy() throws RemoteException {

            }

            @Override
            public void onResult(IGptLinkRequest request, boolean end, Bundle resultBundle) {
                resultBundleAtomic.set(resultBundle);
                countDownLatch.countDown();
            }
        };
        linkManager.call(operationId, jsonParam, extras, callback, wrapCallbackInvoked);
        try {
            // await returns false on timeout, which becomes an IllegalStateException. An interrupt
            // is rethrown wrapped in a RuntimeException. The returned Bundle is null if onResult
            // delivered null.
            if (!countDownLatch.await(timeMillis, TimeUnit.MILLISECONDS)) {
                throw new IllegalStateException("blockingCall timeout");
            }
        } catch (InterruptedException e) {
            throw new RuntimeException(e);
        }
        return resultBundleAtomic.get();
    }

    /**
     * Returns the request handle from whichever target served the call. It returns null when the
     * outcome was reported only through a callback, or for "_report".
     */
    private IGptLinkRequest realCall(String operationId, final String jsonParam, Bundle extras, final IGptLinkCallback callback, boolean wrapCallbackInvoked, boolean okToThrow) throws Exception {
        LogUtils.d(TAG, "call msg=" + jsonParam);
        // An empty operation id either throws, when okToThrow is set, or reports retCode 1 with
        // end=true to the caller's callback and returns null.
        if (TextUtils.isEmpty(operationId)) {
            if (okToThrow)
                throw new IllegalArgumentException("serviceId or operationId is null");
            if (callback != null) {
                Bundle result = new Bundle();
                result.putInt("retCode", 1);
                result.putString("log", "serviceId or operationId is null");
                callback.onResult(null, true, result);
            }
            return null;
        }
        // Parsed before any routing, so malformed JSON throws even for calls the local handler
        // would take.
        JSONObject jsonObject = new JSONObject(jsonParam);
        LocalHandler localHandler;
        // Reading the handler and asking willHandle under one lock keeps setLocalHandler from
        // swapping it between the null check and the query.
        synchronized (this) {
            localHandler = (mLocalHandler != null && mLocalHandler.willHandle(operationId)) ? mLocalHandler : null;
        }
        // The tracker's proxy is used on every later success path. The early validation errors
        // report to the caller's raw callback instead.
        IGptLinkCallback newCallback = mGPTLinkTracker.proxy(operationId, jsonParam, extras, callback);

        if (localHandler != null) {
            return localHandler.onLocalCall(operationId, jsonParam, extras, newCallback);
        }

        // "_list" returns before the try below, so the finally unbind does not cover it.
        // LinkManagerServiceUnbindProxy unbinds when the final result or destroy arrives.
        RemoteInfo remoteLMS = new RemoteInfo(getContext(), ADDR_LINKMANAGER);
        if ("_list".equals(operationId)) {
            return remoteLMS.call(operationId, jsonParam, extras, new LinkManagerServiceUnbindProxy(newCallback, remoteLMS));
        }
        Bundle rv;
        String jsonStr = jsonParam;
        // The finally unbinds the link manager service on every exit from this block. That
        // includes the fast path and cache hits, which never used it, and the moment after the
        // blocking "_locate" has returned.
        try {
            // "_report" returns null here without contacting any service and without invoking the
            // callback.
            if ("_report".equals(operationId)) {
                return null;
            }
            LogUtils.d(TAG, "call funcId=" + operationId);
            if (TextUtils.isEmpty(operationId)) {
                if (okToThrow)
                    throw new IllegalStateException("serviceId or operationId is null");
                if (callback != null) {
                    Bundle result = new Bundle();
                    result.putInt("retCode", 1);
                    result.putString("log", "serviceId or operationId is null");
                    callback.onResult(null, true, result);
                }
                return null;
            }
            String newOpId;
            // optString yields "" for a missing key. The operationId inside the JSON is distinct
            // from the method's operationId argument, which chooses the route.
            String serviceId = jsonObject.optString("serviceId");
            String pkgName = jsonObject.optString("pkgName");
            boolean isNeedConvert = false;
            newOpId = jsonObject.optString("operationId");
            Bundle locateBundle = new Bundle();
            // With no serviceId, pkgName stands in for it and isNeedConvert is set. For example,
            // {"pkgName":"a.b","operationId":"x"} becomes serviceId "a.b", and the message is
            // rewritten to carry "serviceId":"a.b".
            if (TextUtils.isEmpty(serviceId)) {
                if (TextUtils.isEmpty(pkgName)) {
                    if (callback != null) {
                        Bundle result = new Bundle();
                        result.putInt("retCode", 1);
                        result.putString("log", "pkgName is null or empty");
                        callback.onResult(null, true, result);
                    }
                    return null;
                }
                serviceId = pkgName;
                isNeedConvert = true;
                locateBundle.putString("serviceId", serviceId);
            } else {
                locateBundle.putString("serviceId", serviceId);
            }
            // By this point serviceId is non-empty, so in practice this rejects a JSON message
            // that lacks its own operationId.
            if (TextUtils.isEmpty(serviceId) || TextUtils.isEmpty(newOpId)) {
                if (callback != null) {
                    Bundle result = new Bundle();
                    result.putInt("retCode", 1);
                    result.putString("log", "serviceId or operationId is isNullOrEmpty");
                    callback.onResult(null, true, result);
                }
                return null;
            }
            locateBundle.putBoolean("isNeedConvert", isNeedConvert);
            locateBundle.putString("operationId", newOpId);
            if (isNeedConvert) {
                // Reparses the original text rather than reusing the first parse, adds the
                // explicit serviceId, and uses the result as the message from here on.
                jsonObject = new JSONObject(jsonParam);
                jsonObject.put("serviceId", pkgName);
                jsonStr = jsonObject.toString();
            }
            // locateBundle holds serviceId, isNeedConvert, operationId and msgJsonStr. It travels
            // nested in extras on the fast path or as the "_locate" payload.
            locateBundle.putString("msgJsonStr", jsonStr);

            // Fast path straight to the GPT service without a locate step. It is taken for the
            // scene-action function, the "schedule" service, or the GPT agent's own service when
            // SdkUtils reports IPC optimization for this context.
            if (JOVI_FUNCTION.equals(operationId) || SCHEDULE.equals(serviceId) || ("com.vivo.ai.gptagent".equals(serviceId) && SdkUtils.INSTANCE.isSkillIpcOptimize(mContext))) {
                IGptLinkCallback gptLinkCallback = newCallback;
                RemoteInfo instance;
                boolean needCache;
                // needCache records whether the RemoteInfo came from the cache (false) or was
                // created here (true). The flag is passed on to GptLinkCallback.
                if (mConnCache != null) {
                    mConnCache.cacheRemote(ADDR_GPTSERVICE);
                    instance = mConnCache.getCachedRemote(ADDR_GPTSERVICE);
                    needCache = false;
                } else {
                    instance = new RemoteInfo(mContext, ADDR_GPTSERVICE);
                    needCache = true;
                }
                // The call site defaults to "skill" when extras is absent or has no "_callsite"
                // entry.
                String callsite = extras != null ? extras.getString("_callsite", "skill") : "skill";
                if (wrapCallbackInvoked) {
                    gptLinkCallback = new GptLinkCallback(this, operationId, newCallback, instance, needCache, callsite);
                }
                // When extras is non-null, the caller's own Bundle gains the "locateBundle" entry.
                if (extras == null) {
                    extras = new Bundle();
                }
                extras.putBundle("locateBundle", locateBundle);
                return instance.call(operationId, jsonStr, extras, gptLinkCallback);
            }

            /**
             * if support cache, locate from mConnCache, else locate from IGptLinkManagerService every time.
             */
            if (mConnCache != null) {
                // A cache hit skips "_locate" and calls the cached address with the tracked
                // callback, without GptLinkCallback wrapping.
                FuncAddr faddr = mConnCache.getCachedFunction(operationId);
                if (faddr != null) {
                    return faddr.call(jsonStr, extras, newCallback);
                }
            }
            locateBundle.putBundle("inputBundle", extras);
            // The caller's extras go nested as "inputBundle" so the locator sees them alongside
            // the routing keys.
            rv = remoteLMS.blockingCall("_locate", operationId, locateBundle);
        } finally {
            remoteLMS.unbindService();
        }
        String remoteId;
        String finalFunc;
        String finalMsg;
        int retCode;
        String remoteId1;
        if (extras == null) {
            extras = new Bundle();
        }
        // Copies "_internalParams" from the locate result into extras so the final remote call
        // receives them.
        if (rv.getBundle("_internalParams") != null) {
            Bundle bundle = rv.getBundle("_internalParams");
            extras.putBundle("_internalParams", bundle);
        }
        // A missing retCode reads as -1 here. Only 0 with a non-empty msgJsonStr makes the
        // locator's message and its function id replace the original operation id and message.
        int i = rv.getInt("retCode", -1);
        LogUtils.d(TAG, "locateRetCode = " + i);
        if (i == 0) {
            if (!TextUtils.isEmpty(rv.getString("msgJsonStr"))) {
                String msgJsonStr = rv.getString("msgJsonStr");
                finalFunc = FuncAddr.getFunctionId(new JSONObject(msgJsonStr));
                finalMsg = msgJsonStr;
                LogUtils.d(TAG, "atomic finalMsg=" + finalMsg);
                LogUtils.d(TAG, "atomic finalFunc=" + finalFunc);
            } else {
                finalFunc = operationId;
                finalMsg = jsonStr;
            }
        } else {
            finalFunc = operationId;
            finalMsg = jsonStr;
        }
        remoteId = rv.getString("remoteId");
        // Read again with Bundle's default of 0. A result without retCode therefore passes the
        // check below when a remoteId is present, while the read above kept the original function
        // and message.
        retCode = rv.getInt("retCode");
        // Only retCode 0 or 12 with a non-empty remoteId continues. Anything else throws, or hands
        // the whole locate result to the caller's raw callback and returns null.
        if ((retCode != 0 && retCode != 12)
                || TextUtils.isEmpty(remoteId)) {
            String errorMsg = "";
            if (!TextUtils.isEmpty(rv.getString("log"))) {
                errorMsg = rv.getString("log");
            }
            if (okToThrow)
                throw new IllegalStateException(
                        "LinkManagerService cannot locate remote for func="
                                + finalFunc + ": " + errorMsg);
            if (callback != null) {
                callback.onResult(null, true, rv);
            }
            return null;
        }
        // The "raw_protocol" string is parsed into parameter name/type pairs and stored as
        // "paramNameTypes" only when parsing yields non-null.
        String raw_paramNameTypes = rv.getString("raw_protocol", "");
        if (!TextUtils.isEmpty(raw_paramNameTypes)) {
            String[] paramNameTypes = FunctionUtils.getNameTypes(raw_paramNameTypes);
            if (paramNameTypes != null) {
                LogUtils.d(TAG, "put paramNameTypes to result bundle:" + Arrays.toString(paramNameTypes));
                extras.putStringArray("paramNameTypes", paramNameTypes);
            }
        }
        boolean needCache;
        // The remoteLMS variable is reused for the located target. The link manager connection it
        // held was already unbound in the finally.
        if (mConnCache != null) {
            mConnCache.cacheRemote(remoteId);
            remoteId1 = remoteId;
            remoteLMS = mConnCache.getCachedRemote(remoteId1);
            needCache = false;
        } else {
            remoteLMS = new RemoteInfo(getContext(), remoteId);
            needCache = true;
            remoteId1 = remoteId;
        }
        // Can be null when the connection cache returns no remote for the id just cached.
        if (remoteLMS == null) {
            throw new IllegalStateException("LinkManagerService cannot locate remote: " + remoteId1);
        }
        String callsite = extras.getString("_callsite", "skill");
        // Wraps the callback with the resolved function id, not the caller's operation id.
        if (wrapCallbackInvoked) {
            newCallback = new GptLinkCallback(this, finalFunc, newCallback, remoteLMS,
                    needCache, callsite);
        }
        // Code 12 means the remote was located but no call is made. The locate result goes to the
        // tracked, possibly wrapped callback with end=true.
        if (retCode == 12) {
            if (newCallback != null) {
                newCallback.onResult(null, true, rv);
            }
            return null;
        } else {
            return remoteLMS.call(finalFunc, finalMsg, extras, newCallback);
        }
    }

    /**
     * Getters and setters share the instance monitor with realCall's handler read and with
     * listener registration.
     */
    public synchronized IConnectionCache getConnectionCache() {
        return mConnCache;
    }

    public Context getContext() {
        return mContext;
    }

    public synchronized LocalHandler getLocalHandler() {
        return mLocalHandler;
    }

    public synchronized SkillLocalFactory getSkillLocalFactory() {
        return mLocalFactory;
    }

    /**
     * Invoked from blockingCall after every blocking call and from call when no callback was
     * given. It does no work in this class.
     */
    synchronized void onCallbackComplete(IGptLinkCallback callback) {
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // Only a copy of the list is taken under the lock. Callbacks run outside it, in
        // registration order.
        List<GptLinkLifecycleCallbacks> callbacks;
        synchronized (this) {
            callbacks = new ArrayList<>(mLifeCycleCallbacks);
        }
        for (GptLinkLifecycleCallbacks callback : callbacks) {
            callback.onConfigurationChanged(newConfig);
        }
    }

    /**
     * Same snapshot dispatch as above. A listener may register or unregister during dispatch
     * without a ConcurrentModificationException, and the change applies from the next event.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        List<GptLinkLifecycleCallbacks> callbacks;
        synchronized (this) {
            callbacks = new ArrayList<>(mLifeCycleCallbacks);
        }
        for (GptLinkLifecycleCallbacks callback : callbacks) {
            callback.onCreate(savedInstanceState);
        }
    }

    @Override
    public void onDestroy() {
        List<GptLinkLifecycleCallbacks> callbacks;
        synchronized (this) {
            callbacks = new ArrayList<>(mLifeCycleCallbacks);
        }
        for (GptLinkLifecycleCallbacks callback : callbacks) {
            callback.onDestroy();
        }
    }

    @Override
    public void onLowMemory() {
        List<GptLinkLifecycleCallbacks> callbacks;
        synchronized (this) {
            callbacks = new ArrayList<>(mLifeCycleCallbacks);
        }
        for (GptLinkLifecycleCallbacks callback : callbacks) {
            callback.onLowMemory();
        }
    }

    @Override
    public void onPause() {
        List<GptLinkLifecycleCallbacks> callbacks;
        synchronized (this) {
            callbacks = new ArrayList<>(mLifeCycleCallbacks);
        }
        for (GptLinkLifecycleCallbacks callback : callbacks) {
            callback.onPause();
        }
    }

    @Override
    public void onResume() {
        List<GptLinkLifecycleCallbacks> callbacks;
        synchronized (this) {
            callbacks = new ArrayList<>(mLifeCycleCallbacks);
        }
        for (GptLinkLifecycleCallbacks callback : callbacks) {
            callback.onResume();
        }
    }

    @Override
    public void onStart() {
        List<GptLinkLifecycleCallbacks> callbacks;
        synchronized (this) {
            callbacks = new ArrayList<>(mLifeCycleCallbacks);
        }
        for (GptLinkLifecycleCallbacks callback : callbacks) {
            callback.onStart();
        }
    }

    @Override
    public void onStop() {
        List<GptLinkLifecycleCallbacks> callbacks;
        synchronized (this) {
            callbacks = new ArrayList<>(mLifeCycleCallbacks);
        }
        for (GptLinkLifecycleCallbacks callback : callbacks) {
            callback.onStop();
        }
    }

    @Override
    public void onTrimMemory(int level) {
        List<GptLinkLifecycleCallbacks> callbacks;
        synchronized (this) {
            callbacks = new ArrayList<>(mLifeCycleCallbacks);
        }
        for (GptLinkLifecycleCallbacks callback : callbacks) {
            callback.onTrimMemory(level);
        }
    }

    /**
     * Uses equals. A listener already present is not added twice and still reports true.
     */
    public boolean registerLifecycleCallbacks(GptLinkLifecycleCallbacks callback) {
        synchronized (this) {
            if (mLifeCycleCallbacks.contains(callback)) {
                return true;
            }
            return mLifeCycleCallbacks.add(callback);
        }
    }

    /**
     * Passing null turns off caching. realCall then creates a fresh RemoteInfo for each remote
     * call and skips cached function lookup.
     */
    public synchronized void setConnectionCache(IConnectionCache connCache) {
        mConnCache = connCache;
    }

    public synchronized void setLocalHandler(LocalHandler mLocalHandler) {
        this.mLocalHandler = mLocalHandler;
    }

    public synchronized void setSkillLocalFactory(SkillLocalFactory mLocalFactory) {
        this.mLocalFactory = mLocalFactory;
    }

    /**
     * Returns false when the listener was not registered.
     */
    public boolean unregisterLifecycleCallbacks(GptLinkLifecycleCallbacks callback) {
        synchronized (this) {
            return mLifeCycleCallbacks.remove(callback);
        }
    }

    /**
     * Wraps the callback and lets validation and locate failures throw.
     */
    public IGptLinkRequest call(String operationId, String jsonParam, Bundle extras, IGptLinkCallback callback) throws Exception {
        return call(operationId, jsonParam, extras, callback, true, true);
    }

    /**
     * Always passes true as wrapCallbackInvoked and forwards its own flag as okToThrow of the
     * six-argument overload.
     */
    public IGptLinkRequest call(String operationId, String jsonParam, Bundle extras, IGptLinkCallback callback, boolean wrapCallbackInvoked) throws Exception {
        return call(operationId, jsonParam, extras, callback, true, wrapCallbackInvoked);
    }

    /**
     * Uses the 3000 ms default timeout and wraps the callback.
     */
    public static Bundle blockingCall(GPTLinkManager linkManager, String function, String jsonParam, Bundle extras) throws Exception {
        return blockingCall(linkManager, function, jsonParam, extras, DEFAULT_BLOCK_MILLIS, true);
    }

    public static Bundle blockingCall(GPTLinkManager linkManager, String function, String jsonParam, Bundle extras, boolean wrapCallbackInvoked) throws Exception {
        return blockingCall(linkManager, function, jsonParam, extras, DEFAULT_BLOCK_MILLIS, wrapCallbackInvoked);
    }

    /**
     * The finally notifies onCallbackComplete(null) after success, timeout or exception alike.
     */
    public static Bundle blockingCall(GPTLinkManager linkManager, String function, String jsonParam, Bundle extras, long timeoutMillis, boolean wrapCallbackInvoked) throws Exception {
        try {
            return realBlockingCall(linkManager, function, jsonParam, extras, timeoutMillis, wrapCallbackInvoked);
        } finally {
            linkManager.onCallbackComplete(null);
        }
    }

    /**
     * The public entry that every call overload reaches. Completion is signalled here only for
     * callback-less calls, since no onResult will follow for them.
     */
    public IGptLinkRequest call(String operationId, String jsonParam, Bundle extras, IGptLinkCallback callback, boolean wrapCallbackInvoked, boolean okToThrow) throws Exception {
        try {
            return realCall(operationId, jsonParam, extras, callback, wrapCallbackInvoked, okToThrow);
        } finally {
            /**
             * in some case, callback will not invoke. call onCallbackComplete immediately.
             */
            if (callback == null) {
                GPTLinkManager.this.onCallbackComplete(callback);
            }
        }
    }

    /**
     * Default wait for blockingCall, in milliseconds (3 s).
     */
    static final long DEFAULT_BLOCK_MILLIS = 3000l;

    /**
     * Forwards results to the delegate and releases the link manager connection opened for "_list"
     * once the exchange ends.
     */
    private static class LinkManagerServiceUnbindProxy extends IGptLinkCallback.Stub {

        private final RemoteInfo remoteLinkManagerService;
        private final IGptLinkCallback callback;

        LinkManagerServiceUnbindProxy(IGptLinkCallback delegate, RemoteInfo remoteLinkManagerService) {
            this.callback = delegate;
            this.remoteLinkManagerService = remoteLinkManagerService;
        }

        @Override
        public void destroy() throws RemoteException {
            // Forwards destroy first, then unbinds. A final result that already unbound leads to a
            // second unbindService call here.
            if (callback != null) {
                callback.destroy();
            }
            if (remoteLinkManagerService != null) {
                remoteLinkManagerService.unbindService();
            }
        }

        @Override
        public void onResult(IGptLinkRequest request, boolean end, Bundle result) throws RemoteException {
            if (callback != null) {
                callback.onResult(request, end, result);
            }
            // only unbind once the final result arrives
            if (end && remoteLinkManagerService != null) {
                remoteLinkManagerService.unbindService();
            }
        }
    }

}
