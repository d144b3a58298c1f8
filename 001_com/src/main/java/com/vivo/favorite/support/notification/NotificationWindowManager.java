/*
 * Receives favorites posted on the RxBus and either saves them straight away with a notification,
 * or shows them in a floating overlay card that sits above other apps. receiveFavoriteInfo runs
 * each favorite through filterByType, filterFavoriteCard, filterFavoriteGuide and
 * filterFavoriteWithNotification in that order. The last filter saves some favorites itself
 * through saveFavoriteWithNotification and stops the chain, and the rest go on to
 * createFavoriteAddCard and updateCard. The cardLayout field and the static flag on
 * FavoriteAddCardLayout both track whether a card is on screen, and are set and cleared together.
 * The messenger, pendingBundle and serviceConnected fields carry the binding to the speak service,
 * and the press times from DoubleLongPressEvent feed load reporting.
 */
package com.vivo.favorite.support.notification;

import android.annotation.SuppressLint;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.WindowManager;

import androidx.core.app.NotificationManagerCompat;

import com.vivo.favorite.DataApplication;
import com.vivo.favorite.datapersistence.model.Favorite;
import com.vivo.favorite.event.AppInsideUpdateEvent;
import com.vivo.favorite.event.BackEvent;
import com.vivo.favorite.event.DataSaveEvent;
import com.vivo.favorite.event.DoubleLongPressEvent;
import com.vivo.favorite.event.GesturesMergeEvent;
import com.vivo.favorite.event.NailProcessEvent;
import com.vivo.favorite.event.NailStateEvent;
import com.vivo.favorite.event.RawFavorite;
import com.vivo.favorite.manager.PhoneManager;
import com.vivo.favorite.manager.ToastManager;
import com.vivo.favorite.model.FavoriteEntity;
import com.vivo.favorite.sdk.rx.RxBus;
import com.vivo.favorite.support.FavoriteSupportApplication;
import com.vivo.favorite.support.R;
import com.vivo.favorite.support.guide.GuideManager;

import request.HeavyWorker;

import java.util.HashMap;
import java.util.Map;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.Observable;

import app.util.CommonUtils;
import app.util.DisplayUtils;
import app.util.FavoriteLog;
import app.util.FavoriteSwitchPrefsUtil;
import app.util.FileUtils2;
import app.util.HttpUtils;
import app.util.LongPressGuideUtils;
import app.util.PlatformUtils;
import app.util.FeatureUtils;

import app.favorite.notification.FavoriteNotifier;
import app.favorite.notification.SyncLabelManager;

import app.favorite.data.FavoriteEntityMapper;

import app.favorite.report.CommonCollectData;
import app.favorite.report2.FavoriteReporter;
import app.favorite.report2.ScreenshotFavoriteUtils;

/**
 * 负责Notification弹窗相关能力
 */
public class NotificationWindowManager {
    private static final String TAG = "NotificationWindowManager";

    /**
     * Volatile so the double-checked locking in getInstance never hands out a partly built
     * instance; it holds the application context, not an activity.
     */
    @SuppressLint("StaticFieldLeak")
    private static volatile NotificationWindowManager instance;
    private WindowManager windowManager;
    private Context context;
    private FavoriteAddCardLayout cardLayout;
    private Messenger messenger;
    /**
     * Bundle built by speakFavorite while the speak service is still binding; the first
     * onServiceConnected sends it and clears it.
     */
    private Bundle pendingBundle;
    private PhoneManager phoneManager;
    /**
     * Start and end times begin at different values, so the equality check in receiveFavoriteInfo
     * cannot match before any press event arrives.
     */
    private long pressStartTime = 0;
    private long pressEndTime = -1;
    private boolean serviceConnected = false;

    /**
     * Double-checked locking: the unsynchronized read is the fast path, and the second read inside
     * the lock stops two threads from each creating an instance.
     */
    public static NotificationWindowManager getInstance() {
        if (instance != null) {
            return instance;
        }
        synchronized (NotificationWindowManager.class) {
            if (instance != null) {
                return instance;
            }
            instance = new NotificationWindowManager();
        }

        return instance;
    }

