/*
 * Binds to an external special-treatment service and, once connected, registers a global back-key
 * listener that republishes each back key event as a BackEvent on RxBus. The first getInstance
 * call creates the single instance and keeps that first Context. Callers start with bindService.
 * The ServiceConnection then registers the listener on connect and unregisters it on disconnect.
 * unbindService unbinds and always attempts to unregister.
 */
package com.vivo.favorite.manager;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.RemoteException;
import android.view.InputEvent;

import com.vivo.contentcatcher.server.IGlobalBackKeyEventListener;
import com.vivo.contentcatcher.server.ISpecialTreatment;
import com.vivo.favorite.event.BackEvent;
import com.vivo.favorite.sdk.rx.RxBus;

import util.LogUtils;

/**
 * 特殊处理服务管理类，通过content-catcher的特殊处理服务监听全局返回键事件
 */
public class SpecialTreatmentServiceManager {

    private static volatile SpecialTreatmentServiceManager instance;
    private Context context;
    private ISpecialTreatment specialTreatment;

    private final ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            // Turns the raw binder into the ISpecialTreatment proxy before registering, because
            // registration is skipped while the field is null.
            specialTreatment = ISpecialTreatment.Stub.asInterface(service);
            registerGlobalBackListener();
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            // Unregisters before clearing the field; in the reverse order
            // unregisterGlobalBackListener would see null and skip its remote call.
            unregisterGlobalBackListener();
            specialTreatment = null;
            LogUtils.debug("SpecialTreatmentServiceManager", "SpecialTreatmentService onServiceDisconnected");
        }
    };
    private IGlobalBackKeyEventListener backKeyListener = new IGlobalBackKeyEventListener.Stub() {
        @Override
        public boolean onKeyEvent(InputEvent event) throws RemoteException {
            // Called on a binder thread rather than the main thread, once for each back key event
            // the service reports; false is handed back to the service.
            RxBus.getInstance().post(new BackEvent());
            return false;
        }
    };

    private SpecialTreatmentServiceManager(Context context) {
        this.context = context;
    }

    /**
     * Only the first caller's Context is stored and later arguments are ignored, so that Context
     * lives as long as the process.
     */
    public static SpecialTreatmentServiceManager getInstance(Context context) {
        if (instance == null) {
            synchronized (SpecialTreatmentServiceManager.class) {
                if (instance == null) {
                    instance = new SpecialTreatmentServiceManager(context);
                }
            }
        }
        return instance;
    }

    private void registerGlobalBackListener() {
        try {
            LogUtils.debug("SpecialTreatmentServiceManager", "[registerGlobalBackListener] start listener is " + backKeyListener);
            // Register and unregister do nothing while disconnected, and remote failures are
            // logged rather than thrown.
            if (specialTreatment != null) {
                specialTreatment.registerBackInputMonitor(backKeyListener);
            }
        } catch (Exception e) {
            LogUtils.error("SpecialTreatmentServiceManager", "[registerGlobalBackListener] Exception", e);
        }
    }

    private void unregisterGlobalBackListener() {
        try {
            LogUtils.debug("SpecialTreatmentServiceManager", "[unregisterGlobalBackListener] start");
            if (specialTreatment != null) {
                specialTreatment.unregisterBackInputMonitor(backKeyListener);
            }
        } catch (Exception e) {
            LogUtils.error("SpecialTreatmentServiceManager", "[unregisterGlobalBackListener] Exception", e);
        }

    }

    public void bindService() {
        try {
            Intent intent = new Intent("com.vivo.content.catcher.server.special");
            // Setting the package makes the intent explicit, which Android requires for
            // bindService. BIND_AUTO_CREATE starts the service if it is not running.
            intent.setPackage("com.vivo.contentcatcher");
            context.bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE);
            LogUtils.debug("SpecialTreatmentServiceManager", "bindSpecialTreatmentService success");
        } catch (Throwable th) {
            LogUtils.error("SpecialTreatmentServiceManager", "bindSpecialTreatmentService", th);
        }
    }

    public void unbindService() {
        try {
            context.unbindService(serviceConnection);
        } catch (Throwable th) {
            LogUtils.error("SpecialTreatmentServiceManager", "unbindSpecialTreatmentService", th);
        } finally {
            // Runs even when unbindService throws, for example for a connection that was never
            // bound, so the listener is still detached while a proxy is held.
            unregisterGlobalBackListener();
        }
    }
}
