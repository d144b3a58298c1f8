/*
 * Shows an introductory guide dialog as a system overlay when a whitelisted activity comes to the
 * foreground, and closes it on key presses, button taps, back events or hide events. The singleton
 * subscribes itself to RxBus when first created. Top-activity events arrive on an io thread and
 * pass through several gates: the persisted "start_teaching" flag, screen rotation, game mode,
 * excluded packages, the activity whitelist and the favorite switches. Only then is dialog
 * creation posted to the main thread. Writing "start_teaching" before that post makes later events
 * return early while the flag stays true.
 */
package com.vivo.favorite.support.guide;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.provider.Settings;
import android.view.KeyEvent;
import android.view.Surface;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.vivo.favorite.configlist.ActivityMonitorWhiteList;
import com.vivo.favorite.event.BackEvent;
import com.vivo.favorite.event.GuideChangedEvent;
import com.vivo.favorite.event.TopActivityChangedEvent;
import com.vivo.favorite.manager.KeyEventManager;
import com.vivo.favorite.sdk.rx.RxBus;
import com.vivo.favorite.support.FavoriteSupportApplication;
import com.vivo.favorite.support.R;

import request.HeavyWorker;

import app.galteria.PrefsBridge;

import java.util.ArrayList;
import java.util.List;

import app.util.FavoriteSwitchPrefsUtil;
import app.util.ResourceHelper;
import app.util.FeatureUtils;
import app.util.FavoriteLog;

import widget.DialogBuilder;

public class GuideManager {

    private static final String TAG = "GuideManager";

    /**
     * The held context comes from the application, not an activity; the field is volatile so the
     * double-checked lock in getInstance publishes a fully built instance.
     */
    @SuppressLint("StaticFieldLeak")
    private static volatile GuideManager instance;
    /**
     * Filled by loadWhiteList and never cleared here, so names from earlier loads remain
     * matchable.
     */
    private List<String> activityNames;
    /**
     * Lets the posted runnable build the GuideLayout once and reuse it on later shows.
     */
    private boolean layoutCreated;
    private GuideLayout guideLayout;
    private Context context;
    /**
     * Set when the dialog is built and reset only in removeGuideLayout, and only while guideLayout
     * is non-null.
     */
    private boolean guideShown = false;
    private Dialog guideDialog;

    private GuideManager() {
        context = FavoriteSupportApplication.getInstance().getApplication();
        // Registering here means the subscriber methods start receiving events as soon as
        // getInstance is first called.
        RxBus.getInstance().register(this);
        activityNames = new ArrayList<>();
        layoutCreated = false;
    }

    public static GuideManager getInstance() {
        if (instance == null) {
            synchronized (GuideManager.class) {
                if (instance == null) {
                    instance = new GuideManager();
                }
            }
        }
        return instance;
    }

    /**
     * 处理Activity切换
     * @param event Activity切换事件
     */
    private void handleTopActivityChanged(TopActivityChangedEvent event) {
        boolean isShowing = PrefsBridge.getInstance().getBoolean("start_teaching", false);
        if (isShowing) {
            FavoriteLog.debug(TAG, "guide dialog is shown");
            return;
        }

        // The rotation check only runs when the device is not folded; for example, rotation 90
        // returns early, while 0 or 180 continues.
        if (!FeatureUtils.isFolded()) {
            if (FeatureUtils.getRotation3() != Surface.ROTATION_0 && FeatureUtils.getRotation3() != Surface.ROTATION_180) {
                FavoriteLog.debug(TAG, "current screen orientation is LANDSCAPE");
                return;
            }
        }

        //游戏模式，不弹
        String game = Settings.System.getString(context.getContentResolver(), "is_game_mode");
        // A missing setting gives null, which fails the comparison, so the guide may still show.
        if ("1".equals(game)) {
            return;
        }

        String packageName = event.componentName.getPackageName();
        if ("com.tencent.mobileqq".equals(packageName) || "com.tencent.mm".equals(packageName)
                || "com.vivo.browser".equals(packageName)) {
            FavoriteLog.debug(TAG, "handleGuideDialog: qq, wechat, browser not show");
            return;
        }

        // The whitelist is re-read on every event, so config updates apply without restarting.
        loadWhiteList();
        String name = event.componentName.getClassName();
        if (!activityNames.contains(name)) {
            return;
        }

        //如果之前已经存在，需要先移除
        removeGuideLayout();
        if (!FavoriteSwitchPrefsUtil.isFavoriteAuth()) {
            FavoriteLog.warn(TAG, "favorite not authorize");
            return;
        }
        // When the feature is inactive, no flag is written, so a later activity switch can try
        // again.
        if (FavoriteSwitchPrefsUtil.isFavoriteActive()) {

            // Both flags are written on the io thread before posting, so a second event arriving
            // before the runnable runs already sees start_teaching and stops.
            PrefsBridge.getInstance().putBoolean("start_teaching", true);
            PrefsBridge.getInstance().putBoolean("is_register_broadcast", true);
            HeavyWorker.getInstance().postToMain(new Runnable() {
                @Override
                public void run() {
                    if (!layoutCreated) {
                        guideLayout = new GuideLayout(context);
                        layoutCreated = true;
                    }
                    showGuideDialog();
                }
            });
        }
    }

