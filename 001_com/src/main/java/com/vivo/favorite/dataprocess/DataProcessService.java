/*
 * Bound service that creates a FavoriteService from the application context in onCreate and gives
 * every binding client its binder.
 */
package com.vivo.favorite.dataprocess;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import androidx.annotation.Nullable;

public class DataProcessService extends Service {
    private FavoriteService binderProvider;

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        // Depends on onCreate having set binderProvider, which the service lifecycle does before
        // any bind.
        return binderProvider.getBinder();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        binderProvider = new FavoriteService(getApplicationContext());
    }
}
