/*
 * Receives capture triggers for the favorite feature from two sources: AI-key presses arriving as
 * Messenger messages, and double-long-press intents delivered through onStartCommand, onBind or a
 * weakly held handler. Both paths ignore triggers within 500 ms of the last accepted one, refuse
 * to act in factory mode or while CommonUtils.isDeviceProvisioned() is true, and then branch on
 * favorite authorization. When authorized they may start a capture through ContentCatcherManager
 * and post an event on RxBus. When not authorized, they open the global authorization activity
 * once the foreground component passes the filter check. The context field is set in onCreate and
 * is read by every filter check and activity launch.
 */
package com.vivo.favorite.catcher;

import android.annotation.SuppressLint;
import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.Messenger;
import android.os.SystemClock;

import androidx.annotation.Nullable;

import app.catcher.ContentCatcherManager;
import app.catcher.ContentRange;
import app.catcher.ResultCallback;
import app.galteria.PrefsBridge;
import app.util.CommonUtils;
import app.util.ErrorReporter;
import app.util.FavoriteSwitchPrefsUtil;
import app.util.LongPressGuideUtils;
import util.LogUtils;
import app.util.PackageUtils;

import com.vivo.favorite.event.AIKeyEvent;
import com.vivo.favorite.event.DoubleLongPressEvent;
import com.vivo.favorite.event.GesturesMergeEvent;
import com.vivo.favorite.sdk.authorize.GlobalAuthorizeActivity;
import com.vivo.favorite.sdk.rx.RxBus;

import filter.CatcherFilterManager;

import java.lang.ref.WeakReference;

public class CatcherService extends Service {
    /**
     * Uptime in ms of the last double-long-press command that passed the 500 ms window, shared by
     * every caller of handleCommand whatever path delivered the intent.
     */
    private long lastEventTime;
    /**
     * Application context captured in onCreate; the filter check, version lookup and authorization
     * launch all read it, so none of them may run before onCreate.
     */
    private Context context;

