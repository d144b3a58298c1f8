/*
 * Singleton that decides when to show the scrolling-screenshot favorite card, owns the single
 * floating window that holds it, and launches the capture. Events arrive through RxBus, which the
 * constructor registers with. A ShotEvent shows the card at once. A CatcherEvent is filtered by
 * permission, type, component and a blacklist, then delayed so that a long press is at least 1500
 * ms old. createLayout adds the card and registers ScrollShotFavoriteReceiver, and removeLayout
 * takes the card away and reports the action. startScrollShot records createTime and the target
 * path, which the receiver later reads and resets.
 */
package com.vivo.favorite.support.scrollshot;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.PixelFormat;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.vivo.favorite.catcher.CatcherApplication;
import com.vivo.favorite.support.R;
import com.vivo.favorite.configlist.ShotBlackAppList;
import com.vivo.favorite.event.BackEvent;
import com.vivo.favorite.event.CatcherEvent;
import com.vivo.favorite.event.DoubleLongPressEvent;
import com.vivo.favorite.event.ShotEvent;
import com.vivo.favorite.event.TopActivityChangedEvent;
import com.vivo.favorite.manager.SnowFlakeIdGenManager;
import com.vivo.favorite.sdk.rx.RxBus;

import app.favorite.report.CommonCollectData;

import app.galteria.PrefsBridge;

import app.favorite.report2.MediaStoreUtils;

import java.io.File;
import java.util.concurrent.TimeUnit;

import app.util.CommonUtils;
import app.util.DisplayUtils;
import app.util.ErrorReporter;
import app.util.FavoriteLog;
import app.util.FavoriteSwitchPrefsUtil;
import app.util.FileUtils2;
import app.util.ResourceHelper;
import app.util.FeatureUtils;

import rx.functions.Action1;
import rx.functions.Func1;

import androidx.core.content.ContextCompat;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 一键收藏提示卡片的管理器
 */
public class ScrollShotFavoriteManager {
    private static final String TAG = "ScrollShotFavoriteManager";

    /**
     * Timestamps from DoubleLongPressEvent: a normal event sets longPressTime and a cancel sets
     * doubleLongPressTime. The different starting values keep them unequal until a cancel carries
     * the same time as the press, which marks that press as a false report.
     */
    private long longPressTime = 0;
    private long doubleLongPressTime = -1;

    /**
     * Set by setEventInfo before each createLayout and read by reportResult. Only eventType 0
     * sends the data-load timing, so a ShotEvent's -1 skips it.
     */
    private int eventType;
    private long eventTime;
    private ComponentName sourceComponent;

    @SuppressLint("StaticFieldLeak")
    private static volatile ScrollShotFavoriteManager instance;
    /**
     * Id of the capture in progress. startScrollShot sets it and the receiver resets it to 0, and
     * 0 means no capture result is expected.
     */
    private long createTime;
    private String screenShotPath;
    private ScrollShotFavoriteReceiver receiver;
    /**
     * Makes registerReceiver and unregisterReceiver act at most once each per registration.
     */
    private boolean receiverRegistered;
    /**
     * Starts as the application context. createLayout overwrites it with its argument, and every
     * caller here passes this same field.
     */
    private Context context;
    private ScrollShotFavoriteLayout layout;
    
    private final WindowManager windowManager;

    private ScrollShotFavoriteManager() {
        // Registering makes the @RxBus.Subscribe methods below receive bus events for the life of
        // the singleton.
        RxBus.getInstance().register(this);
        this.context = CatcherApplication.getInstance().getApplication();
        windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
    }

