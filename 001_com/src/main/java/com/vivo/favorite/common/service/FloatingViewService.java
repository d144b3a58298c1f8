/*
 * Runs as an unbound service that passes its create and configuration-change callbacks to the
 * FloatingViewManager singleton, handing itself over on creation.
 */
package com.vivo.favorite.common.service;

import android.app.Service;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.IBinder;

import androidx.annotation.Nullable;

import com.vivo.favorite.common.manager.FloatingViewManager;

/**
 * description: 悬浮窗管理服务类
 */

public class FloatingViewService extends Service {
  @Override
  public void onCreate() {
    super.onCreate();
    FloatingViewManager.getInstance().onServiceCreate(this);
  }

  @Nullable
  @Override
  public IBinder onBind(Intent intent) {
    // Returns null, so clients can start this service but not bind to it.
    return null;
  }

  @Override
  public void onConfigurationChanged(Configuration newConfig) {
    super.onConfigurationChanged(newConfig);
    FloatingViewManager.getInstance().onConfigurationChanged();
  }

  @Override
  public void onDestroy() {
    // Destruction is not passed on to the manager.
    super.onDestroy();
  }

}