    @SuppressLint("HandlerLeak")
    private Messenger aiKeyMessenger = new Messenger(new Handler() {
        // Separate from lastEventTime, so AI-key and double-long-press triggers never suppress
        // each other.
        private long lastHandledTime = 0;

        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1001) {
                LogUtils.debug("CatcherService", "AIKeyService get event up");
                // Messages within 500 ms of the last accepted one are ignored: a message accepted
                // at 2000 ms means one at 2400 ms is dropped and one at 2600 ms is handled. The
                // stamp is updated before the provisioning and factory checks, so a rejected press
                // still starts a new window.
                if (SystemClock.uptimeMillis() - lastHandledTime > 500) {
                    lastHandledTime = SystemClock.uptimeMillis();

                    // 未完成解锁成前不触发操作
                    if (CommonUtils.isDeviceProvisioned()) {
                        LogUtils.warn("CatcherService", "in boot strap introduction");
                        return;
                    }

                    // 工程模式不生效
                    if (CommonUtils.isFactoryMode()) {
                        LogUtils.warn("CatcherService", "in factory mode");
                        return;
                    }
                    if (FavoriteSwitchPrefsUtil.isFavoriteAuth()) {
                        if (FavoriteSwitchPrefsUtil.isFavoriteActive()) {
                            // A null range with catcher type 1 asks for a capture without a
                            // selected region; its result is only logged.
                            startGlobalCatcher(null, 1);
                        }
                        // The AIKeyEvent is posted whether or not a capture started, but only when
                        // the resumed component passes the filter.
                        if (isCatcherFilterManagerAllowed()) {
                            RxBus.getInstance().post(new AIKeyEvent());
                        }
                    } else {
                        LogUtils.warn("CatcherService", "AIKey favorite not authorize");

                        // This class only reads the flag, never sets it, and uses it to avoid
                        // prompting again.
                        if (PrefsBridge.getInstance().getBoolean2("is_shown_auth_dialog", false)) {
                            LogUtils.debug("CatcherService", "AIKey already shown auth dialog");
                            return;
                        }
                        if (isCatcherFilterManagerAllowed()) {
                            GlobalAuthorizeActivity.start(context);
                        } else {
                            LogUtils.warn("CatcherService", "AI：in the filtered list");
                        }
                    }
                }
            }
        }
    });

    /**
     * Handler behind the Messenger returned for the start-catcher action when the content catcher
     * is available; it forwards what==0 messages carrying an Intent to handleCommand.
     */
    private Handler eventHandler = new WeakServiceHandler(this);

    /**
     * 抓取结果只打印日志，不需要数据回调
     */
    private void startGlobalCatcher(ContentRange rect, int catcherType) {
        // When ContentCatcherManager has no instance, the failure is reported with a sub-code
        // chosen by catcherType: type 1 (the AI-key path here) or type 0 (the double-long-press
        // path). Any other type is dropped without a report.
        LogUtils.info("CatcherService", "globalCatcher start");
        ContentCatcherManager catcherManager = ContentCatcherManager.getInstance();
        if (catcherManager != null) {
            catcherManager.startRangeCatcher(catcherType, rect, new ResultCallback() {
                @Override
                public void onResult(boolean success, final String pageTitle, String pageUrl, String coverUrl) {
                    LogUtils.info("CatcherService", "onCatcherFinished,succeed(" + success + "),title(" + pageTitle + "),url(" + pageUrl + ")");
                }
            });
        } else {
            if (1 == catcherType) {
                ErrorReporter.report("10031_1", "10031_1_2"
                        , 2, 1, "catcherManager is null");
            } else if (0 == catcherType) {
                ErrorReporter.report("10031_1", "10031_1_1"
                        , 2, 1, "catcherManager is null");
            }
        }
    }

    /**
     * A cancel intent skips the time window and every gate except the filter, and posts a
     * cancelled DoubleLongPressEvent. Otherwise the same 500 ms window, provisioning and factory
     * gates as the AI key apply, then the gesture switch check and the authorization branch. Any
     * exception, including one from a null intent, is logged and swallowed.
     */
    private void handleCommand(Intent intent) {
        try {
            if (intent.getBooleanExtra("cancel_event", false)) {
                LogUtils.debug("CatcherService","cancel event");
                // A missing event_time yields -1 here but 0 on the normal path below.
                long originTime = intent.getLongExtra("event_time", -1);
                if(isCatcherFilterManagerAllowed()){
                    LogUtils.debug("CatcherService","isCatcherFilterManagerAllowed");
                    RxBus.getInstance().post(new DoubleLongPressEvent(originTime, true));
                }
            // 双长按事件处理
            }else if (SystemClock.uptimeMillis() - lastEventTime > 500) {
                lastEventTime = SystemClock.uptimeMillis();

                long originTime = intent.getLongExtra("event_time", 0);

                // 未完成解锁成前不触发操作
                if (CommonUtils.isDeviceProvisioned()) {
                    LogUtils.warn("CatcherService", "in boot strap introduction");
                    return;
                }

                // 工程模式不生效
                if (CommonUtils.isFactoryMode()) {
                    LogUtils.warn("CatcherService", "in factory mode");
                    return;
                }

                // Proceeds when either gesture merging is on or the double-long-press switch is
                // open.
                if (!LongPressGuideUtils.isGestureMerge() && !FavoriteSwitchPrefsUtil.isDoubleLongPressOpen()) {
                    LogUtils.warn("CatcherService", "handleCommandContentCatcher double long press switch not open");
                    return;
                }

                if (FavoriteSwitchPrefsUtil.isFavoriteAuth()) {
                    // 收藏夹未激活或相关开关未打开时，不拉取contentrange
                    if (FavoriteSwitchPrefsUtil.isFavoriteActive() && (FavoriteSwitchPrefsUtil.isDoubleFingerArticleOpen() ||
                            FavoriteSwitchPrefsUtil.isDoubleFingerTextOpen() || FavoriteSwitchPrefsUtil.isDoubleFingerShotOpen())) {

                        //手势合并时，先弹出手势引导
                        if (LongPressGuideUtils.isRelatedAppSupportDoubleFinger()
                                && !LongPressGuideUtils.isShowGestureGuide()) {
                            LogUtils.debug("CatcherService", "handleCommandContentCatcher: show gesture guide dialog");
                            RxBus.getInstance().post(new GesturesMergeEvent());
                            return;
                        }
                        boolean isSupportMotion = intent.getBooleanExtra("supportMotion", false);
                        int leftTopX = intent.getIntExtra("point1X", 0);
                        int leftTopY = intent.getIntExtra("point1Y", 0);
                        int rightBottomX = intent.getIntExtra("point2X", 0);
                        int rightBottomY = intent.getIntExtra("point2Y", 0);
                        // Orders the two touch points so the one with the smaller y comes first;
                        // only y is compared, and each x travels with its point. For example,
                        // point1 (100, 800) and point2 (500, 200) become ContentRange(motion, 500,
                        // 200, 100, 800).
                        if (leftTopY > rightBottomY) {
                            startGlobalCatcher(new ContentRange(isSupportMotion, rightBottomX, rightBottomY, leftTopX, leftTopY),
                                    0);
                        } else {
                            startGlobalCatcher(new ContentRange(isSupportMotion, leftTopX, leftTopY, rightBottomX, rightBottomY),
                                    0);
                        }
                    }
                    // 双长按事件通过RxBus抛出处理
                    if (isCatcherFilterManagerAllowed()) {
                        RxBus.getInstance().post(new DoubleLongPressEvent(originTime, false));
                    }
                } else {
                    LogUtils.warn("CatcherService", "finger favorite not authorize");

                    if (PrefsBridge.getInstance().getBoolean2("is_shown_auth_dialog", false)) {
                        LogUtils.debug("CatcherService", "finger already shown auth dialog");
                        return;
                    }
                    if (isCatcherFilterManagerAllowed()) {
                        GlobalAuthorizeActivity.start(context);
                    } else {
                        LogUtils.warn("CatcherService", "finger：in the filtered list");
                    }
                }
            }
        } catch (Exception e) {
            LogUtils.error("CatcherService", "Exception", e);
        }
    }

    /**
     * 判断是否在蓝线白线
     */
    private boolean isCatcherFilterManagerAllowed() {
        // Checks the currently resumed component with a newly built CatcherFilterManager, passing
        // an empty third argument and the package's version code. Returns false when the manager
        // or the resumed component is null.
        ContentCatcherManager catcherManager = ContentCatcherManager.getInstance();
        ComponentName componentName = catcherManager != null ? catcherManager.getCurrentResumeComponent() : null;
        CatcherFilterManager catcherFilterManager = new CatcherFilterManager(context);
        boolean result = componentName != null && catcherFilterManager.check(componentName.getPackageName(), componentName.getClassName(), "", PackageUtils.getVersionCode(context, componentName.getPackageName()));
        LogUtils.debug("CatcherService", "isCatcherFilterManagerAllowed, result is =" + result);
        return result;
    }

    private boolean isContentCatcherAvailable() {
        // True when the catcher package is installed at or above the version-code threshold, or
        // when the accessibility enhancement package is installed; onBind uses this to decide
        // whether to hand out the event Messenger.
        PackageInfo packageInfo = PackageUtils.getPackageInfo(context, "com.vivo.contentcatcher");
        return (packageInfo != null && packageInfo.versionCode >= 6080507) || PackageUtils.isAccessibilityEnhanceInstalled(CatcherApplication.getInstance().getApplication());
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        LogUtils.info("CatcherService", "onBind,action: " + intent);
        if (intent != null) {
            try {
                String action = intent.getAction();
                // The AI-key settings action receives the AI-key Messenger.
                if ("vivo.settings.JOVI_KEY_SETTINGS_ACTION".equals(intent.getAction())) {
                    return aiKeyMessenger.getBinder();
                } else if ("vivo.favorite.start.catcher".equals(action)) {
                    // When the catcher is available, the caller gets a new Messenger to
                    // eventHandler and sends intents through it later. Otherwise the bind intent
                    // itself is handled once and a plain Binder is returned.
                    if (isContentCatcherAvailable()) {
                        return new Messenger(eventHandler).getBinder();
                    }
                    handleCommand(intent);
                }
            } catch (Exception e) {
                LogUtils.error("CatcherService", "onBind: Exception", e);
            }
        }
        // Null intents, unknown actions and caught failures all yield a plain Binder with no
        // behavior.
        return new Binder();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        context = getApplicationContext();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Runs before the null check, so the foreground notification is posted on every start.
        CommonUtils.startForegroundNotification(this);
        if (intent != null) {
            LogUtils.info("CatcherService", "onStartCommand,action: " + intent.getAction());
            if ("vivo.favorite.start.catcher".equals(intent.getAction())) {
                handleCommand(intent);
            }
        }
        // START_STICKY lets the system recreate the service after it is killed without
        // redelivering an intent, which is why intent is checked for null above.
        return START_STICKY;
    }

    private static class WeakServiceHandler extends Handler {
        /**
         * Weak reference, so messages still queued do not keep a destroyed service alive; messages
         * arriving after it is collected are dropped.
         */
        public WeakReference<CatcherService> serviceRef;

        public WeakServiceHandler(CatcherService service) {
            serviceRef = new WeakReference<>(service);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            CatcherService service = serviceRef.get();
            if (service != null) {
                if (msg.what == 0) {
                    // msg.obj must be an Intent; any other type throws ClassCastException here,
                    // outside handleCommand's catch.
                    service.handleCommand((Intent) msg.obj);
                }
            }
        }
    }
}
