/*
 * Sets up the application component, storing itself as the static instance in attachBaseContext.
 * Every process gets the irregular-screen setup in onCreate. Only the favorite process also
 * watches the global favorite switch and the task-bar setting, stores the current task-bar height,
 * and checks authorization to enable or disable the feature. That process also marks first-time
 * users for the long-press guide and starts HTTP DNS. getInstance returns null until
 * attachBaseContext has run, so RxBus and NetworkUtils, which call it, depend on that order.
 */
package com.vivo.favorite.sdk;

import android.content.Context;
import android.os.Handler;
import android.provider.Settings;

import com.vivo.favorite.manager.LocalActivityManager;
import com.vivo.httpdns.HttpDnsService;

import observer.SettingsObserver;

import app.favorite.report.VCodeDataUtils;

import app.util.FavoriteLog;
import app.util.FavoriteAuthUtils;
import app.util.FavoriteSwitchPrefsUtil;
import app.util.IrregularScreenUtils;
import app.util.LongPressGuideUtils;
import app.util.FeatureUtils;
import app.util.ThreadUtils;

import app.taskbar.TaskbarObserver;

import app.galteria.PrefsBridge;

import app.core.ComponentAppLibrary;

public class SdkApplication extends ComponentAppLibrary {
    private static final String TAG = "SdkApplication";

    /**
     * Written once in attachBaseContext and read through getInstance; null before that.
     */
    private static SdkApplication sInstance;
    private LocalActivityManager mLocalActivityManager;


    public static SdkApplication getInstance() {
        return sInstance;
    }

    @Override
    public int level() {
        return 11;
    }

    @Override
    public void attachBaseContext(Context base) {
        super.attachBaseContext(base);

        // Set right after the base context is attached, before onCreate, so getInstance and
        // getLocalActivityManager already work when onCreate's setup runs.
        sInstance = this;
        mLocalActivityManager = new LocalActivityManager();
    }

    public LocalActivityManager getLocalActivityManager() {
        return mLocalActivityManager;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        FavoriteLog.info(TAG, "onCreate");
        IrregularScreenUtils.init(getApplication());
        // Everything below runs only in the favorite process; other processes register no
        // observers and skip the authorization and HTTP DNS setup.
        if (ThreadUtils.isFavoriteProcess()) {
            SettingsObserver settingsObserver = new SettingsObserver(
                    getApplication().getApplicationContext(), new Handler());
            getApplication().getContentResolver().registerContentObserver(
                    Settings.Global.getUriFor(FavoriteSwitchPrefsUtil.FAVORITE_SWITCH_KEY),
                    false, settingsObserver);

            // The height is stored only when the device is folded and the task bar is shown;
            // otherwise 0 is written, so a height from an earlier launch never stays in the prefs.
            if (FeatureUtils.isFolded()  && FeatureUtils.isTaskBarShown()) {
                int taskBarHeight = FeatureUtils.getTaskBarHeight();
                PrefsBridge.getInstance().putInt("taskbar_height", taskBarHeight);
            } else {
                PrefsBridge.getInstance().putInt("taskbar_height", 0);
            }

            TaskbarObserver observer = new TaskbarObserver(new Handler());
            getApplication().getContentResolver().registerContentObserver(
                    Settings.System.getUriFor("pref_task_bar_show_for_others"), false, observer);

            // A true result authorizes the feature. A false result disables it only if it was
            // never authorized before, so an earlier authorization survives a failed check.
            FavoriteAuthUtils.checkAuthorization(new FavoriteAuthUtils.AuthCallback() {
                @Override
                public void onResult(boolean isAuth) {
                    if (isAuth) {
                        FavoriteSwitchPrefsUtil.authorizeFavorite();
                    } else if (!FavoriteSwitchPrefsUtil.isFavoriteAuth()){
                        FavoriteLog.debug(TAG, "not authorized before");
                        FavoriteSwitchPrefsUtil.disableFavorite();
                    }
                }
            });
            // A favorite switch that is off marks the user as new for the long-press guide.
            if (!FavoriteSwitchPrefsUtil.getFavoriteSwitch()) {
                FavoriteLog.debug(TAG, "onCreate: favorite new user");
                LongPressGuideUtils.setFavoriteNewUser();
            }

            HttpDnsService.init(getApplication());
            VCodeDataUtils.initHttpDns();
        }
    }
}
