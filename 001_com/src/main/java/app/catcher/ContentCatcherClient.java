/*
 * Keeps one process-wide client bound to one of two remote capture services and turns app requests
 * for text, web view info, screenshots, widgets, touch events and the resumed component into
 * binder calls. The service is chosen once, when the instance is built. Enhance-server requests
 * share one request method keyed by actionType, while the other server has a method per request.
 * rebindServer starts a bind and arms a 120-second unbind timer, and onServiceConnected stores the
 * proxy and watches for screen-off, which also unbinds. Query methods need a live connection; only
 * screenshot queues its request and reconnects when none exists.
 */
package app.catcher;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;
import android.os.SystemClock;

import com.vivo.contentcatcher.server.IContentCatcherListener;
import com.vivo.contentcatcher.server.IContentCatcherServer;
import com.vivo.favorite.catcher.CatcherApplication;

import java.util.UUID;
import java.util.concurrent.Callable;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import app.thread.TaskExecutor;
import app.util.CommonUtils;
import app.util.FavoriteLog;
import app.util.PackageUtils;
import app.util.ThreadUtils;

import rx.functions.Action1;
import rx.functions.Func1;

import rx.schedulers.Schedulers;

import rx.subjects.PublishSubject;

import vivo.accessibilityenhance.server.AccessibilityEnhanceInfo;
import vivo.accessibilityenhance.server.IEnhanceCallback;
import vivo.accessibilityenhance.server.IEnhanceServer;
import vivo.contentcatcher.ITouchEventListener;

class ContentCatcherClient {
    /**
     * Shared bind state: 0 before any bind attempt, 1 after a bind was requested, 2 once
     * connected, and 3 after a disconnect, an unbind or a failed bind request. isConnected does
     * not read it; it checks for a stored proxy instead.
     */
    private static int connectStatus = 0;
    /**
     * Set once in getInstance; it picks the service action, which proxy field onServiceConnected
     * fills and which call path every request takes.
     */
    private static boolean isEnhanceServer = false;
    /**
     * Volatile so the double-checked locking in getInstance publishes a fully built instance.
     */
    @SuppressLint({"StaticFieldLeak"})
    private static volatile ContentCatcherClient instance;
    /**
     * Only the field matching isEnhanceServer is ever filled; both fields are cleared on
     * disconnect and on unbind.
     */
    private IContentCatcherServer contentCatcherServer;
    /**
     * Application context, so the singleton holds no activity.
     */
    private Context appContext;
    private IEnhanceServer enhanceServer;
    /**
     * Created lazily by the first screenshot call made while unbound; later such calls reuse it.
     */
    private PublishSubject<Object> screenShotSubject;

    /**
     * The pending delayed unbind, not a bind; null when none is scheduled.
     */
    private Runnable bindTask = null;

    /**
     * Guards against registering or unregistering screenOffReceiver twice.
     */
    private boolean screenOffRegistered;

