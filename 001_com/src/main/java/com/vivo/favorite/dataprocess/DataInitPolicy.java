/*
 * Seeds and maintains the app's local favorites, labels and package list at startup, and reacts to
 * bus events that touch them. start() registers this object with RxBus so its @Subscribe methods
 * receive events, then queues initDataAsync on a worker thread. On the first run, detected by the
 * "sync_application" preference, the worker writes one help favorite, builds the package list from
 * the white list and stores preset labels, then sets the flag. On later runs it rebuilds the
 * package list from the config and keeps each package's stored status. After a restore flagged by
 * "EASY_SHARE_DATA", it also clears image favorites and resets cache state.
 */
package com.vivo.favorite.dataprocess;

import android.content.ContentResolver;
import android.content.Context;
import android.content.pm.PackageInfo;

import com.vivo.favorite.DataApplication;
import com.vivo.favorite.configlist.ActivityMonitorWhiteList;
import com.vivo.favorite.datapersistence.IFavoriteManager;
import com.vivo.favorite.datapersistence.R;
import com.vivo.favorite.datapersistence.model.Favorite;
import com.vivo.favorite.datapersistence.model.Label;
import com.vivo.favorite.datapersistence.model.Package;
import com.vivo.favorite.event.NotifyDataEvent;
import com.vivo.favorite.event.PackageChangeEvent;
import com.vivo.favorite.manager.SnowFlakeIdGenManager;
import com.vivo.favorite.sdk.rx.RxBus;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import rx.functions.Action1;
import rx.functions.Actions;
import rx.functions.Func1;

import app.favorite.data.LocaleChangeHandler;

import app.galteria.PrefsBridge;

import app.util.FavoriteSwitchPrefsUtil;
import util.LogUtils;
import app.util.PackageUtils;
import app.util.PlatformUtils;
import app.util.ResourceHelper;
import app.util.SystemPropertyHelper;

import request.HeavyWorker;

import rx.Observable;

public class DataInitPolicy {
    private static final String TAG = "DataInitPolicy";
    private Context context;
    /**
     * No-op success handler for fire-and-forget subscriptions; paired with errorCallback, which
     * only logs, so a failed write never reaches the caller.
     */
    private static Action1<Void> emptyCallback = new Action1<Void>() {
        @Override
        public void call(Void t) {

        }
    };
    private static Action1<Throwable> errorCallback = new Action1<Throwable>() {
        @Override
        public void call(Throwable t) {
            LogUtils.warn(TAG, "", t);
        }
    };

    /**
     * The context supplies string resources, this app's package name and version lookups.
     */
    DataInitPolicy(Context context) {
        this.context = context;
    }

    /**
     * Builds one favorite that points at a raw resource inside this app. It asks the Rx manager to
     * clear all stored favorites, then saves the new one.
     */
    private void initHelpFavorite() {
        LogUtils.debug(TAG, String.format(Locale.getDefault(), "initHelpFavoriteData %s_%s",
                Locale.getDefault().getLanguage(), Locale.getDefault().getCountry()));
        Favorite favorite = new Favorite();
        // createTime holds a generated id from the snowflake generator, not a clock reading.
        favorite.setCreateTime(SnowFlakeIdGenManager.getInstance().nextId());
        favorite.setTitle(context.getString(R.string.str_how_to_use_favorite));
        long currTime = System.currentTimeMillis();
        try {
            // The property is in seconds, so it is scaled to milliseconds and the later of build
            // time and now is kept. For example, a value of 1000 gives 1,000,000 ms, which is
            // earlier than now, so now is used.
            String initSysTime = SystemPropertyHelper.getSystemProperty("ro.build.date.utc");
            long sysBuildTime = Long.parseLong(initSysTime) * 1000L;
            favorite.setCreateTimeDes(sysBuildTime > currTime ? sysBuildTime : currTime);
        } catch (Exception e) {
            LogUtils.error(TAG, e.toString());
            favorite.setCreateTimeDes(System.currentTimeMillis());
        }
        String mUrl = String.format("%s://%s/%s",
                ContentResolver.SCHEME_ANDROID_RESOURCE,
                context.getPackageName(),
                "raw/how_to_favorite");
        favorite.setUrl(mUrl);
        favorite.setSummary("");
        favorite.setAnalyzable(0);
        favorite.setType(4);
        favorite.setPackageName(context.getPackageName());
        favorite.setPackageLabel("Jovi");
        // If the package info lookup returns null, the version fields stay unset.
        PackageInfo packageInfo = PackageUtils.getPackageInfo(context.getApplicationContext(), context.getPackageName());
        if (packageInfo != null) {
            favorite.setPackageVersionCode(packageInfo.versionCode);
            favorite.setPackageVersionName(packageInfo.versionName);
        }
        favorite.setClassification(3);
        favorite.setActivityName("");
        favorite.setDeleted(0);
        favorite.setDirty(0);
        favorite.setReadFlag(0);
        favorite.setReadTimeDesc(0L);

        // When no Rx manager is available, nothing is cleared and the help favorite is saved
        // alongside any existing favorites.
        IFavoriteManager<Observable<List<Favorite>>, Observable<Void>> dbMgr = DataApplication.getInstance().getRxFavoriteImplMgr();
        if (null != dbMgr) {
            dbMgr.clearFavoritesAll().subscribe(emptyCallback, errorCallback);
        }
        DataApplication.getInstance().getRxFavorite().saveFavorite(favorite).subscribe(emptyCallback, errorCallback);
    }

