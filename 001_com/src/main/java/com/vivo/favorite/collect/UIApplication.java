/*
 * Sets up the app process: static blocks register three DAO masters with the shared open helper
 * and switch on AppCompat vector loading, all before any instance exists. onCreate records the
 * instance in every process, but only the main process goes on to add activity lifecycle
 * callbacks, start the responsive manager, register two broadcast receivers and queue a delayed IO
 * task. That task initializes collected data and then refreshes one stored item's summary on a
 * pool thread. Static setters and getters keep the entry source, entry time and a
 * wake-from-background flag, which the traffic receiver reads.
 */
package com.vivo.favorite.collect;

import android.content.BroadcastReceiver;
import android.content.ComponentCallbacks2;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.text.TextUtils;

import androidx.appcompat.app.AppCompatDelegate;

import com.vivo.favorite.base.stitcher.datarouter.ComponentRouterRegistry;
import com.vivo.favorite.base.stitcher.lifecycle.ComponentApplication;
import com.vivo.favorite.base.stitcher.pagerouter.ActivityRouterRegistry;
import com.vivo.favorite.base.utils.LogUtils;
import com.vivo.favorite.base.utils.StringUtil;
import com.vivo.favorite.base.utils.ThreadUtils;
import com.vivo.favorite.base.utils.DeviceUtils2;
import com.vivo.favorite.base.utils.DeviceUtils3;
import com.vivo.favorite.base.utils.ScreenUtils2;
import com.vivo.favorite.collect.data.CollectDataManager;
import com.vivo.favorite.collect.data.CollectSummaryHelper;
import com.vivo.favorite.collect.data.CollectDataInitializer;
import com.vivo.favorite.collect.data.CollectConfigUpdater;
import com.vivo.favorite.collect.db.bean.CollectInfoBean;
import com.vivo.favorite.collect.receiver.CollectAppEntryReceiver;
import com.vivo.favorite.utils.ActivityLifecycleUtils;
import com.vivo.favorite.common.db.greendao.GreenDaoOpenHelper;
import com.vivo.responsivecore.ResponsiveManager;

import java.util.List;

public class UIApplication extends ComponentApplication {
    // The saved-item tables, the tag tables and the graph's content tables live in the shared database; their masters must be
    // known before the database is first opened, once per process.
    static {
        GreenDaoOpenHelper.DaoRegistry.getInstance()
                .registerDaoMaster(com.vivo.favorite.collect.db.greendao.gen.DaoMaster.class)
                .registerDaoMaster(com.vivo.favorite.common.db.greendao.gen.DaoMaster.class)
                .registerDaoMaster(com.vivo.favorite.fdg.greendao.gen.DaoMaster.class);
    }


    private static final String TAG = "UIApplication";
    /**
     * Set in onCreate of every process, so it stays null only before onCreate runs.
     */
    private static volatile UIApplication sInstance;
    /**
     * Entry time and source stay at 0 and null until the static setters below are called.
     */
    private static long sApplicationEnterTime;
    private static String sApplicationEnterSource;

    /**
     * Read by the traffic-limit receiver when it decides whether to log.
     */
    private static boolean sWakeUpFromBackground = false;
    private static boolean mGptKitInit;

    static {
        // Lets AppCompat load vector drawables from resources when they are nested inside other
        // drawables such as selectors.
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
    }

    public static String getApplicationEnterSource() {
        return sApplicationEnterSource;
    }

    public static long getApplicationEnterTime() {
        return sApplicationEnterTime;
    }

    /**
     * Exits the whole process instead of returning null. Calling this before onCreate ends the
     * process.
     */
    public static UIApplication getInstance() {
        // The log comes before the null check, so a run that ends in exit still records the null
        // value.
        LogUtils.logFine(TAG, "getInstance:  " + sInstance);
        if (sInstance == null) {
            System.exit(0);
        }
        return sInstance;
    }


    public static boolean isWakeUpFromBackground() {
        return sWakeUpFromBackground;
    }