    /**
     * Unbinds as soon as the screen turns off; it is registered once a connection is made.
     */
    private final BroadcastReceiver screenOffReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (Intent.ACTION_SCREEN_OFF.equals(intent.getAction())) {
                unbindServer();
            }
        }
    };
    private ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            FavoriteLog.info("ContentCatcherServer", "server connect succeed!(" + service.pingBinder() + ")isEnhanceServer:" + isEnhanceServer);
            // The same binder is wrapped as whichever interface isEnhanceServer selects, and the
            // other field stays null.
            if (isEnhanceServer) {
                enhanceServer = IEnhanceServer.Stub.asInterface(service);
            } else {
                contentCatcherServer = IContentCatcherServer.Stub.asInterface(service);
            }
            connectStatus = 2;
            // Screen-off watching starts only once a connection exists, so that a screen-off can
            // drop it.
            registerScreenOffListener();
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            contentCatcherServer = null;
            enhanceServer = null;
            FavoriteLog.info("ContentCatcherServer", "onServiceDisconnected,isEnhanceServer:" + isEnhanceServer);
            connectStatus = 3;
            unregisterScreenOffListener();
        }
    };

    private ContentCatcherClient(Context context) {
        this.appContext = context.getApplicationContext();
    }

    /**
     * Unregisters only when the flag says the receiver is registered. If unregisterReceiver
     * throws, the error is only logged and the flag stays set.
     */
    private void unregisterScreenOffListener() {
        try {
            if (this.screenOffRegistered) {
                FavoriteLog.debug("ContentCatcherServer", "removeScreenOffListener success");
                this.appContext.unregisterReceiver(this.screenOffReceiver);
                this.screenOffRegistered = false;
            }
        } catch (Exception e) {
            FavoriteLog.error("ContentCatcherServer", "" + e);
        }
    }

    /**
     * Replaces any pending unbind with a new one that fires on the main thread 120000 ms (120 s)
     * later. Each bind therefore lives about two minutes unless the timer is cancelled or
     * restarted by rebindServer or a screenshot event.
     */
    private void scheduleUnbind() {
        cancelScheduledUnbind();
        this.bindTask = new Runnable() {
            @Override
            public void run() {
                FavoriteLog.debug("ContentCatcherServer", "bindContentCatcherRunnable run");
                unbindServer();
            }
        };
        FavoriteLog.info("ContentCatcherServer", "unBindContentCatcherServer start countdown 120 sec!");
        TaskExecutor.instance.postOnMainDelayed(this.bindTask, 120000L);
    }

    /**
     * Called from onServiceConnected; the flag makes repeated connections register the receiver
     * only once.
     */
    private void registerScreenOffListener() {
        if (!this.screenOffRegistered) {
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction(Intent.ACTION_SCREEN_OFF);
            // On Android 13 and later the overload that takes an export flag is used.
            if (CommonUtils.isAndroidTOrLater()) {
                this.appContext.registerReceiver(this.screenOffReceiver, intentFilter, Context.RECEIVER_EXPORTED);
            } else {
                this.appContext.registerReceiver(this.screenOffReceiver, intentFilter);
            }
            FavoriteLog.debug("ContentCatcherServer", "addScreenOffListener success");
            this.screenOffRegistered = true;
        }
    }

    /**
     * Returns true when the active proxy is the enhance server, after queuing the request on a
     * worker thread; callers then skip their own call. On false nothing is sent, and the caller
     * uses the content catcher server's method. The answer reaches listener on the main thread, so
     * a true return means only that the request was queued.
     */
    private boolean dispatchEnhanceCall(final Bundle bundle, final String actionType, final IContentCatcherListener listener) throws RemoteException {
        final IInterface activeServer = getActiveServer();
        boolean isEnhance = activeServer instanceof IEnhanceServer;
        if (isEnhance) {
            TaskExecutor.instance.execute(new Runnable() {
                @Override
                public void run() {
                    try {
                        ((IEnhanceServer) activeServer).request(buildRequestBundle(bundle, actionType), new IEnhanceCallback.Stub() {
                            @Override
                            public void onResult(final AccessibilityEnhanceInfo info) {
                                TaskExecutor.instance.postOnMain(new Runnable() {
                                    @Override
                                    public void run() {
                                        try {
                                            AccessibilityEnhanceInfo accessibilityEnhanceInfo = info;
                                            // A null info still reaches the listener, as an empty
                                            // bundle.
                                            Bundle data = accessibilityEnhanceInfo != null ? accessibilityEnhanceInfo.getData() : new Bundle();
                                            if (info != null) {
                                                // Result code 200 counts as success, and both keys
                                                // get the same value.
                                                data.putBoolean("isSuccess", info.getResultCode() == 200);
                                                data.putBoolean("succeed", info.getResultCode() == 200);
                                                // hasComponent is written only when a component is
                                                // present; it is never written as false.
                                                if (info.getComponentName() != null) {
                                                    data.putBoolean("hasComponent", true);
                                                }
                                            }
                                            listener.onCallback(data);
                                            FavoriteLog.debug("ContentCatcherServer", actionType + ",result,info:" + info.toString());
                                        } catch (Exception e) {
                                            FavoriteLog.error("ContentCatcherServer", actionType + ",[enhanceAccessibility]:", e);
                                        }
                                    }
                                });
                            }
                        });
                    } catch (RemoteException e) {
                        // A failed request is only logged, and listener is not called.
                        FavoriteLog.error("ContentCatcherServer", actionType + ",[enhanceAccessibility]:", e);
                    }
                }
            });
        }
        return isEnhance;
    }

    /**
     * Returns the proxy matching isEnhanceServer, or null when that service is not connected. A
     * proxy for the other service is never used.
     */
    private IInterface getActiveServer() {
        return isEnhanceServer ? this.enhanceServer : this.contentCatcherServer;
    }

    /**
     * The service choice is read here once, before the instance is published, and is never
     * refreshed.
     */
    public static ContentCatcherClient getInstance(Context context) {
        if (instance == null) {
            synchronized (ContentCatcherClient.class) {
                if (instance == null) {
                    ContentCatcherClient contentCatcherClient = new ContentCatcherClient(context);
                    isEnhanceServer = PackageUtils.isAccessibilityEnhanceInstalled(CatcherApplication.getInstance().getApplication());
                    instance = contentCatcherClient;
                }
            }
        }
        return instance;
    }

    /**
     * Builds the pipeline that screenshot() feeds when no server is bound. Each event first
     * cancels the pending unbind and rebinds if the status is 3. It then waits for a connection
     * and finally takes the region screenshot. rect, displayId, savePath and the listener are
     * taken from each event's own arguments.
     */
    private boolean initScreenShotTask() {
        this.screenShotSubject = PublishSubject.create();
        // sample passes only the latest event in each 500 ms window, so screenshot calls closer
        // together than that collapse into one. The later stages run on the IO scheduler, where
        // the blocking wait in connect is allowed.
        this.screenShotSubject.sample(500L, TimeUnit.MILLISECONDS).observeOn(Schedulers.io()).filter(new Func1<Object, Boolean>() {
            @Override
            public Boolean call(Object o) {
                // Cancelling the pending unbind keeps the service bound while this capture runs.
                ContentCatcherClient.this.cancelScheduledUnbind();
                if (ContentCatcherClient.this.isDisconnected()) {
                    ContentCatcherClient.this.rebindServer(false);
                }
                return Boolean.TRUE;
            }
        }).filter(new Func1<Object, Boolean>() {
            @Override
            public Boolean call(Object o) {
                // connect polls for up to about 1.5 s (3 rounds of 500 ms). An event still
                // unconnected after that is dropped after logging, and its listener is not called.
                if (!ContentCatcherClient.this.isConnected()) {
                    ContentCatcherClient.this.connect();
                }
                if (!ContentCatcherClient.this.isConnected()) {
                    FavoriteLog.error("ContentCatcherServer", "ContentCatcher is not connect");
                }
                return ContentCatcherClient.this.isConnected();
            }
        }).subscribe(new Action1<Object>() {
            @Override
            public void call(Object o) {
                // The casts rely on the order screenshot builds: Rect, boxed Integer display id,
                // String path, listener.
                Object[] args = (Object[]) o;
                ContentCatcherClient.this.screenshotRegion((Rect) args[0], (Integer) args[1], (String) args[2], (IContentCatcherListener) args[3]);
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable th) {
                // Failures are only logged; the caller's listener is not told.
                FavoriteLog.error("ContentCatcherServer", "[initScreenShotTask] execute task failed!", th);
            }
        });
        // Always returns true, and screenshot ignores the value.
        return true;
    }

    public boolean isEnhanceServer() {
        return isEnhanceServer;
    }

    /**
     * True only before the first bind attempt, because the status is never set back to 0.
     */
    public boolean isNullState() {
        FavoriteLog.debug("ContentCatcherServer", "isNullState mConnectStatus is " + connectStatus);
        return connectStatus == 0;
    }

    /**
     * Returns true once the request is handed off, not when the answer arrives; the answer comes
     * through the listener. On the enhance path the point is sent as pointX and pointY under
     * actionType getSinglePointContent.
     */
    public boolean queryPointContent(int x, int y, IContentCatcherListener iContentCatcherListener) {
        FavoriteLog.info("ContentCatcherServer", "queryWebViewBaseInfo  start");
        if (getActiveServer() != null) {
            try {
                if (!isEnhanceServer()) {
                    this.contentCatcherServer.queryNode(x, y, iContentCatcherListener);
                } else {
                    Bundle bundle = new Bundle();
                    bundle.putInt("pointX", x);
                    bundle.putInt("pointY", y);
                    dispatchEnhanceCall(bundle, "getSinglePointContent", iContentCatcherListener);
                }
                return true;
            } catch (RemoteException e) {
                FavoriteLog.error("ContentCatcherServer", "[queryWebViewBaseInfo]", e);
                return false;
            }
        }
        FavoriteLog.error("ContentCatcherServer", "[queryWebViewBaseInfo] mContentCatcherServer is null");
        return false;
    }

    /**
     * dispatchEnhanceCall returns false only when the content catcher server is active, and in
     * that case that server's own method is called.
     */
    public boolean queryWebViewBaseInfo(IContentCatcherListener iContentCatcherListener) {
        FavoriteLog.info("ContentCatcherServer", "queryWebViewBaseInfo  start");
        if (getActiveServer() != null) {
            try {
                if (!dispatchEnhanceCall(null, "grabWebviewInfo", iContentCatcherListener)) {
                    this.contentCatcherServer.queryWebViewInfo(iContentCatcherListener);
                }
                return true;
            } catch (RemoteException e) {
                FavoriteLog.error("ContentCatcherServer", "[queryWebViewBaseInfo]", e);
                return false;
            }
        }
        FavoriteLog.error("ContentCatcherServer", "[queryWebViewBaseInfo] mContentCatcherServer is null");
        return false;
    }

    /**
     * Only one of the two listeners is used. The enhance server gets callback with businessType
     * register under actionType operateMotionEvent, and the other server gets iTouchEventListener.
     */
    public boolean registerTouchEvent(ITouchEventListener iTouchEventListener, IEnhanceCallback.Stub callback) {
        FavoriteLog.debug("ContentCatcherServer", "[registerContentCatcherTouchEvent] listener" + getActiveServer());
        if (getActiveServer() != null) {
            try {
                if (isEnhanceServer) {
                    Bundle bundle = new Bundle();
                    bundle.putString("businessType", "register");
                    this.enhanceServer.request(buildRequestBundle(bundle, "operateMotionEvent"), callback);
                    return true;
                }
                this.contentCatcherServer.registerContentCatcherTouchEvent(iTouchEventListener);
                return true;
            } catch (RemoteException e) {
                FavoriteLog.error("ContentCatcherServer", "[registerContentCatcherTouchEvent]", e);
                return false;
            }
        }
        FavoriteLog.error("ContentCatcherServer", "[registerContentCatcherTouchEvent] mContentCatcherServer is null");
        return false;
    }

    /**
     * With no server it returns false even though the pipeline may still take the screenshot
     * later. Only the first such call builds the pipeline; every call pushes an event carrying its
     * own arguments.
     */
    public boolean screenshot(Rect rect, int displayId, String savePath, IContentCatcherListener iContentCatcherListener) {
        FavoriteLog.debug("ContentCatcherServer", "screenshot begin");
        if (getActiveServer() == null) {
            FavoriteLog.error("ContentCatcherServer", "[screenshot] mContentCatcherServer is null");
            if (this.screenShotSubject == null) {
                FavoriteLog.debug("ContentCatcherServer", "[initScreenShotTask] : retry connect IContentCatcherListener");
                initScreenShotTask();
            }
            // The element order and the boxing of displayId must match the casts in the pipeline's
            // subscriber.
            this.screenShotSubject.onNext(new Object[]{rect, displayId, savePath, iContentCatcherListener});
            return false;
        }
        return screenshotRegion(rect, displayId, savePath, iContentCatcherListener);
    }

    /**
     * Unbinds only from status 2. While a bind is still pending (status 1) or after it is gone,
     * the method just logs. The scheduled unbind timer is left as it is.
     */
    public void unbindServer() {
        FavoriteLog.debug("ContentCatcherServer", "unBindServer");
        try {
            if (connectStatus == 2) {
                this.appContext.unbindService(this.serviceConnection);
                this.contentCatcherServer = null;
                this.enhanceServer = null;
                connectStatus = 3;
            }
            FavoriteLog.debug("ContentCatcherServer", "unBindServer success");
        } catch (Throwable th) {
            FavoriteLog.error("ContentCatcherServer", "unBindServer", th);
        }
    }

    /**
     * Mirror of registerTouchEvent, with businessType unregister.
     */
    public boolean unregisterTouchEvent(ITouchEventListener iTouchEventListener, IEnhanceCallback.Stub callback) {
        FavoriteLog.debug("ContentCatcherServer", "[unregisterContentCatcherTouchEvent] mContentCatcherServer is " + isEnhanceServer);
        if (getActiveServer() != null) {
            try {
                if (isEnhanceServer) {
                    Bundle bundle = new Bundle();
                    bundle.putString("businessType", "unregister");
                    this.enhanceServer.request(buildRequestBundle(bundle, "operateMotionEvent"), callback);
                    return true;
                }
                this.contentCatcherServer.unregisterContentCatcherTouchEvent(iTouchEventListener);
                return true;
            } catch (RemoteException e) {
                FavoriteLog.error("ContentCatcherServer", "[unregisterContentCatcherTouchEvent]", e);
                return false;
            }
        }
        FavoriteLog.error("ContentCatcherServer", "[unregisterContentCatcherTouchEvent] mContentCatcherServer is null");
        return false;
    }

    /**
     * Waits for a bind that was already requested; it starts no bind itself.
     */
    public boolean connect() {
        return connectWithRetry(3);
    }

    /**
     * Polls isConnected every 100 ms for up to 500 ms per round, for at most maxRetries rounds;
     * with 3 rounds that is about 1.5 s. A maxRetries of zero or less returns the current state at
     * once. Interrupts during sleep are swallowed, and polling continues.
     */
    public boolean connectWithRetry(int maxRetries) {
        int retries = 0;
        while (!isConnected() && retries < maxRetries) {
            int nextRetry = retries + 1;
            FavoriteLog.info("ContentCatcherServer", "connecting Content Catcher (retry times:" + nextRetry + ")");
            long uptimeMillis = SystemClock.uptimeMillis();
            while (!isConnected() && SystemClock.uptimeMillis() - uptimeMillis < 500) {
                try {
                    Thread.sleep(100L);
                } catch (InterruptedException unused) {
                }
            }
            retries = nextRetry;
        }
        return isConnected();
    }

    /**
     * Same as rebindServer(false).
     */
    public void bindServer() {
        rebindServer(false);
    }

    /**
     * Picks the action and package from isEnhanceServer, posts bindService to a worker thread and
     * sets status 1 at once, before the bind has run. Only exceptions thrown while building or
     * posting are caught here, and they set status 3. The unbind timer is armed in every case,
     * even after a failure.
     */
    public void rebindServer(boolean cancelPending) {
        // scheduleUnbind below also cancels the previous timer, so false still ends with a single
        // pending unbind.
        if (cancelPending) {
            cancelScheduledUnbind();
        }
        try {
            final Intent intent = new Intent();
            if (isEnhanceServer) {
                intent.setAction("vivo.accessibility.enhance.server");
                intent.setPackage("com.vivo.accessibilityenhance");
            } else {
                intent.setAction("vivo.content.catcher.server");
                intent.setPackage("com.vivo.contentcatcher");
            }
            FavoriteLog.debug("ContentCatcherServer", "bindServer start bind,isEnhanceServer:" + isEnhanceServer);
            TaskExecutor.instance.execute(new Runnable() {
                @Override
                public void run() {
                    appContext.bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE);
                }
            });
            connectStatus = 1;
        } catch (Throwable th) {
            connectStatus = 3;
            FavoriteLog.error("ContentCatcherServer", "bindServer", th);
        }
        scheduleUnbind();
    }

    /**
     * Clearing the field makes a second call a no-op.
     */
    public void cancelScheduledUnbind() {
        FavoriteLog.info("ContentCatcherServer", "bindContentCatcherRunnable cancel " + this.bindTask);
        Runnable runnable = this.bindTask;
        if (runnable != null) {
            TaskExecutor.instance.cancel(runnable);
        }
        this.bindTask = null;
    }

    /**
     * On the enhance path the request goes under actionType getSpecifyMemoryContent, and the
     * caller's bundle gains requestId and actionType keys.
     */
    public boolean dumpSpecifyMemory(IContentCatcherListener iContentCatcherListener, Bundle bundle) {
        if (getActiveServer() != null) {
            try {
                if (!dispatchEnhanceCall(bundle, "getSpecifyMemoryContent", iContentCatcherListener)) {
                    this.contentCatcherServer.dumpSpecifyMemory(bundle, iContentCatcherListener);
                }
                return true;
            } catch (RemoteException e) {
                FavoriteLog.error("ContentCatcherServer", "[dumpSpecifyMemory]", e);
                return false;
            }
        }
        FavoriteLog.error("ContentCatcherServer", "[dumpSpecifyMemory] mContentCatcherServer is null");
        return false;
    }

    /**
     * Like screenshotRegion, but with a caller-built bundle and no return value. A missing server
     * or a RemoteException is only logged.
     */
    public void takeScreenShot(Bundle bundle, IContentCatcherListener iContentCatcherListener) {
        FavoriteLog.debug("ContentCatcherServer", "execuScreenShot: ");
        if (getActiveServer() != null) {
            try {
                if (!dispatchEnhanceCall(bundle, "dumpSystemScreenShotContent", iContentCatcherListener)) {
                    this.contentCatcherServer.execuScreenShot(bundle, iContentCatcherListener);
                }
            } catch (RemoteException e) {
                FavoriteLog.error("ContentCatcherServer", "[execuScreenShot]", e);
            }
        } else {
            FavoriteLog.error("ContentCatcherServer", "[execuScreenShot] mContentCatcherServer is null");
        }
    }

    /**
     * Packs the rectangle edges, displayId and save path into one bundle with isNeedCanvas false.
     * Both servers get the same bundle; on the enhance path it goes under actionType
     * dumpSystemScreenShotContent. For example, Rect(0, 0, 1080, 600) gives left 0, top 0, right
     * 1080 and bottom 600. rect must not be null. Returns false without logging when unbound.
     */
    public boolean screenshotRegion(Rect rect, int displayId, String savePath, IContentCatcherListener iContentCatcherListener) {
        if (getActiveServer() != null) {
            try {
                Bundle bundle = new Bundle();
                bundle.putInt("left", rect.left);
                bundle.putInt("top", rect.top);
                bundle.putInt("right", rect.right);
                bundle.putInt("bottom", rect.bottom);
                bundle.putInt("displayId", displayId);
                bundle.putBoolean("isNeedCanvas", false);
                bundle.putString("bitmapSavePath", savePath);
                if (!dispatchEnhanceCall(bundle, "dumpSystemScreenShotContent", iContentCatcherListener)) {
                    this.contentCatcherServer.execuScreenShot(bundle, iContentCatcherListener);
                }
                return true;
            } catch (RemoteException e) {
                FavoriteLog.error("ContentCatcherServer", "[screenshot]", e);
                return false;
            }
        }
        return false;
    }

    /**
     * true means only that the request was sent; the result arrives through the listener.
     */
    public boolean findWidget(Bundle bundle, IContentCatcherListener iContentCatcherListener) {
        if (getActiveServer() != null) {
            try {
                if (!dispatchEnhanceCall(bundle, "findWidgetByWholePage", iContentCatcherListener)) {
                    this.contentCatcherServer.findWidgetByWholePage(bundle, iContentCatcherListener);
                }
                return true;
            } catch (RemoteException e) {
                FavoriteLog.error("ContentCatcherServer", "[findWidgetByWholePage]", e);
                return false;
            }
        }
        FavoriteLog.error("ContentCatcherServer", "[findWidgetByWholePage] mContentCatcherServer is null");
        return false;
    }

    /**
     * Falls back to ThreadUtils.getTopActivity only when no server is bound. Any error on the
     * bound path returns null instead.
     */
    public ComponentName getCurrentResumeComponent() {
        if (getActiveServer() != null) {
            try {
                if (getActiveServer() instanceof IEnhanceServer) {
                    // The one-element array lets the callback, running on another thread, hand its
                    // result back.
                    final ComponentName[] componentNameArr = {null};
                    // Waits up to 3 seconds on a worker thread for the enhance server's answer
                    TaskExecutor.instance.submit(new Callable<ComponentName[]>() {
                        @Override
                        public ComponentName[] call() {
                            final CountDownLatch countDownLatch = new CountDownLatch(1);
                            try {
                                enhanceServer.request(
                                        buildRequestBundle(null, "getCurrentResumeComponentName"),
                                        new IEnhanceCallback.Stub() {
                                            @Override
                                            public void onResult(AccessibilityEnhanceInfo accessibilityEnhanceInfo) {
                                                FavoriteLog.error("ContentCatcherServer", " componentName[0] result:" + accessibilityEnhanceInfo);
                                                componentNameArr[0] = accessibilityEnhanceInfo != null ? accessibilityEnhanceInfo.getComponentName() : null;
                                                countDownLatch.countDown();
                                            }
                                        }
                                );
                                // await gives up after 3 s with no answer; the slot then stays
                                // null, and null is returned.
                                countDownLatch.await(3L, TimeUnit.SECONDS);
                            } catch (Exception e) {
                                FavoriteLog.error("ContentCatcherServer", "[getCurrentResumeComponent]", e);
                                countDownLatch.countDown();
                            }
                            return componentNameArr;
                        }
                    }).get();
                    FavoriteLog.info("ContentCatcherServer", " componentName[0]" + componentNameArr[0]);
                    return componentNameArr[0];
                }
                // The content catcher server answers directly over binder.
                return this.contentCatcherServer.queryCurrentResumeComponentName();
            } catch (Exception e) {
                FavoriteLog.error("ContentCatcherServer", "[getCurrentResumeComponent]", e);
                return null;
            }
        }
        FavoriteLog.error("ContentCatcherServer", "[getCurrentResumeComponent] mContentCatcherServer is null,use default method");
        ComponentName topActivity = ThreadUtils.getTopActivity(this.appContext);
        FavoriteLog.info("ContentCatcherServer", "getCurrentResumeComponentDefault: " + topActivity);
        return topActivity;
    }

    /**
     * A missing server or an error is only logged; results arrive through the listener.
     */
    public void grabWholePageText(Bundle bundle, IContentCatcherListener iContentCatcherListener) {
        if (getActiveServer() != null) {
            try {
                if (!dispatchEnhanceCall(bundle, "getWholePageTextContent", iContentCatcherListener)) {
                    this.contentCatcherServer.grabWholePage(bundle, iContentCatcherListener);
                }
            } catch (RemoteException e) {
                FavoriteLog.error("ContentCatcherServer", "[grabWholePage]", e);
            }
        } else {
            FavoriteLog.error("ContentCatcherServer", "[grabWholePage] mContentCatcherServer is null");
        }
    }

    /**
     * Reads the stored proxy rather than connectStatus, so status 1 (bind requested) still counts
     * as not connected.
     */
    public boolean isConnected() {
        return getActiveServer() != null;
    }

    public boolean isDisconnected() {
        FavoriteLog.debug("ContentCatcherServer", "isDisconnect mConnectStatus is " + connectStatus);
        return connectStatus == 3;
    }

    /**
     * Adds keys to the given bundle, or to a new one when it is null, and returns it. requestId is
     * a random UUID, then "_", then the current time in milliseconds. Repeated calls on one bundle
     * overwrite both keys.
     */
    private Bundle buildRequestBundle(Bundle bundle, String actionType) {
        if (bundle == null) {
            bundle = new Bundle();
        }
        bundle.putString("requestId", UUID.randomUUID().toString() + "_" + System.currentTimeMillis());
        bundle.putString("actionType", actionType);
        FavoriteLog.info("ContentCatcherServer", "actionType:===============" + actionType + "," + bundle.toString());
        return bundle;
    }
}
