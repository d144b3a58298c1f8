/*
 * Keeps the floating ball of saved shortcut entries in step with the database and with bus events,
 * building menu items that open a deeplink or an in-app detail page. A single instance, created by
 * init, loads all saved nails on the io thread, turns at most five into a menu page and hands it
 * to a FavoriteNailManager on the main thread. New entries arrive through receiveNailInfo, are
 * saved and appended, while taps on a menu item either launch it through jump or remove it through
 * deleteNail. The nailMenuItems map, the nailManager reference and the pending delayed check are
 * shared by these paths. After a deletion a check event is posted on the bus after sixty seconds
 * unless another build or delete cancels it first.
 */
package com.vivo.favorite.nail;

import android.app.ActivityOptions;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.ArrayMap;
import android.util.FtFeature;

import com.vivo.favorite.event.NailInheritEvent;
import com.vivo.favorite.event.NailProcessEvent;
import com.vivo.favorite.event.NailShowEvent;
import com.vivo.favorite.manager.ToastManager;
import com.vivo.favorite.model.NailEntity;
import com.vivo.favorite.nail.data.model.Nail;
import com.vivo.favorite.nail.data.model.EvteTra;
import com.vivo.favorite.sdk.rx.RxBus;

import app.nail.NailConverter;
import app.menu.MenuItem2;
import app.menu.MenuPage;
import app.nail.util.NailIconUtils;
import app.nail.util.NailStatsUtils;
import favorite.nail.NailContentObserver;
import options.Options;
import app.galteria.PrefsBridge;
import app.thread.TaskExecutor;
import app.util.CommonUtils;
import app.util.FavoriteLog;
import app.util.FavoriteSwitchPrefsUtil;
import app.util.PackageUtils;
import app.util.ResourceHelper;
import app.util.FeatureUtils;
import request.HeavyWorker;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;
import rx.Observable;

public class FavoriteNailInstaller {

    /**
     * Volatile so that the double-checked locking in init never hands out a half-built instance to
     * another thread.
     */
    private static volatile FavoriteNailInstaller instance = null;

    /**
     * Read once when the class loads; it picks the curved-screen dimensions for the ball and the
     * menu items.
     */
    public static final boolean curvedScreen = FtFeature.isFeatureSupport(
            FtFeature.FEATURE_CURVED_SCREEN_MASK);

    /**
     * While true, receiveNailShowEvent ignores requests to show the ball; hiding still works.
     */
    public static boolean showBlocked = false;
    public static boolean running;

    /**
     * Makes the first successful load from the database post a NailInheritEvent exactly once;
     * setFirstInit can re-arm it.
     */
    private static boolean firstInit = true;

    /**
     * Cleared before each incoming entry and then set from that entry on the io thread during
     * conversion.
     */
    public static String screenPath;

    private Context context;
    private PackageManager packageManager;
    private FavoriteNailManager nailManager;

    /**
     * Maps each built menu item to its nail; every access locks on the map itself because builds
     * run on io threads and deletes and show events run elsewhere.
     */
    private ArrayMap<MenuItem2, Nail> nailMenuItems = new ArrayMap<>();

    /**
     * The pending sixty-second check posted after a delete, or null; it is cancelled whenever a
     * menu item is built or another delete starts.
     */
    private Runnable delayRunnable = null;

    /**
     * Registers on the bus before starting the database load, so show and add events can already
     * reach this instance while the first menu is still being built.
     */
    private FavoriteNailInstaller(Context context) {
        this.context = context;
        packageManager = context.getPackageManager();
        RxBus.getInstance().register(this);
        NailGuaranteePolicy.install(context);
        initNailFromDB(context);
    }