    /**
     * Registering with RxBus is what makes the annotated handlers below receive events. The phone
     * callback removes the card when a call starts, but only if the call state is non-zero and the
     * static flag says a card is attached.
     */
    private NotificationWindowManager() {
        context = FavoriteSupportApplication.getInstance().getApplication();
        windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        RxBus.getInstance().register(this);

        phoneManager = new PhoneManager(context, new PhoneManager.PhoneStateCallback() {
            @Override
            public void onCallStarted() {
                int callState = phoneManager.getCallState();
                if (0 != callState && FavoriteAddCardLayout.getStaticFlag()) {
                    removeFavoriteAddCard();
                }
            }
        });
    }

    /**
     * Writes the favorite's save text to a file named by its md5, on the HeavyWorker thread so
     * file I/O stays off the caller's thread. The worker returns early when the favorite is null
     * or its text is empty.
     */
    private void saveText(Favorite favorite) {
        final Favorite cloudFavorite = favorite;

        HeavyWorker.getInstance().postToWorker(new Runnable() {
            @Override
            public void run() {
                if (cloudFavorite == null || TextUtils.isEmpty(cloudFavorite.getSaveText())) {
                    return;
                }

                FileUtils2.writeContentFile(context, favorite.getMd5(), favorite.getSaveText());
            }
        });
    }


    /**
     * Only the first connection, while messenger is still null, builds the Messenger and flushes
     * pendingBundle. sendBundle ignores null, so connecting with nothing pending is harmless. On
     * disconnect the messenger is cleared, so the next speakFavorite binds again.
     */
    private final ServiceConnection speakServiceConnection = new ServiceConnection() {
        public void onServiceConnected(ComponentName className, IBinder iBinder) {
            FavoriteLog.debug(TAG, "speakFavorite, onServiceConnected");
            serviceConnected = true;

            if (messenger == null) {
                messenger = new Messenger(iBinder);
                Bundle bundle = pendingBundle;
                pendingBundle = null;
                sendBundle(bundle);
            }
        }

        public void onServiceDisconnected(ComponentName className) {
            FavoriteLog.debug(TAG, "speakFavorite, onServiceDisconnected");
            serviceConnected = false;
            messenger = null;
        }
    };

    /**
     * Classification 2 with an empty URL is shown as text and everything else as a URL favorite.
     * When no card exists, this does nothing.
     */
    private void updateCard(Favorite favorite) {
        // 分类为2且没有Url时，卡片走引导展示
        if (favorite.getClassification() == 2
                && TextUtils.isEmpty(favorite.getUrl())) {
            if (null != cardLayout) {
                cardLayout.updateTextFavorite(favorite);
            }
        } else {
            if (null != cardLayout) {
                cardLayout.updateUrlFavorite(favorite);
            }
        }
    }

    /**
     * Back presses always dismiss the card; removeFavoriteAddCard returns quietly if none is
     * shown.
     */
    @RxBus.Subscribe(scheduler = RxBus.RunningThreadType.mainThread)
    private void onPressbackButton(BackEvent backEvent) {
        removeFavoriteAddCard();
    }

    /**
     * Runs on the io scheduler because syncing the label data is background work.
     */
    @RxBus.Subscribe(scheduler = RxBus.RunningThreadType.io)
    private void receiveAppInsideData(AppInsideUpdateEvent event) {
        SyncLabelManager.getInstance().syncAppInsideFavoriteData(event);
    }

    @RxBus.Subscribe(scheduler = RxBus.RunningThreadType.mainThread)
    private void receiveGesturesData(GesturesMergeEvent event){
    }

  /**
   * Two guards prevent a second overlay: the process-wide static flag, then this instance's
   * attached check. The flag is set only after addView succeeds. If addView throws, for example
   * when overlay permission is missing, the flag is reset so a later favorite can try again.
   */
  private void createFavoriteAddCard() {

        if (FavoriteAddCardLayout.getStaticFlag()) {
            FavoriteLog.debug(TAG, "createFavoriteAddCard: a card is already attached to window");
            return;
        }

        if (cardLayout != null && cardLayout.isAttachedToWindow()) {
            FavoriteLog.verbose(TAG, "createFavoriteAddCard had attached to window.");
            // 如果当前已经attch，
            return;
        }

        try {
            cardLayout = new FavoriteAddCardLayout(context);
            cardLayout.setFocusableInTouchMode(true);
            WindowManager.LayoutParams params = createCardLayoutParams();
            windowManager.addView(cardLayout, params);
            FavoriteAddCardLayout.setStaticFlag(true);
            if(!PlatformUtils.isOverseas()){
                // Outside overseas builds, tells the process that a card is now showing by posting
                // NailProcessEvent(2).
                RxBus.getInstance().post(new NailProcessEvent(2), "com.vivo.favorite");
            }
            FavoriteLog.verbose(TAG, "createFavoriteAddCard success");
        } catch (Exception e) {
            FavoriteLog.verbose(TAG, "createFavoriteAddCard ex:" + e.getMessage());
            FavoriteAddCardLayout.setStaticFlag(false);
        }
    }

