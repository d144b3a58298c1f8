/*
 * Owns the process-wide binding to the nail service and two INailAccess views over it: the
 * synchronous NailAccessImpl and the Observable proxy from RxNailAccessMaker. The
 * ServiceConnection sets or clears mNailProvider under the instance lock and calls notifyAll.
 * checkIDataProvider rebinds when needed and then waits on that lock for a provider. On overseas
 * builds nothing binds and the wait returns null at once. A NailProcessEvent from the bus either
 * unbinds or rebinds the service.
 */
package com.vivo.favorite.dataaccess;

import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.vivo.favorite.UIApplication;
import com.vivo.favorite.event.NailProcessEvent;
import com.vivo.favorite.model.NailEntity;
import com.vivo.favorite.model.EvteTraEntity;
import com.vivo.favorite.nail.NailProvider;
import com.vivo.favorite.sdk.rx.RxBus;

import java.util.List;

import rx.Observable;
import util.LogUtils;
import app.util.PlatformUtils;
import app.util.ThreadUtils;

public class NailAccessManager {
    private static final String TAG = "NailAccessManager";

    private static volatile NailAccessManager sInstance = null;

    /**
     * Set only by the connection callbacks under the instance monitor; both accessors are built
     * while it is still null.
     */
    private NailProvider mNailProvider;
    private INailAccess<List<EvteTraEntity>, Long, Void, List<NailEntity>> mNailAccess;
    private INailAccess<Observable<List<EvteTraEntity>>, Observable<Long>,
            Observable<Void>, Observable<List<NailEntity>>> mRxNailAccess;

    private NailAccessManager(Context context) {
        mNailAccess = new NailAccessImpl(context, mNailProvider);
        mRxNailAccess = new RxNailAccessMaker(context, mNailProvider).make();
        // Registers this instance with RxBus so that the subscribed method below can receive
        // NailProcessEvent.
        RxBus.getInstance().register(this);
        // mServiceConnection is already set here, since field initializers run before the
        // constructor body.
        bindNailService(context);
    }

    private void bindNailService(Context context) {
        // Overseas builds never bind, which is why getNailProviderBinder also checks isOverseas
        // instead of waiting forever.
        if (PlatformUtils.isOverseas()) {
            LogUtils.debug(TAG, "overseas version. ignore nail!");
            return;
        }

        LogUtils.verbose(TAG, "bindNailService");
        try {
            Intent bindIntent = new Intent("vivo.favorite.nail.picker");
            bindIntent.setPackage("com.vivo.favorite");
            // A failure is only logged; mNailProvider stays null and waiting callers keep polling.
            context.bindService(bindIntent, mServiceConnection, Context.BIND_AUTO_CREATE);
        } catch (Throwable e) {
            LogUtils.error(TAG, "bindNailService", e);
        }
    }

    public static NailProvider checkIDataProvider(Context context, NailProvider dataProvider) {
        // A non-null argument skips rebinding only while the manager still holds a provider; the
        // return value is the manager's current provider.
        if (dataProvider == null || getInstance().mNailProvider == null) {
            getInstance().bindNailService(context);
        }
        return getInstance().getNailProviderBinder();
    }

    /**
     * Polls every 50 ms until mNailProvider is set; returns null at once on overseas builds, which
     * never bind, and if the waiting thread is interrupted. It must not be called on the main
     * thread, where the connection callbacks run.
     */
    private NailProvider getNailProviderBinder() {
        synchronized (this) {
            while (true) {
                NailProvider nailProvider = mNailProvider;
                if (nailProvider != null || PlatformUtils.isOverseas()) {
                    return nailProvider;
                }
                try {
                    // wait releases the monitor so onServiceConnected can set the provider. Its
                    // notifyAll wakes this loop before the 50 ms are up.
                    wait(50);
                } catch (InterruptedException e) {
                    LogUtils.error(TAG, "InterruptedException", e);
                    // Restores the interrupt flag that wait cleared, then returns null.
                    Thread.currentThread().interrupt();
                    return null;
                }
            }
        }
    }

    private ServiceConnection mServiceConnection = new ServiceConnection() {
        @Override
        public void onServiceDisconnected(ComponentName name) {
            LogUtils.verbose(TAG, "onServiceDisconnected");
            synchronized (NailAccessManager.this) {
                // After a dropped connection the manager's provider is null, so the next
                // checkIDataProvider call rebinds.
                mNailProvider = null;
                NailAccessManager.this.notifyAll();
            }
        }

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            LogUtils.verbose(TAG, "onServiceConnected");
            synchronized (NailAccessManager.this) {
                // Wraps the binder in the NailProvider interface and wakes every waiting thread.
                mNailProvider = NailProvider.NailProviderStub.asInterface(service);
                NailAccessManager.this.notifyAll();
            }
        }
    };

    public static NailAccessManager getInstance() {
        if (sInstance == null) {
            synchronized (NailAccessManager.class) {
                if (sInstance == null) {
                    Application uiApp = UIApplication.getInstance().getApplication();
                    sInstance = new NailAccessManager(uiApp);
                }
            }
        }

        return sInstance;
    }

    public INailAccess<List<EvteTraEntity>, Long, Void, List<NailEntity>> getNailAccessImpl() {
        return mNailAccess;
    }

    public INailAccess<Observable<List<EvteTraEntity>>, Observable<Long>,
            Observable<Void>, Observable<List<NailEntity>>> getRxNailAccessMaker() {

        return mRxNailAccess;
    }

    @RxBus.Subscribe(scheduler = RxBus.RunningThreadType.immediate)
    public void receiveNailProcessEvent(NailProcessEvent event){
        LogUtils.debug(TAG, "receiveNailProcessEvent: " + ThreadUtils.getCurrentProcessName());
        // Action 1 unbinds and action 2 binds again; any other action does nothing.
        if (event.action == 1) {
            try {
                // Unbinds on the same Application context the binding used. A failure, such as
                // unbinding a connection that was never bound, is only logged.
                UIApplication.getInstance().getApplication().unbindService(mServiceConnection);
            } catch (Exception e) {
                LogUtils.debug(TAG,"unbindService failed: " + e);
            }
        } else if (event.action == 2) {
            bindNailService(UIApplication.getInstance().getApplication());
        }
    }
}
