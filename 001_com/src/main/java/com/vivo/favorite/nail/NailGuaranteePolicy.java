/*
 * Keeps the nail process and its menu consistent with stored nail data, and ends the process when
 * it has nothing to show. install creates one instance, which registers a screen-off receiver that
 * refreshes the menu. It also schedules a data check after 10 s and subscribes to RxBus inherit
 * and process events. GuaranteeHandler dispatches message 1 to startGuarantee (queued by
 * delayGuarantee after 5 s), message 2 to checkNails, and message 3 to process exit. checkNails
 * exits when there are no nails and the kill flag is set. startGuarantee either requests a show
 * when no manager exists, or rebuilds the manager when its menu no longer matches the data.
 * install must run before delayGuarantee, which dereferences the instance.
 */
package com.vivo.favorite.nail;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Message;
import android.util.SparseArray;

import androidx.annotation.NonNull;

import com.vivo.favorite.event.NailInheritEvent;
import com.vivo.favorite.event.NailProcessEvent;
import com.vivo.favorite.event.NailShowEvent;
import com.vivo.favorite.model.NailEntity;
import com.vivo.favorite.nail.data.model.Nail;
import com.vivo.favorite.sdk.rx.RxBus;

import java.lang.ref.WeakReference;
import java.util.List;
import java.util.concurrent.TimeUnit;

import app.nail.NailConverter;
import rx.functions.Action1;
import rx.functions.Func1;
import app.menu.MenuItem2;
import app.menu.MenuPage;
import favorite.nail.NailContentObserver;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.schedulers.TimeInterval;
import app.util.CommonUtils;
import app.util.FavoriteLog;
import app.util.FavoriteSwitchPrefsUtil;
import app.util.FeatureUtils;
import request.HeavyWorker;

import rx.Observable;

/**
 * 收藏Nail的保活处理策略
 */
class NailGuaranteePolicy {

    private static final String TAG = "NailGuaranteePolicy";

    /**
     * Created in the constructor with Handler's no-argument form, so it binds to the constructing
     * thread's Looper and install must be called on a thread that has one.
     */
    private GuaranteeHandler handler;
    /**
     * Application context, used both for receiver registration and for startGuarantee's filters,
     * so no shorter-lived context is held.
     */
    private Context appContext;

    /**
     * Volatile so the double-checked read in install sees a fully constructed instance.
     */
    private static volatile NailGuaranteePolicy instance;

    /**
     * 处理保活过程中的消息
     */
    private static final class GuaranteeHandler extends Handler {

        /**
         * Held weakly; if the policy is gone, queued messages are dropped with a warning instead
         * of acting.
         */
        private WeakReference<NailGuaranteePolicy> policyRef;

        private GuaranteeHandler(NailGuaranteePolicy guaranteePolicy) {
            policyRef = new WeakReference<>(guaranteePolicy);
        }

        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);

            NailGuaranteePolicy guaranteePolicy = policyRef.get();
            if (guaranteePolicy == null) {
                FavoriteLog.warn(TAG, "handleMessage, guaranteePolicy is null");
                return;
            }

