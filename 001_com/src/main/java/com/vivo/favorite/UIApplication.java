/*
 * Initializes the UI side of the app. It stores the instance in every process, then, only in the
 * favorite UI process, creates data access managers, registers activity lifecycle callbacks, the
 * recycle-bin callback, upgrade and display helpers, a traffic-limit receiver and a
 * navigation-gesture settings observer, and fills in the help favorite's summary. Static fields
 * carry the entry source, entry time and background-wake flag that other code sets and reads; the
 * wake flag decides whether a data-usage-excess broadcast force-stops the app.
 */
package com.vivo.favorite;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.os.Handler;
import android.provider.Settings;
import android.text.TextUtils;

import androidx.appcompat.app.AppCompatDelegate;

import com.vivo.favorite.common.utils.CommonBridge;
import com.vivo.favorite.controller.speak.SpeakNotification;
import com.vivo.favorite.dataaccess.DataAccessManager;
import com.vivo.favorite.dataaccess.NailAccessManager;
import com.vivo.favorite.model.FavoriteEntity;
import com.vivo.favorite.ui.MemoryRecycleActivity;
import com.vivo.favorite.utils.ActivityLifecycleUtils;
import com.vivo.favorite.utils.LostLabelRetriever;
import com.vivo.responsivecore.DisplayManager2;

import java.util.List;

import app.core.ComponentAppLibrary;
import app.favorite.data.ReadmeBuilder;
import app.imagecache.LocalWebSourceInitializer;
import observer.NavigationGestureObserver;
import app.util.CommonUtils;
import app.util.FavoriteLog;
import app.util.Md5Utils;
import app.util.PackageUtils;
import app.util.PlatformUtils;
import app.util.ThreadUtils;
import app.util.UpgradeUtils;
import rx.functions.Action1;

public class UIApplication extends ComponentAppLibrary {
    private static final String TAG = "UIApplication";
    /**
     * Set in onCreate in every process, unlike the work guarded by isFavoriteUiProcess.
     */
    private static UIApplication sInstance;
    private static boolean sWakeUpFromBackground;
    private static long sApplicationEnterTime;
    private static String sApplicationEnterSource;

    static {
        // Runs once at class load, enabling AppCompat's loading of vector drawables from resources
        // before any activity inflates views.
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
    }

    /**
     * These static values are only stored and returned here; they start as null, 0 and false until
     * set.
     */
    public static String getApplicationEnterSource() {
        return sApplicationEnterSource;
    }

    public static long getApplicationEnterTime() {
        return sApplicationEnterTime;
    }

    /**
     * Exits the process if called before onCreate has run.
     */
    public static UIApplication getInstance() {
        if (sInstance == null) {
            System.exit(0);
        }
        return sInstance;
    }

    public static boolean isWakeUpFromBackground() {
        return sWakeUpFromBackground;
    }

