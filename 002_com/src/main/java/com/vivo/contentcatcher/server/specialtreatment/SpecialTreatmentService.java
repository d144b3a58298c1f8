package com.vivo.contentcatcher.server.specialtreatment;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.os.RemoteCallbackList;
import android.os.RemoteException;
import android.view.InputEvent;
import android.view.KeyEvent;

import com.vivo.contentcatcher.catcher.CatcherContext;
import com.vivo.contentcatcher.common.ServiceProxy;
import com.vivo.contentcatcher.sdk.util.ContentLog;
import com.vivo.contentcatcher.sdk.util.DataReportUtils;
import com.vivo.contentcatcher.sdk.util.InputEventHandler;
import com.vivo.contentcatcher.sdk.util.PreferenceStore;
import com.vivo.contentcatcher.server.IGlobalBackKeyEventListener;
import com.vivo.contentcatcher.server.ISpecialTreatment;
import com.vivo.contentcatcher.server.core.KeyEventMonitor;
import com.vivo.contentcatcher.server.core.ServerModule;
import com.vivo.contentcatcher.server.specialtreatment.favorite.FavoriteModule;
import com.vivo.contentcatcher.server.specialtreatment.vtouch.VTouch;

import java.util.ArrayList;
import java.util.List;

/**
 * Hosts the special treatments (started by "com.vivo.content.catcher.server.special.START",
 * bound by "com.vivo.content.catcher.server.special"): it attaches the VTouch long-press module
 * and the favorite two-finger module while it runs, and lets the favorite app listen to global
 * back-key events through ISpecialTreatment.
 */
public class SpecialTreatmentService extends ServiceProxy {
    private static final String TAG = "SpecialTreatmentService";

    private final List<ServerModule> modules = new ArrayList<>();
    private final RemoteCallbackList<IGlobalBackKeyEventListener> backKeyListeners = new RemoteCallbackList<>();
    private KeyEventMonitor keyMonitor;

    private final InputEventHandler.InputListener backKeyListener = new InputEventHandler.InputListener() {
        @Override
        public boolean onInputEvent(InputEvent event) {
            if (event instanceof KeyEvent && ((KeyEvent) event).getKeyCode() == KeyEvent.KEYCODE_BACK) {
                return dispatchBackKey(event);
            }
            return false;
        }
    };

    private final ISpecialTreatment.Stub binder = new ISpecialTreatment.Stub() {
        @Override
        public void registerBackInputMonitor(IGlobalBackKeyEventListener listener) {
            if (listener != null) {
                backKeyListeners.register(listener);
            }
        }

        @Override
        public void unregisterBackInputMonitor(IGlobalBackKeyEventListener listener) {
            if (listener != null) {
                backKeyListeners.unregister(listener);
            }
        }
    };

    @Override
    public void onCreate() {
        super.onCreate();
        ContentLog.logInfo(TAG, "onCreate");
        PreferenceStore.setContext(getContext());
        CatcherContext.getInstance().setAppContext(getContext());
        modules.add(new VTouch());
        modules.add(new FavoriteModule());
        for (ServerModule module : modules) {
            module.attach(getContext());
        }
        keyMonitor = new KeyEventMonitor(getContext());
        keyMonitor.addListener(backKeyListener);
        keyMonitor.start();
        DataReportUtils.reportFavouriteServiceStart();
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
        for (ServerModule module : modules) {
            module.detach();
        }
        modules.clear();
        if (keyMonitor != null) {
            keyMonitor.stop();
        }
        backKeyListeners.kill();
    }

    /** The modules attached while the service runs. */
    public List<ServerModule> getModules() {
        return modules;
    }

    /** Hands a back-key event to every registered listener; true when one consumed it. */
    boolean dispatchBackKey(InputEvent event) {
        boolean consumed = false;
        int count = backKeyListeners.beginBroadcast();
        try {
            for (int i = 0; i < count; i++) {
                try {
                    consumed |= backKeyListeners.getBroadcastItem(i).onKeyEvent(event);
                } catch (RemoteException e) {
                    ContentLog.logError(TAG, "[dispatchBackKey] " + e);
                }
            }
        } finally {
            backKeyListeners.finishBroadcast();
        }
        return consumed;
    }
}