    private void initDataAsync() {
        // All database and preference work runs on the HeavyWorker thread. Any Throwable is logged
        // and swallowed. If one step throws, the remaining steps are skipped, including setting
        // "sync_application", so the first-run seeding is tried again on the next start.
        HeavyWorker.getInstance().postToWorker(new Runnable() {
            @Override
            public void run() {
                try {
                    // The flag is written as true only after all three seeding calls return
                    // without throwing.
                    boolean isAuthorize = PrefsBridge.getInstance().getBoolean2("sync_application", false);
                    if (!isAuthorize) {
                        initHelpFavorite();
                        initPackagesData(null);
                        initPresetLabels();
                        PrefsBridge.getInstance().putBoolean2("sync_application", true);
                    } else {
                        // initPackagesData reads the config only at index 1 and needs length > 1,
                        // so index 0 is left empty.
                        ActivityMonitorWhiteList[] configs = new ActivityMonitorWhiteList[2];
                        configs[1] = ActivityMonitorWhiteList.instance;
                        initPackagesData(configs);
                    }
                    boolean isEasyShare = PrefsBridge.getInstance().getBoolean2("EASY_SHARE_DATA", false);
                    LogUtils.debug(TAG, "startFromEasyShare:" + isEasyShare);
                    if (isEasyShare) {
                        // Defaults to true, so image favorites are kept when the key was never
                        // written.
                        boolean isBackupHasImgZip = PrefsBridge.getInstance().getBoolean2("is_backup_has_img_zip", true);
                        if (!isBackupHasImgZip) {//没有IMG.ZIP的情况下，删除IMG型收藏
                            // The query result feeds straight into deleteFavorites through
                            // flatMap, so the delete sees exactly the list that was loaded.
                            DataApplication.getInstance().getRxFavorite().getFavoritesByClassification(1)
                                    .flatMap(new Func1<List<Favorite>, Observable<Void>>() {
                                        @Override
                                        public Observable<Void> call(List<Favorite> favorites) {
                                            return DataApplication.getInstance().getRxFavorite().deleteFavorites(favorites);
                                        }
                                    }).subscribe(emptyCallback, errorCallback);
                        }
                        //初始化系统收藏数据缓存状态，还原下载状态
                        DataApplication.getInstance().getRxFavorite().getFavoritesByClassification(0).flatMap(
                                new Func1<List<Favorite>, Observable<Void>>() {
                                    @Override
                                    public Observable<Void> call(List<Favorite> favorites) {
                                        // Each loaded favorite gets cache state 0 and an empty
                                        // cached path, and the whole list is saved back.
                                        for (Favorite favorite : favorites) {
                                            favorite.setCacheState(0);
                                            favorite.setCachedPath("");
                                        }
                                        return DataApplication.getInstance().getRxFavorite().saveFavorites(favorites);
                                    }
                                }).subscribe(Actions.empty(), errorCallback);
                        // The flag is cleared without waiting for either subscription's outcome. A
                        // failed query is only logged and is not retried on a later start.
                        PrefsBridge.getInstance().putBoolean2("EASY_SHARE_DATA", false);
                    }
                } catch (Throwable e) {
                    LogUtils.error(TAG, "initPackagesDataFromConfig:" + e.toString());
                }
            }
        });

    }