    private void createLayout(Context context) {
        long start = System.currentTimeMillis();
        this.context = context;
        boolean isSuccess = true;
        try {
            // The static flag blocks a second card. It is set before the view is added and cleared
            // in the catch block if adding fails.
            if (ScrollShotFavoriteLayout.isLayoutShowing()) {
                FavoriteLog.debug(TAG, "createScrollShotLayout: a card is already attached to window");
                return;
            }
            ScrollShotFavoriteLayout.setLayoutShowing(true);

            if (layout != null && layout.isAttachedToWindow()) {
                FavoriteLog.verbose(TAG, "createScrollShotLayout had attached to window.");
                return;
            }

            layout = new ScrollShotFavoriteLayout(context);
            layout.setFocusableInTouchMode(true);
            // addView may throw. The catch then clears the flag so a later event can try again.
            windowManager.addView(layout, createLayoutParams());

            // From here on, the receiver watches for the capture result, locale change and
            // screen-off.
            registerReceiver();
        } catch (Exception e) {
            FavoriteLog.verbose(TAG, "createScrollShotLayout ex:" + e.getMessage());
            isSuccess = false;
            ScrollShotFavoriteLayout.setLayoutShowing(false);
        }
        FavoriteLog.verbose(TAG, "createScrollShotLayout ret:" + isSuccess);
        // 统计一键收藏的展现
        reportResult(isSuccess, start);
        // 如果创建失败，则不展示弹窗
        if (!isSuccess) {
            ScrollShotFavoriteLayout.setLayoutShowing(false);
        }
    }

    /**
     * 过滤长截屏黑名单
     */
    private boolean isShotAllowed(CatcherEvent event) {
        // A blacklist entry with an empty class name blocks its whole package; otherwise it blocks
        // only the matching activity. For example, an entry (pkg, "") blocks every page of pkg,
        // while an entry (pkg, A) blocks activity A but not activity B.
        boolean isBrowserAllowed = true;
        for (ShotBlackAppList.ListBean listBean : ShotBlackAppList.instance.getList()) {
            if (TextUtils.equals(listBean.getPackageName(), event.componentName.getPackageName())) {
                // className字段没有值，此app任何页面都不允许截屏
                if (TextUtils.isEmpty(listBean.getClassName())) {
                    isBrowserAllowed = false;
                    FavoriteLog.debug(TAG, "filter shot black app list");
                    break;
                } else if (!TextUtils.isEmpty(event.componentName.getClassName())
                        && TextUtils.equals(listBean.getClassName(), event.componentName.getClassName())) {
                    isBrowserAllowed = false;
                    FavoriteLog.debug(TAG, "filter shot black app list");
                    break;
                }
            }
        }
        // The blacklist is scanned for every type but applied only to type 0. Every other type is
        // allowed.
        if (event.catcherType == 0) {
            return isBrowserAllowed;
        }
        return true;
    }

    public static ScrollShotFavoriteManager getInstance() {
        // Double-checked locking. The volatile field ensures other threads see a fully built
        // manager.
        if (instance == null) {
            synchronized (ScrollShotFavoriteManager.class) {
                if (instance == null) {
                    instance = new ScrollShotFavoriteManager();
                }
            }
        }
        return instance;
    }