    /**
     * Builds a menu item whose title and launch intent come from the nail and records it in
     * nailMenuItems. Building any item cancels the pending post-delete check.
     */
    private MenuItem2 nailToMenuItem(final Nail nail) {
        long startTime = SystemClock.uptimeMillis();
        String name = getNailTitle(nail);
        FavoriteLog.verbose("FavoriteNailInstaller", "nailToNailMenuItem, nailIcon is "
                + NailIconUtils.getNailIcon(context, nail));
        Intent intent = getNailIntent(nail);
        cancelDelayRunnable("nailToNailMenuItem");
        MenuItem2 menuItem = new MenuItem2(nail, name, intent) {

            @Override
            public void perform(int action, MenuItem2 menuItem) {
                // Action 0 launches the entry, action 1 deletes it, and any other action only
                // reaches the stats report below.
                if (menuItem == null) {
                    FavoriteLog.warn("NailMenuItem", "nailToNailMenuItem, menuItem is null!");
                    return;
                }
                if (action == 0) {
                    jump(menuItem);
                } else if (action == 1) {
                    deleteNail(menuItem);
                }
                NailStatsUtils.reportNailOperation(FavoriteNailInstaller.this.context, nail, action);
            }
        };
        synchronized (nailMenuItems) {
            nailMenuItems.put(menuItem, nail);
        }
        FavoriteLog.debug("FavoriteNailInstaller", "nailToNailMenuItem, build naiMenu cost time  = " +
                (SystemClock.uptimeMillis() - startTime));
        return menuItem;
    }

    /**
     * Saves a history record unless one with the same package name and url exists, in which case
     * only that record's create time is refreshed and the save step is skipped. With no
     * subscribeOn, it runs on the calling thread, which is the io thread when called from
     * receiveNailInfo.
     */
    private void saveNailToHistory(EvteTra evteTra) {
        Observable.just(evteTra)
                .filter(new Func1<EvteTra, Boolean>() {
                    @Override
                    public Boolean call(EvteTra evteTra) {
                        List<EvteTra> historyList = (List) FavoriteNailApplication.getInstance().getEvteTra().getAllNailHistories();
                        if (historyList != null && historyList.size() > 0) {
                            for (EvteTra oldHistory : historyList) {
                                if (TextUtils.equals(oldHistory.getPackageName(),evteTra.getPackageName())
                                        && TextUtils.equals(oldHistory.getUrl(), evteTra.getUrl())) {
                                    FavoriteLog.debug("FavoriteNailInstaller","nail history is exist , only update.");
                                    oldHistory.setCreateTime(System.currentTimeMillis());
                                    FavoriteNailApplication.getInstance().getEvteTra().updateEvteTra(oldHistory);
                                    // Returning false stops the chain, so a duplicate never
                                    // reaches saveEvteTra.
                                    return false;
                                }
                            }
                        }
                        return true;
                    }
                }).map(new Func1<EvteTra, Boolean>() {
                    @Override
                    public Boolean call(EvteTra evteTra) {
                        // A returned row id of -1 or lower counts as a failed save; it is only
                        // logged.
                        return (Long) FavoriteNailApplication.getInstance().getEvteTra().saveEvteTra(evteTra) > -1L;
                    }
                }).subscribe(new Action1<Boolean>() {
                    @Override
                    public void call(Boolean success) {
                        FavoriteLog.debug("FavoriteNailInstaller", "saveNailToHistory success " + success);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        FavoriteLog.error("FavoriteNailInstaller", "saveNailToHistory Exception ", throwable);
                    }
                });
    }

    static void setFirstInit(boolean value) {
        firstInit = value;
    }

