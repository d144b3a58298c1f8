package com.vivo.contentcatcher.server;

import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteCallbackList;
import android.os.RemoteException;

import com.vivo.contentcatcher.catcher.CatcherContext;
import com.vivo.contentcatcher.catcher.events.CatcherResult;
import com.vivo.contentcatcher.catcher.process.BaseProcess;
import com.vivo.contentcatcher.catcher.process.DumpSpecifyMemory;
import com.vivo.contentcatcher.catcher.process.FindWholePageViewProcess;
import com.vivo.contentcatcher.catcher.process.GrabAllViewsProcess;
import com.vivo.contentcatcher.catcher.process.GrabPointContentProcess;
import com.vivo.contentcatcher.catcher.process.GrabTTSContentProcess;
import com.vivo.contentcatcher.catcher.process.GrabWebViewProcess;
import com.vivo.contentcatcher.catcher.process.GrabWholePageProcess;
import com.vivo.contentcatcher.catcher.process.ProcessManager;
import com.vivo.contentcatcher.common.ServiceProxy;
import com.vivo.contentcatcher.sdk.helper.ActivityInfoHolder;
import com.vivo.contentcatcher.sdk.helper.rx.RxBus;
import com.vivo.contentcatcher.sdk.util.CommonUtils;
import com.vivo.contentcatcher.sdk.util.ContentLog;
import com.vivo.contentcatcher.sdk.util.PreferenceStore;
import com.vivo.contentcatcher.server.core.ActivityMonitor2;

import vivo.contentcatcher.ITopActivityChangeListener;
import vivo.contentcatcher.ITouchEventListener;
import vivo.contentcatcher.TtsParameter;

/**
 * The core catcher server (started by "com.vivo.content.catcher.server.START", bound by
 * "vivo.content.catcher.server"). While it runs CatcherContext is enabled. Each grab request is
 * queued on ProcessManager for the front activity; the process's CatcherResult comes back on
 * RxBus and is handed to the listener the request named (or, without one, to every registered
 * callback) with "succeed" and "needTakeScreenShot" set.
 * <p>
 * The binder answers two versions of the interface on one descriptor: the plug-in's own
 * ContentCatcherServer (VTouch) and the app's IContentCatcherServer, whose transaction codes come
 * after it. The app's IContentCatcherListener is the same binder callback under another name, so its
 * listeners are called through an IContentCatcherListener2 proxy.
 */
public class ContentCatcherServerService extends ServiceProxy {
    private static final String TAG = "ContentCatcherServer";

    /** Grab types passed with each request to the framework (must be positive). */
    static final int GRAB_TYPE_POINT = 1;
    static final int GRAB_TYPE_ALL_VIEWS = 2;
    static final int GRAB_TYPE_WHOLE_PAGE = 3;
    static final int GRAB_TYPE_TTS = 4;
    static final int GRAB_TYPE_WEB_VIEW = 5;
    static final int GRAB_TYPE_MEMORY = 6;
    static final int GRAB_TYPE_FIND_WIDGET = 7;

    private final RemoteCallbackList<IContentCatcherListener2> callbacks = new RemoteCallbackList<>();
    private final RemoteCallbackList<ITouchEventListener> touchListeners = new RemoteCallbackList<>();
    private final RemoteCallbackList<ITopActivityChangeListener> topActivityListeners = new RemoteCallbackList<>();

    private final ContentCatcherServer.ContentCatcherServerStub2 binder = new ServerBinder();
    private final IContentCatcherServer.Stub appServer = new AppServer();

    @Override
    public void onCreate() {
        super.onCreate();
        ContentLog.logInfo(TAG, "onCreate");
        PreferenceStore.setContext(getContext());
        CatcherContext.getInstance().setAppContext(getContext());
        CatcherContext.getInstance().setEnabled(true);
        RxBus.getInstance().register(this);
    }

    public IBinder onBind(Intent intent) {
        return binder;
    }

    public int onStartCommand(Intent intent, int flags, int startId) {
        return Service.START_STICKY;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        CatcherContext.getInstance().setEnabled(false);
        RxBus.getInstance().unregister(this);
        callbacks.kill();
        touchListeners.kill();
        topActivityListeners.kill();
    }

    @RxBus.Subscribe
    private void onCatcherResult(CatcherResult result) {
        Bundle bundle = result.mBundle != null ? new Bundle(result.mBundle) : new Bundle();
        bundle.putBoolean("succeed", result.mSucceed);
        if (!bundle.containsKey("needTakeScreenShot")) {
            bundle.putBoolean("needTakeScreenShot", result.mIsNeedTakeScreenShot);
        }
        if (result.mServerToken instanceof IContentCatcherListener2) {
            deliver((IContentCatcherListener2) result.mServerToken, bundle);
            return;
        }
        if (result.mServerToken == null) {
            int count = callbacks.beginBroadcast();
            try {
                for (int i = 0; i < count; i++) {
                    deliver(callbacks.getBroadcastItem(i), bundle);
                }
            } finally {
                callbacks.finishBroadcast();
            }
        }
    }