            // Message codes: 1 reruns the guarantee, 2 checks nail data, 3 terminates the whole
            // process with System.exit(0); other codes do nothing.
            switch (msg.what) {
                case 1:
                    guaranteePolicy.startGuarantee(guaranteePolicy.appContext);
                    break;

                case 2:
                    guaranteePolicy.checkNails();
                    break;

                case 3:
                    System.exit(0);
                    break;
            }
        }
    }

    /**
     * 监听屏幕灭屏事件
     */
    private final BroadcastReceiver screenOffReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            FavoriteLog.debug(TAG, "BroadcastReceiver, action is " + action);
            // Only screen-off is acted on, and only when a nail manager is currently installed.
            if (Intent.ACTION_SCREEN_OFF.equals(action)) {
                FavoriteNailManager nailManager = FavoriteNailInstaller.getNailManager();
                if (nailManager != null) {
                    // 刷新Nail菜单
                    nailManager.refreshMenu();
                }
            }
        }
    };

    private NailGuaranteePolicy(Context context) {
        appContext = context.getApplicationContext();

        // Screen-off is a system broadcast delivered only to receivers registered at runtime,
        // which is why it is registered here rather than declared statically.
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(Intent.ACTION_SCREEN_OFF);

        if (CommonUtils.isAndroidTOrLater()) {
            // 需要动态注册广播并声明此flag
            appContext.registerReceiver(screenOffReceiver, intentFilter, Context.RECEIVER_EXPORTED);
        } else {
            appContext.registerReceiver(screenOffReceiver, intentFilter);
        }

        handler = new GuaranteeHandler(this);
        // The first data check runs 10 s after install; an action-2 process event before then
        // cancels it.
        handler.sendEmptyMessageDelayed(2, 10_000L); // 延时10秒检查Nail数据

        // Registered last, after the handler exists, because receiveNailProcessEvent uses the
        // handler as soon as events arrive.
        RxBus.getInstance().register(this);
    }

    /**
     * Double-checked locking on FavoriteNailInstaller.class; only the first call's context is used
     * and later calls are ignored.
     */
    static void install(Context context) {
        if (instance == null) {
            synchronized (FavoriteNailInstaller.class) {
                if (instance == null) {
                    instance = new NailGuaranteePolicy(context);
                }
            }
        }
    }

    /**
     * Each call queues another message 1 without removing earlier ones, so two calls within 5 s
     * run startGuarantee twice.
     */
    static void delayGuarantee() {
        if (instance.handler != null) {
            instance.handler.sendEmptyMessageDelayed(1, 5_000L);
        } else {
            FavoriteLog.warn(TAG, "guaranteeDelay, handler is null!");
        }
    }

    /**
     * Adds a new check 10 s out; any message 2 already pending is left in place and still runs.
     */
    private void startCheckNailProcess() {
        if (handler != null) {
            FavoriteLog.debug(TAG, "call [startCheckNailProcess]");
            handler.sendEmptyMessageDelayed(2, 10_000L);
        }
    }

    private void checkNails() {
        // Loads all nails on an io thread and decides on the main thread; a load error is only
        // logged and no check is rescheduled.
        FavoriteNailApplication.getInstance().getRxNail().getAllNails()
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<List<Nail>>() {
                    @Override
                    public void call(List<Nail> nails) {
                        if (nails == null || nails.isEmpty()) {
                            // 没有Nail数据,通知各进程并延时退出
                            if (FavoriteNailApplication.getInstance() == null
                                    || FavoriteNailApplication.getInstance().isKillNailProcess()) {
                                // Reached only for an empty or null list when the application
                                // instance is missing or the kill flag is set by a process event
                                // with action 3; otherwise nothing is rescheduled.
                                FavoriteLog.debug(TAG, "checkNail, >>>>nail process exit!<<<<");
                                // Both the main and ui processes are told that the nail process is
                                // ending, and the exit is deferred 3 s through message 3; a start
                                // event arriving within that window removes it.
                                RxBus.getInstance().post(new NailProcessEvent(1), "com.vivo.favorite");
                                RxBus.getInstance().post(new NailProcessEvent(1), "com.vivo.favorite:ui");
                                handler.sendEmptyMessageDelayed(3, 3_000L);
                            }
                        } else {
                            FavoriteLog.debug(TAG, "Nail is not empty, cannot kill process");
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        FavoriteLog.error(TAG, "checkNail, throwable " + throwable);
                    }
                });
    }

    private void startGuarantee(Context appContext) {
        FavoriteNailManager nailManager = FavoriteNailInstaller.getNailManager();
        // Without a manager, a show event with arguments true and false is posted only if favorite
        // is enabled, shouldShowNail is false, and the device is portrait; any failed filter ends
        // the chain silently.
        if (nailManager == null) {
            Observable.just(appContext).filter(new Func1<Context, Boolean>() {
                @Override
                public Boolean call(Context context) {
                    return FavoriteSwitchPrefsUtil.isFavoriteEnabled();
                }
            }).filter(new Func1<Context, Boolean>() {
                @Override
                public Boolean call(Context context) {
                    return !NailContentObserver.shouldShowNail(context);
                }
            }).filter(new Func1<Context, Boolean>() {
                @Override
                public Boolean call(Context context) {
                    return FeatureUtils.isPortrait();
                }
            }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Action1<Context>() {
                        @Override
                        public void call(Context context) {
                            RxBus.getInstance().post(new NailShowEvent(true, false));
                        }
                    }, new Action1<Throwable>() {
                        @Override
                        public void call(Throwable throwable) {
                            FavoriteLog.debug(TAG, "startGuarantee, throwable is " + throwable);
                        }
                    });
        } else {
            // With a manager, loading, filtering and the subscriber all run on io threads rather
            // than the main thread.
            FavoriteNailApplication.getInstance().getRxNail().getAllNails()
                    .subscribeOn(Schedulers.io()).observeOn(Schedulers.io())
                    .filter(new Func1<List<Nail>, Boolean>() {
                        @Override
                        public Boolean call(List<Nail> nails) {
                            // Two show events are posted, one from the favorite switch and one
                            // from showBlocked, before the menu is compared with the data.
                            RxBus.getInstance().post(new NailShowEvent(FavoriteSwitchPrefsUtil.isFavoriteEnabled(), true));
                            RxBus.getInstance().post(new NailShowEvent(!FavoriteNailInstaller.showBlocked, false));
                            // This filter always passes; it exists only to post the two show
                            // events before validation.
                            return Boolean.TRUE;
                        }
                    }).filter(new Func1<List<Nail>, Boolean>() {
                        @Override
                        public Boolean call(List<Nail> nails) {
                            // 校验Nail数据和菜单生成的Nail数据是否一致
                            return !validateNailMenuData(nails, nailManager.getMenuStore());
                        }
                    }).subscribe(new Action1<List<Nail>>() {
                        @Override
                        public void call(List<Nail> nails) {
                            // Nail菜单数据库和数据不一致时,重新生成一遍
                            FavoriteNailInstaller.releaseManager();
                            RxBus.getInstance().post(new NailShowEvent(true, false));
                        }
                    }, new Action1<Throwable>() {
                        @Override
                        public void call(Throwable throwable) {
                            FavoriteLog.error(TAG, "startGuarantee, throwable is" + throwable);
                        }
                    });

            // 刷新Nail菜单
            nailManager.refreshMenu();
        }
    }

    /**
     * 校验菜单和Nail数据是否一致
     *
     * @return 一致，返回true，否则false
     */
    private boolean validateNailMenuData(List<Nail> nails, MenuPage menuPage) {
        // A null list counts as zero nails, so it matches an empty menu.
        int dbNailCount = nails != null ? nails.size() : 0;
        int menuNailCount = menuPage.getItemCount();
        // Counts are compared first; for example 3 stored nails against 2 menu items returns false
        // without looking at contents.
        if (dbNailCount != menuNailCount) {
            FavoriteLog.warn(TAG, "validateNailMenuData, dbNailCount is " + dbNailCount +
                    ", menuNailCount is " + menuNailCount);
            return false;
        }

        // 两个都为0不需要校验
        if (menuNailCount <= 0) {
            FavoriteLog.debug(TAG, "validateNailMenuData, dbNailCount is 0, not need validate!");
            return true;
        }

        // Stored nails are keyed by the hash of title followed by package name; only that hash is
        // compared, never the fields themselves.
        SparseArray<Nail> nailArray = new SparseArray<>();
        for (Nail nail : nails) {
            String nailKey = nail.getTitle() + nail.getPackageName();
            // 拼接字符串的hashcode
            nailArray.put(nailKey.hashCode(), nail);
        }

        List<MenuItem2> menuItems = menuPage.getItems();
        // The check runs one way: every menu item must find a stored key, and with equal counts
        // this is the whole comparison.
        for (MenuItem2 item : menuItems) {
            Nail nail = item.nail;
            // A menu item with no nail attached counts as a mismatch.
            if (nail == null) {
                FavoriteLog.warn(TAG, "validateNailMenuData, nail is null!");
                return false;
            }
            String nailKey = nail.getTitle() + nail.getPackageName();
            if (nailArray.get(nailKey.hashCode()) == null) {
                FavoriteLog.warn(TAG, "validateNailMenuData, nailKey is " + nailKey +
                        ", nail is " + nail);
                return false;
            }
        }
        FavoriteLog.info(TAG, "validateNailMenuData, nail data is effective!");

        return true;
    }

    /**
     * 处理Nail继承事件
     */
    @RxBus.Subscribe(scheduler = RxBus.RunningThreadType.immediate)
    public void receiveNailInheritEvent(NailInheritEvent nailInheritEvent) {
        FavoriteLog.debug(TAG, "receiveNailInheritEvent, NailInheritEvent is " + nailInheritEvent);
        // State 1 imports inherited entities, state 3 deletes all nails and releases the manager,
        // and state 4 reinstalls after a delay; other states are ignored.
        if (1 == nailInheritEvent.getState()) {
            List<NailEntity> nailEntities = nailInheritEvent.getNailEntityList();
            if (nailEntities == null || nailEntities.isEmpty()) {
                // 没有收藏数据继承，更新状态
                RxBus.getInstance().post(new NailInheritEvent(2), "com.vivo.favorite");
                return;
            }

            // 保存Nail数据
            Observable.just(nailEntities).filter(new Func1<List<NailEntity>, Boolean>() {
                @Override
                public Boolean call(List<NailEntity> nailEntities) {
                    // Saving happens on an io thread; if one save throws, the rest are skipped and
                    // the manager is not released, but the error callback still reports state 2.
                    for (NailEntity nailEntity : nailEntities) {
                        FavoriteNailApplication.getInstance().getNail().saveNail(NailConverter.toNail(nailEntity));
                    }
                    return Boolean.TRUE;
                }
            }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Action1<List<NailEntity>>() {
                        @Override
                        public void call(List<NailEntity> nails) {
                            // After saving, the manager is released and a show event is posted on
                            // the main thread, before the result is reported.
                            FavoriteNailInstaller.releaseManager();
                            RxBus.getInstance().post(new NailShowEvent(true, false));
                            // 最终更新继承结果
                            RxBus.getInstance().post(new NailInheritEvent(2), "com.vivo.favorite");
                        }
                    }, new Action1<Throwable>() {
                        @Override
                        public void call(Throwable throwable) {
                            // 最终更新继承结果
                            RxBus.getInstance().post(new NailInheritEvent(2), "com.vivo.favorite");
                        }
                    });
        } else if (3 == nailInheritEvent.getState()) {
            // 清空Nail数据后在主线程重新生成
            FavoriteNailApplication.getInstance().getNail().deleteAllNails();
            // Deletion runs on the event's delivering thread because the subscriber runs
            // immediately; only the release is moved to the main thread.
            HeavyWorker.getInstance().postToMain(new Runnable() {
                @Override
                public void run() {
                    FavoriteNailInstaller.releaseManager();
                }
            });
        } else if (4 == nailInheritEvent.getState()) {
            // 每秒取一次,共两次:第一次打印开关状态,第二次重新安装Nail
            Observable.interval(1L, TimeUnit.SECONDS).take(2).timeInterval().observeOn(Schedulers.io()).subscribe(new Action1<TimeInterval<Long>>() {
                @Override
                public void call(TimeInterval<Long> resultLong) {
                    // interval emits 0 after 1 s and 1 after 2 s, and take(2) stops there: tick 0
                    // only logs the switch status, tick 1 reinstalls.
                    if (resultLong.getValue().longValue() == 0L) {
                        FavoriteLog.debug(TAG, "receiveNailInheritEvent, nail switch result is " +
                                FavoriteSwitchPrefsUtil.getFavoriteNailStatus());
                    } else {
                        // The first-init flag is set before the show event is posted, so it is
                        // already in place when the event is handled.
                        FavoriteNailInstaller.setFirstInit(true);
                        RxBus.getInstance().post(new NailShowEvent(true, false));
                    }
                }
            }, new Action1<Throwable>() {
                @Override
                public void call(Throwable throwable) {
                    FavoriteLog.error(TAG, "receiveNailInheritEvent, throwable is " + throwable);
                }
            });
        }
    }

    /**
     * 处理收藏Nail进程相关事件
     */
    @RxBus.Subscribe(scheduler = RxBus.RunningThreadType.immediate)
    public void receiveNailProcessEvent(NailProcessEvent nailProcessEvent) {
        // Action 3 sets the kill flag and schedules a check 10 s later; action 2 clears the queue;
        // other actions are ignored.
        if (nailProcessEvent.action == 3) {
            // 更新状态
            FavoriteNailApplication.getInstance().setKillNailProcess(true);
            // 延时重新检查Nail数据
            startCheckNailProcess();
        } else if (nailProcessEvent.action == 2 &&
                handler != null) {
            // 收到启动进程事件,取消所有待处理的消息
            FavoriteLog.debug(TAG, "receive ACTION_START_PROCESS!");
            // Passing null removes every pending message, including a queued exit (3), a data
            // check (2) and a delayed guarantee (1).
            handler.removeCallbacksAndMessages(null);
        }
    }
}
