package com.vivo.contentcatcher.catcher;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.vivo.contentcatcher.common.ServiceProxy;
import com.vivo.contentcatcher.configuration.config.ConfigEngine;
import com.vivo.contentcatcher.configuration.config.catcher.CatcherActivityChangeWhiteList;
import com.vivo.contentcatcher.configuration.config.catcher.CatcherImageViewWhiteList;
import com.vivo.contentcatcher.configuration.config.catcher.CatcherMapViewWhiteList;
import com.vivo.contentcatcher.configuration.config.catcher.CatcherTextViewWhiteList;
import com.vivo.contentcatcher.configuration.config.catcher.CatcherWebViewWhiteList;
import com.vivo.contentcatcher.configuration.config.favorite.FavoriteTouchWhiteList;
import com.vivo.contentcatcher.configuration.config.favorite.FavoriteWindowWhiteList;
import com.vivo.contentcatcher.configuration.config.tts.TTSJavaScriptWhiteList;
import com.vivo.contentcatcher.configuration.config.vtouch.VTouchBrowserTitleWhiteList;
import com.vivo.contentcatcher.configuration.config.vtouch.VTouchChunkViewWhiteList;
import com.vivo.contentcatcher.configuration.config.vtouch.VTouchClipBoardWhiteList;
import com.vivo.contentcatcher.configuration.config.vtouch.VTouchContentBlackList;
import com.vivo.contentcatcher.configuration.config.vtouch.VTouchExternalWhiteList;
import com.vivo.contentcatcher.configuration.config.vtouch.VTouchGameAppBlackList;
import com.vivo.contentcatcher.configuration.config.vtouch.VTouchImageViewBlackList;
import com.vivo.contentcatcher.configuration.config.vtouch.VTouchMallWhiteList;
import com.vivo.contentcatcher.configuration.config.vtouch.VTouchTextViewBlackList;
import com.vivo.contentcatcher.configuration.config.vtouch.VTouchVideoWidgetBlackList;
import com.vivo.contentcatcher.configuration.config.vtouch.VTouchViewBlackList;
import com.vivo.contentcatcher.configuration.config.vtouch.VTouchViewPriorityWhiteList;
import com.vivo.contentcatcher.configuration.config.vtouch.VTouchWebImageWhiteList;
import com.vivo.contentcatcher.configuration.config.vtouch.VTouchWidgetBlackList;
import com.vivo.contentcatcher.sdk.util.ContentLog;
import com.vivo.contentcatcher.sdk.util.PreferenceStore;
import com.vivo.contentcatcher.server.core.ActivityMonitor2;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * The plug-in's main service (started by "com.vivo.contentcatcher.action.START"). It runs the
 * configuration engine over every white and black list, so their contents are loaded (stored copy,
 * asset or config center, whichever is newest) and followed on config broadcasts, and it starts
 * following the front activity.
 */
public class CatcherService extends ServiceProxy {
    private static final String TAG = "CatcherService";

    /** Every configuration the engine keeps, by class (the identifier is the simple name). */
    public static final ArrayList<Class> CONFIG_CLASSES = new ArrayList<Class>(Arrays.<Class>asList(
            CatcherActivityChangeWhiteList.class, CatcherImageViewWhiteList.class,
            CatcherMapViewWhiteList.class, CatcherTextViewWhiteList.class, CatcherWebViewWhiteList.class,
            FavoriteTouchWhiteList.class, FavoriteWindowWhiteList.class, TTSJavaScriptWhiteList.class,
            VTouchBrowserTitleWhiteList.class, VTouchChunkViewWhiteList.class, VTouchClipBoardWhiteList.class,
            VTouchContentBlackList.class, VTouchExternalWhiteList.class, VTouchGameAppBlackList.class,
            VTouchImageViewBlackList.class, VTouchMallWhiteList.class, VTouchTextViewBlackList.class,
            VTouchVideoWidgetBlackList.class, VTouchViewBlackList.class, VTouchViewPriorityWhiteList.class,
            VTouchWebImageWhiteList.class, VTouchWidgetBlackList.class));

    private ConfigEngine configEngine;

    @Override
    public void onCreate() {
        super.onCreate();
        ContentLog.logInfo(TAG, "onCreate");
        PreferenceStore.setContext(getContext());
        CatcherContext.getInstance().setAppContext(getContext());
        configEngine = ConfigEngine.getInstance(getContext());
        configEngine.setConfigClasses(CONFIG_CLASSES);
        configEngine.startEngine();
        ActivityMonitor2.getInstance(getContext());
    }

    public IBinder onBind(Intent intent) {
        return null;
    }

    public int onStartCommand(Intent intent, int flags, int startId) {
        return Service.START_STICKY;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (configEngine != null) {
            configEngine.stopEngine();
        }
    }
}