    /**
     * Flattens every activity name from all beans and configs, skipping names already present so
     * repeated loads do not add duplicates.
     */
    private void loadWhiteList() {
        List<ActivityMonitorWhiteList.ActivityMonitorBean> list = ActivityMonitorWhiteList.instance.getList();
        for (ActivityMonitorWhiteList.ActivityMonitorBean bean: list) {
            List<ActivityMonitorWhiteList.ActivityMonitorBean.ConfigBean> config = bean.getConfig();
            for (ActivityMonitorWhiteList.ActivityMonitorBean.ConfigBean value : config) {
                List<String> activityNames1 = value.getActivityNameList();
                for (String name : activityNames1) {
                    if (!activityNames.contains(name)) {
                        activityNames.add(name);
                    }
                }
            }
        }

    }

    /**
     * 设置key监听，当按下任意键时手动关闭
     * @param dialog 弹窗
     */
    private void setupDialogListeners(Dialog dialog) {
        // 监听物理按键点击事件
        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            // Any hardware key, including back, closes the dialog; returning true consumes the key
            // so it does not reach the dialog's default handling.
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                FavoriteLog.debug(TAG, "key code = " + keyCode);
                dialog.dismiss();//关闭
                return true;//屏蔽一系列的功能，比如回退，ime操作弹窗消失等等
            }
        });

        // 监听虚拟按键点击事件
        KeyEventManager manager = new KeyEventManager(
                dialog.getContext(),
                new KeyEventManager.KeyEventCallback() {
                    // Returning false leaves the virtual key event unconsumed after closing the
                    // dialog.
                    @Override
                    public boolean onKeyEvent(int event) {
                        try {
                            FavoriteLog.debug(TAG, "event = " + event);
                            dialog.dismiss();
                        } catch (Exception e) {
                            FavoriteLog.error(TAG, "onKeyEvent", e);
                        }
                        return false;
                    }
                },
                null
        );

        // Every close path ends here, so the KeyEventManager is released exactly when the dialog
        // goes away and the shown state is reset.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                manager.release();
                FavoriteLog.debug(TAG, "dialog dismiss");
                removeGuideLayout();
            }
        });
    }


    /**
     * Must run on the main thread; it is reached only from the posted runnable in
     * handleTopActivityChanged.
     */
    private void showGuideDialog() {
        DialogBuilder builder = new DialogBuilder(context, ViewGroup.LayoutParams.WRAP_CONTENT);
        if (guideLayout == null) {
            guideLayout = new GuideLayout(context);
        }
        builder.setView(guideLayout);
        builder.setTitle(ResourceHelper.getString(R.string.jovi_favourite));
        guideShown = true;

        // Writes is_show_notification into the separate "first_launch_notification" store whenever
        // the dialog is built, before the user responds.
        PrefsBridge.getInstance().putBooleanTo("is_show_notification", true, "first_launch_notification");//先怎么都显示一下第一次通知
        builder.setPositiveButton(R.string.konwn_favorite, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Intent intent = new Intent();
                intent.setPackage(context.getPackageName());
                intent.setAction("com.vivo.favorite.ui.AboutFavoriteActivity");
                // NEW_TASK is required because the activity is started from the application
                // context rather than an activity.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                context.startActivity(intent);

                removeGuideLayout();
                dialog.dismiss();
            }
        });

        builder.setNegativeButton(R.string.btn_detail_close, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                removeGuideLayout();
                dialog.dismiss();
            }
        });
        guideDialog = builder.create();
        // A tap outside also dismisses the dialog, which goes through the dismiss listener.
        guideDialog.setCanceledOnTouchOutside(true);
        setupDialogListeners(guideDialog);
        // The overlay window type lets a dialog built on the application context appear above
        // other apps; it must be set before show.
        guideDialog.getWindow().setType(WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY);
        FavoriteLog.debug(TAG, "show guide dialog");
        guideDialog.show();
    }

    @RxBus.Subscribe(scheduler = RxBus.RunningThreadType.mainThread)
    private void onPressbackButton(BackEvent event) {
        FavoriteLog.debug(TAG, "onPressbackButton");
        removeGuideLayout();
    }

    public boolean isGuideShowing() {
        return guideShown;
    }

    /**
     * Does nothing when no layout exists yet; the layout itself is kept for reuse, and the dialog
     * is dismissed only if still showing.
     */
    public void removeGuideLayout() {
        if (guideLayout != null) {
            guideLayout.clearAnimation();
            FavoriteLog.debug(TAG, "removeGuideLayout: remove success");
            if (guideDialog != null && guideDialog.isShowing()) {
                guideDialog.dismiss();
            }
            guideShown = false;
        }
    }


    @RxBus.Subscribe(scheduler = RxBus.RunningThreadType.mainThread)
    public void receiveGuideChangeEvent(GuideChangedEvent event) {
        FavoriteLog.debug(TAG, "receiveGuideChangeEvent:" + event.isHideGuide);
        if (event.isHideGuide) {
            removeGuideLayout();
        }
    }

    /**
     * Delivered on the io thread, so the settings and preference reads in handleTopActivityChanged
     * stay off the main thread.
     */
    @RxBus.Subscribe(scheduler = RxBus.RunningThreadType.io)
    public void receiveTopActivityChangedEvent(TopActivityChangedEvent event) {
        FavoriteLog.debug(TAG, "receiveTopActivityChangedEvent:" + event.componentName);
        handleTopActivityChanged(event);
    }

}