    /**
     * Chooses the domestic or the global label set by PlatformUtils.isOverseas. It drops
     * duplicates, clears all stored labels and saves the new list.
     */
    private void initPresetLabels() {

        LogUtils.debug(TAG, String.format(Locale.getDefault(), "initPresetLabels %s_%s",
                Locale.getDefault().getLanguage(), Locale.getDefault().getCountry()));
        LogUtils.debug(TAG, "initPresetLabels last language = " + PrefsBridge.getInstance().getString4(
                "last_language_config", ""));
        List<Label> labelList = new ArrayList<>();
        // Both arrays are always resolved from resources, 16 domestic entries and 11 global ones,
        // though only one is used.
        String[] domesticLabels = new String[]{
                ResourceHelper.getString(R.string.str_label_food),
                ResourceHelper.getString(R.string.str_label_tour),
                ResourceHelper.getString(R.string.str_label_sports),
                ResourceHelper.getString(R.string.str_label_life),
                ResourceHelper.getString(R.string.str_label_entertainment),
                ResourceHelper.getString(R.string.str_label_fashion),
                ResourceHelper.getString(R.string.str_label_movie),
                ResourceHelper.getString(R.string.str_label_culture),
                ResourceHelper.getString(R.string.str_label_science),
                ResourceHelper.getString(R.string.str_label_automobile),
                ResourceHelper.getString(R.string.str_label_staff),
                ResourceHelper.getString(R.string.str_label_management),
                ResourceHelper.getString(R.string.str_label_finance),
                ResourceHelper.getString(R.string.str_label_house),
                ResourceHelper.getString(R.string.str_label_society),
                ResourceHelper.getString(R.string.str_label_military),
        };

        String[] globalLabels = new String[]{
                ResourceHelper.getString(R.string.str_label_politics),
                ResourceHelper.getString(R.string.str_label_sports),
                ResourceHelper.getString(R.string.str_label_domestic),
                ResourceHelper.getString(R.string.str_label_global),
                ResourceHelper.getString(R.string.str_label_business),
                ResourceHelper.getString(R.string.str_label_entertainment),
                ResourceHelper.getString(R.string.str_label_science),
                ResourceHelper.getString(R.string.str_label_health),
                ResourceHelper.getString(R.string.str_label_culture),
                ResourceHelper.getString(R.string.str_label_movie),
                ResourceHelper.getString(R.string.str_label_book)
        };

        String[] arrLabels = domesticLabels;
        if (PlatformUtils.isOverseas()) {
            arrLabels = globalLabels;
        }

        // contains relies on Label.equals; the first occurrence is kept and resource order is
        // preserved.
        for (String labelName : arrLabels) {
            Label label = new Label(null, labelName);
            if (!labelList.contains(label)) {
                labelList.add(label);
            }
        }
        // Clear is subscribed before save, so the stored label set is replaced rather than merged.
        DataApplication.getInstance().getRxFavorite().clearLabels().subscribe(emptyCallback, errorCallback);
        DataApplication.getInstance().getRxFavorite().saveLabels(labelList).subscribe(emptyCallback, errorCallback);
    }

    /**
     * Bus subscriber on the io scheduler. It rebuilds from the shared
     * ActivityMonitorWhiteList.instance through the same two-slot array that initDataAsync uses on
     * later runs.
     */
    @RxBus.Subscribe(scheduler = RxBus.RunningThreadType.io)
    private void initBlackPackagesData(ActivityMonitorWhiteList blackList[]) {
        LogUtils.info(TAG, "receive initBlackPackagesData event");
        ActivityMonitorWhiteList[] configs = new ActivityMonitorWhiteList[2];
        configs[1] = ActivityMonitorWhiteList.instance;
        initPackagesData(configs);
    }