    /**
     * If a card is already showing, the favorite refreshes it in place. It passes only when no
     * card is flagged and it is not an update. updateCard never touches the flag, so both reads of
     * the flag agree.
     */
    private boolean filterFavoriteCard(Favorite favorite) {
        if (FavoriteAddCardLayout.getStaticFlag()) {
            updateCard(favorite);
        }

        return !FavoriteAddCardLayout.getStaticFlag() && !favorite.isForUpdate();
    }

    /**
     * Passes everything when the related app supports double-finger press; otherwise it blocks
     * favorites while the guide is on screen.
     */
    private boolean filterFavoriteGuide(Favorite favorite) {
        if (LongPressGuideUtils.isRelatedAppSupportDoubleFinger()) {
            // 不需要屏蔽
            return true;
        }

        boolean showing = GuideManager.getInstance().isGuideShowing();
        if (showing) {
            FavoriteLog.verbose(TAG, "filterFavoriteGuide, favorite is : " + favorite);
        }

        return !showing;
    }

    /**
     * Drops favorites of type 6; every other type passes.
     */
    private boolean filterByType(Favorite favorite) {
        if (6 == favorite.getType()) {
            return false;
        }

        return true;
    }

    /**
     * Returning true sends the favorite on to the card path. Type 11 passes early when
     * double-finger support is on. Types 5, 2, 3, 7 and 8, and favorites from the clipboard or
     * flagged isFromEvteTra, are saved here with a notification, and false ends the card chain.
     * For example, type 3 is saved and returns false, while type 0 returns true and gets a card.
     */
    private boolean filterFavoriteWithNotification(Favorite favorite) {
        FavoriteLog.error(TAG, "favorite type：====>" + favorite.getType());
        if (LongPressGuideUtils.isRelatedAppSupportDoubleFinger() && favorite.getType() == 11) {
            FavoriteLog.debug(TAG, "filterFavoriteWithNotification: favorite, vtouch and catcher gestures are merged");
            return true;
        }
        FavoriteLog.info(TAG, "ready,save and showNotification==>step 1");

        if (favorite.getType() == 5
                || favorite.getType() == 2
                || favorite.getType() == 3
                || favorite.getType() == 7
                || favorite.getType() == 8
                || favorite.isFromClipboard()
                || favorite.isFromEvteTra()) {
            //webview解析不上报
            if (!favorite.isWebParse()) {
                // Favorites parsed from a webview are saved without a receive report.
                FavoriteReporter.reportReceive(favorite);
            }

            FavoriteLog.info(TAG, "call,save and showNotification==>step 2");
            saveFavoriteWithNotification(favorite, false);
            return false;
        } else {
            return true;
        }
    }

    /**
     * Builds the overlay parameters, and refreshCard calls it again to recompute them. It picks
     * the overlay window type by API level, and the flags let touches outside the card pass to the
     * app beneath. For example, a 1080px-wide screen at density 3 gives 1080 - 120 = 960px on
     * unfolded devices. Folded devices subtract 200dp instead, take the height as the width in
     * landscape and follow the sensor.
     */
    private WindowManager.LayoutParams createCardLayoutParams() {
        WindowManager.LayoutParams params = new WindowManager.LayoutParams();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            params.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
        } else {
            params.type = WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;
        }
        params.format = PixelFormat.RGBA_8888;
        params.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
                | WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS
                | WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM
                | WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH;
        params.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
        // Offsets the card 44dp below the top edge, minus the status bar height, because the y
        // offset is measured from the gravity edge.
        params.y = DisplayUtils.dpToPx(44.0F) - FeatureUtils.getStatusBarHeight();
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;

        if (FeatureUtils.isFolded()) {
            if (Configuration.ORIENTATION_LANDSCAPE == Resources.getSystem().getConfiguration().orientation) {
                params.width = FeatureUtils.getScreenHeight(context) - DisplayUtils.dpToPx(200.0F);
            } else {
                // 横竖屏跟随窗口
                params.width = FeatureUtils.getScreenWidth(context) - DisplayUtils.dpToPx(200.0F);
            }
            params.screenOrientation = ActivityInfo.SCREEN_ORIENTATION_FULL_SENSOR;
        } else {
            params.width = FeatureUtils.getScreenWidth(context) - DisplayUtils.dpToPx(40.0F);
            params.screenOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
        }