    private static void deliver(IContentCatcherListener2 listener, Bundle bundle) {
        try {
            listener.onCaptured(bundle);
        } catch (RemoteException e) {
            ContentLog.logError(TAG, "[deliver] " + e);
        }
    }

    private static void reportFailed(IContentCatcherListener2 listener, String reason) {
        if (listener == null) {
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putBoolean("succeed", false);
        bundle.putString("exception", reason);
        deliver(listener, bundle);
    }

    /** Package of the binder caller; this package for calls from inside the process. */
    private String getCallerPackage() {
        String[] packages = getPackageManager().getPackagesForUid(Binder.getCallingUid());
        return packages != null && packages.length > 0 ? packages[0] : getPackageName();
    }

    /** The front activity the request is about, or null (the listener is then told it failed). */
    private ActivityInfoHolder frontActivity(IContentCatcherListener2 listener) {
        ActivityInfoHolder info = ActivityMonitor2.getInstance(getContext()).getComponentInfo();
        if (info == null || !info.isValid()) {
            reportFailed(listener, "no front activity");
            return null;
        }
        return info;
    }

    private void enqueue(BaseProcess process) {
        ProcessManager.getInstance().enqueue(process);
    }

    /** The app's listener as the plug-in's callback type: same descriptor, same transaction. */
    private static IContentCatcherListener2 asServerListener(IContentCatcherListener listener) {
        return listener == null ? null : IContentCatcherListener2.Stub.asInterface(listener.asBinder());
    }

    /** The app's version of the server, reached through the same binder. */
    private class AppServer extends IContentCatcherServer.Stub {
        private final Context context = getContext();

        @Override
        public void queryNode(int x, int y, IContentCatcherListener listener) throws RemoteException {
            binder.configure(x, y, asServerListener(listener));
        }

        @Override
        public void queryWebViewInfo(IContentCatcherListener listener) {
            IContentCatcherListener2 token = asServerListener(listener);
            ActivityInfoHolder info = frontActivity(token);
            if (info == null) {
                return;
            }
            enqueue(new GrabWebViewProcess(context, getCallerPackage(), info.componentName,
                    info.packageInfo, GRAB_TYPE_WEB_VIEW, System.currentTimeMillis(), token));
        }

        @Override
        public void registerContentCatcherTouchEvent(ITouchEventListener listener) throws RemoteException {
            binder.registerTouchListener(listener);
        }

        @Override
        public void unregisterContentCatcherTouchEvent(ITouchEventListener listener) throws RemoteException {
            binder.unregisterTouchListener(listener);
        }

        @Override
        public void dumpSpecifyMemory(Bundle params, IContentCatcherListener listener) {
            IContentCatcherListener2 token = asServerListener(listener);
            ActivityInfoHolder info = frontActivity(token);
            if (info == null) {
                return;
            }
            enqueue(new DumpSpecifyMemory(context, params != null ? params : new Bundle(), getCallerPackage(),
                    info.componentName, info.packageInfo, GRAB_TYPE_MEMORY, System.currentTimeMillis(), token));
        }

        /** Screenshot of the bundle's rect saved to its bitmapSavePath ("isSuccess" in the answer). */
        @Override
        public void execuScreenShot(Bundle params, IContentCatcherListener listener) {
            CommonUtils.handleScreenShot(context, params, asServerListener(listener));
        }

        @Override
        public void findWidgetByWholePage(Bundle params, IContentCatcherListener listener) {
            IContentCatcherListener2 token = asServerListener(listener);
            ActivityInfoHolder info = frontActivity(token);
            if (info == null) {
                return;
            }
            enqueue(new FindWholePageViewProcess(context, params != null ? params : new Bundle(), getCallerPackage(),
                    info.componentName, info.packageInfo, GRAB_TYPE_FIND_WIDGET, System.currentTimeMillis(), token));
        }

        @Override
        public ComponentName queryCurrentResumeComponentName() throws RemoteException {
            return binder.getTopComponent();
        }

        @Override
        public void grabWholePage(Bundle params, IContentCatcherListener listener) throws RemoteException {
            binder.startCapture(params, asServerListener(listener));
        }
    }

    private class ServerBinder extends ContentCatcherServer.ContentCatcherServerStub2 {
        private final Context context = getContext();

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            if (code >= IBinder.FIRST_CALL_TRANSACTION + 100 && code <= IBinder.LAST_CALL_TRANSACTION) {
                return appServer.onTransact(code, data, reply, flags);
            }
            return super.onTransact(code, data, reply, flags);
        }

        @Override
        public void registerCallback(IContentCatcherListener2 listener) {
            if (listener != null) {
                callbacks.register(listener);
            }
        }

        @Override
        public void unregisterCallback(IContentCatcherListener2 listener) {
            if (listener != null) {
                callbacks.unregister(listener);
            }
        }

        /** Grabs the content at the point (x, y) of the front activity. */
        @Override
        public void configure(int x, int y, IContentCatcherListener2 listener) {
            ActivityInfoHolder info = frontActivity(listener);
            if (info == null) {
                return;
            }
            GrabPointContentProcess process = new GrabPointContentProcess(context, getCallerPackage(),
                    info.componentName, info.packageInfo, GRAB_TYPE_POINT, System.currentTimeMillis(), listener);
            process.setPoint(x, y);
            enqueue(process);
        }

        /** Grabs every view of the front activity. */
        @Override
        public void fetchContent(String requiredFields, IContentCatcherListener2 listener) {
            ActivityInfoHolder info = frontActivity(listener);
            if (info == null) {
                return;
            }
            enqueue(new GrabAllViewsProcess(context, getCallerPackage(), info.componentName,
                    info.packageInfo, GRAB_TYPE_ALL_VIEWS, System.currentTimeMillis(), listener));
        }

        /** Grabs the whole page of the front activity; the params travel with the result. */
        @Override
        public void startCapture(Bundle param, IContentCatcherListener2 listener) {
            ActivityInfoHolder info = frontActivity(listener);
            if (info == null) {
                return;
            }
            enqueue(new GrabWholePageProcess(context, param != null ? param : new Bundle(), getCallerPackage(),
                    info.componentName, info.packageInfo, GRAB_TYPE_WHOLE_PAGE, System.currentTimeMillis(), listener));
        }

        /** Grabs the text to read aloud from the front activity. */
        @Override
        public void speak(TtsParameter params, IContentCatcherListener2 listener) {
            ActivityInfoHolder info = frontActivity(listener);
            if (info == null) {
                return;
            }
            GrabTTSContentProcess process = new GrabTTSContentProcess(context, getCallerPackage(),
                    info.componentName, info.packageInfo, GRAB_TYPE_TTS, System.currentTimeMillis(), listener);
            process.setTtsParameter(params);
            enqueue(process);
        }

        @Override
        public ComponentName getTopComponent() {
            ActivityInfoHolder info = ActivityMonitor2.getInstance(context).getComponentInfo();
            return info != null ? info.componentName : null;
        }

        @Override
        public void registerTouchListener(ITouchEventListener l) {
            if (l != null) {
                touchListeners.register(l);
            }
        }

        @Override
        public void unregisterTouchListener(ITouchEventListener l) {
            if (l != null) {
                touchListeners.unregister(l);
            }
        }

        @Override
        public void registerTopActivityListener(ITopActivityChangeListener l) {
            if (l != null) {
                topActivityListeners.register(l);
            }
        }

        @Override
        public void unregisterTopActivityListener(ITopActivityChangeListener l) {
            if (l != null) {
                topActivityListeners.unregister(l);
            }
        }

        // Requests this server has no process for are answered as failed.
        @Override
        public void removeContent(String uuid, IContentCatcherListener2 listener) {
            reportFailed(listener, "removeContent is not supported");
        }

        @Override
        public void stopCapture(Bundle param, IContentCatcherListener2 listener) {
            reportFailed(listener, "stopCapture is not supported");
        }

        @Override
        public void pauseCapture(Bundle param, IContentCatcherListener2 listener) {
            reportFailed(listener, "pauseCapture is not supported");
        }

        @Override
        public void resumeCapture(Bundle param, IContentCatcherListener2 listener) {
            reportFailed(listener, "resumeCapture is not supported");
        }

        @Override
        public void queryCapture(Bundle param, IContentCatcherListener2 listener) {
            reportFailed(listener, "queryCapture is not supported");
        }

        @Override
        public void sendRequest(Bundle param, IContentCatcherListener2 listener) {
            reportFailed(listener, "sendRequest is not supported");
        }

        @Override
        public void updateSettings(Bundle param, IContentCatcherListener2 listener) {
            reportFailed(listener, "updateSettings is not supported");
        }

        @Override
        public void syncData(Bundle param, IContentCatcherListener2 listener) {
            reportFailed(listener, "syncData is not supported");
        }
    }
}
