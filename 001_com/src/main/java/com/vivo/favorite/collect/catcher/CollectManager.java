/*
 * Runs each collect request from entry to user feedback and keeps its status notification up to
 * date. startCollect checks settings on a pool thread. startCollectInner validates the request and
 * may first go through an authorization dialog and a screenshot callback. startCatch then picks a
 * BaseCatcher chain from the action type, collect type, component and content. Results arrive as
 * CollectEvent posts on RxBus at onCollectEvent, which shows toasts, reports stats and calls
 * collectToLand and classifyCollect. Later outcome methods find the CollectBean by its start-time
 * id, change its stage and resend a notification, and a shared countdown then runs
 * collectBeanHandler.
 */
package com.vivo.favorite.collect.catcher;

import callback.EditControlHost;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Icon;
import android.net.Uri;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.webkit.URLUtil;
import android.widget.Toast;

import androidx.annotation.NonNull;

import app.AppContext;

import stats.StatsReporter;

import com.torviria.widget.toast.VToast;
import com.vivo.favorite.base.rx.RxBus;
import com.vivo.favorite.base.utils.CollectionUtils;
import com.vivo.favorite.base.utils.LogUtils;
import com.vivo.favorite.base.utils.PackageUtils;
import com.vivo.favorite.base.utils.ResourceUtils;
import com.vivo.favorite.base.utils.SingleTon;
import com.vivo.favorite.base.utils.ThemeUtils;
import com.vivo.favorite.base.utils.ThreadUtils;
import com.vivo.favorite.base.utils.UrlUtils;
import com.vivo.favorite.base.utils.JsonUtils2;
import com.vivo.favorite.collect.R;
import com.vivo.favorite.collect.catcher.common.AudioCatcher;
import com.vivo.favorite.collect.catcher.common.BaseCatcher;
import com.vivo.favorite.collect.catcher.common.DocCatcher;
import com.vivo.favorite.collect.catcher.common.HtmlCatcher;
import com.vivo.favorite.collect.catcher.common.ImageCatcher;
import com.vivo.favorite.collect.catcher.common.MultiCatcher;
import com.vivo.favorite.collect.catcher.common.NoteCatcher;
import com.vivo.favorite.collect.catcher.common.RoadBookCatcher;
import com.vivo.favorite.collect.catcher.common.VideoCatcher;
import com.vivo.favorite.collect.catcher.config.CollectConfigManager;
import com.vivo.favorite.collect.catcher.config.OnlineConfigManager;
import com.vivo.favorite.collect.catcher.html.common.utils.ConfigParseUtils;
import com.vivo.favorite.collect.catcher.html.process.HtmlParseProcessor;
import com.vivo.favorite.collect.catcher.notification.CollectNotificationManager;
import com.vivo.favorite.collect.catcher.notification.CollectNotifyInfo;
import com.vivo.favorite.collect.data.CollectConstant;
import com.vivo.favorite.collect.data.CollectDataManager;
import com.vivo.favorite.collect.data.bean.CollectBean;
import com.vivo.favorite.collect.data.bean.CollectCatchInfo;
import com.vivo.favorite.collect.data.bean.CollectContentInfo;
import com.vivo.favorite.collect.data.event.CollectEvent;
import com.vivo.favorite.collect.db.bean.CollectInfoBean;
import com.vivo.favorite.collect.ui.IsLandStateChangedReceiver;
import com.vivo.favorite.collect.utils.CatcherLogUtils;
import com.vivo.favorite.collect.utils.CollectCatcherUtils;
import com.vivo.favorite.collect.utils.CollectThreadUtils;
import com.vivo.favorite.collect.utils.CallerVerifier;
import com.vivo.favorite.common.accessibility.VivoAccessibilityManager;
import com.vivo.favorite.common.contentprovider.SwitchEvent;
import com.vivo.favorite.common.copilot.CopilotAuthReceiver;
import com.vivo.favorite.common.copilot.CopilotEvent;
import com.vivo.favorite.common.manager.ConfigManager;
import com.vivo.favorite.common.manager.FloatingViewManager;
import com.vivo.favorite.common.notification.SuperXNotificationBean;
import com.vivo.favorite.common.ui.SwitchGuideDialog;
import com.vivo.favorite.common.ui.TransparentDialogActivity;
import com.vivo.favorite.common.utils.AppIconUtils;
import com.vivo.favorite.common.utils.CollectToast;
import com.vivo.favorite.common.utils.CountDownTimerUtil;
import com.vivo.favorite.common.utils.TempUtils;
import com.vivo.favorite.common.utils.SettingsUtils2;
import com.vivo.favorite.common.utils.AppJumpUtils;
import com.vivo.favorite.common.utils.OrientationUtils;
import com.vivo.favorite.base.utils.ToastUtils;
import config.AppConfigHelper;


import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Random;
import java.util.function.Consumer;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import notify.NotifyManager;

import snap.SnapToastManager;

import vivo.accessibilityenhance.server.AccessibilityEnhanceInfo;

import database.CollectDbManager;

import superx.SuperXNotifier;

public class CollectManager {

    /**
     * 80,000 ms (80 s) countdown, armed while a notification shows an analyzing state by
     * collectToLand, collectToLandNoFeel, collectSuccess and collectSuccessNoFeel; when it runs
     * out, collectBeanHandler decides whether to re-show or dismiss.
     */
    public static final long TIME_OUT_FOR_COLLECT_PARSE = 80 * 1000;

    private static final String TAG = "CollectManager";

    /**
     * Lazily creates the single instance on the first get(). Creating it also registers with RxBus
     * through the constructor, so a second instance built through the public constructor would
     * also receive every event.
     */
    private static final SingleTon<CollectManager> SINGLE_TON = new SingleTon<CollectManager>() {

        @Override
        protected CollectManager create() {
            return new CollectManager();
        }
    };

    //判断有没有触发触发页面解析任务
    private boolean hasCallStartCollect = false;
    //判断有没有触发重新解析触发任务
    private boolean hasCallReparse = false;

    /**
     * Delay in ms (400) that startCollectInner waits before it enables screenshots on
     * FloatingViewManager and installs the screenshot callback.
     */
    private static final int CIRCLE_DISMISS = 400;
    /**
     * 收藏结束后通知的倒计时时长
     */
    private static final long TIME_FOR_COLLECT_PARSE_END = 5 * 1000;

    /**
     * Set in onCollectEvent for successful events whose action type is not 4, 5 or 9, and each
     * such event replaces the previous toast; it is null until the first one, and getToast returns
     * it as is.
     */
    private CollectToast toast;
    /**
     * Written only by setNewestHightCollectDbId and read only by its getter; it is -1 until set.
     */
    private long newestHightCollectDbId = -1;
    /**
     * Maps a database id to the start time of the collect that produced it. classifyCollect fills
     * it, and callers that pass id 0 recover the start time, which is the CollectBean id, from
     * here. aiSuccess, collectSuccessNotAi and deleteFavourite remove the entry they use. aiFail,
     * aiFailTemp, closeIsLand, collectSuccess and collectSuccessNoFeel only read it.
     */
    private volatile HashMap<Long, Long> collectBeanStartTimeMap = new HashMap<>();

    /**
     * Source of request codes for PendingIntent.getBroadcast. A random code makes it less likely
     * that a new PendingIntent matches one already attached to an earlier notification, which
     * FLAG_UPDATE_CURRENT would then rewrite.
     */
    private final Random random = new Random();
    /**
     * Created lazily and only touched inside ThreadUtils.runOnUi blocks, so creating, starting and
     * stopping it all happen on the UI thread; once made, it is reused for every later countdown.
     */
    private CountDownTimerUtil mCountDownTimerUtil;
    //替换list
    private volatile CollectBean collectBean;
    /**
     * Holds every CollectBean when isSuperXSupported() is false, and getCollectBean searches it.
     * In SuperX mode the list stays empty and only the single collectBean field is used.
     */
    private volatile List<CollectBean> collectBeanList = new ArrayList<>();

    /**
     * Registered with ConfigManager when a landing notification starts and removed by most outcome
     * methods. A false result schedules collectToLandResume on an IO thread after 200 ms; a true
     * result does nothing.
     */
    private final EditControlHost<Boolean> appForeignCallback = new EditControlHost<Boolean>() {
        @Override
        public void onResult(Boolean isForeign) {
            if (!isForeign) {
                ThreadUtils.executeDelayIO(() -> CollectManager.get().collectToLandResume(), 200);
            }
        }
    };

    /**
     * Catch info parked by startCollect while the settings dialog is open. onFavoriteSwitchEvent
     * and onCopilotEvent resume or fail it and then clear it, and both return at once while it is
     * null.
     */
    private CollectCatchInfo mCollectCatchInfo;

    /**
     * This registration connects onCollectEvent, onCopilotEvent and onFavoriteSwitchEvent to RxBus
     * posts, including the ones onCollectFail makes.
     */
    public CollectManager() {
        RxBus.get().register(this);
    }

    public static CollectManager get() {
        return SINGLE_TON.get();
    }

    /**
     * Public entry for a finished AI result. When the record's start time is 0, it is recovered
     * from collectBeanStartTimeMap and the entry is dropped; getCollectBean needs that start time
     * as its key. Html action types go to aiSuccessNoFeel and all others go to the private
     * aiSuccess.
     */
    public void aiSuccess(CollectInfoBean collectInfoBean) {
        LogUtils.logInfo(TAG, "aiSuccess:" + collectInfoBean.getStartTime());
        if (collectInfoBean.getStartTime() == 0) {
            Long value = collectBeanStartTimeMap.get(collectInfoBean.getDbId());
            if (value != null) {
                collectInfoBean.setStartTime(value);
                collectBeanStartTimeMap.remove(collectInfoBean.getDbId());
            }
        }

        //验证是否撤销了
        CollectInfoBean collectInfo=CollectDataManager.get().getCollectById(collectInfoBean.getDbId());
        // A null lookup means the record is no longer in the database, so no success notification
        // is shown for it.
        if(collectInfo==null) return;

        if (CallerVerifier.isHtmlType(collectInfoBean.getActionType())) {
            get().aiSuccessNoFeel(collectInfoBean.getStartTime(), collectInfoBean);
        } else {
            get().aiSuccess(collectInfoBean.getStartTime(), collectInfoBean);
        }
    }

    /**
     * The public form never replaces: if a CollectBean with this id already exists, the call
     * returns without touching the notification.
     */
    @SuppressLint("WrongConstant")
    public synchronized void collectToLand(long collectBeanId) {
        collectToLand(collectBeanId, false);
    }

    /**
     * Same as init(true): a delayed start that may also launch a reparse task.
     */
    public void init() {
        init(true);
    }

    /**
     * The body runs 3000 ms later and only when collection is both supported and ready. The
     * reparse with argument 20 starts only if checkParseAgain is true and startCollect has not yet
     * set hasCallStartCollect. Setting hasCallReparse here stops checkCatchInfo from starting its
     * own reparse with argument 5.
     */
    public void init(boolean checkParseAgain) {
        CatcherLogUtils.logInfo(TAG, "init() parseHtml: " + checkParseAgain);
        ThreadUtils.executeDelay(() -> {
            if (SettingsUtils2.isCollectSupported() && SettingsUtils2.isCollectReady(AppContext.getContext())) {
                CatcherLogUtils.logInfo(TAG, "init(): hasCallStartCollect = " + hasCallStartCollect);
                // 拉取在线配置
                OnlineConfigManager.INSTANCE.checkOnlineConfigInfo();

                if (checkParseAgain && !hasCallStartCollect) {
                    hasCallReparse = true;
                    // 重新触发解析任务
                    HtmlParseProcessor.INSTANCE.startReparseTask2(20);
                }
            }
        }, 3000);
    }