    // A null array builds the list from the white list; otherwise the config at index 1 is used
    // and the stored status of already known packages is kept.
    @RxBus.Subscribe(scheduler = RxBus.RunningThreadType.io)
    private void initPackagesData(ActivityMonitorWhiteList blackList[]) {
        // An array of length 0 or 1, or a null entry or list at index 1, leaves packageList empty.
        // The stored packages are then cleared and nothing is saved.
        LogUtils.debug(TAG, "initPackagesData:configs is null ? " + (blackList == null));
        try {
            ArrayList<Package> packageList = new ArrayList<>();
            if (blackList == null) {
                ActivityMonitorWhiteList whiteList = ActivityMonitorWhiteList.instance;
                for (int i = 0; i < whiteList.getList().size(); i++) {
                    Package helpPackage = new Package();
                    // Ids are list positions 0..n-1 and are reassigned on every rebuild; every
                    // package starts with status 1.
                    helpPackage.setId((long) i);
                    helpPackage.setPackageName(whiteList.getList().get(i).getPackageName());
                    helpPackage.setPackageLabel(whiteList.getList().get(i).getLabel());
                    helpPackage.setStatus(1);
                    packageList.add(helpPackage);
                }
            } else if (blackList.length > 1) {
                if (blackList[1] != null && blackList[1].getList() != null) {
                    List<ActivityMonitorWhiteList.ActivityMonitorBean> blackDbList = blackList[1].getList();
                    // Stored packages are read before clearPackages runs, which lets their status
                    // carry over to the rebuilt list.
                    List<Package> dbList = DataApplication.getInstance().getPackage().getAllPackages();
                    for (int i = 0; i < blackDbList.size(); i++) {
                        Package helpPackage = new Package();
                        helpPackage.setId((long) i);
                        helpPackage.setPackageName(blackDbList.get(i).getPackageName());
                        helpPackage.setPackageLabel(blackDbList.get(i).getLabel());
                        helpPackage.setStatus(1);
                        // Status is copied from the first stored package with the same name;
                        // unmatched names keep 1. For example, config [a, b] with stored b at
                        // status 0 gives a (id 0, status 1) and b (id 1, status 0).
                        if (dbList != null && dbList.size() > 0) {
                            for (Package item : dbList) {
                                if (blackDbList.get(i).getPackageName().equals(item.getPackageName())) {
                                    helpPackage.setStatus(item.getStatus());
                                    break;
                                }
                            }
                        }
                        packageList.add(helpPackage);
                    }
                }
            }
            // The list is fully replaced, and the notify event is posted after both calls return.
            DataApplication.getInstance().getPackage().clearPackages();
            DataApplication.getInstance().getPackage().savePackages(packageList);
            RxBus.getInstance().post(new NotifyDataEvent(6, null));
        } catch (Throwable e) {
            // Catching Throwable keeps a bad config from propagating into the bus or the worker
            // thread.
            LogUtils.error(TAG, "error in initPackagesData:" + e.toString());
        }
    }

    /**
     * Uses the default scheduler. Only a change to the one package name checked here resets the
     * favorite switch, revokes authorization and removes the stored authorization preference keys.
     */
    @RxBus.Subscribe
    private void onPackageChanged(PackageChangeEvent event) {
        if ("com.vivo.assistant".equals(event.packageName)) {
            LogUtils.info(TAG, "clearAssistantInitFlag");
            FavoriteSwitchPrefsUtil.restoreFavoriteSwitch();
            FavoriteSwitchPrefsUtil.revokeFavoriteAuth();
            PrefsBridge.getInstance().remove2("is_authorize");
            PrefsBridge.getInstance().remove2("is_authorize");
            PrefsBridge.getInstance().remove2("is_shown_auth_dialog");
        }
    }

    /**
     * Registration comes first so the subscribers are live before the async init is queued. The
     * locale handling and the version-code write then run synchronously on the calling thread.
     */
    void start() {
        RxBus.getInstance().register(this);
        initDataAsync();
        LocaleChangeHandler.handleLocaleChange();
        PrefsBridge.getInstance().putLong3("last_version_name_change", PackageUtils.getVersionCode(context, "com.vivo.favorite"));
    }

}