        params.windowAnimations = R.style.AnimationNotification;
        return params;
    }

    /**
     * Sends the bundle as message 0. The class loader is set so the FavoriteEntity parcelable can
     * be unpacked. If the messenger is not yet connected, the message is silently dropped.
     */
    private void sendBundle(Bundle bundle) {
        if (null == bundle) {
            return;
        }

        Message msg = Message.obtain(null, 0);
        bundle.setClassLoader(FavoriteEntity.class.getClassLoader());
        msg.setData(bundle);
        try {
            if (messenger != null) {
                messenger.send(msg);
            }
        } catch (RemoteException e) {
            FavoriteLog.error(TAG, "RemoteException", e);
        }
    }

    /**
     * Recomputes width and orientation, for example after a fold or rotation, and does nothing
     * unless the card is attached.
     */
    public void refreshCard() {
        if (cardLayout == null || !cardLayout.isAttachedToWindow()) {
            FavoriteLog.error(TAG, "refreshCard: error");
            return;
        }

        FavoriteLog.debug(TAG, "refreshCard: ");

        WindowManager.LayoutParams params = createCardLayoutParams();
        windowManager.updateViewLayout(cardLayout, params);
    }

    /**
     * Clears the flag and the field only after removeView, so createFavoriteAddCard can build a
     * new card. A card that exists but is not attached is left in the field.
     */
    public void removeFavoriteAddCard() {
        FavoriteLog.debug(TAG, "removeFavoriteAddCard");
        if (cardLayout == null) {
            return;
        }

        FavoriteLog.debug(TAG, "mFavoriteAddCardLayout != null");
        if (cardLayout.isAttachedToWindow()) {
            FavoriteLog.debug(TAG, "isAttachedToWindow");
            cardLayout.removeAllViews();
            windowManager.removeView(cardLayout);
            FavoriteLog.debug(TAG, "removeFavoriteAddCard: remove success");
            FavoriteAddCardLayout.setStaticFlag(false);
            FavoriteLog.debug(TAG, "markCardCreated");
            cardLayout = null;
            FavoriteLog.debug(TAG, "mFavoriteAddCardLayout set null");
        }
    }


    /**
     * No toast when system notifications are enabled and the stored notification switch is on.
     * Otherwise a toast is wanted for every type except 3, 7, 8 and 11. For example, with
     * notifications disabled, type 2 gets a toast.
     */
    private void updateToastFlag(Favorite favorite){
        boolean isToastOpen = NotificationManagerCompat.from(context).areNotificationsEnabled();
        boolean isToastOpenOffByUser = isToastOpen && FavoriteSwitchPrefsUtil.getFavoriteNotificationStatus() ;
        if (isToastOpenOffByUser) {
            favorite.needToast =  false;
            return;
        }

        favorite.needToast = (favorite.getType() != 3)
                && (favorite.getType() != 8)
                && (favorite.getType() != 7)
                && (favorite.getType() != 11);
    }

    /**
     * Saves first, then runs each step as a filter that always returns true, purely for its side
     * effects, in this order: write text, speak, post RawFavorite, sync label, set the toast flag.
     * needToast must be set before the subscriber reads it. Failures at any point are only logged.
     */
    public void saveFavoriteWithNotification(Favorite favorite, boolean fromSpeak) {
        FavoriteLog.debug(TAG, "save and ready to show notification===>");
        // For this one host, the URL is rewritten onto another path, keeping the characters from
        // index 25 onward.
        if ("www.toutiao.com".equals(HttpUtils.getHost2(favorite.getUrl()))) {
            // 需要将头条的H5 换成头条的节点字符串
            favorite.setUrl("https://m.toutiaocdn.com/group/" + favorite.getUrl().substring(25));
        }
        DataApplication.getInstance().getRxFavorite()
                .saveFavorite(favorite)
                .filter(new Func1<Void, Boolean>() {
                    @Override
                    public Boolean call(Void aVoid) {
                        if (!TextUtils.isEmpty(favorite.getSaveText())) {
                            saveText(favorite);
                        }

                        return true;
                    }
                })
                .filter(new Func1<Void, Boolean>() {
                    @Override
                    public Boolean call(Void aVoid) {
                        if (fromSpeak) {
                            speakFavorite(favorite);
                        }
                        return true;
                    }
                })
                .filter(new Func1<Void, Boolean>() {
                    @Override
                    public Boolean call(Void aVoid) {
                        // RawFavorite is posted only for classification 0 or an http URL.
                        if (favorite.getClassification() == 0 || HttpUtils.isHttpUrl(favorite.getUrl()))
                            RxBus.getInstance().post(new RawFavorite(3, favorite, favorite.getPackageName()));
                        return true;
                    }
                }).filter(new Func1<Void, Boolean>() {
            @Override
            public Boolean call(Void aVoid) {
                if (favorite.isNeedParse()) {
                    SyncLabelManager.getInstance().syncLabel(favorite);
                }
                return true;
            }
        }).filter(new Func1<Void, Boolean>() {
            @Override
            public Boolean call(Void aVoid) {
                updateToastFlag(favorite);
                return true;
            }
        }).subscribe(new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                // Type 9 favorites are sent to the ui process with the clipboard flag cleared
                // first, so the entity does not carry it.
                if (9 == favorite.getType()) {
                    favorite.setFromClipboard(false);
                    FavoriteEntity entity = FavoriteEntityMapper.toFavoriteEntity(favorite);
                    RxBus.getInstance().post(new DataSaveEvent(3, entity), "com.vivo.favorite:ui");
                }

                if(favorite.isFromEvteTra()){
                    String savesuccess = context.getResources().getString(R.string.add_favorite_success);
                    ToastManager.showToast(context,savesuccess,3500);
                    RxBus.getInstance().post(new NailStateEvent(favorite.getNailId()), "com.vivo.favorite:ui");
                }

                // A nail id of 0 gets the notification dispatch (code 51), the optional toast and
                // screenshot handling. Any other id skips all three.
                if (favorite.getNailId() == 0) {
                    boolean isAppInside = favorite.getType() == 3
                            || favorite.getType() == 8;
                    Map<String, Object> args = new HashMap<>();
                    args.put("favorite", favorite);
                    args.put("isAppInside", isAppInside);
                    args.put("isSpeakFavorite", fromSpeak);
                    FavoriteLog.info(TAG, "showNotification dispatcher");
                    FavoriteNotifier.getInstance().handleFavoriteNotification(51, args);
                    if (favorite.needToast) {
                        String savesuccess = context.getResources().getString(R.string.add_favorite_success);
                        ToastManager.showToast(context, savesuccess, 3500);
                    }
                    ScreenshotFavoriteUtils.handleScreenshotFavorite(context, favorite);
                } else {
                    FavoriteLog.info(TAG, "showNotification ignore");
                }

                // Every saved favorite, whatever its nail id, is announced with DataSaveEvent(0),
                // stamps the last-used global setting with the current time and is reported as
                // created.
                FavoriteEntity entity = FavoriteEntityMapper.toFavoriteEntity(favorite);
                FavoriteLog.error(TAG, "showNotification favorite type==>:" + favorite.getClassification());
                RxBus.getInstance().post(new DataSaveEvent(0, entity));

                CommonUtils.setGlobalSettingAndNotify(context.getApplicationContext().getContentResolver(),
                        "lasttime_used_favorite", Long.toString(System.currentTimeMillis()));

                //上报新增自然笔记
                CommonCollectData.reportCreateFavourite(FavoriteEntityMapper.toFavoriteEntity(favorite));
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                FavoriteLog.verbose(TAG, "saveFavoriteWithNotification, throwable is : " + throwable);
            }
        });
    }

    /**
     * When already connected, the bundle goes out at once. Otherwise it becomes pendingBundle and
     * the service is bound, and onServiceConnected sends it. Two calls before the connection keep
     * only the latest bundle.
     */
    public void speakFavorite(Favorite favorite) {
        FavoriteLog.debug(TAG, "speakFavorite， start SpeakService!");
        Bundle bundle = new Bundle();
        bundle.setClassLoader(FavoriteEntity.class.getClassLoader());
        bundle.putParcelable("favorite", FavoriteEntityMapper.toFavoriteEntity(favorite));
        bundle.putBoolean("action_notification", true);

        if (serviceConnected) {
            pendingBundle = null;
            sendBundle(bundle);
        } else {
            pendingBundle = bundle;

            Intent intent = new Intent();
            intent.setPackage(context.getPackageName());
            intent.setAction("vivo.favorite.speaker");
            context.bindService(intent, speakServiceConnection, Context.BIND_AUTO_CREATE);
        }
    }

    /**
     * Cancel events set the end time and all others the start time, so a cancel carrying the same
     * time as the start makes the two equal.
     */
    @RxBus.Subscribe(scheduler = RxBus.RunningThreadType.mainThread)
    public void receiveDoubleLongPressEvent(DoubleLongPressEvent doubleLongPressEvent){
        FavoriteLog.debug(TAG, "receiveDoubleLongPressEvent:" + doubleLongPressEvent.toString());
        if(doubleLongPressEvent.cancelEvent){
            pressEndTime = doubleLongPressEvent.eventTime;
        }else{
            pressStartTime = doubleLongPressEvent.eventTime;
        }
    }

    /**
     * Null favorites are ignored. Everything else goes through the filters, and any false stops it
     * without an error. Survivors get the card on the main thread.
     */
    @RxBus.Subscribe(scheduler = RxBus.RunningThreadType.mainThread)
    public void receiveFavoriteInfo(final Favorite favorite) {
        FavoriteLog.debug(TAG, "receiveFavoriteInfo: " + favorite);
        if (favorite == null) {
            return;
        }

        // Only type 0 computes a delay, from 1000ms minus the time since press start. For example,
        // a start at 5000 and now 6300 gives -300, so delay is 300. Now 5400 gives 600, so delay
        // is 0. The delay is used only in reports.
        long timeDelay = 0;
        if (0 == favorite.getType()) {
            timeDelay = 1000L - (SystemClock.uptimeMillis() - pressStartTime);
        }
        FavoriteLog.debug(TAG, "receiveFavoriteInfo, delay time " + timeDelay);

        final long delay = timeDelay < 0 ? Math.abs(timeDelay) : 0;
        Observable.just(favorite)
                .filter(new Func1<Favorite, Boolean>() {
                    @Override
                    public Boolean call(Favorite favorite) {
                        return filterByType(favorite);
                    }
                })
                .filter(new Func1<Favorite, Boolean>() {
                    @Override
                    public Boolean call(Favorite favorite) {

                        // Classification 2 favorites that are neither web-parsed nor from the
                        // clipboard are reported before the card filter runs.
                        if (!favorite.isWebParse() && favorite.getClassification() == 2 && !favorite.isFromClipboard()) {
                            FavoriteReporter.reportReceive(favorite);
                        }
                        return filterFavoriteCard(favorite);
                    }
                })
                .filter(new Func1<Favorite, Boolean>() {
                    @Override
                    public Boolean call(Favorite favorite) {
                        return filterFavoriteGuide(favorite);
                    }
                })
                .filter(new Func1<Favorite, Boolean>() {
                    @Override
                    public Boolean call(Favorite favorite) {
                        return filterFavoriteWithNotification(favorite);
                    }
                })
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Favorite>() {
                    @Override
                    public void call(Favorite info) {
                        if (info.getType() == 0) {
                            // For type 0, equal start and end times mean the press was cancelled
                            // at its start. The event is treated as false, and no card or report
                            // follows.
                            if(pressStartTime == pressEndTime){
                                FavoriteLog.debug(TAG, "receiveFavoriteInfo:probably false reported event.");
                                return;
                            }

                            CommonCollectData.reportDataLoad(delay, pressStartTime,
                                    "0", info.getPackageName(),
                                    CommonCollectData.getFavoriteType(FavoriteEntityMapper.toFavoriteEntity(info)));
                        }

                        FavoriteLog.debug(TAG, "showNotification about adding card.");
                        // createFavoriteAddCard only builds the empty card; updateCard fills it
                        // with this favorite.
                        createFavoriteAddCard();
                        FavoriteReporter.reportReceive(info);
                        updateCard(info);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        FavoriteLog.error(TAG, "[receiveFavoriteInfo]: error", throwable);
                        // Type 0 failures are reported with status "1", where success uses "0".
                        if (favorite.getType() == 0) {
                            CommonCollectData.reportDataLoad(delay, pressStartTime,
                                    "1", favorite.getPackageName(),
                                    CommonCollectData.getFavoriteType(FavoriteEntityMapper.toFavoriteEntity(favorite)));
                        }
                    }
                });
    }
}