    /**
     * Writes the nail's current read flag onto the stored row that has the same create id. If
     * there is no such row, the empty list is filtered out and nothing is written.
     */
    private void updateNailReadFlag(Nail nail) {
        if (nail == null) {
            FavoriteLog.debug("FavoriteNailInstaller", "nail is null !");
            return;
        }

        Observable<List<Nail>> nailObs = FavoriteNailApplication.getInstance().getRxNail().getNailsByCreateId(nail.getCreateId());
        nailObs.flatMap(new Func1<List<Nail>, Observable<List<Nail>>>() {
            @Override
            public Observable<List<Nail>> call(List<Nail> nails) {
                return Observable.just(nails);
            }
        })
                .filter(new Func1<List<Nail>, Boolean>() {
                    @Override
                    public Boolean call(List<Nail> nails) {
                        return nails != null && nails.size() > 0;
                    }
                })
                .flatMap(new Func1<List<Nail>, Observable<Void>>() {
                    @Override
                    public Observable<Void> call(List<Nail> nails) {
                        // When several rows share the create id, only the first is updated.
                        Nail result = nails.get(0);
                        result.setReadFlag(nail.getReadFlag());
                        return FavoriteNailApplication.getInstance().getRxNail().updateNail(result);
                    }
                })
                .subscribeOn(Schedulers.io())
                .subscribe(new Action1<Void>() {
                    @Override
                    public void call(Void aVoid) {
                        FavoriteLog.debug("FavoriteNailInstaller", "updateNail success");
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        FavoriteLog.error("FavoriteNailInstaller", "updateNail fail  " + throwable);
                    }
                });
    }

    /**
     * Reads the last saved vertical position, falling back to the default offset dimension, and
     * passes it with the two ball size dimensions to the options builder.
     */
    private Options createBallOptions() {
        int offsetY = PrefsBridge.getInstance().getInt(
                "LAST_POSITION_Y",
                ResourceHelper.getDimenPixelSize(R.dimen.nail_ball_offset_y));
        int width = ResourceHelper.getDimenPixelSize(R.dimen.nail_ball_height);
        int height = curvedScreen ? ResourceHelper.getDimenPixelSize(R.dimen.nail_ball_width_curved_screen) :
                ResourceHelper.getDimenPixelSize(R.dimen.nail_ball_width);
        return new Options.Builder().setLeft(offsetY).setRight(width).setTop(height).build();
    }

    /**
     * Converts at most the first five nails into menu items; for seven nails, five items are built
     * and two warnings are logged. The page size of five is the same limit that receiveNailInfo
     * enforces before adding.
     */
    private MenuPage buildMenuPage(final List<Nail> nails) {
        int itemWidth = curvedScreen ? ResourceHelper.getDimenPixelSize(R.dimen.nail_menu_item_width_curved_screen) :
                ResourceHelper.getDimenPixelSize(R.dimen.nail_menu_item_width);
        int itemHeight = ResourceHelper.getDimenPixelSize(R.dimen.nail_menu_item_height);
        int gap = ResourceHelper.getDimenPixelSize(R.dimen.nail_menu_item_padding);
        List<MenuItem2> menuItems = new ArrayList<MenuItem2>();
        int size = nails.size();
        for (int i = 0; i < size; i++) {
            Nail nail = nails.get(i);
            if (i < 5) {
                // Each call also registers the item in nailMenuItems and cancels any pending
                // post-delete check.
                menuItems.add(nailToMenuItem(nail));
            } else {
                FavoriteLog.warn("FavoriteNailInstaller", "buildNailMenuCfg, more than 5");
            }
        }
        return new MenuPage.Builder()
                .setPageSize(5)
                .addItems(menuItems)
                .setCursor(itemHeight)
                .setOffset(gap)
                .setColumns(R.layout.nail_menu_layout)
                .setRows(itemWidth)
                .build();
    }

    /**
     * Always clears the field, even when nothing was pending, so a later schedule starts from a
     * clean state.
     */
    private void cancelDelayRunnable(String action) {
        FavoriteLog.info("FavoriteNailInstaller", action + " cancelDelayRunnable cancel " + delayRunnable);
        if (delayRunnable != null) {
            TaskExecutor.instance.cancel(delayRunnable);
        }
        delayRunnable = null;
    }

    /**
     * Package-level teardown: calls showNailMenu on the current manager before dropping it, then
     * forgets all item-to-nail mappings. It reads instance directly, so it relies on init having
     * run first.
     */
    static void releaseManager() {
        if (instance.nailManager != null) {
            instance.nailManager.showNailMenu();
            instance.nailManager = null;
        }
        synchronized (instance.nailMenuItems) {
            instance.nailMenuItems.clear();
        }
    }