    /**
     * 当收藏进行中需要跳转的主界面，发送此通知
     *
     * @param id 默认为点击收藏开始时间
     */
    @SuppressLint("WrongConstant")
    private synchronized void collectToLand(long id, boolean replace) {
        // Creates the landing notification for the collect whose start time is id (or recreates it
        // when replace is true), then arms the 80 s timeout.
        LogUtils.logInfo(TAG, "collectToLand:" + id);
        // Example: onCollectEvent and cancelAnim can both call collectToLand for the same start
        // time. The second call finds the bean and returns, so no second notification or timer is
        // created.
        if (!replace && getCollectBean(id) != null) {
            return;
        }

        // Must run before createCollectBean. In SuperX mode createCollectBean overwrites the
        // single collectBean, so the previous bean has to receive its stage-5 dismiss first.
        closeLastNotification();
        // Re-armed here so that when ConfigManager later reports false, collectToLandResume can
        // run for this bean.
        ConfigManager.getInstance().addCallback(appForeignCallback);
        collectBean = createCollectBean(id, 0);

        // Built from the new bean's notify id and operation stage; every later update for this
        // collect builds its notification from the same bean's getNotifyId().
        SuperXNotificationBean notificationBean = new SuperXNotificationBean(collectBean.getNotifyId(), collectBean.getOperationStage());
        notificationBean.setTitle(AppContext.getContext().getString(R.string.notification_analyzing));

        // The state text is the analyzing string with one white ForegroundColorSpan over its whole
        // length. SPAN_EXCLUSIVE_EXCLUSIVE leaves any text inserted at either edge outside the
        // colored range.
        SpannableStringBuilder builder = new SpannableStringBuilder(AppContext.getContext().getString(R.string.notification_analyzing));
        ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(Color.WHITE);
        builder.setSpan(foregroundColorSpan, 0, builder.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        notificationBean.setStateText(builder);
        // actionFlag 1 with importance 1 marks this in-progress state; most of the result
        // notifications below use importance 2.
        notificationBean.setActionFlag(1);
        notificationBean.setImportance(1);

        // Tapping routes to the favorite tab. The start time fills both id arguments, because this
        // method has no database id.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(AppContext.getContext(), Math.abs(random.nextInt()),
                AppJumpUtils.createJumpIntent(id, id, "type_go_favoriteTab"), PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_MUTABLE);
        notificationBean.setContentIntent(pendingIntent);

        // The show report uses tag "1" here, as collectToLandNoFeel, unauthorizedCollect and
        // unsupportedCollect do; the outcome updates pass "2".
        notificationBean.setReportData(StatsReporter.buildShowReport(collectBean, null, notificationBean.getNotifyId(), notificationBean.getOperationStage(), "1"));

        // Most notifications in this class pick their channel this way: SuperXNotifier when
        // isSuperXSupported() is true, NotifyManager otherwise.
        if (OrientationUtils.isSuperXSupported()) {
            SuperXNotifier.getInstance().send(notificationBean);
        } else {
            NotifyManager.getInstance().send(notificationBean);
        }
        // 80 s timeout. If this bean is still current when it fires, collectBeanHandler moves it
        // on.
        createCountDownTimer(TIME_OUT_FOR_COLLECT_PARSE);
    }