    private WindowManager.LayoutParams createLayoutParams() {
        WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
        // The overlay window type follows the API level: TYPE_APPLICATION_OVERLAY from O onward,
        // TYPE_SYSTEM_ALERT before that.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            layoutParams.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
        } else {
            layoutParams.type = WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;
        }
        layoutParams.format = PixelFormat.RGBA_8888;
        // Not focusable and not touch-modal, so touches outside the card go to the app below,
        // while FLAG_WATCH_OUTSIDE_TOUCH still reports them to the card.
        layoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
                | WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS
                | WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM
                | WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH;
        layoutParams.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
        // The 44dp top margin is reduced by the status bar height. For example, 132 px for 44dp
        // minus a 72 px bar gives a y of 60.
        layoutParams.y = DisplayUtils.dpToPx(44) - FeatureUtils.getStatusBarHeight();
        layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        // When FeatureUtils.isFolded() is true, the card is 200dp narrower than the screen
        // (measured by screen height in landscape) and follows the sensor. Otherwise it is 40dp
        // narrower than the screen width and locked to portrait. At density 3, a 1080 px wide
        // screen gives 1080 - 120 = 960 px in the second case.
        if (FeatureUtils.isFolded()) {
            if (Configuration.ORIENTATION_LANDSCAPE == Resources.getSystem().getConfiguration().orientation) {
                layoutParams.width = FeatureUtils.getScreenHeight(context)
                        - DisplayUtils.dpToPx(200);
            } else {
                layoutParams.width = FeatureUtils.getScreenWidth(context)
                        - DisplayUtils.dpToPx(200);
            }
            layoutParams.screenOrientation = ActivityInfo.SCREEN_ORIENTATION_FULL_SENSOR;
        } else {
            layoutParams.width = FeatureUtils.getScreenWidth(context)
                    - DisplayUtils.dpToPx(40);
            layoutParams.screenOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
        }
        layoutParams.windowAnimations = R.style.AnimationNotification;
        return layoutParams;
    }

    /**
     * 处理back键
     */
    @RxBus.Subscribe
    private void onPressbackButton(BackEvent backEvent) {
        // A BackEvent on the bus closes the card the same way the Back key does.
        FavoriteLog.debug(TAG, "onPressbackButton:" + backEvent);
        removeLayout();
    }

    /**
     * 设置事件的相关信息
     */
    private void setEventInfo(long time, int type) {
        this.eventTime = time;
        this.eventType = type;
    }

    /**
     * A ShotEvent bypasses every filter and delay. setEventInfo(0, -1) keeps reportResult from
     * sending the data-load timing.
     */
    @RxBus.Subscribe(scheduler = RxBus.RunningThreadType.mainThread)
    private void showPromptScrollShotDialog(final ShotEvent event) {
        sourceComponent = event.getComponent();
        setEventInfo(0, -1);
        createLayout(context);
    }

    @RxBus.Subscribe(scheduler = RxBus.RunningThreadType.mainThread)
    private void showPromptScrollShotDialog(final CatcherEvent event) {
        // When the event has no url, title or content and the device is below Q, missing storage
        // read or write permission opens PermissionActivity instead of the card. NEW_TASK is
        // needed because the context here is the application context, not an activity.
        if (TextUtils.isEmpty(event.url) && TextUtils.isEmpty(event.title) && TextUtils.isEmpty(event.content)) {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q
                    && (ContextCompat.checkSelfPermission(context, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED
                    || ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED)) {
                Intent intent = new Intent(context, PermissionActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                context.startActivity(intent);
                return;
            }
        }
        // Types 3 and 6, and events already marked succeed, never show the card.
        if (event.catcherType == 3
                || event.succeed
                || event.catcherType == 6) {
            return;
        }
        // Both package and class are needed: for the blacklist match, and for the source package
        // that reportResult sends.
        if (event.componentName == null
                || TextUtils.isEmpty(event.componentName.getPackageName())
                || TextUtils.isEmpty(event.componentName.getClassName())) {
            return;
        }
        FavoriteLog.debug(TAG, "showPromptScrollShotDialog:" + event);
        // 长按事件时，延迟到距长按1500ms后再展示
        long showDelay = 0;
        // Only long-press events (type 0) wait. A press 400 ms ago gives 1500 - 400 = 1100 ms of
        // delay. A press older than 1500 ms gives a value at or below zero. Other types show with
        // no delay.
        if (event.catcherType == 0) {
            showDelay = 1500L
                    - (SystemClock.uptimeMillis() - ScrollShotFavoriteManager.this.longPressTime);
        }
        // The blacklist filter runs on the computation scheduler, and the delayed result is
        // handled on the main thread, where window and view changes must happen.
        Observable.just(1)
                .filter(new Func1<Integer, Boolean>() {
                    @Override
                    public Boolean call(Integer integer) {
                        return isShotAllowed(event);
                    }
                })
                // 延迟显示弹窗
                .delay(showDelay, TimeUnit.MILLISECONDS)
                .subscribeOn(Schedulers.computation())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Integer>() {
                    @Override
                    public void call(Integer event1) {
                        if (event.catcherType == 0) {
                            // Checked after the delay, so a cancel that arrives during the wait
                            // carrying the press's timestamp still suppresses the card.
                            if (ScrollShotFavoriteManager.this.longPressTime == ScrollShotFavoriteManager.this.doubleLongPressTime) {
                                FavoriteLog.debug(TAG, "showPromptScrollShotDialog:probably false reported event.");
                                return;
                            }
                        }
                        // The user switch is read at show time, so turning it off during the delay
                        // also suppresses the card.
                        if (!FavoriteSwitchPrefsUtil.isDoubleFingerShotOpen()) {
                            FavoriteLog.debug(TAG, "Screenshot favorite switch is not turned on.");
                            return;
                        }
                        setSourceComponent(event.componentName);
                        // For type 0, eventTime becomes the long-press timestamp, which
                        // reportResult later sends.
                        setEventInfo(longPressTime, event.catcherType);
                        createLayout(context);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // Any error in the chain is logged and reported, and no card is shown.
                        FavoriteLog.error(TAG, "[showPromptScrollShotDialog]: error", throwable);
                        ErrorReporter.report("10031_1",
                                "10031_1_5", 2,
                                1,
                                "showPromptScrollShotDialog",
                                throwable.getMessage());
                    }
                });
    }


    private void reportResult(boolean isSuccess, long start) {
        // Elapsed creation time minus 100 ms, clamped at zero: 130 ms elapsed reports 30, and 60
        // ms reports 0.
        long uiInitTime = System.currentTimeMillis() - start - 100;
        if (uiInitTime < 0) {
            uiInitTime = 0;
        }
        // A successful card always counts as an exposure. The load timing is sent only for
        // eventType 0, with "0" on success and "1" on failure.
        if (isSuccess) {
            CommonCollectData.reportFavoriteClick("0", context.getResources().getString(R.string.shot_dialog_content), "0");
            if (eventType == 0) {
                CommonCollectData.reportDataLoad(uiInitTime, eventTime, "0", sourceComponent.getPackageName(), "0");
            }
        } else {
            if (eventType == 0) {
                CommonCollectData.reportDataLoad(uiInitTime, eventTime, "1", sourceComponent.getPackageName(), "0");
            }
        }
    }

    public long getCreateTime() {
        return createTime;
    }

    public ComponentName getSourceComponent() {
        return sourceComponent;
    }

    public void refreshLayout() {
        // Only an attached card is updated. The layout calls this when the fold state changes.
        if (layout != null && layout.isAttachedToWindow()) {
            FavoriteLog.debug(TAG, "refreshCard: ");
            windowManager.updateViewLayout(layout, createLayoutParams());
        } else {
            FavoriteLog.error(TAG, "refreshCard: error");
        }
    }

    public void registerReceiver() {
        // RECEIVER_EXPORTED lets broadcasts sent by other apps, such as the capture status, reach
        // this receiver.
        if (!receiverRegistered) {
            receiver = new ScrollShotFavoriteReceiver();
            IntentFilter filter = new IntentFilter();
            filter.addAction("android.intent.action.SCREEN_OFF");
            filter.addAction(Intent.ACTION_LOCALE_CHANGED);
            filter.addAction("vivo.action.LONGSHOT_SAVE_STATUS");
            if (CommonUtils.isAndroidTOrLater()) {
                context.registerReceiver(receiver, filter, Context.RECEIVER_EXPORTED);
            } else {
                context.registerReceiver(receiver, filter);
            }
            receiverRegistered = true;
        }
    }

    void removeLayout(String... strings) {
        // Nothing is removed or reported while no card is flagged as showing.
        if (!ScrollShotFavoriteLayout.isLayoutShowing()) {
            FavoriteLog.debug(TAG, "removeScrollShotLayout layout is not create ");
            return;
        }
        if (layout != null) {
            // The flag is cleared and the field dropped only when the attached view is actually
            // removed.
            layout.clearAnimation();
            if (windowManager != null && layout.isAttachedToWindow()) {
                FavoriteLog.debug(TAG, "removeScrollShotLayout: remove success");
                windowManager.removeView(layout);
                ScrollShotFavoriteLayout.setLayoutShowing(false);
                layout = null;
            }
        }
        // In the shown callers, only the card's button passes a label. With no label, the default
        // button label is reported.
        if (strings != null && strings.length > 0) {
            // 统计一键收藏的浮窗点击
            CommonCollectData.reportFavoriteAction("0",
                    ResourceHelper.getString(R.string.shot_dialog_content),
                    strings[0]);
        } else {
            // 统计一键收藏的浮窗点击
            CommonCollectData.reportFavoriteAction("0",
                    ResourceHelper.getString(R.string.shot_dialog_content),
                    ResourceHelper.getString(R.string.shot_dialog_btn));
        }
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public void setScreenShotPath(String screenShotPath) {
        this.screenShotPath = screenShotPath;
    }

    @RxBus.Subscribe
    public void receiveDoubleLongPressEvent(DoubleLongPressEvent doubleLongPressEvent) {
        FavoriteLog.debug(TAG, "receiveDoubleLongPressEvent:" + doubleLongPressEvent);
        // A cancel event records doubleLongPressTime and any other event records longPressTime.
        // The CatcherEvent path compares the two after its delay.
        if (doubleLongPressEvent.cancelEvent) {
            doubleLongPressTime = doubleLongPressEvent.eventTime;
        } else {
            longPressTime = doubleLongPressEvent.eventTime;
        }
    }

    @RxBus.Subscribe
    public void receiveTopActivityChangedEvent(TopActivityChangedEvent topActivityChangedEvent) {
        FavoriteLog.debug(TAG, "receiveTopActivityChangedEventSimple:" + topActivityChangedEvent);
        // Switching to another activity closes the card.
        removeLayout();
    }

    public void setSourceComponent(ComponentName componentName) {
        sourceComponent = componentName;
    }

    public void startScrollShot(Context ctx) {
        // Without a context the capture service cannot be started, so nothing is recorded.
        if (ctx == null) {
            FavoriteLog.warn(TAG, "context is null");
            return;
        }
        Intent intent = new Intent("vivo.action.ACTION_FLOAT_MAIN_WINDOW");
        intent.setPackage("com.vivo.smartshot");
        Bundle extras = new Bundle();
        extras.putString("start_from", "jovi_screen_shot");
        String filename;
        // A fresh id per capture names the file and becomes createTime, which the receiver needs
        // before it accepts a saved result.
        createTime = SnowFlakeIdGenManager.getInstance().nextId();
        filename = createTime + ".jpg";
        // From Q on, the file is created through MediaStore, its URI is stored in prefs, and the
        // file-system path is looked up by name. Below Q, a hidden file is created directly. In
        // both cases a failed creation returns before the intent is sent.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            Uri uri = MediaStoreUtils.createTempImage(context, createTime + ".jpg");
            if (uri == null) {
                FavoriteLog.warn(TAG, "[startScrollShot] createTempImage is null");
                return;
            } else {
                PrefsBridge.getInstance().putString3("screen_shot_operate_uri", uri.toString());
            }
            screenShotPath = MediaStoreUtils.queryRealPath(context, filename);
        } else {
            File file = FileUtils2.createHiddenScreenshotFile(filename);
            if (file == null) {
                FavoriteLog.warn(TAG, "[startScrollShot] createPicturesHideFile is null");
                return;
            }
            screenShotPath = file.getAbsolutePath();
        }
        // The same path is sent under two extras, and the capture service is started with an
        // explicit package set on the intent.
        extras.putString("longshot_path", screenShotPath);
        extras.putString("send_package_name_intent", "com.vivo.favorite");
        extras.putString("action_intent", "launch_scroll_shot");
        extras.putString("redirect_scroll_shot_intent", screenShotPath);
        intent.putExtras(extras);
        ctx.startService(intent);
    }

    void unregisterReceiver() {
        // Does nothing if not registered, so the receiver's repeated calls unregister only once.
        if (receiverRegistered) {
            context.unregisterReceiver(receiver);
            receiverRegistered = false;
        }
    }
}
