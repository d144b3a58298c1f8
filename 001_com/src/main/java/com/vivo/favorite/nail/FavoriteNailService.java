/*
 * A bound service that gives clients the binder from a NailServiceWrapper and starts nail
 * installation on a worker thread when it is created.
 */
package com.vivo.favorite.nail;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import androidx.annotation.Nullable;

import request.HeavyWorker;

import app.nail.NailServiceWrapper;

import app.util.FavoriteLog;

public class FavoriteNailService extends Service  {
    private NailServiceWrapper wrapper;

    public FavoriteNailService() {
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        FavoriteLog.debug("FavoriteNailService","onBind");
        return wrapper.getBinder();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        FavoriteLog.debug("FavoriteNailService","onCreate");
        // Created in onCreate, which Android runs before onBind, so onBind finds the wrapper set.
        wrapper = new NailServiceWrapper(this);
        // Installation is posted to the worker so onCreate returns without waiting. A bind can
        // therefore complete before FavoriteNailInstaller.init has run.
        HeavyWorker.getInstance().postToWorker(new Runnable() {
            @Override
            public void run() {
                FavoriteLog.debug("FavoriteNailService","begin install nail!");
                FavoriteNailInstaller.init(getApplication().getApplicationContext());
            }
        });
    }

    @Override
    public void onDestroy() {
        FavoriteLog.debug("FavoriteNailService","onDestroy");
        super.onDestroy();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public boolean onUnbind(Intent intent) {
        return super.onUnbind(intent);
    }
}