    /**
     * Registers a receiver for data-usage-excess broadcasts and requires the sender to hold the
     * named permission; other senders are not delivered.
     */
    private void listenTrafficLimit(Context context) {
        BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if ("com.iqoo.secure.action.DATA_USAGE_EXCESS".equals(intent.getAction())) {
                    LogUtils.logInfo(TAG, "traffic limit");
                    // Missing extras read as 0, so an intent with neither value gives 0 >= 0 and
                    // passes the check below.
                    long curUsage = intent.getLongExtra("cur_usage", 0);
                    long threshold = intent.getLongExtra("threshold", 0);
                    int type = intent.getIntExtra("type", 0);
                    // Example: cur_usage 120 and threshold 100 pass, and the branch writes a log
                    // line only while the process was woken from background.
                    if (curUsage >= threshold) {
                        if (sWakeUpFromBackground) {
                            LogUtils.logInfo(TAG, "traffic limit, kill process " + curUsage + ", " + threshold + ", " + type);
                        }
                    }
                }
            }
        };
        IntentFilter intentFilter = new IntentFilter("com.iqoo.secure.action.DATA_USAGE_EXCESS");
        // The flag-taking overload is used only where the device supports receiver flags;
        // otherwise the four-argument form is used.
        if (DeviceUtils2.supportsReceiverFlags()) {
            context.registerReceiver(broadcastReceiver, intentFilter, "com.iqoo.secure.permission.DATA_USAGE_EXCESS_WARNING", null, Context.RECEIVER_EXPORTED);
        } else {
            context.registerReceiver(broadcastReceiver, intentFilter, "com.iqoo.secure.permission.DATA_USAGE_EXCESS_WARNING", null);
        }

    }

    @Override
    public int level() {
        return 1001;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Only the main process reacts; other processes just run the base class handling.
        if (ThreadUtils.isMainProcess()) {
            CollectConfigUpdater.updateConfig();
            // Tablets return after the config update, so their cached screen size is never
            // refreshed here.
            if (DeviceUtils3.isTabletDevice()) {
                return;
            }
            // Refreshes the cache only when the widths differ, for example after a rotation turns
            // 1080 into 2400.
            if (getApplication().getResources().getDisplayMetrics().widthPixels != ScreenUtils2.getScreenWidth()) {
                ScreenUtils2.refreshScreenSize();
            }
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Set before the process check so that getInstance works in secondary processes too.
        sInstance = this;
        LogUtils.logFine(TAG, "onCreate:  " + ThreadUtils.isMainProcess());
        // Secondary processes stop here, with no receivers, lifecycle callbacks or data setup.
        if (!ThreadUtils.isMainProcess()) {
            return;
        }
        getApplication().registerActivityLifecycleCallbacks(new ActivityLifecycleUtils());
        ResponsiveManager.getInstance().init(getApplication(), null);
        listenTrafficLimit(getApplication());
        // After a 500 ms delay, initialize runs before updateAboutSummary in the same task, so the
        // summary step sees the initialized data.
        ThreadUtils.executeDelayIO(new Runnable() {
            @Override
            public void run() {
                LogUtils.logFine(TAG, "executeDelay DataInitPolicy");
                CollectDataInitializer.initialize();
                updateAboutSummary();
            }
        }, 500);
        // Registered right away, without waiting for the delayed data task.
        registerAppEntryBroadcastReceiver();
    }

    @Override
    public void onCreateDelay(ComponentRouterRegistry quickSearchComponentRouter, ActivityRouterRegistry quickSearchActivityRouter) {
        super.onCreateDelay(quickSearchComponentRouter, quickSearchActivityRouter);
        LogUtils.logFine(TAG, "onCreateDelay");
    }

    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
        if (level == ComponentCallbacks2.TRIM_MEMORY_MODERATE) {
            ThreadUtils.isMainProcess();
        }
    }

    /**
     * Takes the first item in classification 7 and, only when its summary is empty, builds a
     * summary, stores it and saves the item; a null or empty list, or an item that already has a
     * summary, leaves the database unchanged.
     */
    private void updateAboutSummary() {
        ThreadUtils.executePool(new Runnable() {
            @Override
            public void run() {
                LogUtils.logInfo(TAG, "update favorite execute");
                List<CollectInfoBean> collectInfoBeanList = com.vivo.favorite.collect.data.CollectDataManager.get().getCollectListByClassification(7);
                if (collectInfoBeanList == null || collectInfoBeanList.isEmpty()) {
                    return;
                }
                CollectInfoBean collectInfoBean = collectInfoBeanList.get(0);
                if (TextUtils.isEmpty(collectInfoBean.getSummary())) {
                    String summary = CollectSummaryHelper.getSummary(getApplication().getApplicationContext());
                    // The md5 covers title plus summary, so it is recomputed from the same new
                    // summary string that is stored on the next line.
                    collectInfoBean.setMd5(StringUtil.md5(collectInfoBean.getTitle() + summary));
                    collectInfoBean.setSummary(summary);
                    com.vivo.favorite.collect.data.CollectDataManager.get().update(collectInfoBean);
                    LogUtils.logInfo(TAG, "update favorite");
                }
            }
        });
    }

    private void registerAppEntryBroadcastReceiver() {
        CollectAppEntryReceiver collectAppEntryReceiver = new CollectAppEntryReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.vivo.action.SOFTWARE_LOCK_LIST_CHANGE");
        getApplication().registerReceiver(collectAppEntryReceiver, intentFilter, Context.RECEIVER_EXPORTED);
    }

    public static void setApplicationEnterSource(String applicationEnterSource) {
        sApplicationEnterSource = applicationEnterSource;
        LogUtils.logInfo(TAG, "enterSource= " + applicationEnterSource);
    }

    public static void setApplicationEnterTime(long applicationEnterTime) {
        sApplicationEnterTime = applicationEnterTime;
    }
    /**
     * The flag is read later by the traffic-limit receiver.
     */
    public static void setWakeUpFromBackground(boolean wakeUpFromBackground) {
        sWakeUpFromBackground = wakeUpFromBackground;
        LogUtils.logInfo(TAG, "setWakeUpFromBackground= " + wakeUpFromBackground);
    }
}