    /**
     * Finds the nail behind the item, deletes it from the database on an io thread, then on the
     * main thread removes the item from the menu and the map. The ball is hidden once the map is
     * empty. The sixty-second check is scheduled even when no manager exists.
     */
    private void deleteNail(final MenuItem2 menuItem) {
        final Nail nail;
        synchronized (nailMenuItems) {
            nail = nailMenuItems.get(menuItem);
        }
        if (nail == null) {
            FavoriteLog.warn("FavoriteNailInstaller", "failed to delete, nail is null!");
            return;
        }
        // Any earlier pending check is cancelled first so that only one countdown runs after a
        // burst of deletes.
        cancelDelayRunnable("delete");
        FavoriteNailApplication.getInstance().getRxNail().deleteNail(nail)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Void>() {
                    @Override
                    public void call(Void aVoid) {
                        if (nailManager != null) {
                            nailManager.removeMenuItem(menuItem);
                            boolean empty;
                            synchronized (nailMenuItems) {
                                nailMenuItems.remove(menuItem);
                                empty = nailMenuItems.isEmpty();
                            }
                            if (empty) {
                                nailManager.hide();
                            }
                        }
                        scheduleDelayRunnable();
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        FavoriteLog.error("FavoriteNailInstaller", "delete, throwable is " + throwable);
                    }
                });
    }

    /**
     * Posts a NailProcessEvent with code 3 to the nail channel on the main thread after 60000 ms;
     * the runnable is kept so that cancelDelayRunnable can withdraw it.
     */
    private void scheduleDelayRunnable() {
        delayRunnable = new Runnable() {
            @Override
            public void run() {
                FavoriteLog.debug("FavoriteNailInstaller", "executeDelayRunnable: post nail check event");
                RxBus.getInstance().post(new NailProcessEvent(3), "com.vivo.favorite:nail");
            }
        };
        FavoriteLog.info("FavoriteNailInstaller", "executeDelayRunnable start countdown 60 sec!");
        TaskExecutor.instance.postOnMainDelayed(delayRunnable, 60000L);
    }

    /**
     * Returns null before init has run, or while no manager has been built yet.
     */
    static FavoriteNailManager getNailManager() {
        return instance != null ? instance.nailManager : null;
    }

    /**
     * Type 1 with a deeplink gives a VIEW intent limited to the nail's own package. Type 2 with a
     * url gives an intent for this app's detail action, with the create id under the key crateId.
     * Any other case returns null, and jump then reports that it cannot launch.
     */
    private Intent getNailIntent(Nail nail) {
        long startTime = SystemClock.uptimeMillis();
        String packageName = nail.getPackageName();
        Intent intent = null;
        if (nail.getType() == 1 && !TextUtils.isEmpty(nail.getDeeplink())) {
            intent = new Intent(Intent.ACTION_VIEW)
                    .setPackage(packageName)
                    .addCategory(Intent.CATEGORY_BROWSABLE)
                    .setData(Uri.parse(nail.getDeeplink()));
            // setFlags replaces any flags set earlier, so the intent starts a new task and clears
            // activities above the target.
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP |
                    Intent.FLAG_ACTIVITY_NEW_TASK);
        } else if (nail.getType() == 2 && !TextUtils.isEmpty(nail.getUrl())) {
            intent = new Intent();
            intent.setPackage(context.getPackageName());
            intent.setAction("com.vivo.favorite.NailDetail");
            intent.putExtra(
                    "crateId",
                    NailConverter.toNailEntity(nail).getCreateId());
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP |
                    Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        FavoriteLog.verbose("FavoriteNailInstaller", "getNailIntent, cost time is " +
                (SystemClock.uptimeMillis() - startTime));
        return intent;
    }

    /**
     * Uses the stored title when present. Only when it is empty and the package is installed does
     * it fall back to the app label from the package manager. On any exception it logs and returns
     * the stored title, which may be empty or null.
     */
    private String getNailTitle(Nail nail) {
        long startTime = SystemClock.uptimeMillis();
        String packageName = nail.getPackageName();
        String title = nail.getTitle();
        try {
            if (PackageUtils.isPackageInstalled(context, packageName) && TextUtils.isEmpty(title)) {
                ApplicationInfo applicationInfo = packageManager.getApplicationInfo(packageName, 0);
                title = (String) packageManager.getApplicationLabel(applicationInfo);
            }
        } catch (Exception e) {
            FavoriteLog.error("FavoriteNailInstaller", "getNailTitle, Exception = " + e);
        }
        FavoriteLog.verbose("FavoriteNailInstaller", "getNailTitle, cost time is " +
                (SystemClock.uptimeMillis() - startTime));
        return title;
    }

    /**
     * Loads every saved nail on an io thread and rebuilds the ball from them. The list passes only
     * while the feature switch is on, shouldShowNail says false and the device is folded or in
     * portrait. If any check fails, nothing is emitted and the current manager stays as it is.
     */
    private void initNailFromDB(final Context context) {
        FavoriteLog.debug("FavoriteNailInstaller", "initNailFromDB: ");
        FavoriteNailApplication.getInstance().getRxNail().getAllNails()
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .filter(new Func1<List<Nail>, Boolean>() {
                    @Override
                    public Boolean call(List<Nail> nails) {
                        boolean open = FavoriteSwitchPrefsUtil.isFavoriteEnabled();
                        if (!open) {
                            // When the switch is off, the guarantee policy is asked to retry later
                            // instead of showing anything now.
                            NailGuaranteePolicy.delayGuarantee();
                        }
                        return open;
                    }
                })
                .filter(new Func1<List<Nail>, Boolean>() {
                    @Override
                    public Boolean call(List<Nail> nails) {
                        return !NailContentObserver.shouldShowNail(context);
                    }
                }).filter(new Func1<List<Nail>, Boolean>() {
                    @Override
                    public Boolean call(List<Nail> nails) {
                        return FeatureUtils.isFolded() || FeatureUtils.isPortrait();
                    }
                })
                .map(new Func1<List<Nail>, MenuPage>() {
                    @Override
                    public MenuPage call(List<Nail> nails) {
                        // Guards against a null list so buildMenuPage always gets a list and an
                        // empty page can still be built.
                        if (nails == null) {
                            nails = new ArrayList<>();
                        }
                        return buildMenuPage(nails);
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<MenuPage>() {
                    @Override
                    public void call(MenuPage menuPage) {
                        if (nailManager != null) {
                            // The old manager gets showNailMenu before it is replaced, the same
                            // step releaseManager performs.
                            nailManager.showNailMenu();
                            nailManager = null;
                        }
                        nailManager = new FavoriteNailManager(context, createBallOptions(), menuPage);
                        int totalItem = menuPage.getItemCount();
                        // An empty page still gets a manager, but the ball is only shown when
                        // there is at least one item.
                        if (totalItem > 0) {
                            nailManager.show();
                        }
                        if (firstInit) {
                            RxBus.getInstance().post(new NailInheritEvent(0), "com.vivo.favorite");
                            firstInit = false;
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        FavoriteLog.error("FavoriteNailInstaller", "initNailFromDB, throwable is" + throwable);
                    }
                });
    }

    /**
     * Double-checked lazy creation; later calls with a different context keep the first instance
     * and its context.
     */
    static void init(Context context) {
        if (instance == null) {
            synchronized (FavoriteNailInstaller.class) {
                if (instance == null) {
                    instance = new FavoriteNailInstaller(context);
                }
            }
        }
    }

    /**
     * Treats a package as installed when the package manager finds it. For one specific package
     * with a version name, compareVersion against 7.4.9 must also not return -1. A missing package
     * gives false.
     */
    private boolean isAppInstall(Context context, String packageName) {
        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(packageName, PackageManager.GET_ACTIVITIES);
            if (packageInfo != null) {
                if (packageName.equals("com.ss.android.article.news") && !TextUtils.isEmpty(packageInfo.versionName)) {
                    return PackageUtils.compareVersion(packageInfo.versionName, "7.4.9") != -1;
                }
                return true;
            }
        } catch (PackageManager.NameNotFoundException e) {
            FavoriteLog.error("FavoriteNailInstaller", "isAppInstall, NameNotFoundException = " + e);
        }
        return false;
    }

    /**
     * For a type 1 entry whose app is missing or fails the version check, the intent is swapped
     * for the in-app detail page and stored on the item, so later taps reuse it. After a launch
     * the entry is marked read both in memory and in the database. Whatever happens, the ball is
     * then hidden and shown again.
     */
    private void jump(MenuItem2 menuItem) {
        Intent intent;
        try {
            if (menuItem.nail.getType() == 1 && !isAppInstall(context, menuItem.nail.getPackageName())) {
                intent = new Intent();
                intent.setPackage(context.getPackageName());
                intent.setAction("com.vivo.favorite.NailDetail");
                intent.putExtra(
                        "crateId",
                        NailConverter.toNailEntity(menuItem.nail).getCreateId());
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP |
                        Intent.FLAG_ACTIVITY_NEW_TASK);
                menuItem.intent = intent;
            }
            intent = menuItem.intent;
            if (intent != null && context != null) {
                ActivityOptions activityOptions = CommonUtils.makeTaskOpenAnimation(context);
                // With no transition options available, an empty bundle is passed so startActivity
                // still gets a non-null bundle.
                Bundle bundle = activityOptions == null ? new Bundle() : activityOptions.toBundle();
                context.startActivity(intent, bundle);
                menuItem.nail.setReadFlag(1);
                updateNailReadFlag(menuItem.nail);
            } else {
                FavoriteLog.warn("FavoriteNailInstaller", "jump, failed to jump, intent is null!");
            }
        } catch (Exception e) {
            // Launch failures such as a missing activity are only logged; the hide and show below
            // still run.
            FavoriteLog.error("FavoriteNailInstaller", "jump, Exception = " + e);
        }
        if (nailManager != null) {
            nailManager.hide();
            nailManager.show();
        } else {
            FavoriteLog.warn("FavoriteNailInstaller", "jump, failed to show nail, mFavoriteNailManager is null, ");
        }
    }

    /**
     * Handles a new entry on the main thread. It stops when the switch is off or the entry is
     * null, when five items already exist (limit toast), or when the same entry is already present
     * (duplicate toast). Otherwise the entry is saved, recorded in history and converted on an io
     * thread, then added to the ball on the main thread.
     */
    @RxBus.Subscribe(scheduler = RxBus.RunningThreadType.mainThread)
    public void receiveNailInfo(final NailEntity nailEntity) {
        if (!FavoriteSwitchPrefsUtil.isFavoriteEnabled()) {
            FavoriteLog.error("FavoriteNailInstaller", "nail status is close");
            return;
        }
        if (nailEntity == null) {
            FavoriteLog.error("FavoriteNailInstaller", "receiveNailInfo: nail null");
            return;
        } else if (nailManager != null) {
            MenuPage menuStore = nailManager.getMenuStore();
            if (menuStore.getItemCount() >= 5) {
                ToastManager.showToast(context, context.getText(R.string.notification_nail_num_limit), 2000);
                return;
            }
            Iterator it = menuStore.getItems().iterator();
            while (it.hasNext()) {
                MenuItem2 menuItem = (MenuItem2) it.next();
                Nail nail = menuItem.nail;
                // A duplicate has the same type and either, for type 1, an equal non-empty
                // deeplink or, for type 2, equal non-empty urls on both sides. Two type 2 entries
                // with empty urls do not match.
                if (nail != null && nail.getType() == nailEntity.getType()
                        && ((nailEntity.getType() == 1 && !TextUtils.isEmpty(nail.getDeeplink())
                        && nail.getDeeplink().equals(nailEntity.getDeeplink()))
                        || (nailEntity.getType() == 2 && !TextUtils.isEmpty(nail.getUrl())
                        && !TextUtils.isEmpty(nailEntity.getUrl()) && nail.getUrl().equals(nailEntity.getUrl())))) {
                    ToastManager.showToast(context, context.getText(R.string.add_nail_into_same), 2000);
                    return;
                }
            }
        }
        FavoriteLog.debug("FavoriteNailInstaller", "receiveNailInfo, add nail " + nailEntity.toString());
        screenPath = null;
        Observable.just(nailEntity)
                .map(new Func1<NailEntity, Nail>() {
                    @Override
                    public Nail call(NailEntity entity) {
                        screenPath = entity.getScreenPath();
                        return NailConverter.toNail(entity);
                    }
                })
                .filter(new Func1<Nail, Boolean>() {
                    @Override
                    public Boolean call(Nail nail) {
                        // Saving happens on the io thread; a row id below zero drops the entry, so
                        // no history, menu item or stats follow.
                        return (Long) FavoriteNailApplication.getInstance().getNail().saveNail(nail) > -1L;
                    }
                })
                .flatMap(new Func1<Nail, Observable<Nail>>() {
                    @Override
                    public Observable<Nail> call(Nail nail) {
                        saveNailToHistory(NailConverter.toEvteTraFromNail(nail));
                        return Observable.just(nail);
                    }
                })
                .map(new Func1<Nail, MenuItem2>() {
                    @Override
                    public MenuItem2 call(Nail nail) {
                        return nailToMenuItem(nail);
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<MenuItem2>() {
                    @Override
                    public void call(final MenuItem2 menuItem) {
                        if (nailManager != null) {
                            nailManager.show();
                            // With an existing manager, the ball is shown first and the item is
                            // added in a later main-thread task.
                            HeavyWorker.getInstance().postToMain(new Runnable() {
                                @Override
                                public void run() {
                                    nailManager.addMenuItem(menuItem);
                                }
                            });
                        } else {
                            // Without a manager, one is created around an empty page and the item
                            // is added right away.
                            nailManager = new FavoriteNailManager(context, createBallOptions(), buildMenuPage(new ArrayList<Nail>()));
                            nailManager.show();
                            nailManager.addMenuItem(menuItem);
                        }
                        NailStatsUtils.reportNailEntity(nailEntity);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        FavoriteLog.debug("FavoriteNailInstaller", "receiveNailInfo, throwable is " + throwable);
                    }
                });
    }

    /**
     * Runs on an io thread. A switch event shows the ball exactly when the feature is enabled. Any
     * other event uses its own isShow flag, but only while the feature is enabled. When it is
     * disabled, the ball is hidden and nothing else happens.
     */
    @RxBus.Subscribe(scheduler = RxBus.RunningThreadType.io)
    public void receiveNailShowEvent(NailShowEvent nailEvent) {
        boolean isShow;
        FavoriteLog.verbose("FavoriteNailInstaller", "receiveNailShowEvent, event is " + nailEvent);
        if (nailEvent != null) {
            if (nailEvent.isSwitch) {
                isShow = FavoriteSwitchPrefsUtil.isFavoriteEnabled();
            } else if (FavoriteSwitchPrefsUtil.isFavoriteEnabled()) {
                isShow = nailEvent.isShow;
            } else {
                if (nailManager != null) {
                    nailManager.hide();
                }
                return;
            }
            if (isShow) {
                // A block on showing wins over every show request, but hiding below is never
                // blocked.
                if (showBlocked) {
                    return;
                }
                if (nailManager != null) {
                    boolean empty;
                    synchronized (nailMenuItems) {
                        empty = nailMenuItems.isEmpty();
                    }
                    // An existing manager with no registered items is hidden instead of showing an
                    // empty ball.
                    if (empty) {
                        nailManager.hide();
                    } else {
                        nailManager.show();
                    }
                } else {
                    // With no manager yet, the menu is rebuilt from the database, which again
                    // checks the switch, orientation and shouldShowNail.
                    initNailFromDB(context);
                }
            } else if (nailManager != null) {
                nailManager.hide();
            }
        }
    }
}