    /**
     * The receiver is registered with a sender permission, so only broadcasts from holders of that
     * permission arrive, and it reacts only to the data-usage-excess action.
     */
    private void listenTrafficLimit(Context context) {
        BroadcastReceiver receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if ("com.iqoo.secure.action.DATA_USAGE_EXCESS".equals(intent.getAction())) {
                    FavoriteLog.debug(TAG, "traffic limit");

                    // Missing extras default to 0, so a broadcast without cur_usage and threshold
                    // compares 0 >= 0 and passes; whether the package is stopped then rests only
                    // on the wake-up flag.
                    long current = intent.getLongExtra("cur_usage", 0L);
                    long threshold = intent.getLongExtra("threshold", 0L);
                    int net = intent.getIntExtra("type", 0);
                    if (current >= threshold) {
                        // The app is force-stopped only when it was marked as woken from the
                        // background; otherwise nothing happens beyond the earlier log.
                        if (isWakeUpFromBackground()) {
                            FavoriteLog.debug(TAG,
                                    "traffic limit, kill process " + current + ", " + threshold + ", " + net);
                            PackageUtils.forceStopPackage(context, "com.vivo.favorite");
                        }
                    }
                }
            }
        };

        IntentFilter filter = new IntentFilter();
        filter.addAction("com.iqoo.secure.action.DATA_USAGE_EXCESS");

        // Android 13 and later require an explicit exported flag for runtime receivers; this
        // broadcast comes from another app, so the receiver is exported.
        if (CommonUtils.isAndroidTOrLater()) {
            context.registerReceiver(receiver, filter, "com.iqoo.secure.permission.DATA_USAGE_EXCESS_WARNING", null, Context.RECEIVER_EXPORTED);
        } else {
            context.registerReceiver(receiver, filter, "com.iqoo.secure.permission.DATA_USAGE_EXCESS_WARNING", null);
        }
    }

    public static void setApplicationEnterSource(String source) {
        UIApplication.sApplicationEnterSource = source;
        FavoriteLog.debug(TAG, "enterSource= " + sApplicationEnterSource);
    }

    public static void setApplicationEnterTime(long time) {
        sApplicationEnterTime = time;
    }

    public static void setWakeUpFromBackground(boolean wakeUp) {
        sWakeUpFromBackground = wakeUp;
        FavoriteLog.debug(TAG, "setWakeUpFromBackground= " + wakeUp);
    }

    @Override
    public int level() {
        return 1001;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Only the UI process forwards configuration changes to SpeakNotification.
        if (ThreadUtils.isFavoriteUiProcess()) {
            SpeakNotification.getInstance().onConfigurationChanged(newConfig);
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        sInstance = this;
        // Everything below runs only in the favorite UI process; other processes keep just the
        // stored instance.
        if (ThreadUtils.isFavoriteUiProcess()) {
            FavoriteLog.info(TAG, "onCreate");
            CommonUtils.setWebViewDataDirectorySuffix();
            DataAccessManager.getInstance();
            if (!PlatformUtils.isOverseas()) {
                FavoriteLog.debug(TAG, "overseas version. ignore nail!");
                NailAccessManager.getInstance();
            }

            getApplication().registerActivityLifecycleCallbacks(new ActivityLifecycleUtils());
            // Settings' "recently deleted" row opens the memory recycle bin.
            CommonBridge.INSTANCE.setCallback(context -> context.startActivity(new Intent(context, MemoryRecycleActivity.class)));
            UpgradeUtils.initUpgradeSdk();
            DisplayManager2.getInstance().init(getApplication(), null);

            listenTrafficLimit(getApplication());
            LostLabelRetriever.retrieveLostLabels();
            LocalWebSourceInitializer.getInstance(getApplication());
            // new Handler() binds to the looper of the thread running onCreate, so the gesture
            // observer is called back there; false means changes to child URIs are not reported.
            NavigationGestureObserver gestureObserver = new NavigationGestureObserver(new Handler());
            getApplication().getContentResolver().registerContentObserver(
                    Settings.Secure.getUriFor("navigation_gesture_on"), false, gestureObserver);
            updateAboutSummary();
        }
    }

    /**
     * Fills in the first help favorite's summary only while it is empty: the readme text becomes
     * the summary, the md5 is recomputed from title plus save text, and the entity is written with
     * the synchronous accessor. After one successful write the check finds a summary, so later
     * starts skip the update.
     */
    private void updateAboutSummary() {
        DataAccessManager.getInstance().getRxDataAccessMaker()
                .getHelpFavorites()
                .subscribe(new Action1<List<FavoriteEntity>>() {
                    @Override
                    public void call(List<FavoriteEntity> items) {
                        if (items != null && items.size() > 0) {
                            FavoriteEntity favoriteEntity = items.get(0);
                            if (TextUtils.isEmpty(favoriteEntity.getSummary())) {
                                String about = ReadmeBuilder.buildReadme(getApplication().getApplicationContext());
                                favoriteEntity.setMd5(Md5Utils.md5(favoriteEntity.getTitle() + favoriteEntity.getSaveText()));
                                favoriteEntity.setSummary(about);
                                DataAccessManager.getInstance().getDataAccessImpl().updateFavorite(favoriteEntity);
                                FavoriteLog.debug(TAG, "update favorite");
                            }
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        FavoriteLog.error(TAG, "call: Exception", throwable);
                    }
                });
    }
}
