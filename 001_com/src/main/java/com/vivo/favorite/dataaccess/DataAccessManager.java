/*
 * Keeps one process-wide connection to a bound DataProvider service and hands out two views over
 * it: a synchronous accessor and one that returns Observables. getInstance builds the singleton on
 * the Application context and starts binding at once. The ServiceConnection callbacks set or clear
 * mDataProvider under the instance lock and call notifyAll. checkIDataProvider rebinds when given
 * no provider, then waits on that same lock until a provider is present.
 */
package com.vivo.favorite.dataaccess;

import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.vivo.favorite.UIApplication;
import com.vivo.favorite.model.FavoriteEntity;
import com.vivo.favorite.model.LabelEntity;
import com.vivo.favorite.model.PackageEntity;

import java.util.List;

import favorite.data.DataProvider;
import rx.Observable;
import util.LogUtils;

public class DataAccessManager {
    private static final String TAG = "DataAccessManager";

    /**
     * Volatile so the double-checked locking in getInstance never exposes a partly built instance
     * to another thread.
     */
    private static volatile DataAccessManager sInstance = null;

    /**
     * Written only by the connection callbacks under the instance monitor; getDataProviderBinder
     * reads it under the same monitor.
     */
    private DataProvider mDataProvider;
    private IDataAccess<List<PackageEntity>, List<FavoriteEntity>,
            List<LabelEntity>, Long, Void> mDataAccess;
    private IDataAccess<Observable<List<PackageEntity>>, Observable<List<FavoriteEntity>>,
            Observable<List<LabelEntity>>, Observable<Long>, Observable<Void>> mRxDataAccess;

    private DataAccessManager(Context context) {
        // mDataProvider is still null at this point, so both accessors are built with a null
        // provider.
        mDataAccess = new DataAccessImpl(context, mDataProvider);
        mRxDataAccess = new RxDataAccessMaker(context, mDataProvider).make();
        // mServiceConnection is already non-null here, because field initializers run before the
        // constructor body.
        bindDataProcessService(context);
    }

    private void bindDataProcessService(Context context) {
        LogUtils.verbose(TAG, "bindDataProcessService");
        try {
            Intent bindIntent = new Intent("vivo.favorite.data.picker");
            bindIntent.setPackage("com.vivo.favorite");
            // BIND_AUTO_CREATE starts the service if needed. Any failure is only logged, which
            // leaves mDataProvider null, so waiting callers keep polling.
            context.bindService(bindIntent, mServiceConnection, Context.BIND_AUTO_CREATE);
        } catch (Throwable e) {
            LogUtils.error(TAG, "bindDataProcessService", e);
        }
    }

    // Rebinds the service when the given provider is null, then blocks until a provider is connected
    public static DataProvider checkIDataProvider(Context context, DataProvider dataProvider) {
        if (dataProvider == null) {
            getInstance().bindDataProcessService(context);
        }
        return getInstance().getDataProviderBinder();
    }

    /**
     * Returns null only if the waiting thread is interrupted; otherwise it polls every 50 ms until
     * a connection sets mDataProvider. Connection
     * callbacks arrive on the main thread, so calling this from the main thread never returns.
     */
    private DataProvider getDataProviderBinder() {
        synchronized (this) {
            while (true) {
                DataProvider dataProvider = mDataProvider;
                if (dataProvider != null) {
                    return dataProvider;
                }
                try {
                    // wait releases the monitor, which lets the connection callbacks enter their
                    // synchronized blocks. Their notifyAll ends the wait early; otherwise the loop
                    // checks again after 50 ms.
                    wait(50);
                } catch (InterruptedException e) {
                    LogUtils.error(TAG, "InterruptedException", e);
                    // Restores the interrupt flag that wait cleared, so callers further up can
                    // still see it.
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
            synchronized (DataAccessManager.this) {
                // With the provider cleared, later checks wait for a reconnection. Threads woken
                // here find null and keep polling.
                mDataProvider = null;
                DataAccessManager.this.notifyAll();
            }
        }

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            LogUtils.verbose(TAG, "onServiceConnected");
            synchronized (DataAccessManager.this) {
                // Wraps the raw binder in the DataProvider interface; notifyAll wakes every thread
                // blocked in getDataProviderBinder.
                mDataProvider = DataProvider.Stub.asInterface(service);
                DataAccessManager.this.notifyAll();
            }
        }
    };

    public static DataAccessManager getInstance() {
        if (sInstance == null) {
            synchronized (DataAccessManager.class) {
                if (sInstance == null) {
                    Application uiApp = UIApplication.getInstance().getApplication();
                    sInstance = new DataAccessManager(uiApp);
                }
            }
        }

        return sInstance;
    }

    public IDataAccess<List<PackageEntity>, List<FavoriteEntity>,
            List<LabelEntity>, Long, Void> getDataAccessImpl() {
        return mDataAccess;
    }

    public IDataAccess<Observable<List<PackageEntity>>, Observable<List<FavoriteEntity>>,
            Observable<List<LabelEntity>>, Observable<Long>, Observable<Void>> getRxDataAccessMaker() {

        return mRxDataAccess;
    }
}