    /**
     * Non-html AI success: sets stage 3 and success flag 1, removes the ConfigManager callback,
     * then sends the summary-ready notification and arms a 5 s timer. Nothing happens when no bean
     * matches id.
     */
    private void aiSuccess(long id, CollectInfoBean collectInfoBean) {
        LogUtils.logInfo(TAG, "aiSuccess =" + id + ",dbId=" + collectInfoBean.getDbId());

        CollectBean collectBean = getCollectBean(id);
        if (collectBean != null) {

            // The found bean becomes the current one, so the timer's collectBeanHandler and
            // closeLastNotification act on it.
            this.collectBean = collectBean;
            this.collectBean.setStage(3);
            this.collectBean.setCollectSuccess(1);

            ConfigManager.getInstance().removeCallback(appForeignCallback);
            // In SuperX mode, while the detail page is showing and closeIsLand(stage 7) has marked
            // this bean, only the state changes: no notification is sent and no timer is armed.
            if (OrientationUtils.isSuperXSupported() && ConfigManager.getInstance().isDetailShowing() && this.collectBean.isJumpDetailFragment()) {
                return;
            }

            SuperXNotificationBean notificationBean = new SuperXNotificationBean(this.collectBean.getNotifyId(), this.collectBean.getOperationStage());
            notificationBean.setTitle(AppContext.getContext().getString(R.string.collect_memory_content));

            // The large icon is the app icon, and the state icon is set to null below, unlike the
            // failure updates, which set a fail icon.
            Icon largeIcon = Icon.createWithResource(AppContext.getContext(), com.vivo.favorite.common.R.mipmap.favorite_app_icon);
            notificationBean.setIcon(largeIcon);

            SpannableStringBuilder builder = new SpannableStringBuilder(AppContext.getContext().getString(R.string.collect_memory_content));
            ForegroundColorSpan span = new ForegroundColorSpan(Color.WHITE);
            builder.setSpan(span, 0, builder.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            notificationBean.setStateText(builder);

            notificationBean.setActionFlag(1);
            notificationBean.setImportance(2);
            notificationBean.setStateIcon(null);

            // Tapping opens the AI summary detail for the saved record, addressed by its start
            // time and database id.
            PendingIntent pendingIntent = PendingIntent.getBroadcast(AppContext.getContext(), Math.abs(random.nextInt()),
                    AppJumpUtils.createJumpIntent(id, collectInfoBean.getDbId(), "type_go_AiSummaryDetail"), PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_MUTABLE);
            notificationBean.setContentIntent(pendingIntent);

            notificationBean.setReportData(StatsReporter.buildShowReport(this.collectBean, collectInfoBean, notificationBean.getNotifyId(), notificationBean.getOperationStage(), "2"));

            if (OrientationUtils.isSuperXSupported()) {
                SuperXNotifier.getInstance().send(notificationBean);
            } else {
                NotifyManager.getInstance().send(notificationBean);
            }
            // 5,000 ms (5 s) end timer. When it fires, collectBeanHandler decides from the bean's
            // attached CollectInfoBean and stage whether to dismiss.
            createCountDownTimer(TIME_FOR_COLLECT_PARSE_END);
        }
    }

    /**
     * Html (no-feel) counterpart of aiSuccess. It makes the same change to stage 3, but its
     * notification names the source app and carries a revoke button.
     */
    private void aiSuccessNoFeel(long id, CollectInfoBean collectInfoBean) {
        LogUtils.logInfo(TAG, "aiSuccessNoFeel id=" + id + ",dbId=" + collectInfoBean.getDbId());

        CollectBean collectBean = getCollectBean(id);
        if (collectBean != null) {

            this.collectBean = collectBean;
            this.collectBean.setStage(3);
            this.collectBean.setCollectSuccess(1);

            ConfigManager.getInstance().removeCallback(appForeignCallback);
            if (OrientationUtils.isSuperXSupported() && ConfigManager.getInstance().isDetailShowing() && this.collectBean.isJumpDetailFragment()) {
                return;
            }

            SuperXNotificationBean notificationBean = new SuperXNotificationBean(this.collectBean.getNotifyId(), this.collectBean.getOperationStage());
            notificationBean.setTitle(AppContext.getContext().getString(R.string.collect_sync_memory_content));

            // collect_sync_new_memory_content is formatted with the label of the package that
            // produced the record.
            String content = AppContext.getContext().getString(R.string.collect_sync_new_memory_content, PackageUtils.getAppLabel(AppContext.getContext(), collectInfoBean.getPackageName()));
            notificationBean.setContent(content);

            // displayType 2 is the variant with a button, and the button text, colors and intent
            // are filled right after. actionFlag 0 differs from the 1 that aiSuccess uses.
            notificationBean.setDisplayType(2);
            notificationBean.setButtonText(AppContext.getContext().getString(R.string.collect_memory_revoke));
            notificationBean.setButtonTextColor(Color.WHITE);
            notificationBean.setButtonBgColor(ThemeUtils.getThemeColor());
            notificationBean.setActionFlag(0);
            notificationBean.setImportance(2);

            SpannableStringBuilder builder = new SpannableStringBuilder(AppContext.getContext().getString(R.string.collect_sync_memory_content));
            builder.setSpan(new ForegroundColorSpan(Color.WHITE), 0, builder.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            notificationBean.setStateText(builder);

            // The revoke button sends type_delete_favorite with the record's own start time and
            // database id. Here the start time equals id, since the public aiSuccess passes the
            // record's start time as id.
            PendingIntent pendingDeleteIntent = PendingIntent.getBroadcast(AppContext.getContext(), Math.abs(random.nextInt()),
                    AppJumpUtils.createJumpIntent(collectInfoBean.getStartTime(), collectInfoBean.getDbId(), "type_delete_favorite"), PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_MUTABLE);
            notificationBean.setButtonIntent(pendingDeleteIntent);

            PendingIntent pendingJumpIntent = PendingIntent.getBroadcast(AppContext.getContext(), Math.abs(random.nextInt()),
                    AppJumpUtils.createJumpIntent(collectInfoBean.getStartTime(), collectInfoBean.getDbId(), "type_go_AiSummaryDetail"), PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_MUTABLE);
            notificationBean.setContentIntent(pendingJumpIntent);

            notificationBean.setReportData(StatsReporter.buildShowReport(this.collectBean, collectInfoBean, notificationBean.getNotifyId(), notificationBean.getOperationStage(), "2"));

            if (OrientationUtils.isSuperXSupported()) {
                SuperXNotifier.getInstance().send(notificationBean);
            } else {
                NotifyManager.getInstance().send(notificationBean);
            }

            // 5 s end timer, as in aiSuccess.
            createCountDownTimer(TIME_FOR_COLLECT_PARSE_END);
        }
    }

    /**
     * Failure handling for animated action types. AI types first hide the floating view and create
     * the landing notification, so the bean exists when aiFail or collectFail look it up. Result
     * code 1802 with a collect info whose error code is not 888 goes to aiFail, and any other 1802
     * case shows nothing more. Every other code goes to collectFail with the text from
     * getCollectErrorStr.
     */
    private void cancelAnim(@NonNull CollectEvent collectEvent, @NonNull CollectCatchInfo catchInfo) {
        if (CallerVerifier.isAiType(catchInfo.getActionType())) {
            FloatingViewManager.getInstance().hide();
            collectToLand(catchInfo.getStartTime());
        }

        if (collectEvent.getResultCode() == 1802) {
            if (null != collectEvent.getCollectInfo() && collectEvent.getCollectInfo().getErrorCode() != 888) {
                get().aiFail(collectEvent.getCollectInfo(), collectEvent.getCollectInfo().getErrorCode());
            }
        } else {
            get().collectFail(catchInfo, get().getCollectErrorStr(collectEvent));
        }
    }

    /**
     * Validates the request before any catcher runs, after two side effects: an online config
     * check and, unless init already started one, a reparse task with argument 5. It fails with
     * code 100 when the info is null, or when the action type is not 1 and the content list is
     * empty; action type 1 passes with no content.
     */
    private boolean checkCatchInfo(CollectCatchInfo catchInfo) {
        // 拉取在线配置
        OnlineConfigManager.INSTANCE.checkOnlineConfigInfo();

        if (!hasCallReparse) {
            // 重新触发解析任务
            HtmlParseProcessor.INSTANCE.startReparseTask2(5);
        }

        if (catchInfo == null) {
            onCollectFail(100, "checkCatchInfo(): checkCatchInfo: catchInfo is null", null);
            return false;
        }
        if (catchInfo.getActionType() != 1
                && CollectionUtils.isCollectionEmpty(catchInfo.getContentList())) {
            onCollectFail(100, "checkCatchInfo(): checkCatchInfo: content and contentList is null", catchInfo);
            return false;
        }
        return true;
    }

    /**
     * Chooses a catcher chain for the action types that startCatch routes here. Html types, and
     * image types with image collection enabled, are decided at once. Every other case asks the
     * accessibility enhance service for grabWebviewInfo and decides in the callback, so this
     * method returns before any catcher starts.
     */
    private void checkCollectConfig(CollectCatchInfo catchInfo) {
        CatcherLogUtils.logInfo(TAG, "checkCollectConfig catchInfo=" + catchInfo.toString());
        if (CallerVerifier.isHtmlType(catchInfo.getActionType())) {
            HtmlCatcher htmlCatcher = new HtmlCatcher(catchInfo);
            htmlCatcher.startCatch();
            return;
        }

        if (CallerVerifier.isImageType(catchInfo.getActionType())) {
            // 支持采集图片类型则直接走图片采集类型，否则继续检验其它逻辑
            if (catchInfo.isImageCollect()) {
                CatcherLogUtils.logInfo(TAG, "imageCatcher Collect");
                ImageCatcher imageCatcher = new ImageCatcher(catchInfo);
                imageCatcher.startCatch();
                return;
            }
        }

        // getEnhanceBundle fills the request bundle for the grabWebviewInfo query.
        Bundle bundle = new Bundle();
        VivoAccessibilityManager.Companion.getInstance().getEnhanceBundle("grabWebviewInfo", bundle);

        VivoAccessibilityManager.Companion.getInstance().requestAccessibilityEnhance(bundle, (AccessibilityEnhanceInfo accessibilityEnhanceInfo) -> {
            // The component from the response replaces whatever catchInfo carried, so the activity
            // checks below and the catchers use it.
            ComponentName componentName = accessibilityEnhanceInfo.getComponentName();
            catchInfo.setComponentName(componentName);

            List<CollectContentInfo> contentList = catchInfo.getContentList();
            String content = "";
            int urlNum = 0;

            // Only the first content item is inspected. With no items, content stays "" and urlNum
            // stays 0, so the length and URL tests below are false.
            if (contentList != null && !catchInfo.getContentList().isEmpty()) {
                content = catchInfo.getContentList().get(0).getContent();
                if (!TextUtils.isEmpty(content)) {
                    urlNum = findURLs(content);
                }
            } else {
                CatcherLogUtils.logInfo(TAG, "catchInfo is null");
            }

            // The configured-activity checks run in the order URL, doc, picture, and only the
            // first match is used.
            boolean isUrlActivity = CollectConfigManager.Companion.getInstance().isUrlConfigActivity(componentName);
            CatcherLogUtils.logInfo(TAG, "checkCollectConfig isUrlConfigActivity:" + isUrlActivity);
            // Handles a URL-configured activity unless isNoSupportSearchUrl excludes it. Example:
            // content holding two http(s) tokens (urlNum 2), or 300 characters of text that
            // UrlUtils.areAllUrls rejects, goes to NoteCatcher. A single link goes to HtmlCatcher,
            // with ImageCatcher set as its next catcher.
            if (isUrlActivity && !isNoSupportSearchUrl(catchInfo)) {
                // 多个链接或较长的非链接文本按笔记保存
                if (urlNum > 1 || (content != null && content.length() > 250 && !UrlUtils.areAllUrls(content))) {
                    NoteCatcher noteCatcher = new NoteCatcher(catchInfo);
                    noteCatcher.startCatch();
                } else {
                    BaseCatcher arCatcher = new HtmlCatcher(catchInfo);
                    BaseCatcher fileCatcher = new ImageCatcher(catchInfo);
                    arCatcher.setNextCatcher(fileCatcher);
                    arCatcher.startCatch();
                }
            } else if (CollectConfigManager.Companion.getInstance().isDocActivity(componentName)) {
                // Doc-configured activity: DocCatcher, with ImageCatcher as its next catcher.
                BaseCatcher docCatcher = new DocCatcher(catchInfo);
                BaseCatcher imageCatcher = new ImageCatcher(catchInfo);
                docCatcher.setNextCatcher(imageCatcher);
                docCatcher.startCatch();
            } else if (CollectConfigManager.Companion.getInstance().isPicActivity(componentName)) {
                ImageCatcher imageCatcher = new ImageCatcher(catchInfo);
                imageCatcher.startCatch();
            } else {
                // With no configured match, the url and title the service returned are used. A
                // network URL (http or https, per URLUtil.isNetworkUrl) is appended as content and
                // sent through HtmlCatcher and then ImageCatcher. Anything else, including a null
                // url, goes to ImageCatcher alone.
                Bundle responseBundle = accessibilityEnhanceInfo.getData();
                String url = responseBundle.getString("url");
                String title = responseBundle.getString("title");
                if (URLUtil.isNetworkUrl(url)) {
                    catchInfo.addContent(url, null);
                    catchInfo.setTitle(title);
                    BaseCatcher arCatcher = new HtmlCatcher(catchInfo);
                    BaseCatcher fileCatcher = new ImageCatcher(catchInfo);
                    arCatcher.setNextCatcher(fileCatcher);
                    arCatcher.startCatch();
                } else {
                    ImageCatcher imageCatcher = new ImageCatcher(catchInfo);
                    imageCatcher.startCatch();
                }
            }
        });
    }

    /**
     * Stores the saved records of a successful event and starts the matching notification. Only
     * the first record decides which one. An html action with the no-feel setting on opens
     * collectToLandNoFeel, and AI types or action type 8 move the landing bean to collectSuccess.
     * Other types start no notification here, and a null or empty collection does nothing.
     */
    private void classifyCollect(CollectEvent event) {
        List<CollectInfoBean> collectInfoBeanList = event.getCollections();
        if (collectInfoBeanList != null && !collectInfoBeanList.isEmpty()) {
            // Only the first record receives the catch info's action type and start time. Later
            // records get just a start time, and only when theirs is 0.
            CollectInfoBean infoBean = collectInfoBeanList.get(0);
            infoBean.setActionType(event.getCatchInfo().getActionType());
            infoBean.setStartTime(event.getCatchInfo().getStartTime());
            if (CallerVerifier.isHtmlType(event.getCatchInfo().getActionType()) && SettingsUtils2.isNoFeelCollectEnabled(AppContext.getContext())) {
                collectToLandNoFeel(event.getCatchInfo().getStartTime(), infoBean);
            } else if (CallerVerifier.isAiType(event.getCatchInfo().getActionType()) || 8 == event.getCatchInfo().getActionType()) {
                collectSuccess(event.getCatchInfo().getStartTime(), infoBean.getDbId());
            }

            CollectCatchInfo collectCatchInfo = event.getCatchInfo();
            // Runs after the notification call, so each record's database id is in
            // collectBeanStartTimeMap before any later call that passes start time 0 looks it up.
            for (CollectInfoBean item : collectInfoBeanList) {
                if (collectCatchInfo != null && item.getStartTime() == 0) {
                    item.setStartTime(collectCatchInfo.getStartTime());
                }
                // Keyed by database id, so a repeated id just overwrites its start time.
                collectBeanStartTimeMap.put(item.getDbId(), event.getCatchInfo().getStartTime());
                CollectDbManager.getInstance().saveBean(item);
            }
        }
    }

    /**
     * Dismisses the current bean before another one replaces it, in SuperX mode only. There it
     * always removes the ConfigManager callback. If a bean exists and its operation stage is not
     * already 2, the bean is set to stage 5 and reported with its show time.
     */
    private void closeLastNotification() {
        if (OrientationUtils.isSuperXSupported()) {
            ConfigManager.getInstance().removeCallback(appForeignCallback);
            if (collectBean != null && collectBean.getOperationStage() != 2) {
                collectBean.setStage(5);
                SuperXNotificationBean latestNotifyBean = new SuperXNotificationBean(collectBean.getNotifyId(), collectBean.getOperationStage());
                latestNotifyBean.setImportance(2);
                latestNotifyBean.setReportData(StatsReporter.buildDismissReport(collectBean, null, latestNotifyBean.getNotifyId(), latestNotifyBean.getOperationStage(), collectBean.getShowTime()));
                SuperXNotifier.getInstance().send(latestNotifyBean);
            }
        }
    }

    /**
     * In SuperX mode the new bean replaces the single current one, so only one collect is tracked
     * at a time. Otherwise it is appended to collectBeanList, and older beans can still be found
     * by id. Callers also assign the result to collectBean.
     */
    private CollectBean createCollectBean(long beanId, int collectStage) {
        CollectBean bean = new CollectBean(beanId, collectStage);
        if (OrientationUtils.isSuperXSupported()) {
            collectBean = bean;
        } else {
            collectBeanList.add(bean);
        }

        return bean;
    }

    private int findURLs(String text) {
        int num = 0;
        String regex = "https?://[^\\s]+";
        Pattern pattern = Pattern.compile(regex);
        Matcher matcher = pattern.matcher(text);
        while (matcher.find()) {
            CatcherLogUtils.logInfo(TAG, "Found URL: " + matcher.group());
            num += 1;
        }
        return num;
    }

    /**
     * Picks the catcher for startCatch when checkCollectConfig is not used; a null result makes
     * startCatch fail with code 100. Html action types and multi-item input (SEND_MULTIPLE, or
     * more than one content item) return at once. Otherwise the first item's collect type is
     * resolved when it is 0 or -1, adjusted, and mapped to a catcher.
     */
    private BaseCatcher getCollectCatcher(CollectCatchInfo catchInfo) {
        BaseCatcher catcher = null;

        if (CallerVerifier.isHtmlType(catchInfo.getActionType())) {
            catcher = new HtmlCatcher(catchInfo);
            return catcher;
        }

        // 多图采集的标识
        if ("android.intent.action.SEND_MULTIPLE".equals(catchInfo.getReceiveAction())
                || CollectionUtils.INSTANCE.getSize(catchInfo.getContentList()) > 1) {
            catcher = new MultiCatcher(catchInfo);
            return catcher;
        }

        // No first item means no catcher.
        CollectContentInfo collectContentInfo = CollectionUtils.getItemAt(catchInfo.getContentList(), 0);
        if (null == collectContentInfo) {
            return null;
        }

        int collectType = collectContentInfo.getCollectType();
        // Both 0 and -1 mean the type must be resolved from the content. The resolved value is
        // written back to catchInfo, and onCollectEvent later uses it to choose the toast.
        if (collectType == 0 || collectType == -1) {
            collectType = CollectCatcherUtils.INSTANCE.resolveCollectType(collectContentInfo);
            catchInfo.setCollectType(collectType);
        }
        // A type that is still -1 records result code 103 on the item, but processing continues.
        // Unless an override below sets type 2, the switch reaches default and the method returns
        // null.
        if (collectType == -1) {
            collectContentInfo.setResultCode(103);
            collectContentInfo.setResultMsg("getCollectCatcher(): unsupported collect type: " + collectContentInfo.getContent());
        }
        CatcherLogUtils.logInfo(TAG, "collectType = " + collectType);

        String content = catchInfo.getContentList().isEmpty() ? "" : catchInfo.getContentList().get(0).getContent();

        int urlNum = 0;
        if (content != null) {
            // Errors while counting are logged and leave urlNum at 0, which steers case 1 toward
            // HtmlCatcher.
            try {
                urlNum = findURLs(content);
            } catch (Exception e) {
                CatcherLogUtils.logInfo(TAG, "content err:" + e.getMessage());
            }
        }

        // 微信特殊处理
        if (catchInfo.getComponentName() != null &&
                "com.tencent.mm".equals(catchInfo.getComponentName().getPackageName())) {
            // For one fixed package, and for content that
            // ConfigParseUtils.isNeedGrabScreenShotStyle flags, the type is forced to 2 and
            // written back. ImageCatcher is then chosen whatever type was resolved above.
            collectType = 2;
            catchInfo.setCollectType(collectType);
        } else if (ConfigParseUtils.INSTANCE.isNeedGrabScreenShotStyle(content)) {
            collectType = 2;
            catchInfo.setCollectType(collectType);
        }

        // Types 10 and 11 have no case in the switch, so its default branch keeps the
        // RoadBookCatcher set here.
        if (collectType == 10 || collectType == 11) {
            catcher = new RoadBookCatcher(catchInfo);
        }

        switch (collectType) {
            case 1:
                // Same rule as in checkCollectConfig. Example: 251 characters of plain text gives
                // NoteCatcher, and a single short link gives HtmlCatcher followed by ImageCatcher.
                if (urlNum > 1 || (content != null && content.length() > 250 && !UrlUtils.areAllUrls(content))) {
                    catcher = new NoteCatcher(catchInfo);
                } else {
                    catcher = new HtmlCatcher(catchInfo);
                    BaseCatcher imageCatcher = new ImageCatcher(catchInfo);
                    catcher.setNextCatcher(imageCatcher);
                }
                break;
            case 6:
                catcher = new NoteCatcher(catchInfo);
                break;
            case 2:
                catcher = new ImageCatcher(catchInfo);
                break;
            case 3:
                catcher = new VideoCatcher(catchInfo);
                break;
            case 4:
                catcher = new AudioCatcher(catchInfo);
                break;
            case 5:
                // Type 5: DocCatcher, with ImageCatcher set as its next catcher.
                catcher = new DocCatcher(catchInfo);
                BaseCatcher imageCatcher = new ImageCatcher(catchInfo);
                catcher.setNextCatcher(imageCatcher);
                break;
            // Unknown types keep the earlier value: RoadBookCatcher for 10 or 11, otherwise null.
            default:
                break;
        }
        CatcherLogUtils.logInfo(TAG, "getCollectCatcher(): " +
                (catcher != null ? catcher.getTag() : "null") + ", catchInfo:  " + catchInfo);
        return catcher;
    }

    /**
     * Builds the toast text for mixed (-1) collects from the success and fail counts in the notify
     * info. Any other collect type, and a null catchInfo, give the plain collection_failed text.
     */
    private String getMultiTypeToastInfo(CollectCatchInfo catchInfo) {
        String toastInfo = ResourceUtils.getStringById(R.string.collection_failed);
        if (null == catchInfo) {
            return toastInfo;
        }
        if (catchInfo.getCollectType() == -1) {
            int successNumber = catchInfo.getNotifyInfo().getSuccessCount();
            int failNumber = catchInfo.getNotifyInfo().getFailCount();

            // This plural resource is used only when everything succeeded. It is chosen in the
            // same image, doc, other order as the mixed-result strings.
            int subWatcherNumber = R.plurals.content_favourite_complete_multi;
            if (catchInfo.isMultiContentImageType()) {
                subWatcherNumber = R.plurals.image_favourite_complete_multi;
            } else if (catchInfo.isMultiContentDocType()) {
                subWatcherNumber = R.plurals.file_favourite_complete_multi;
            }
            // Mixed results pick one of four strings for each content kind, by whether each count
            // is 1 or more. Example: images with 3 successes and 1 failure give
            // image_favourite_complete_multi_success_single_fail formatted with 3 and 1.
            if (successNumber > 0 && failNumber > 0) {
                if (catchInfo.isMultiContentImageType()) {
                    if (successNumber > 1) {
                        if (failNumber > 1) {
                            toastInfo = AppContext.getContext().getString(R.string.image_favourite_complete_multi_success_multi_fail, successNumber, failNumber);
                        } else {
                            toastInfo = AppContext.getContext().getString(R.string.image_favourite_complete_multi_success_single_fail, successNumber, failNumber);
                        }
                    } else {
                        if (failNumber > 1) {
                            toastInfo = AppContext.getContext().getString(R.string.image_favourite_complete_single_success_multi_fail, successNumber, failNumber);
                        } else {
                            toastInfo = AppContext.getContext().getString(R.string.image_favourite_complete_single_success_single_fail, successNumber, failNumber);
                        }
                    }
                } else if (catchInfo.isMultiContentDocType()) {
                    if (successNumber > 1) {
                        if (failNumber > 1) {
                            toastInfo = AppContext.getContext().getString(R.string.file_favourite_complete_multi_success_multi_fail, successNumber, failNumber);
                        } else {
                            toastInfo = AppContext.getContext().getString(R.string.file_favourite_complete_multi_success_single_fail, successNumber, failNumber);
                        }
                    } else {
                        if (failNumber > 1) {
                            toastInfo = AppContext.getContext().getString(R.string.file_favourite_complete_single_success_multi_fail, successNumber, failNumber);
                        } else {
                            toastInfo = AppContext.getContext().getString(R.string.file_favourite_complete_single_success_single_fail, successNumber, failNumber);
                        }
                    }
                } else {
                    if (successNumber > 1) {
                        if (failNumber > 1) {
                            toastInfo = AppContext.getContext().getString(R.string.content_favourite_complete_multi_success_multi_fail, successNumber, failNumber);
                        } else {
                            toastInfo = AppContext.getContext().getString(R.string.content_favourite_complete_multi_success_single_fail, successNumber, failNumber);
                        }
                    } else {
                        if (failNumber > 1) {
                            toastInfo = AppContext.getContext().getString(R.string.content_favourite_complete_single_success_multi_fail, successNumber, failNumber);
                        } else {
                            toastInfo = AppContext.getContext().getString(R.string.content_favourite_complete_single_success_single_fail, successNumber, failNumber);
                        }
                    }
                }
            } else if (successNumber > 0) {
                // When everything succeeded, getQuantityString picks the plural form from
                // successNumber and formats it with the same number.
                toastInfo = AppContext.getContext().getResources().getQuantityString(subWatcherNumber, successNumber, successNumber);
            } else if (failNumber > 0) {
                // When everything failed the text is collection_failed; when both counts are zero
                // it is collection_type_no_supported_failed.
                toastInfo = ResourceUtils.getStringById(R.string.collection_failed);
            } else {
                toastInfo = ResourceUtils.getStringById(R.string.collection_type_no_supported_failed);
            }
        }
        return toastInfo;
    }

    /**
     * 需要走采集配置检查的应用
     */
    private boolean isNeedCheckConfig(CollectCatchInfo catchInfo) {
        // True only for three fixed package names, which startCatch then sends through
        // checkCollectConfig; false when there is no component.
        return catchInfo.getComponentName() != null
                && (catchInfo.getComponentName().getPackageName().equals("com.hupu.games")
                || catchInfo.getComponentName().getPackageName().equals("com.sohu.newsclient")
                || catchInfo.getComponentName().getPackageName().equals("com.quark.browser"));
    }

    /**
     * 搜狐新闻的搜索页地址url不支持存储
     */
    private boolean isNoSupportSearchUrl(CollectCatchInfo catchInfo) {
        // True for one fixed package combined with action type 4. checkCollectConfig then skips
        // its URL-activity branch and falls through to the doc, picture or fallback checks.
        return catchInfo.getComponentName().getPackageName().equals("com.sohu.newsclient")
                && catchInfo.getActionType() == 4;
    }

    /**
     * True for five fixed browser package names. A null packageName gives false, because equals is
     * called on the constants.
     */
    public static boolean isOpenByBrowser(String packageName) {
        return "com.vivo.browser".equals(packageName)
                || "com.quark.browser".equals(packageName)
                || "com.UCMobile".equals(packageName)
                || "com.android.chrome".equals(packageName)
                || "com.cat.readall".equals(packageName);
    }

    /**
     * Stops the countdown on the UI thread. onFinish is detached first, so collectBeanHandler is
     * no longer attached to the stopped timer. Used by closeIsLand and by the non-SuperX branch of
     * deleteFavourite.
     */
    public void closeCountDownTimer() {
        ThreadUtils.runOnUi(()-> {
            if (mCountDownTimerUtil != null) {
                mCountDownTimerUtil.setOnFinish(null);
                mCountDownTimerUtil.stop();
            }
        });
    }

    /**
     * Arms the shared countdown for the current collectBean, which must be non-null; stages 5, 6
     * and 7 get no timer. The start happens on the UI thread. An existing timer is restarted with
     * start2, and the first one is created with a 1,000 ms interval; either way collectBeanHandler
     * runs at the end. Only one timer exists, so each call re-arms that same timer.
     */
    public void createCountDownTimer(long timeout) {
        if (collectBean.getStage() == 5 ||
                collectBean.getStage() == 6 ||
                collectBean.getStage() == 7) {
            return;
        }
        ThreadUtils.runOnUi(()-> {
            if (mCountDownTimerUtil != null) {
                mCountDownTimerUtil.setOnFinish(collectBeanHandler);
                mCountDownTimerUtil.start2(timeout);
            } else {
                mCountDownTimerUtil = new CountDownTimerUtil();
                mCountDownTimerUtil.setOnFinish(collectBeanHandler);
                mCountDownTimerUtil.startWithInterval(timeout, 1000);
            }
        });
    }

    // 倒计时结束时更新当前收藏的通知状态
    private final Function0<Unit> collectBeanHandler = ()-> {
        // Reads collectBean when the timer fires, so it acts on whichever bean is current then,
        // which need not be the one that armed the timer.
        if (collectBean != null) {
            CollectInfoBean collectInfoBean = collectBean.getCollectInfoBean();

            // Html records still at stage 0 or 1 are not dismissed. When
            // IsLandStateChangedReceiver.state is 2, collectSuccessNoFeel re-sends the
            // notification and re-arms the 80 s timer, so this repeats every 80 s while both
            // conditions hold; with any other state nothing happens. Html records at other stages
            // move to stage 6 and get a dismiss update in SuperX mode.
            if (collectInfoBean != null && CallerVerifier.isHtmlType(collectInfoBean.getActionType())) {
                if (collectBean.getStage() == 0
                        || collectBean.getStage() == 1) {
                    if (IsLandStateChangedReceiver.state == 2) {
                        collectSuccessNoFeel(collectInfoBean.getStartTime(), collectInfoBean);
                    }
                } else {
                    collectBean.setStage(6);
                    ConfigManager.getInstance().removeCallback(appForeignCallback);
                    SuperXNotificationBean freshNotifyBean = new SuperXNotificationBean(collectBean.getNotifyId(), collectBean.getOperationStage());
                    freshNotifyBean.setImportance(2);
                    freshNotifyBean.setReportData(StatsReporter.buildDismissReport(collectBean, collectInfoBean, freshNotifyBean.getNotifyId(), freshNotifyBean.getOperationStage(), collectBean.getShowTime()));

                    if (OrientationUtils.isSuperXSupported()) {
                        SuperXNotifier.getInstance().send(freshNotifyBean);
                    }
                }
            } else {
                // Every non-html case, including a bean with no attached record, ends at stage 6
                // with the dismiss update. Outside SuperX mode only the stage and the callback
                // change.
                collectBean.setStage(6);
                ConfigManager.getInstance().removeCallback(appForeignCallback);
                SuperXNotificationBean freshNotifyBean = new SuperXNotificationBean(collectBean.getNotifyId(), collectBean.getOperationStage());
                freshNotifyBean.setImportance(2);
                freshNotifyBean.setReportData(StatsReporter.buildDismissReport(collectBean, collectInfoBean, freshNotifyBean.getNotifyId(), freshNotifyBean.getOperationStage(), collectBean.getShowTime()));
                if (OrientationUtils.isSuperXSupported()) {
                    SuperXNotifier.getInstance().send(freshNotifyBean);
                }
            }

            // The collect stats report is sent when a html record reaches stage 6 here, and it
            // carries the bean's success and canceled flags.
            if (collectInfoBean != null
                    && collectBean.getStage() == 6
                    && CallerVerifier.isHtmlType(collectInfoBean.getActionType())) {
                StatsReporter.reportCollect(collectBean.getApkName(),
                        PackageUtils.getAppVersionName(AppContext.getContext(), collectBean.getApkName()), String.valueOf(collectBean.getCollectSuccess()), String.valueOf(collectBean.getCanceled()));
            }
        }
        // Function0<Unit> expects a Unit result; the lambda returns null.
        return null;
    };

    /**
     * Turns a local failure into a CollectEvent posted on RxBus, which reaches onCollectEvent in
     * this instance, and then also calls the catch info's own listener. With a null catchInfo only
     * the post happens, and onCollectEvent ignores that event.
     */
    private void onCollectFail(int errorCode, String errorMsg, CollectCatchInfo catchInfo) {
        CatcherLogUtils.logError(TAG, "onCollectFail(): errorCode:" + errorCode + ", failMsg:" + errorMsg + ", catchInfo:" + catchInfo, null);
        CollectEvent collectEvent = new CollectEvent(TAG, errorCode);
        collectEvent.setResultMsg(errorMsg);
        collectEvent.setCatchInfo(catchInfo);
        RxBus.get().post(collectEvent);
        if (catchInfo == null) {
            return;
        }
        CollectEvent.CollectEventListener collectEventListener = catchInfo.getEventListener();
        if (collectEventListener != null) {
            collectEventListener.onCollectResult(collectEvent);
        }
    }

    /**
     * Shows the failure toast when the action type allows toasts. Mixed (-1) collects use
     * getMultiTypeToastInfo. For the rest, the checks run in the order size limit, supported type,
     * unsupported type, the same order getCollectErrorStr uses for its text.
     */
    private void showCollectErrorToast(CollectEvent event) {
        CollectCatchInfo catchInfo = event.getCatchInfo();
        CollectNotifyInfo notifyInfo = catchInfo.getNotifyInfo();
        // The toast flag is stored on the notify info as well as being tested here.
        notifyInfo.setShowToast(CallerVerifier.shouldShowToast(catchInfo.getActionType()));
        if (!notifyInfo.isShowToast()) {
            return;
        }

        if (catchInfo.getCollectType() == -1) {
            String toastInfo = getMultiTypeToastInfo(catchInfo);
            ToastUtils.showToast(AppContext.getContext(), toastInfo);
            return;
        }

        if (catchInfo.needShowSizeLimitToast()) {
            ToastUtils.showToastRes(AppContext.getContext(), R.string.file_size_failed);
        } else if (catchInfo.isSupportType()) {
            ToastUtils.showToastRes(AppContext.getContext(), R.string.collection_failed);
        } else {
            ToastUtils.showToastRes(AppContext.getContext(), R.string.collection_type_no_supported_failed);
        }
    }

    /**
     * Announces the start to CollectNotificationManager, then routes the request. Action types 1,
     * 9, 10, 16 and 17, and the packages of isNeedCheckConfig, go through checkCollectConfig. The
     * rest need a component, except action type 6 (otherwise code 101), and a catcher from
     * getCollectCatcher (otherwise code 100).
     */
    private void startCatch(CollectCatchInfo collectCatchInfo) {
        CatcherLogUtils.logInfo(TAG, "startCatch(): " + collectCatchInfo);
        if (collectCatchInfo == null) {
            return;
        }

        // 通知开始采集
        CollectNotificationManager.INSTANCE.startCollect(collectCatchInfo);

        if (collectCatchInfo.getActionType() == 1
                || collectCatchInfo.getActionType() == 9
                || isNeedCheckConfig(collectCatchInfo)
                || collectCatchInfo.getActionType() == 10
                || collectCatchInfo.getActionType() == 16
                || collectCatchInfo.getActionType() == 17) {

            checkCollectConfig(collectCatchInfo);
            return;
        }

        if (collectCatchInfo.getComponentName() == null && collectCatchInfo.getActionType() != 6) {
            // 数据为空
            onCollectFail(101, "startCollectInner(): catchInfo package is null", collectCatchInfo);
            return;
        }

        BaseCatcher currentCatcher = getCollectCatcher(collectCatchInfo);
        if (currentCatcher == null) {
            onCollectFail(100, "startCollectInner(): catcher is null", collectCatchInfo);
            return;
        }
        currentCatcher.startCatch();
    }

    /**
     * Second stage of startCollect, also re-entered from onCopilotEvent and onFavoriteSwitchEvent.
     * A request whose component package is one fixed name fails with 106, which onCollectEvent
     * turns into unsupportedCollect. Action types 4 and 9 on the new version wait for a screenshot
     * first, after an authorization dialog when not yet authorized. All other requests start
     * catching at once.
     */
    private void startCollectInner(CollectCatchInfo catchInfo) {
        if (catchInfo != null && checkCatchInfo(catchInfo)) {
            if (catchInfo.getComponentName() != null && "com.vivo.favorite".equals(catchInfo.getComponentName().getPackageName())) {
                onCollectFail(106, "startCollectInner unsupported collect", catchInfo);
                return;
            }

            int actionType = catchInfo.getActionType();
            // Example: action type 4 on the new version with authorization granted takes the else
            // branch and waits for a screenshot, while the same type on an older version calls
            // startCatch right away.
            if (!AppConfigHelper.isNewVersion() || (actionType != 4 && actionType != 9)) {
                startCatch(catchInfo);
            } else {
                if (!SettingsUtils2.isFavoriteAuthorized(AppContext.getContext())) {
                    // onConfirmAction and onCancelAction are static on SwitchGuideDialog, so a
                    // later request replaces the actions of an earlier one that is still waiting.
                    // Confirm continues to the screenshot path, and cancel shows
                    // unauthorizedCollect.
                    SwitchGuideDialog.onConfirmAction = () -> {
                        // After 400 ms, screenshots are allowed. The callback stores the
                        // screenshot path on catchInfo before calling startCatch, so the catchers
                        // see that path.
                        ThreadUtils.postUiDelayed(() -> {
                            FloatingViewManager.getInstance().setAllowScreenShot(true);
                            FloatingViewManager.getInstance().setScreenShotCallback(new Consumer<String>() {
                                @Override
                                public void accept(String path) {
                                    if (catchInfo != null) {
                                        catchInfo.setScreenShotPath(path);
                                        startCatch(catchInfo);
                                    } else {
                                        onCollectFail(100, "startCollectInner accept catchInfo is null", catchInfo);
                                    }
                                }
                            });
                        }, CIRCLE_DISMISS);
                    };
                    SwitchGuideDialog.onCancelAction = () -> get().unauthorizedCollect();
                    // 跳转到弹窗页面
                    Intent intent = new Intent(AppContext.getContext(), TransparentDialogActivity.class);
                    // Needed to start an activity from a context that is not an Activity.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    AppContext.getContext().startActivity(intent);
                } else {
                    // Already authorized: the same screenshot wait, without the dialog.
                    ThreadUtils.postUiDelayed(() -> {
                        FloatingViewManager.getInstance().setAllowScreenShot(true);
                        FloatingViewManager.getInstance().setScreenShotCallback(new Consumer<String>() {
                            @Override
                            public void accept(String path) {
                                if (catchInfo != null) {
                                    catchInfo.setScreenShotPath(path);
                                    startCatch(catchInfo);
                                } else {
                                    onCollectFail(100, "startCollectInner accept catchInfo is null", catchInfo);
                                }
                            }
                        });
                    }, CIRCLE_DISMISS);
                }
            }
        }
    }

    /**
     * Shows the AI failure result. A start time of 0 is recovered from collectBeanStartTimeMap
     * without removing the entry, and a record missing from the database stops here. The bean
     * moves to stage 4. Unless the detail-page case applies, it then gets a red failure
     * notification whose button depends on the error code, followed by the 5 s timer.
     */
    public void aiFail(CollectInfoBean collectInfoBean, int errorCode) {
        LogUtils.logInfo(TAG, "aiFail:" + collectInfoBean.getStartTime() + ",errorCode==" + errorCode);
        if (collectInfoBean.getStartTime() == 0) {
            Long value = collectBeanStartTimeMap.get(collectInfoBean.getDbId());
            if (value != null) {
                collectInfoBean.setStartTime(value);
            }
        }
        //验证是否撤销了
        CollectInfoBean collectInfo = CollectDataManager.get().getCollectById(collectInfoBean.getDbId());
        if (collectInfo == null) return;

        CollectBean collectBean = getCollectBean(collectInfoBean.getStartTime());
        if (collectBean != null) {

            this.collectBean = collectBean;
            LogUtils.logInfo(TAG, "[aiFail] collectBean： " + JsonUtils2.toJsonString(this.collectBean));
            // Stage 4 marks the failure. The success flag is set to 1 here as in aiSuccess and
            // aiFailTemp; only collectFail sets it to 0.
            this.collectBean.setCollectSuccess(1);
            this.collectBean.setStage(4);

            ConfigManager.getInstance().removeCallback(appForeignCallback);
            if (OrientationUtils.isSuperXSupported() && ConfigManager.getInstance().isDetailShowing() && this.collectBean.isJumpDetailFragment()) {
                return;
            }

            SuperXNotificationBean notificationBean = new SuperXNotificationBean(this.collectBean.getNotifyId(), this.collectBean.getOperationStage());
            String title = AppContext.getContext().getString(R.string.notification_ai_analysis_fail);
            notificationBean.setTitle(title);
            // Html records name the source app in the text, and others use the generic
            // notification_describe text.
            if (CallerVerifier.isHtmlType(collectInfoBean.getActionType())) {
                String content = AppContext.getContext().getString(R.string.collect_sync_new_memory_content, PackageUtils.getAppLabel(AppContext.getContext(), collectInfoBean.getPackageName()));
                notificationBean.setContent(content);
            } else {
                String content = AppContext.getContext().getString(R.string.notification_describe);
                notificationBean.setContent(content);
            }
            // 这些错误码不提供重试按钮
            if (errorCode == 1 || errorCode == 2 || errorCode == -1 || errorCode == 103 || errorCode == 104 || errorCode == 105 || errorCode == 106 || errorCode == 3 || errorCode == 4 || errorCode == -5 || errorCode == 107) {
                // Example: errorCode 105 is in the list and gets displayType 0 with no button
                // text, while errorCode 5 is not and gets displayType 2 with the retry label. The
                // button intent below is attached in both cases.
                notificationBean.setDisplayType(0);
            } else {
                notificationBean.setDisplayType(2);
                notificationBean.setButtonText(AppContext.getContext().getString(R.string.collect_network_retry));
                notificationBean.setButtonTextColor(Color.WHITE);
                notificationBean.setButtonBgColor(ThemeUtils.getThemeColor());
            }
            notificationBean.setActionFlag(0);
            notificationBean.setImportance(2);

            SpannableStringBuilder builder = new SpannableStringBuilder(AppContext.getContext().getString(R.string.notification_analysis_fail));
            builder.setSpan(new ForegroundColorSpan(Color.RED), 0, builder.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            notificationBean.setStateText(builder);

            // The button intent carries type_retry_favorite with the record's start time and
            // database id.
            PendingIntent pendingDeleteIntent = PendingIntent.getBroadcast(AppContext.getContext(), Math.abs(random.nextInt()),
                    AppJumpUtils.createJumpIntent(collectInfoBean.getStartTime(), collectInfoBean.getDbId(), "type_retry_favorite"), PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_MUTABLE);
            notificationBean.setButtonIntent(pendingDeleteIntent);

            // The fail icon marks the state, while the content intent still opens the AI summary
            // detail for the record.
            notificationBean.setStateIcon(Icon.createWithResource(AppContext.getContext(), com.vivo.favorite.common.R.drawable.ic_notification_fail));

            PendingIntent pendingIntent = PendingIntent.getBroadcast(AppContext.getContext(), Math.abs(random.nextInt()),
                    AppJumpUtils.createJumpIntent(collectInfoBean.getStartTime(), collectInfoBean.getDbId(), "type_go_AiSummaryDetail"), PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_MUTABLE);
            notificationBean.setContentIntent(pendingIntent);
            notificationBean.setReportData(StatsReporter.buildShowReport(this.collectBean, collectInfoBean, notificationBean.getNotifyId(), notificationBean.getOperationStage(), "2"));

            if (OrientationUtils.isSuperXSupported()) {
                SuperXNotifier.getInstance().send(notificationBean);
            } else {
                NotifyManager.getInstance().send(notificationBean);
            }

            createCountDownTimer(TIME_FOR_COLLECT_PARSE_END);
        }
    }

    /**
     * Variant of aiSuccess called with an explicit id. An id of 0 is recovered from
     * collectBeanStartTimeMap, the bean goes to stage 11 with success flag 1, and the same
     * summary-ready notification and 5 s timer follow. Unlike aiSuccess and aiFail, it does not
     * check the database for the record and does not remove the ConfigManager callback.
     */
    public void aiFailTemp(long id, CollectInfoBean collectInfoBean) {
        LogUtils.logInfo(TAG, "aiFailTemp =" + id + ",dbId=" + collectInfoBean.getDbId());

        if (id == 0) {
            Long value = collectBeanStartTimeMap.get(collectInfoBean.getDbId());
            if (value != null) {
                id = value;
            }
        }

        CollectBean collectBean = getCollectBean(id);
        if (collectBean != null) {

            this.collectBean = collectBean;
            this.collectBean.setStage(11);
            this.collectBean.setCollectSuccess(1);

            if (OrientationUtils.isSuperXSupported() && ConfigManager.getInstance().isDetailShowing() && this.collectBean.isJumpDetailFragment()) {
                return;
            }

            SuperXNotificationBean notificationBean = new SuperXNotificationBean(this.collectBean.getNotifyId(), this.collectBean.getOperationStage());
            notificationBean.setTitle(AppContext.getContext().getString(R.string.collect_memory_content));

            Icon largeIcon = Icon.createWithResource(AppContext.getContext(), com.vivo.favorite.common.R.mipmap.favorite_app_icon);
            notificationBean.setIcon(largeIcon);

            SpannableStringBuilder builder = new SpannableStringBuilder(AppContext.getContext().getString(R.string.collect_memory_content));
            ForegroundColorSpan span = new ForegroundColorSpan(Color.WHITE);
            builder.setSpan(span, 0, builder.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            notificationBean.setStateText(builder);

            notificationBean.setActionFlag(1);
            notificationBean.setImportance(2);
            notificationBean.setStateIcon(null);

            PendingIntent pendingIntent = PendingIntent.getBroadcast(AppContext.getContext(), Math.abs(random.nextInt()),
                    AppJumpUtils.createJumpIntent(id, collectInfoBean.getDbId(), "type_go_AiSummaryDetail"), PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_MUTABLE);
            notificationBean.setContentIntent(pendingIntent);

            notificationBean.setReportData(StatsReporter.buildShowReport(this.collectBean, collectInfoBean, notificationBean.getNotifyId(), notificationBean.getOperationStage(), "2"));

            if (OrientationUtils.isSuperXSupported()) {
                SuperXNotifier.getInstance().send(notificationBean);
            } else {
                NotifyManager.getInstance().send(notificationBean);
            }

            createCountDownTimer(TIME_FOR_COLLECT_PARSE_END);
        }
    }

    /**
     * 只修改原有通知的状态
     */
    public void closeIsLand(long collectBeanId, int collectStage, CollectInfoBean collectInfoBean) {
        // Only updates the state of an existing notification. An id of 0 is recovered from the
        // map. On a match, the bean takes collectStage, a dismiss update is sent and the countdown
        // is stopped.
        LogUtils.logInfo(TAG, "closeIsLand:" + collectBeanId);

        if (collectBeanId == 0 && collectInfoBean != null) {
            Long value = collectBeanStartTimeMap.get(collectInfoBean.getDbId());
            if (value != null) {
                collectBeanId = value;
            }
        }
        CollectBean collectBean = getCollectBean(collectBeanId);
        if (collectBean != null) {
            this.collectBean = collectBean;
            this.collectBean.setStage(collectStage);
            //标记跳转详情页
            if (collectStage == 7) {
                // In SuperX mode this mark makes later outcome updates return early while the
                // detail page shows. It also lets collectToLandResume re-show a stage 7 bean once
                // the page is no longer showing.
                this.collectBean.setJumpDetailFragment(true);
            }

            SuperXNotificationBean notificationBean = new SuperXNotificationBean(this.collectBean.getNotifyId(), this.collectBean.getOperationStage());
            notificationBean.setImportance(2);
            notificationBean.setReportData(StatsReporter.buildDismissReport(this.collectBean, null, notificationBean.getNotifyId(), notificationBean.getOperationStage(), this.collectBean.getShowTime()));
            if (OrientationUtils.isSuperXSupported()) {
                SuperXNotifier.getInstance().send(notificationBean);
            } else {
                NotifyManager.getInstance().send(notificationBean);
            }
            closeCountDownTimer();
        }
    }

    /**
     * Plain collect failure: sets stage 2 and success flag 0 and removes the ConfigManager
     * callback. It then sends a red failure notification with errorString as its content and arms
     * a 5 s timer. collectCatchInfo must be non-null, since its start time is read at once.
     */
    public void collectFail(CollectCatchInfo collectCatchInfo, String errorString) {
        LogUtils.logInfo(TAG, "collectFail:" + collectCatchInfo.getStartTime());

        CollectBean collectBean = getCollectBean(collectCatchInfo.getStartTime());
        if (collectBean != null) {

            this.collectBean = collectBean;
            this.collectBean.setStage(2);
            this.collectBean.setCollectSuccess(0);

            ConfigManager.getInstance().removeCallback(appForeignCallback);
            if (OrientationUtils.isSuperXSupported() && ConfigManager.getInstance().isDetailShowing() && this.collectBean.isJumpDetailFragment()) {
                return;
            }

            SuperXNotificationBean freshNotifyBean = new SuperXNotificationBean(this.collectBean.getNotifyId(), this.collectBean.getOperationStage());
            freshNotifyBean.setTitle(AppContext.getContext().getString(R.string.notification_collect_fail));
            freshNotifyBean.setContent(errorString);
            // displayType 3 is also used by unauthorizedCollect and unsupportedCollect.
            freshNotifyBean.setDisplayType(3);

            Icon smallIcon = Icon.createWithResource(AppContext.getContext(), com.vivo.favorite.common.R.drawable.ic_notification_fail);
            freshNotifyBean.setIcon(smallIcon);
            freshNotifyBean.setActionFlag(0);
            freshNotifyBean.setImportance(2);

            SpannableStringBuilder builder = new SpannableStringBuilder(AppContext.getContext().getString(R.string.notification_collect_fail));
            ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(Color.RED);
            builder.setSpan(foregroundColorSpan, 0, builder.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            freshNotifyBean.setStateText(builder);

            Icon icon = Icon.createWithResource(AppContext.getContext(), com.vivo.favorite.common.R.drawable.ic_notification_fail);
            freshNotifyBean.setStateIcon(icon);

            // Tapping opens the favorite tab. The start time fills both id arguments, since no
            // database id is known here.
            PendingIntent pendingIntent = PendingIntent.getBroadcast(AppContext.getContext(), Math.abs(random.nextInt()),
                    AppJumpUtils.createJumpIntent(collectCatchInfo.getStartTime(), collectCatchInfo.getStartTime(), "type_go_favoriteTab"), PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_MUTABLE);
            freshNotifyBean.setContentIntent(pendingIntent);

            // A new CollectInfoBean that carries only the package name, when a component exists,
            // gives the show report its package.
            CollectInfoBean collectInfoBean = new CollectInfoBean();
            if (collectCatchInfo.getComponentName() != null) {
                collectInfoBean.setPackageName(collectCatchInfo.getComponentName().getPackageName());
            }
            freshNotifyBean.setReportData(StatsReporter.buildShowReport(this.collectBean, collectInfoBean, freshNotifyBean.getNotifyId(), freshNotifyBean.getOperationStage(), "2"));

            if (OrientationUtils.isSuperXSupported()) {
                SuperXNotifier.getInstance().send(freshNotifyBean);
            } else {
                NotifyManager.getInstance().send(freshNotifyBean);
            }

            createCountDownTimer(TIME_FOR_COLLECT_PARSE_END);
        }
    }

    /**
     * Non-html success before the AI result. The landing bean moves to stage 1 and gets the stored
     * record attached. It then shows an analyzing notification that opens the AI summary detail,
     * and arms the 80 s timeout. An id of 0 is recovered from the map without removing the entry.
     */
    @SuppressLint("WrongConstant")
    public void collectSuccess(long collectBeanId, long dbId) {
        LogUtils.logInfo(TAG, "collectSuccess:" + collectBeanId);

        if (collectBeanId == 0) {
            Long value = collectBeanStartTimeMap.get(dbId);
            if (value != null) {
                collectBeanId = value;
            }

        }
        CollectBean collectBean = getCollectBean(collectBeanId);
        if (collectBean != null) {
            this.collectBean = collectBean;
            this.collectBean.setStage(1);
            // collectBeanHandler and collectToLandResume later read the record attached here; it
            // is null when the database has no row for dbId.
            this.collectBean.setCollectInfoBean(CollectDataManager.get().getCollectById(dbId));

            if (OrientationUtils.isSuperXSupported() && ConfigManager.getInstance().isDetailShowing() && this.collectBean.isJumpDetailFragment()) {
                return;
            }

            SuperXNotificationBean notificationBean = new SuperXNotificationBean(this.collectBean.getNotifyId(), this.collectBean.getOperationStage());
            notificationBean.setTitle(AppContext.getContext().getString(R.string.notification_analyzing));
            SpannableStringBuilder builder = new SpannableStringBuilder(AppContext.getContext().getString(R.string.notification_analyzing));
            ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(Color.WHITE);
            builder.setSpan(foregroundColorSpan, 0, builder.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            notificationBean.setStateText(builder);

            notificationBean.setActionFlag(1);
            notificationBean.setImportance(1);

            PendingIntent pendingIntent = PendingIntent.getBroadcast(AppContext.getContext(), Math.abs(random.nextInt()),
                    AppJumpUtils.createJumpIntent(collectBeanId, dbId, "type_go_AiSummaryDetail"), PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_MUTABLE);
            notificationBean.setContentIntent(pendingIntent);

            // The record is looked up again for the show report.
            CollectInfoBean collectInfoBean = CollectDataManager.get().getCollectById(dbId);
            notificationBean.setReportData(StatsReporter.buildShowReport(this.collectBean, collectInfoBean, notificationBean.getNotifyId(), notificationBean.getOperationStage(), "2"));

            if (OrientationUtils.isSuperXSupported()) {
                SuperXNotifier.getInstance().send(notificationBean);
            } else {
                NotifyManager.getInstance().send(notificationBean);
            }

            createCountDownTimer(TIME_OUT_FOR_COLLECT_PARSE);
        }
    }

    /**
     * Html (no-feel) analyzing notification with a revoke button; an id of 0 is recovered from the
     * map. collectBeanHandler also calls it when the timer expires on html records at stage 0 or
     * 1, and collectToLandResume calls it for stage 7 ones.
     */
    @SuppressLint("WrongConstant")
    public synchronized void collectSuccessNoFeel(long id, CollectInfoBean collectInfoBean) {
        LogUtils.logInfo(TAG, "collectSuccessNoFeel:" + id);
        if (id == 0 && collectInfoBean != null) {
            Long value = collectBeanStartTimeMap.get(collectInfoBean.getDbId());
            if (value != null) {
                id = value;
            }
        }
        CollectBean collectBean = getCollectBean(id);
        if (collectBean != null) {
            this.collectBean = collectBean;
            this.collectBean.setStage(1);
            this.collectBean.setCollectInfoBean(collectInfoBean);

            if (OrientationUtils.isSuperXSupported() && ConfigManager.getInstance().isDetailShowing() && this.collectBean.isJumpDetailFragment()) {
                return;
            }

            SuperXNotificationBean notificationBean = new SuperXNotificationBean(this.collectBean.getNotifyId(), this.collectBean.getOperationStage());

            String contentTitle = AppContext.getContext().getString(R.string.collect_sync_memory_analysis_title);
            notificationBean.setTitle(contentTitle);

            // collectInfoBean must be non-null when a bean is found, since its package name and
            // database id fill the text and intents.
            String contentContent = AppContext.getContext().getString(R.string.collect_sync_memory_analysis_content, PackageUtils.getAppLabel(AppContext.getContext(), collectInfoBean.getPackageName()));
            notificationBean.setContent(contentContent);
            notificationBean.setDisplayType(2);
            notificationBean.setButtonText(AppContext.getContext().getString(R.string.collect_memory_revoke));
            notificationBean.setButtonTextColor(Color.WHITE);
            notificationBean.setButtonBgColor(ThemeUtils.getThemeColor());

            SpannableStringBuilder builder = new SpannableStringBuilder(AppContext.getContext().getString(R.string.notification_analyzing));
            ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(Color.WHITE);
            builder.setSpan(foregroundColorSpan, 0, builder.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            notificationBean.setStateText(builder);

            notificationBean.setActionFlag(0);
            notificationBean.setImportance(1);

            PendingIntent pendingDeleteIntent = PendingIntent.getBroadcast(AppContext.getContext(), Math.abs(random.nextInt()),
                    AppJumpUtils.createJumpIntent(id, collectInfoBean.getDbId(), "type_delete_favorite"), PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_MUTABLE);
            notificationBean.setButtonIntent(pendingDeleteIntent);

            PendingIntent pendingIntent = PendingIntent.getBroadcast(AppContext.getContext(), Math.abs(random.nextInt()),
                    AppJumpUtils.createJumpIntent(id, collectInfoBean.getDbId(), "type_go_AiSummaryDetail"), PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_MUTABLE);
            notificationBean.setContentIntent(pendingIntent);
            notificationBean.setReportData(StatsReporter.buildShowReport(this.collectBean, collectInfoBean, notificationBean.getNotifyId(), notificationBean.getOperationStage(), "2"));

            if (OrientationUtils.isSuperXSupported()) {
                SuperXNotifier.getInstance().send(notificationBean);
            } else {
                NotifyManager.getInstance().send(notificationBean);
            }
        }
        // Armed after the bean check whether or not a bean matched; createCountDownTimer still
        // skips the current bean's stages 5, 6 and 7.
        createCountDownTimer(TIME_OUT_FOR_COLLECT_PARSE);
    }

    /**
     * Success without an AI summary. The bean moves to stage 3 with its success flag untouched,
     * and the map entry is removed when id 0 had to be recovered. It then shows the
     * collect_success title and arms the 5 s timer.
     */
    public void collectSuccessNotAi(long collectBeanId, CollectInfoBean collectInfoBean) {
        LogUtils.logInfo(TAG, "collectSuccessNotAi:" + collectBeanId);

        if (collectBeanId == 0 && collectInfoBean != null) {
            Long value = collectBeanStartTimeMap.get(collectInfoBean.getDbId());
            if (value != null) {
                collectBeanId = value;
                collectBeanStartTimeMap.remove(collectInfoBean.getDbId());
            }
        }
        CollectBean collectBean = getCollectBean(collectBeanId);
        if (collectBean != null) {
            this.collectBean = collectBean;
            this.collectBean.setStage(3);

            ConfigManager.getInstance().removeCallback(appForeignCallback);
            if (OrientationUtils.isSuperXSupported() && ConfigManager.getInstance().isDetailShowing() && this.collectBean.isJumpDetailFragment()) {
                return;
            }

            SuperXNotificationBean notificationBean = new SuperXNotificationBean(this.collectBean.getNotifyId(), this.collectBean.getOperationStage());
            notificationBean.setTitle(AppContext.getContext().getString(R.string.collect_success));

            Icon largeIcon = Icon.createWithResource(AppContext.getContext(), com.vivo.favorite.common.R.mipmap.favorite_app_icon);
            notificationBean.setIcon(largeIcon);

            SpannableStringBuilder builder = new SpannableStringBuilder(AppContext.getContext().getString(R.string.collect_success));
            ForegroundColorSpan span = new ForegroundColorSpan(Color.WHITE);
            builder.setSpan(span, 0, builder.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            notificationBean.setStateText(builder);

            notificationBean.setActionFlag(1);
            notificationBean.setImportance(2);
            notificationBean.setStateIcon(null);

            PendingIntent pendingIntent = PendingIntent.getBroadcast(AppContext.getContext(), Math.abs(random.nextInt()),
                    AppJumpUtils.createJumpIntent(collectBeanId, collectInfoBean.getDbId(), "type_go_AiSummaryDetail"), PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_MUTABLE);
            notificationBean.setContentIntent(pendingIntent);
            notificationBean.setReportData(StatsReporter.buildShowReport(this.collectBean, collectInfoBean, notificationBean.getNotifyId(), notificationBean.getOperationStage(), "2"));

            if (OrientationUtils.isSuperXSupported()) {
                SuperXNotifier.getInstance().send(notificationBean);
            } else {
                NotifyManager.getInstance().send(notificationBean);
            }

            createCountDownTimer(TIME_FOR_COLLECT_PARSE_END);
        }
    }

    /**
     * Html counterpart of collectToLand. It returns if a bean with this id exists, with no replace
     * option, and otherwise closes the previous notification. It then creates a stage-0 bean with
     * the record and its package attached and arms the 80 s timer.
     */
    @SuppressLint("WrongConstant")
    public synchronized void collectToLandNoFeel(long collectBeanId, CollectInfoBean collectInfoBean) {
        LogUtils.logInfo(TAG, "collectToLandNoFeel:" + collectBeanId);

        if (getCollectBean(collectBeanId) != null) {
            return;
        }

        closeLastNotification();

        collectBean = createCollectBean(collectBeanId, 0);
        collectBean.setCollectInfoBean(collectInfoBean);
        // collectBeanHandler passes this package name to reportCollect when the record ends at
        // stage 6.
        collectBean.setApkName(collectInfoBean.getPackageName());

        // Registered after the bean is created, so when ConfigManager reports false,
        // collectToLandResume finds this bean.
        ConfigManager.getInstance().addCallback(appForeignCallback);

        SuperXNotificationBean notificationBean = new SuperXNotificationBean(collectBean.getNotifyId(), collectBean.getOperationStage());

        String contentTitle = AppContext.getContext().getString(R.string.collect_sync_memory_analysis_title);
        notificationBean.setTitle(contentTitle);

        String contentContent = AppContext.getContext().getString(R.string.collect_sync_memory_analysis_content, PackageUtils.getAppLabel(AppContext.getContext(), collectInfoBean.getPackageName()));
        notificationBean.setContent(contentContent);

        notificationBean.setDisplayType(2);
        notificationBean.setButtonText(AppContext.getContext().getString(R.string.collect_memory_revoke));
        notificationBean.setButtonTextColor(Color.WHITE);
        notificationBean.setButtonBgColor(ThemeUtils.getThemeColor());
        notificationBean.setImportance(1);

        SpannableStringBuilder builder = new SpannableStringBuilder(AppContext.getContext().getString(R.string.notification_analyzing));
        ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(Color.WHITE);
        builder.setSpan(foregroundColorSpan, 0, builder.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        notificationBean.setStateText(builder);

        notificationBean.setActionFlag(0);

        // The revoke and tap intents use the record's own start time and database id.
        PendingIntent pendingDeleteIntent = PendingIntent.getBroadcast(AppContext.getContext(), Math.abs(random.nextInt()),
                AppJumpUtils.createJumpIntent(collectInfoBean.getStartTime(), collectInfoBean.getDbId(), "type_delete_favorite"), PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_MUTABLE);
        notificationBean.setButtonIntent(pendingDeleteIntent);

        PendingIntent pendingIntent = PendingIntent.getBroadcast(AppContext.getContext(), Math.abs(random.nextInt()),
                AppJumpUtils.createJumpIntent(collectInfoBean.getStartTime(), collectInfoBean.getDbId(), "type_go_AiSummaryDetail"), PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_MUTABLE);
        notificationBean.setContentIntent(pendingIntent);
        notificationBean.setReportData(StatsReporter.buildShowReport(collectBean, collectInfoBean, notificationBean.getNotifyId(), notificationBean.getOperationStage(), "1"));

        if (OrientationUtils.isSuperXSupported()) {
            SuperXNotifier.getInstance().send(notificationBean);
        } else {
            NotifyManager.getInstance().send(notificationBean);
        }
        createCountDownTimer(TIME_OUT_FOR_COLLECT_PARSE);
    }

    @SuppressLint("WrongConstant")
    public synchronized void collectToLandResume() {
        // Runs only when all of these hold: SuperX mode, the detail page no longer showing, the
        // current bean marked by closeIsLand(stage 7), and an interactive screen. The mark is
        // cleared first, so each mark leads to at most one replay.
        if (OrientationUtils.isSuperXSupported() && !ConfigManager.getInstance().isDetailShowing() && collectBean != null && collectBean.isJumpDetailFragment() && TempUtils.isScreenInteractive()) {
            LogUtils.logInfo(TAG, "[collectToLandResume] success");
            CollectInfoBean collectInfoBean = collectBean.getCollectInfoBean();
            collectBean.setJumpDetailFragment(false);
            // With an attached record, a record no longer in the database stops here. For stage 7,
            // html records are re-shown through collectSuccessNoFeel and other records go through
            // collectSuccess. Without a record, a stage 7 bean is recreated by collectToLand with
            // replace set to true.
            if (collectInfoBean != null) {
                //验证是否撤销了
                CollectInfoBean collectInfo = CollectDataManager.get().getCollectById(collectInfoBean.getDbId());
                if (collectInfo == null) {
                    LogUtils.logInfo(TAG, "collectInfoBean revoke");
                    return;
                }
                if (CallerVerifier.isHtmlType(collectInfoBean.getActionType())) {
                    if (collectBean.getStage() == 7) {
                        collectSuccessNoFeel(collectBean.getId(), collectInfoBean);
                    }
                } else {
                    if (collectBean.getStage() == 7) {
                        collectSuccess(collectBean.getId(), collectInfoBean.getDbId());
                    }
                }
            } else if (collectBean.getStage() == 7) {
                // replace=true skips the existing-bean check. closeLastNotification then dismisses
                // the current bean, and a new stage-0 bean with the same id takes its place.
                collectToLand(collectBean.getId(), true);
            }
        } else {
            LogUtils.logInfo(TAG, "[collectToLandResume] failed");
        }
    }

    /**
     * 删除收藏
     *
     * @param startTime startTime
     * @param dbId      dbId
     */
    public void deleteFavourite(long startTime, long dbId) {
        // Handles the revoke action. A start time of 0 is recovered from the map and the entry
        // removed, and the bean moves to stage 9 with canceled set to 1.
        LogUtils.logInfo(TAG, "deleteFavourite:" + startTime);
        if (startTime == 0) {
            Long value = collectBeanStartTimeMap.get(dbId);
            if (value != null) {
                startTime = value;
                collectBeanStartTimeMap.remove(dbId);
            }
        }

        CollectBean collectBean = getCollectBean(startTime);
        if (collectBean != null) {

            this.collectBean = collectBean;
            this.collectBean.setStage(9);
            this.collectBean.setCanceled(1);

            ConfigManager.getInstance().removeCallback(appForeignCallback);
            if (OrientationUtils.isSuperXSupported() && ConfigManager.getInstance().isDetailShowing() && this.collectBean.isJumpDetailFragment()) {
                return;
            }

            SuperXNotificationBean notificationBean = new SuperXNotificationBean(this.collectBean.getNotifyId(), this.collectBean.getOperationStage());
            notificationBean.setTitle(AppContext.getContext().getString(R.string.collect_sync_memory_revoke));

            Icon largeIcon = Icon.createWithResource(AppContext.getContext(), com.vivo.favorite.common.R.mipmap.favorite_app_icon);
            notificationBean.setIcon(largeIcon);

            SpannableStringBuilder builder = new SpannableStringBuilder(AppContext.getContext().getString(R.string.collect_sync_memory_revoke));
            ForegroundColorSpan span = new ForegroundColorSpan(Color.WHITE);
            builder.setSpan(span, 0, builder.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            notificationBean.setStateText(builder);

            notificationBean.setActionFlag(1);
            notificationBean.setImportance(2);
            notificationBean.setStateIcon(null);

            PendingIntent pendingIntent = PendingIntent.getBroadcast(AppContext.getContext(), Math.abs(random.nextInt()),
                    AppJumpUtils.createJumpIntent(startTime, -1, "type_go_favoriteTab"), PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_MUTABLE);
            notificationBean.setContentIntent(pendingIntent);

            notificationBean.setReportData(StatsReporter.buildShowReport(this.collectBean, null, notificationBean.getNotifyId(), notificationBean.getOperationStage(), "2"));

            // SuperX mode shows the revoked notification and arms the 5 s timer. Otherwise a toast
            // is shown, the notification is sent with showType 2, and the countdown is stopped.
            if (OrientationUtils.isSuperXSupported()) {
                SuperXNotifier.getInstance().send(notificationBean);
                createCountDownTimer(TIME_FOR_COLLECT_PARSE_END);
            } else {
                ToastUtils.showToastMsg(ResourceUtils.getStringById(R.string.collect_sync_memory_revoke));
                notificationBean.setShowType(2);
                NotifyManager.getInstance().send(notificationBean);
                closeCountDownTimer();
            }
        }
    }

    /**
     * Lookup by start-time id, used by every outcome method. In SuperX mode only the current
     * collectBean can match. Otherwise collectBeanList is scanned and the first bean with that id
     * wins. A null result means the outcome has no bean, and the caller sends nothing.
     */
    public CollectBean getCollectBean(long id) {
        CollectBean bean = null;
        if (OrientationUtils.isSuperXSupported()) {
            if (collectBean == null || collectBean.getId() != id) {
                return null;
            }
            bean = collectBean;
        } else {
            for (CollectBean item : collectBeanList) {
                if (item.getId() == id) {
                    bean = item;
                    break;
                }
            }
        }
        return bean;
    }

    /**
     * Text for collectFail, chosen in the same order as showCollectErrorToast;
     * event.getCatchInfo() must be non-null.
     */
    public String getCollectErrorStr(CollectEvent event) {
        CollectCatchInfo catchInfo = event.getCatchInfo();
        if (catchInfo.getCollectType() == -1) {
            return getMultiTypeToastInfo(catchInfo);
        }
        if (catchInfo.needShowSizeLimitToast()) {
            return ResourceUtils.getStringById(R.string.file_size_failed);
        } else if (catchInfo.isSupportType()) {
            return ResourceUtils.getStringById(R.string.collection_failed);
        } else {
            return ResourceUtils.getStringById(R.string.collection_type_no_supported_failed);
        }
    }

    public long getNewestHightCollectDbId() {
        return newestHightCollectDbId;
    }

    /**
     * The last toast built by onCollectEvent; null before any successful toast-eligible event.
     */
    public CollectToast getToast() {
        return toast;
    }

    /**
     * Central result handler for every CollectEvent, including those posted by onCollectFail.
     * Retry codes and events without catch info are ignored. Failures (any code other than 200)
     * show feedback, report stats and return. Successes build the success toast and report stats,
     * then create the landing notification when needed and save the records through
     * classifyCollect.
     */
    @RxBus.Subscribe
    public void onCollectEvent(final CollectEvent event) {
        LogUtils.logFine(TAG, "event.getResultCode(): " + event.getResultCode());
        CollectCatchInfo catchInfo = event.getCatchInfo();

        if (event.isRetryCode()) {
            return;
        }

        if (catchInfo == null) {
            return;
        }

        // Tells CollectNotificationManager the collect has ended, pairing with the startCollect
        // call in startCatch, before any result branch runs.
        CollectNotificationManager.INSTANCE.finishCollect(catchInfo);

        int actionType = catchInfo.getActionType();
        if (event.getResultCode() != 200) {
            // Code 106, which startCollectInner posts for one fixed package, shows the unsupported
            // notification and skips stats.
            if (event.getResultCode() == 106) {
                unsupportedCollect();
                return;
            }

            if (actionType != 4 && actionType != 9) {
                // For action types other than 4 and 9: animated types go through cancelAnim, and
                // AI types wait for the floating view's delay first when it is positive. The rest
                // only show the error toast.
                if (CallerVerifier.isAnimType(actionType)) {
                    if (CallerVerifier.isAiType(actionType)) {
                        // 采集失败显示弹窗延迟
                        final long delay = FloatingViewManager.getInstance().getDelayMillis();
                        if (delay > 0) {
                            ThreadUtils.postUiDelayed(() -> cancelAnim(event, catchInfo), delay);
                        } else {
                            cancelAnim(event, catchInfo);
                        }
                    } else {
                        cancelAnim(event, catchInfo);
                    }
                } else {
                    showCollectErrorToast(event);
                }
            } else {
                // Action types 4 and 9 hide the floating view on the new version and create the
                // landing bean. They then update it to the AI failure (1802 with an error code
                // other than 888) or to the plain failure.
                if (AppConfigHelper.isNewVersion()) {
                    FloatingViewManager.getInstance().hide();
                }
                collectToLand(catchInfo.getStartTime());
                if (event.getResultCode() == 1802) {
                    if (null != event.getCollectInfo() && event.getCollectInfo().getErrorCode() != 888) {
                        get().aiFail(event.getCollectInfo(), event.getCollectInfo().getErrorCode());
                    }
                } else {
                    get().collectFail(catchInfo, get().getCollectErrorStr(event));
                }
            }

            // Html failures report collect stats with "0" for both success and canceled, using the
            // first record's package.
            if (CallerVerifier.isHtmlType(actionType)) {
                CollectInfoBean collectInfoBean = CollectionUtils.INSTANCE.getFirst(catchInfo.getInfoBeanList());
                if (collectInfoBean != null) {
                    StatsReporter.reportCollect(collectInfoBean.getPackageName(),
                            PackageUtils.getAppVersionName(AppContext.getContext(), collectInfoBean.getPackageName()), "0", "0");
                }
            }

            StatsReporter.reportCollectResult(catchInfo);
            return;
        }

        // The success toast is built for every action type except 4, 5 and 9; for those only a log
        // line is written here.
        if (catchInfo.getActionType() != 4
                && catchInfo.getActionType() != 5
                && catchInfo.getActionType() != 9) {
            toast = new CollectToast(AppContext.getContext(), R.layout.collection_snack_layout);
            // 点击提示跳转到最后一条收藏的详情
            toast.setOnClickListener(()-> {
                CatcherLogUtils.logInfo(TAG, "onCollectEvent(): onToastClick");
                toast.dismiss();
                List<CollectInfoBean> collectInfoBeanList = event.getCollections();
                long dbId = -1;
                int type = -1;

                if (CollectionUtils.INSTANCE.getSize(collectInfoBeanList) >= 1) {
                    CollectInfoBean infoBean = collectInfoBeanList.get(CollectionUtils.INSTANCE.getSize(collectInfoBeanList) - 1);
                    if (infoBean != null) {
                        dbId = infoBean.getDbId();
                        type = infoBean.getClassification();
                    }
                }
                LogUtils.logFine(TAG, "type>>>>>>>" + type);
                Intent intentJumpDetail = new Intent(Intent.ACTION_VIEW, Uri.parse("favorite://aisummary?from=com.vivo.favorite&dbId=" + dbId));
                Activity activity = ConfigManager.getInstance().getCurrentActivity();
                if (AppIconUtils.isActivityAvailable(activity)) {
                    try {
                        intentJumpDetail.setPackage(activity.getPackageName());

                        activity.startActivity(intentJumpDetail);
                    } catch (Exception e) {
                        LogUtils.logInfo(TAG, "context available jump AiSummaryDetailFragment error:" + e.getMessage());
                    }
                } else {
                    intentJumpDetail.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    try {
                        intentJumpDetail.setPackage(AppContext.getContext().getPackageName());
                        AppContext.getContext().startActivity(intentJumpDetail);
                    } catch (Exception e) {
                        LogUtils.logInfo(TAG, "jump AiSummaryDetailFragment error:" + e.getMessage());
                    }
                }
                StatsReporter.reportToastClick(catchInfo);
            });

            // Number of records, used as the quantity for the multi-item plural texts.
            int subCollectCount = catchInfo.getInfoBeanList().size();
            String action = catchInfo.getReceiveAction();
            CollectNotifyInfo notifyInfo = catchInfo.getNotifyInfo();
            notifyInfo.setShowToast(CallerVerifier.shouldShowToast(event.getCatchInfo().getActionType()));
            if (notifyInfo.isShowToast()) {
                // The message is chosen by collect type. Example: SEND_MULTIPLE with 4 images
                // (type 2) shows the image plural with 4, and a single image from action type 1
                // shows screenshot_favourite_complete. Unknown types show nothing and clear the
                // toast flag.
                switch (catchInfo.getCollectType()) {
                    case 1:
                        toast.setMessage(ResourceUtils.getStringById(R.string.shared_text_favourite_link));
                        toast.show();
                        break;
                    case 2:
                        if ("android.intent.action.SEND_MULTIPLE".equals(action)) {
                            toast.setMessage(AppContext.getContext().getResources().
                                    getQuantityString(R.plurals.image_favourite_complete_multi, subCollectCount, subCollectCount));
                            toast.show();
                        } else {
                            if (catchInfo.getActionType() == 1) {
                                toast.setMessage(ResourceUtils.getStringById(R.string.screenshot_favourite_complete));
                                toast.show();
                            } else {
                                toast.setMessage(ResourceUtils.getStringById(R.string.image_favourite_complete_new));
                                toast.show();
                            }
                        }
                        break;
                    case 3:
                        toast.setMessage(ResourceUtils.getStringById(R.string.video_favourite_complete));
                        toast.show();
                        break;
                    // Type 100 from action type 6 uses a VToast with the app icon instead, and
                    // only when the detail page is not showing.
                    case 100:
                        if (catchInfo.getActionType() == 6) {
                            if (!ConfigManager.getInstance().isDetailShowing()) {
                                VToast.makeText(AppContext.getContext(), com.vivo.favorite.common.R.mipmap.favorite_app_icon, ResourceUtils.getStringById(R.string.html_favourite_complete_new), Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            toast.setMessage(ResourceUtils.getStringById(R.string.html_favourite_complete_new));
                            toast.show();
                        }
                        break;
                    case 5:
                        if ("android.intent.action.SEND_MULTIPLE".equals(action)) {
                            toast.setMessage(AppContext.getContext().getResources().
                                    getQuantityString(R.plurals.file_favourite_complete_multi, subCollectCount, subCollectCount));
                            toast.show();
                        } else {
                            toast.setMessage(ResourceUtils.getStringById(R.string.file_favourite_complete));
                            toast.show();
                        }
                        break;
                    case 4:
                        if (catchInfo.getActionType() == 6) {
                            VToast.makeText(AppContext.getContext(), com.vivo.favorite.common.R.mipmap.favorite_app_icon, ResourceUtils.getStringById(R.string.audio_favourite_complete), Toast.LENGTH_SHORT).show();
                        } else {
                            toast.setMessage(ResourceUtils.getStringById(R.string.audio_favourite_complete));
                            toast.show();
                        }
                        break;
                    case 6:
                        // Type 6 looks at the first item's own type: 10 gives the road book text,
                        // 11 gives no toast, and anything else gives the text-complete message.
                        if (catchInfo.getFirstContent().getCollectType() == 10) {
                            toast.setMessage(ResourceUtils.getStringById(R.string.shared_lu_shu_favourite_complete));
                            toast.show();
                        } else if (catchInfo.getFirstContent().getCollectType() != 11) {
                            toast.setMessage(ResourceUtils.getStringById(R.string.shared_text_favourite_complete));
                            toast.show();
                        }
                        break;
                    case -1:
                        String toastInfo = getMultiTypeToastInfo(catchInfo);
                        toast.setMessage(toastInfo);
                        toast.show();
                        break;
                    default:
                        notifyInfo.setShowToast(false);
                        break;
                }
            }
        } else {
            CatcherLogUtils.logInfo(TAG, "onCollectEvent(): not show toast, action = " + catchInfo.getActionType());
        }
        // Stats are reported for every success, whether or not a toast was shown.
        StatsReporter.reportCollectResult(event.getCatchInfo());

        // collectToLand runs before classifyCollect, so the bean already exists when
        // collectSuccess runs. For types 4 and 9 on the new version, and for AI types, the pair
        // waits until the floating view is ready. Other action types only save records.
        if (actionType == 4 || actionType == 9) {
            if (AppConfigHelper.isNewVersion()) {
                // 收藏结束回显落地页
                FloatingViewManager.getInstance().runWhenReady(new Runnable() {
                    @Override
                    public void run() {
                        get().collectToLand(catchInfo.getStartTime());
                        classifyCollect(event);
                    }
                });
            } else {
                get().collectToLand(catchInfo.getStartTime());
                classifyCollect(event);
            }
        } else if (CallerVerifier.isAiType(actionType)) {
            // 收藏结束回显落地页
            FloatingViewManager.getInstance().runWhenReady(new Runnable() {
                @Override
                public void run() {
                    collectToLand(catchInfo.getStartTime());
                    classifyCollect(event);
                }
            });
        } else {
            classifyCollect(event);
        }
    }

    /**
     * 授权弹窗完结后回复处理流程(授权逻辑)
     *
     */
    @RxBus.Subscribe
    public void onCopilotEvent(CopilotEvent event) {
        // Resumes the request parked by startCollect once the authorization flow reports back. A
        // non-negative privacy status restarts startCollectInner. A negative one fails with 98
        // only when the dialog reports HIDE_STATUS; otherwise the request stays parked for a later
        // event.
        if (mCollectCatchInfo == null) {
            return;
        }

        if (event.getPrivacyStatus() >= 0) {
            CatcherLogUtils.logDebug(TAG, "onCopilotEvent(): startCollectInner: " + mCollectCatchInfo);
            startCollectInner(mCollectCatchInfo);
            mCollectCatchInfo = null;
        } else {
            if (TextUtils.equals(event.getDialogStatus(), CopilotAuthReceiver.HIDE_STATUS)) {
                onCollectFail(98, "onCopilotEvent(): false", mCollectCatchInfo);
                mCollectCatchInfo = null;
            }
        }
    }

    /**
     * 收藏开关结果回调
     */
    @RxBus.Subscribe
    public void onFavoriteSwitchEvent(SwitchEvent event) {
        // Switch dialog result: true restarts startCollectInner and false fails with 99; the
        // parked request is cleared in both cases.
        if (mCollectCatchInfo == null) {
            return;
        }

        if (event.getStatus()) {
            CatcherLogUtils.logDebug(TAG, "onFavoriteSwitchEvent(): startCollectInner: " + mCollectCatchInfo);
            startCollectInner(mCollectCatchInfo);
        } else {
            onCollectFail(99, "onFavoriteSwitchEvent(): false", mCollectCatchInfo);
        }
        mCollectCatchInfo = null;
    }

    public void setNewestHightCollectDbId(long newestHightCollectDbId) {
        this.newestHightCollectDbId = newestHightCollectDbId;
    }

    /**
     * 收藏采集
     *
     * @param catchInfo 数据
     */
    public void startCollect(CollectCatchInfo catchInfo) {
        // Entry point for a new collect. hasCallStartCollect is set before the pool task, so a
        // pending init will not start its reparse. When collection is unsupported or not allowed,
        // the request is parked in mCollectCatchInfo, a failure with code 99 is posted at once,
        // and the settings dialog opens on the UI thread. Its answer arrives through
        // onFavoriteSwitchEvent or onCopilotEvent.
        CatcherLogUtils.logInfo(TAG, "startCollect(): " + catchInfo);
        hasCallStartCollect = true;
        CollectThreadUtils.executeOnPool(() -> {
            // 检查是否打开收藏、授权
            if (SettingsUtils2.isCollectSupported()
                    && SettingsUtils2.isCollectAllowed(AppContext.getContext())) {
                startCollectInner(catchInfo);
            } else {
                mCollectCatchInfo = catchInfo;
                onCollectFail(99, "", catchInfo);
                // 弹窗提示
                CollectThreadUtils.postToUiThread(() -> {
                    Intent intentJumpDetail = new Intent(AppContext.getContext(), TransparentDialogActivity.class);
                    intentJumpDetail.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    AppContext.getContext().startActivity(intentJumpDetail);
                });
            }
        });
    }

    /**
     * Maps a collect stage to an operation stage: -2, -1 and 0 give 0; 1, 2, 3, 4, 9 and 11 give
     * 1; any other stage, such as 5, 6, 7 or 10, keeps the default 2.
     */
    public int toOperationStage(@CollectConstant.CollectStage int collectStage) {
        int unknownStatus = 2;
        switch (collectStage) {
            case -2:
            case -1:
            case 0:
                unknownStatus = 0;
                break;
            case 1:
            case 2:
            case 3:
            case 4:
            case 9:
            case 11:
                unknownStatus = 1;
                break;
            default:
                break;
        }
        return unknownStatus;
    }

    /**
     * Shows the not-authorized result and is reached from the dialog's cancel action. It closes
     * the previous notification, creates a new stage -2 bean keyed by the current time, then sends
     * the notification and arms the 5 s timer.
     */
    public synchronized void unauthorizedCollect() {
        LogUtils.logInfo(TAG, "unauthorizedCollect");
        closeLastNotification();
        collectBean = createCollectBean(System.currentTimeMillis(), -2);
        SuperXNotificationBean notificationBean = new SuperXNotificationBean(collectBean.getNotifyId(), collectBean.getOperationStage());
        notificationBean.setTitle(AppContext.getContext().getString(R.string.notification_collect_unauthorized));
        notificationBean.setDisplayType(3);

        Icon smallIcon = Icon.createWithResource(AppContext.getContext(), R.drawable.ic_notification_unsupported);
        notificationBean.setIcon(smallIcon);
        // actionFlag 2 with importance 0 appears only in this method and unsupportedCollect.
        notificationBean.setActionFlag(2);
        notificationBean.setImportance(0);

        SpannableStringBuilder builder = new SpannableStringBuilder(AppContext.getContext().getString(R.string.notification_collect_unauthorized));
        ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(Color.WHITE);
        builder.setSpan(foregroundColorSpan, 0, builder.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        notificationBean.setStateText(builder);

        Icon icon = Icon.createWithResource(AppContext.getContext(), R.drawable.ic_notification_unsupported);
        notificationBean.setStateIcon(icon);

        PendingIntent pendingIntent = PendingIntent.getBroadcast(AppContext.getContext(), Math.abs(random.nextInt()),
                AppJumpUtils.createJumpIntent(collectBean.getId(), -1, "type_go_favoriteTab"), PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_MUTABLE);
        notificationBean.setContentIntent(pendingIntent);
        notificationBean.setReportData(StatsReporter.buildShowReport(collectBean, null, notificationBean.getNotifyId(), notificationBean.getOperationStage(), "1"));

        if (OrientationUtils.isSuperXSupported()) {
            SuperXNotifier.getInstance().send(notificationBean);
        } else {
            NotifyManager.getInstance().send(notificationBean);
        }

        createCountDownTimer(TIME_FOR_COLLECT_PARSE_END);
    }

    // 不支持采集
    public synchronized void unsupportedCollect() {
        // Shows the unsupported-collect result on a new stage -1 bean keyed by the current time.
        // Only SuperX mode sends the built notification and arms the timer. Otherwise a snap tip
        // or a VToast is shown instead, and no notification goes out.
        LogUtils.logInfo(TAG, "unsupportedCollect");
        closeLastNotification();

        collectBean = createCollectBean(System.currentTimeMillis(), -1);
        SuperXNotificationBean notificationBean = new SuperXNotificationBean(collectBean.getNotifyId(), collectBean.getOperationStage());
        notificationBean.setTitle(AppContext.getContext().getString(R.string.notification_collect_unsupported2));
        notificationBean.setDisplayType(3);

        Icon smallIcon = Icon.createWithResource(AppContext.getContext(), R.drawable.ic_notification_unsupported);
        notificationBean.setIcon(smallIcon);
        notificationBean.setActionFlag(2);
        notificationBean.setImportance(0);

        SpannableStringBuilder builder = new SpannableStringBuilder(AppContext.getContext().getString(R.string.notification_collect_unsupported2));
        ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(Color.WHITE);
        builder.setSpan(foregroundColorSpan, 0, builder.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        notificationBean.setStateText(builder);

        Icon icon = Icon.createWithResource(AppContext.getContext(), R.drawable.ic_notification_unsupported);
        notificationBean.setStateIcon(icon);

        PendingIntent pendingIntent = PendingIntent.getBroadcast(AppContext.getContext(), Math.abs(random.nextInt()),
                AppJumpUtils.createJumpIntent(collectBean.getId(), -1, "type_go_favoriteTab"), PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_MUTABLE);
        notificationBean.setContentIntent(pendingIntent);
        notificationBean.setReportData(StatsReporter.buildShowReport(collectBean, null, notificationBean.getNotifyId(), notificationBean.getOperationStage(), "1"));

        if (OrientationUtils.isSuperXSupported()) {
            SuperXNotifier.getInstance().send(notificationBean);
            createCountDownTimer(TIME_FOR_COLLECT_PARSE_END);
        } else {
            if (AppIconUtils.isSnapSupported()) {
                SnapToastManager.getInstance().showTip(ResourceUtils.getStringById(R.string.lock_snap_title),
                        ResourceUtils.getStringById(R.string.lock_not_supported_snap));
            } else {
                VToast toast = VToast.makeText(AppContext.getContext(), com.vivo.favorite.collect.R.drawable.favorite_toast_icon, ResourceUtils.getStringById(R.string.not_supported_screen_shot_toast), Toast.LENGTH_SHORT);
                toast.setWindowType(2038);
                toast.show();
            }
        }
    }

}
